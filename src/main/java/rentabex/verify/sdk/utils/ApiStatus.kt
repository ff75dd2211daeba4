/*
 * Tags an API call as succeeded, failed, or still in progress.
 */
package rentabex.verify.sdk.utils

enum class ApiStatus {
    SUCCESS, ERROR, LOADING
}
