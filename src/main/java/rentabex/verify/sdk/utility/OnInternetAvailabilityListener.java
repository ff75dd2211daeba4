/*
 * Two-method callback an implementer supplies to hear when connectivity becomes available or is
 * lost.
 */
package rentabex.verify.sdk.utility;

public  interface OnInternetAvailabilityListener {
    void onAvailable();
    void onLost();
}
