/*
 * Defines ten int constants numbered 0 to 9, in alphabetical order of their names, with _all fixed
 * at 0.
 */
package rentabex.mv.liveness;

public class BR {
  public static final int _all = 0;

  public static final int bottom = 1;

  public static final int confidence = 2;

  public static final int hasFace = 3;

  public static final int left = 4;

  public static final int result = 5;

  public static final int right = 6;

  public static final int t = 7;

  public static final int threshold = 8;

  public static final int top = 9;
}
