package rentabex.verify.sdk.model

/**
 * The passport's additional personal details (its DG11), as NfcRepository copies them from the
 * chip.
 */
class AdditionalPersonDetails {
    var custodyInformation: String? = null
    var nameOfHolder: String? = null
    var fullDateOfBirth: String? = null
    var otherNames: List<String>? = null
    var otherValidTDNumbers: List<String>? = null
    var permanentAddress: List<String>? = null
    var personalNumber: String? = null
    var personalSummary: String? = null
    var placeOfBirth: List<String>? = null
    var profession: String? = null
    var proofOfCitizenship: ByteArray? = null
    var tag: Int = 0
    var tagPresenceList: List<Int>? = null
    var telephone: String? = null
    var title: String? = null
}
