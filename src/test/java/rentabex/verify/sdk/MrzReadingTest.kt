package rentabex.verify.sdk

import com.google.mlkit.vision.text.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rentabex.verify.sdk.data.repository.IdCardRepository
import rentabex.verify.sdk.data.repository.PassportRepository
import rentabex.verify.sdk.mrtd2.activity.viewmodel.scan.CameraXLivePreviewViewModel
import rentabex.verify.sdk.utils.ScanDocument
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.viewmodel.CameraXLiveData
import rentabex.verify.sdkNew.R

/** The MRZ rules the scan rests on: PassportRepository, IdCardRepository (and the old scan's view model) on the lines that the recognizer gives. */
@RunWith(RobolectricTestRunner::class)
class MrzReadingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val passportLine1 = "P<OMNAL<HARTHI<<SALIM<NASSER<<<<<<<<<<<<<<<<"
    private val passportLine2 = "A123456784OMN8503150M3001019<<<<<<<<<<<<<<02"
    private val idLine1 = "IDOMN1048572634<<<<<<<<<<<<<<<"
    private val idLine2 = "9005215F2908306OMN<<<<<<<<<<<8"
    private val idLine3 = "AL<BUSAIDI<<FATMA<SALIM<<<<<<<"
    private val header = "ROYAL OMAN POLICE D.G. OF CIVIL STATUS"

    @Before
    fun setUp() {
        // Utility and ScanDocument are process-wide singletons; a scan starts in a fresh process.
        Utility::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.set(null, null)
        rentabex.verify.sdk.Utility::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.set(null, null)
        ScanDocument::class.java.getDeclaredField("scanDocument").apply { isAccessible = true }.set(null, null)
    }

    private fun passport(live: CameraXLiveData = CameraXLiveData()) =
        PassportRepository(live.apply { setSelectedDoc(app.getString(R.string.e_passport)) }, ScanDocument(), app)

    private fun blocks(vararg lines: String) =
        listOf(Text.TextBlock(lines.joinToString("\n"), null, lines.map { Text.Line(it, null, listOf(Text.Element(it, null))) }))

    @Test
    fun passportMrzIsRepairedWhereOcrConfusesCharacters() {
        val live = CameraXLiveData()
        val repository = passport(live)
        // '0' read for 'O' in the nationality; 'K' and '«' read for fillers in line 1
        repository.readPassportData(blocks("P<OMNAL<HARTHI<<SALIM<NASSER<<<<K<<<<<<<<««<", "A1234567840MN8503150M3001019<<<<<<<<<<<<<<02"))
        repository.readAllDetailOfPassport()

        assertEquals(true, live.isSuccess.value)
        val u = Utility.getInstance()
        assertEquals(listOf("AL HARTHI  SALIM NASSER", "OMN", "A12345678"), listOf(u.name, u.nationality, u.passportNumber))
        assertEquals("A1234567840MN8503150M3001019<<<<<<<<<<<<<<02", u.mrzLine2)
    }

    @Test
    fun passportNeedsBothLinesWithDigitsWhereTheCheckDigitsStand() {
        val live = CameraXLiveData()
        val repository = passport(live)
        repository.readPassportData(blocks(passportLine2))
        repository.readAllDetailOfPassport()
        assertEquals(false, live.isSuccess.value) // line 2 alone

        val other = CameraXLiveData()
        val second = passport(other)
        // a letter where line 2's check digits of the number and of the birth date stand
        second.readPassportData(blocks(passportLine1, "A12345678XOMN850315AM3001019<<<<<<<<<<<<<<02"))
        second.readAllDetailOfPassport()
        assertEquals(false, other.isSuccess.value)
        assertNull(Utility.getInstance().passportNumber)
    }

    private fun backOfCard(live: CameraXLiveData = CameraXLiveData()): IdCardRepository {
        live.setIsFrontView(true)
        live.setIsFrontViewScanned(true)
        return IdCardRepository(live, ScanDocument())
    }

    @Test
    fun idCardBackRepairsItsOcrAndGathersTheLinesOverFrames() {
        val live = CameraXLiveData()
        val repository = backOfCard(live)
        repository.readIdCardBackView(arrayOf(header))
        // Number with 'O' and 'Z' for digits; line 2 with letters in its dates, "0MN", its fillers cut short and a
        // trailing 'O' for its last check digit.
        repository.readIdCardBackView(arrayOf("IDOMN1O4857Z634<<<<<<<<<<<<<<<"))
        assertEquals(false, live.isSuccess.value)
        repository.readIdCardBackView(arrayOf("9OO52I5F29O83O60MN<<<<<<O", "AL<BUSAIDI<<FATMA<SALIM"))

        assertEquals(true, live.isSuccess.value)
        val u = Utility.getInstance()
        assertEquals(listOf("104857263", "900521", "290830", "F", "OMN"), listOf(u.passportNumber, u.dateOfBirth, u.expiryDate, u.gender, u.nationality))
        assertEquals(listOf("IDOMN1O4857Z634<<<<<<<<<<<<<<<", "9005215F2908306OMN<<<<<<<<<<<0", idLine3), listOf(u.mrzLine1, u.mrzLine2, u.mrzLine3))
    }

    /** Line 2 read a frame before lines 1 and 3: its sex is kept, in both versions; a new scan starts without the old lines. */
    @Test
    fun idCardBackKeepsTheSexOfALine2ReadFirst() {
        val live = CameraXLiveData()
        val repository = backOfCard(live)
        repository.readIdCardBackView(arrayOf(header, idLine2))
        repository.readIdCardBackView(arrayOf(idLine1, idLine3))
        assertEquals(listOf(true, "F"), listOf(live.isSuccess.value, Utility.getInstance().gender))

        val old = CameraXLivePreviewViewModel(app)
        old.cameraXLiveData.apply { setSelectedDoc(app.getString(R.string.id_card)); setIsFrontView(true); setIsFrontViewScanned(true) }
        val read = CameraXLivePreviewViewModel::class.java.getDeclaredMethod("readIdCardBackView", Array<String>::class.java)
        read.isAccessible = true
        read.invoke(old, arrayOf(header, idLine2))
        read.invoke(old, arrayOf(idLine1, idLine3))
        val u = rentabex.verify.sdk.Utility.getInstance()
        assertEquals(listOf(true, "F"), listOf(old.cameraXLiveData.isSuccess.value, u.gender))
        u.cleanup() // as passportScan and documentScan start
        assertEquals(listOf(null, null, null), listOf(u.mrzLine1, u.mrzLine2, u.mrzLine3))
    }

    @Test
    fun idCardBackIsRefusedWithoutHeaderCheckDigitsOrScannedFront() {
        val noHeader = CameraXLiveData()
        backOfCard(noHeader).readIdCardBackView(arrayOf(idLine1, idLine2, idLine3))
        assertEquals(listOf(false, true, true), listOf(noHeader.isSuccess.value, noHeader.idLine1.value, noHeader.idLine2.value))

        // a letter where line 1's check digit and line 2's birth-date check digit stand
        val letters = CameraXLiveData()
        backOfCard(letters).readIdCardBackView(arrayOf(header, "IDOMN104857263A<<<<<<<<<<<<<<<", "900521AF2908306OMN<<<<<<<<<<<8", idLine3))
        assertEquals(listOf(false, true, true), listOf(letters.isSuccess.value, letters.idLine1.value, letters.idLine2.value))
        assertNull(Utility.getInstance().dateOfBirth)

        // All three lines but no front: the back's progress is dropped and its lines are read again.
        val noFront = CameraXLiveData()
        backOfCard(noFront).also { noFront.setIsFrontViewScanned(false) }.readIdCardBackView(arrayOf(header, idLine1, idLine2, idLine3))
        assertEquals(listOf(false, true, true, true), listOf(noFront.isSuccess.value, noFront.idLine1.value, noFront.idLine2.value, noFront.idLine3.value))
        assertNull(noFront.idNo.value)
    }
}
