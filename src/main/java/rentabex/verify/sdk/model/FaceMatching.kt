/*
 * Reports a face comparison result: free-text notes, a success flag and an integer matching score.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class FaceMatching(
    @SerializedName("notes")
    val notes: String,

    @SerializedName("is_successful")
    val isSuccessful: Boolean,

    @SerializedName("matching_score")
    val matchingScore: Int
)
