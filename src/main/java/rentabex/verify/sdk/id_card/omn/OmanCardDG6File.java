/*
 * Pulls seven personal fields out of tag/length/value records: the date of birth as hex text of
 * its raw bytes, and the six other fields decoded from UTF-16LE. The constructor requests the tags
 * from one forward-only OmanCardDataInputStream in the order their low bytes run, 0x0F through
 * 0x15, so the records must appear in that order. Any record requested out of order, or absent,
 * yields null, and for the text fields new String then throws NullPointerException. After
 * construction the fields no longer depend on the byte array and can be read by getter or by tag
 * through getTagValue, or replaced by setters.
 */
package rentabex.verify.sdk.id_card.omn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.sf.scuba.util.Hex;

public class OmanCardDG6File {

    public static final Charset charset = StandardCharsets.UTF_16LE;

    /**
     * Tag values are compared against the full 16-bit record tag built big-endian, so bytes 0x46
     * 0x0F in the data match 0x460F.
     */
    public static final int TAG_DOB = 0x460F;
    public static final int TAG_COUNTRY_OF_BIRTH_ARABIC = 0xA610;
    public static final int TAG_PLACE_OF_BIRTH_ENGLISH = 0xA611;
    public static final int TAG_NATIONALITY_ARABIC = 0xA612;
    public static final int TAG_GENDER_ARABIC = 0xA613;
    public static final int TAG_NATIONALITY_ENGLISH = 0xE614;
    public static final int TAG_GENDER_ENGLISH = 0xE615;

    String dateOfBirth;
    String countryOfBirthArabic;
    String placeOfBirthEnglish;
    String nationalityArabic;
    String genderArabic;
    String nationalityEnglish;
    String genderEnglish;

    public OmanCardDG6File(byte[] val) throws IOException {

        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));

        // Each value is exactly the record's declared length, so a 4-byte record gives a hex
        // string of 8 digits.
        dateOfBirth = Hex.toHexString(inputStream.getTagValue(TAG_DOB));
        // UTF-16LE uses two bytes per character, so an N-byte value yields N/2 characters; an odd
        // trailing byte is malformed input, which String replaces with the replacement character.
        countryOfBirthArabic = new String(inputStream.getTagValue(TAG_COUNTRY_OF_BIRTH_ARABIC), charset);
        placeOfBirthEnglish = new String(inputStream.getTagValue(TAG_PLACE_OF_BIRTH_ENGLISH), charset);
        nationalityArabic = new String(inputStream.getTagValue(TAG_NATIONALITY_ARABIC), charset);
        genderArabic = new String(inputStream.getTagValue(TAG_GENDER_ARABIC), charset);
        nationalityEnglish = new String(inputStream.getTagValue(TAG_NATIONALITY_ENGLISH), charset);
        genderEnglish = new String(inputStream.getTagValue(TAG_GENDER_ENGLISH), charset);
    }

    /**
     * Lookup by tag constant; unknown tags fall through the switch and get null rather than an
     * exception.
     */
    public String getTagValue(int tag) {

        switch (tag) {
            case TAG_DOB:
                return dateOfBirth;
            case TAG_COUNTRY_OF_BIRTH_ARABIC:
                return countryOfBirthArabic;
            case TAG_PLACE_OF_BIRTH_ENGLISH:
                return placeOfBirthEnglish;
            case TAG_NATIONALITY_ARABIC:
                return nationalityArabic;
            case TAG_GENDER_ARABIC:
                return genderArabic;
            case TAG_NATIONALITY_ENGLISH:
                return nationalityEnglish;
            case TAG_GENDER_ENGLISH:
                return genderEnglish;
        }

        return null;
    }

    @Override
    public String toString() {
        // Tags print as decimal ints because they are concatenated as numbers, so TAG_DOB appears
        // as 17935 rather than 460F.
        return "OmanCardDG6File{" +
                TAG_DOB +"='" +dateOfBirth  + '\'' +
                ", " + TAG_COUNTRY_OF_BIRTH_ARABIC + "='" +countryOfBirthArabic + '\'' +
                ", " + TAG_PLACE_OF_BIRTH_ENGLISH + "='" +placeOfBirthEnglish + '\'' +
                ", " +TAG_NATIONALITY_ARABIC + "='" +nationalityArabic + '\'' +
                ", " + TAG_GENDER_ARABIC + "='" +genderArabic + '\'' +
                ", " + TAG_NATIONALITY_ENGLISH + "='" +nationalityEnglish + '\'' +
                ", " +TAG_GENDER_ENGLISH + "='" +genderEnglish + '\'' +
                '}';
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCountryOfBirthArabic() {
        return countryOfBirthArabic;
    }

    public void setCountryOfBirthArabic(String countryOfBirthArabic) {
        this.countryOfBirthArabic = countryOfBirthArabic;
    }

    public String getPlaceOfBirthEnglish() {
        return placeOfBirthEnglish;
    }

    public void setPlaceOfBirthEnglish(String placeOfBirthEnglish) {
        this.placeOfBirthEnglish = placeOfBirthEnglish;
    }

    public String getNationalityArabic() {
        return nationalityArabic;
    }

    public void setNationalityArabic(String nationalityArabic) {
        this.nationalityArabic = nationalityArabic;
    }

    public String getGenderArabic() {
        return genderArabic;
    }

    public void setGenderArabic(String genderArabic) {
        this.genderArabic = genderArabic;
    }

    public String getNationalityEnglish() {
        return nationalityEnglish;
    }

    public void setNationalityEnglish(String nationalityEnglish) {
        this.nationalityEnglish = nationalityEnglish;
    }

    public String getGenderEnglish() {
        return genderEnglish;
    }

    public void setGenderEnglish(String genderEnglish) {
        this.genderEnglish = genderEnglish;
    }
}
