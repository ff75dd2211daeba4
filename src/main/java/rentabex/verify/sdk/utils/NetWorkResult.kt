/*
 * Wraps a network call's outcome as Success with data, Loading, or Error with a message, each
 * fixing the matching ApiStatus.
 */
package rentabex.verify.sdk.utils

sealed class NetWorkResult<T>(
    val status: ApiStatus,
    val data: T?,
    val message: String?
) {
    data class Success<T>(val _data: T?) : NetWorkResult<T>(ApiStatus.SUCCESS, _data, null)
    data class Loading<T>(val isLoading: Boolean) : NetWorkResult<T>(ApiStatus.LOADING, null, null)
    data class Error<T>(val exception: String) : NetWorkResult<T>(ApiStatus.ERROR, null, exception)
}
