package rentabex.hbb20;

/**
 * Provides talkBack text for a {@link CCPCountry} in appropriate format.
 */
public interface CCPTalkBackTextProvider {


  /**
   * Returns talkback text for a country.
   * Implementation can customize it as needed.
   *
   * @param ccpCountry ccpCountry for which talkback text is needed
   * @return talkback text
   */
  String getTalkBackTextForCountry(CCPCountry ccpCountry);
}
