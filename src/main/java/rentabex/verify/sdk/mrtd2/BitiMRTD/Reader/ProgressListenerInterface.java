/*
 * Callback contract letting a reader report integer progress and be asked, or told, to cancel.
 */
package rentabex.verify.sdk.mrtd2.BitiMRTD.Reader;

public interface ProgressListenerInterface {
    void updateProgress(int iVal);

    boolean isCanceled();

    void cancel();
}
