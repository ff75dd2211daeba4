/*
 * Holds one verification session's state in a single shared instance: chip data-group bytes,
 * captured images, parsed document fields, the face-match score and server file keys for each
 * image artifact. Alongside it are stateless helpers for uploads, device details, IP addresses and
 * MRZ date formatting. An upload takes two steps: bitmapToFile writes a JPEG, then
 * createMultipartBody wraps that file. The key the server returns is stored through
 * saveFileKeyAndContinue and read back by getFileKeyForArtifact. Screens write and read these
 * fields directly, and cleanup resets most of them between sessions.
 */
package rentabex.verify.sdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import java.io.File
import java.net.InetAddress
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The constructor is private, so the only way to get an object is through instance or getInstance.
 */
class Utility private constructor()
{
    var dgFile4: ByteArray? = null

    var dgFile6: ByteArray? = null
    var dgFile10: ByteArray? = null
    var dgFile11: ByteArray? = null
    var dgFile13: ByteArray? = null
    var livenessScannedImage: ByteArray? = null
    var nfcScannedImage: ByteArray? = null
    /**
     * Starts at 0, and cleanup sets it back to 0.
     */
    var matchPercentage = 0
    var dateOfExpiration: String? = null
    var selectedDoc: String? = null
    var name: String? = null
    var passportNumber: String? = null
    var dateOfBirth: String? = null
    var expiryDate: String? = null
    var fullName: String? = null
    /**
     * Unlike the other text fields it is non-null, and cleanup resets it to an empty string rather
     * than null.
     */
    var gender: String = ""
    var nationality: String? = null
    var country: String? = null
    var scannedImage: ByteArray? = null
    var scannedIdFrontView: ByteArray? = null
    var documentType: String? = null

    var dgFile1: ByteArray? = null
    var dgFile2: ByteArray? = null
    var liveImage: ByteArray? = null
    var mrzLine1: String? = null
    var mrzLine2: String? = null
    var mrzLine3: String? = null

    /**
     * Holds one key per ArtifactType. Saving again for the same type replaces the earlier key.
     */
    private val artifactFileKeys: MutableMap<ArtifactType, String> = mutableMapOf() // Store keys with enum types

    // List of supported artifacts
    private val artifacts: List<ArtifactType> = listOf(
        ArtifactType.FRONTSIDE_IMAGE,

        ArtifactType.BACKSIDE_IMAGE,
        ArtifactType.OCR_FACE_IMAGE,
        ArtifactType.NFC_IMAGE,
        ArtifactType.LIVENESS_IMAGE,
        ArtifactType.LIVENESS_IMAGE_WITHOUT_BG
    )
    /**
     * Clears the document fields, images and score. It does not touch mrzLine1 to mrzLine3 or the
     * saved artifact file keys.
     */
    fun cleanup() {
        name = null
        passportNumber = null
        dateOfBirth = null
        expiryDate = null
        fullName = null
        gender = ""
        nationality = null
        country = null
        scannedImage = null
        scannedIdFrontView = null
        documentType = null
        dgFile1 = null
        dgFile2 = null
        dgFile4 = null
        dgFile6 = null
        dgFile10 = null
        dgFile11 = null
        dgFile13 = null
        livenessScannedImage = null
        nfcScannedImage = null
        matchPercentage = 0
        dateOfExpiration = null
        selectedDoc = null
        liveImage=null
    }
    /**
     * GONE makes a view take no layout space. A null view is skipped, so either argument may be
     * null.
     */
    fun setVisibility(view1: View?, view2: View?, isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        view1?.visibility = visibility
        view2?.visibility = visibility
    }
    companion object {
        /**
         * Volatile makes a thread that sees a non-null value also see a fully constructed object,
         * which the double-checked lock below depends on.
         */
        @Volatile
        private var ourInstance: Utility? = null

        @get:JvmName("instance")
        val instance: Utility
            get() {
                if (ourInstance == null) {
                    synchronized(this) {
                        // This is checked a second time inside the lock, so two threads that both
                        // saw null still create only one instance.
                        if (ourInstance == null) {
                            ourInstance = Utility()
                        }
                    }
                }
                return ourInstance!!
            }
        @JvmStatic
        fun getInstance() = instance
    }
    /**
     * The name carries the current milliseconds, so two calls in the same millisecond write the
     * same file. Quality 100 is the highest JPEG quality, and use closes the stream even if
     * compress throws.
     */
    fun bitmapToFile(bitmap: Bitmap, context: Context): File {
        val file = File(context.cacheDir, "upload_image_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
        }
        return file
    }
    /**
     * The server sees the part as form field "file", with the file's own name as its filename.
     */
    fun createMultipartBody(file: File): MultipartBody.Part {
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("file", file.name, requestFile)
    }
    val appKey: String get() {
        return if ("release".equals("release", ignoreCase = true)) "staging" else "staging"
    }
    val currentFormattedDateTime: String?
        get() {
            // Formats in the device's default time zone.
            val calendar = Calendar.getInstance()
            val currentDate = calendar.time

            // "HH" is the 24-hour clock, so 14:05 is "2024-03-01 14:05:00".
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            return dateFormat.format(currentDate)
        }

    /**
     * Brand and model are joined with an underscore, for example "BrandX_Model1".
     */
    val deviceIdentifier: String
        get() = Build.BRAND + "_" + Build.MODEL

    val deviceType: String
        get() = Build.MODEL

    val systemVersion: String
        get() = Build.VERSION.RELEASE

    val systemName: String
        get() = "Android"

    /**
     * Scans every interface and skips loopback addresses. When several addresses of the same
     * family exist, the last one found wins. If enumeration throws, the stack trace is printed and
     * whatever was found so far is returned, which may be nulls.
     */
    val deviceIPAddresses: Pair<String?, String?> get() {
        var ipv4: String? = null
        var ipv6: String? = null

        try {
            val interfaces: MutableList<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs: MutableList<InetAddress> = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        if (sAddr != null) {
                            val isIPv4 = sAddr.indexOf(':') < 0

                            if (isIPv4) {
                                ipv4 = sAddr
                            } else {
                                ipv6 = sAddr
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return Pair(ipv4, ipv6)
    }
    fun getFormattedDate(dateStr: String): String? {
        // A two-digit "yy" year is placed within the 80 years before and 20 after the current
        // date, e.g. "991231" becomes "1999-12-31" and "300101" becomes "2030-01-01". Unparseable
        // input throws ParseException instead of returning null. English keeps the digits ASCII
        // whatever the phone's language. An ID card chip's eight-digit date is read as yyyyMMdd.
        val inputFormat = SimpleDateFormat(if (dateStr.length == 8) "yyyyMMdd" else "yyMMdd", Locale.ENGLISH)
        // SimpleDateFormat is lenient by default, so an out-of-range part rolls over instead of
        // failing, e.g. "991301" gives "2000-01-01".
        val date = inputFormat.parse(dateStr)
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        return date?.let {
            outputFormat.format(it)
        }
    }
    /**
     * The string is matched against each supported ArtifactType's type. An unknown value is only
     * printed and nothing is stored or thrown.
     */
    fun saveFileKeyAndContinue(fileKey: String, artifactType:String) {
        val mappedArtifactType = artifacts.find { it.type == artifactType }
        if (mappedArtifactType != null) {
            artifactFileKeys[mappedArtifactType] = fileKey
        } else {
            println("Invalid artifact type: $artifactType")
        }
    }
    /**
     * Returns null if no key has been saved for that type in this process.
     */
    fun getFileKeyForArtifact(artifactType: ArtifactType): String? {
        return artifactFileKeys[artifactType]
    }
}
