@file:JvmName("DocumentVerificationSerializerKt")

package rentabex.verify.sdk.utils.helpers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import rentabex.verify.sdk.model.Artifacts
import rentabex.verify.sdk.model.DocumentVerification
import rentabex.verify.sdk.model.MainData

/**
 * Gson with the custom serializers registered, so DocumentVerification, MainData and Artifacts
 * omit empty or zero fields. A plain Gson would write every field.
 */
fun createCustomGson(): Gson {
    return GsonBuilder()
        .registerTypeAdapter(
            DocumentVerification::class.java,
            DocumentVerificationSerializer()
        )
        .registerTypeAdapter(
            MainData::class.java,
            MainDataSerializer()
        )
        .registerTypeAdapter(
            Artifacts::class.java,
            ArtifactsSerializer()
        )
        .create()

}
