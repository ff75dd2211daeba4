/*
 * Single-method callback invoked when image handling has completed.
 */
package rentabex.verify.sdk.mrtd2

interface CompleteImageListner {
    fun onImageComplete()
}
