package rentabex.verify.sdk.model

import android.graphics.Bitmap
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.lds.icao.MRZInfo
import rentabex.verify.sdk.utils.VerificationStatus

/**
 * What NFCDocumentTag read from a passport's chip: the MRZ (DG1), the face and signature images,
 * the additional personal and document details (DG11, DG12), the security infos (DG14), the
 * active-authentication public key (DG15, as text) and the verification verdicts.
 */
class Passport {
    var personDetails: MRZInfo? = null
    var verificationStatus: VerificationStatus? = null
    var face: Bitmap? = null
    var signature: Bitmap? = null
    var additionalPersonDetails: DG11File? = null
    var additionalDocumentDetails: DG12File? = null
    var dg14File: DG14File? = null
    var rasPublicKey: String? = null
    var ecdsaPublicKey: String? = null
}
