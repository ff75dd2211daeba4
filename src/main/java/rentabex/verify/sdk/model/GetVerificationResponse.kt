/*
 * Declares an empty class with no properties, so instances carry no data.
 */
package rentabex.verify.sdk.model

class GetVerificationResponse
