package rentabex.verify.sdk.mrtd2.activity.passportNFC.data

import android.graphics.Bitmap
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.lds.icao.MRZInfo
import rentabex.verify.sdk.mrtd2.activity.passportNFC.jmrtd.VerificationStatus

/**
 * A passport as read from its chip: the MRZ (DG1), face (DG2), signature (DG7), DG11, DG12, DG14
 * and the public keys, with the outcome of the checks.
 */
class Passport {
    var personDetails: MRZInfo? = null
    var face: Bitmap? = null
    var signature: Bitmap? = null
    var additionalPersonDetails: DG11File? = null
    var additionalDocumentDetails: DG12File? = null
    var dg14File: DG14File? = null
    var rasPublicKey: String? = null
    var ecdsaPublicKey: String? = null
    var verificationStatus: VerificationStatus? = null
}
