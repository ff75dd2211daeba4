package rentabex.verify.sdk.model

/**
 * The "annotations" object of a verification result; the SDK reads none of its fields.
 */
class Annotations
