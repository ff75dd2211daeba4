package stubs.nfc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;
import net.sf.scuba.data.Gender;
import net.sf.scuba.util.Hex;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.jmrtd.BACKey;
import org.jmrtd.Util;
import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG12File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plain stand-in for an identity document's NFC chip (a device that can't be had here): the card behind
 * android.nfc.tech.IsoDep, which the Robolectric shadow ShadowChipIsoDep hands each APDU. It answers as an ICAO chip
 * does: SELECT of its applet, BAC (GET CHALLENGE, then EXTERNAL AUTHENTICATE checked with the keys derived from its own
 * document number, date of birth and date of expiry), then, under 3DES secure messaging, SELECT of its files and READ
 * BINARY with offsets. A reader with another document's MRZ is refused at BAC (6300), as by a real chip. A passport
 * holds EF.COM, EF.SOD, DG1 and DG2, and DG11 and DG12 when its data give them, built with JMRTD's LDS classes; an Oman
 * ID card holds DGs 1, 2, 4, 6, 10, 11 and 13, each the card's records (2-byte tag, 2-byte length, value: numbers and
 * dates as BCD digits, text in UTF-16LE, the face as Base64 of a JPEG) inside the data group's tag.
 *
 * <p>The content comes from a small JSON data file that the host gives ({@link #load}): {@code document} ("passport"
 * or "oman-id"), the MRZ's {@code documentNumber}, {@code dateOfBirth} and {@code dateOfExpiry} (YYMMDD), {@code
 * face} (an image file, relative to the data file). A passport adds {@code issuingState}, {@code nationality}, {@code
 * surname}, {@code givenNames}, {@code gender} (M or F), and optionally {@code dg11} ({@code fullName}, {@code
 * placeOfBirth}, {@code fullDateOfBirth} YYYYMMDD, {@code permanentAddress}, {@code telephone}, {@code profession}) and
 * {@code dg12} ({@code issuingAuthority}, {@code dateOfIssue} YYYYMMDD). An ID card adds {@code card}, its fields by
 * the names of {@link #CARD_FIELDS} (numbers as digits, dates as YYYYMMDD); a data group none of whose fields are given
 * is left off the card. {@link #present} holds the chip to the phone.
 */
public class StandInChip {
    private static final byte[] APPLET = Hex.hexStringToBytes("A0000002471001");
    private static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[8]);
    private static final Map<String, StandInChip> PRESENTED = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The ID card's fields: name in the data file, data group, tag. */
    static final Object[][] CARD_FIELDS = {
        {"idNumber", 1, 0x2100}, {"issueDate", 1, 0x4101}, {"expiryDate", 1, 0x4102},
        {"placeOfIssueArabic", 1, 0xA103}, {"placeOfIssueEnglish", 1, 0xE104}, {"face", 2, 0x6205},
        {"fullNameArabic", 4, 0xA406}, {"fullNameEnglish", 4, 0xE407},
        {"dateOfBirth", 6, 0x460F}, {"countryOfBirthArabic", 6, 0xA610}, {"placeOfBirthEnglish", 6, 0xA611},
        {"nationalityArabic", 6, 0xA612}, {"genderArabic", 6, 0xA613}, {"nationalityEnglish", 6, 0xE614},
        {"genderEnglish", 6, 0xE615},
        {"visaNumber", 10, 0x2A16}, {"visaExpiryDate", 10, 0x4A17}, {"visaPlaceOfIssueArabic", 10, 0xAA18},
        {"companyNameArabic", 11, 0xAB23}, {"companyNameEnglish", 11, 0xEB24}, {"companyAddressArabic", 11, 0xAB25},
        {"sponsorRelationship", 13, 0xAD2D}, {"sponsorNumber", 13, 0x2D2E}, {"sponsorIssueDate", 13, 0x4D2F},
        {"sponsorExpiryDate", 13, 0x4D30},
    };

    private final byte[] keySeed;
    private final Map<Short, byte[]> files = new HashMap<>();
    private boolean appletSelected;
    private byte[] rndICC;
    private SecretKey ksEnc, ksMac;
    private long ssc;
    private byte[] selectedFile;

    private StandInChip(String documentNumber, String dateOfBirth, String dateOfExpiry) throws GeneralSecurityException {
        keySeed = new BACKey(documentNumber, dateOfBirth, dateOfExpiry).getKey();
    }

    /** The chip that the data file describes. */
    public static StandInChip load(Path dataFile) throws IOException, GeneralSecurityException {
        JsonObject d = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        StandInChip chip = new StandInChip(str(d, "documentNumber"), str(d, "dateOfBirth"), str(d, "dateOfExpiry"));
        byte[] face = jpeg(dataFile.resolveSibling(str(d, "face")));
        if (str(d, "document").equals("passport")) chip.passport(d, face); else chip.card(d.getAsJsonObject("card"), face);
        return chip;
    }

    /**
     * Holds the chip to the phone while the screen is in front. As the phone does, it hands a tag with the IsoDep
     * technology to the screen's foreground dispatch: the PendingIntent that the screen enabled, filled in with the
     * tag, reaches the screen's onNewIntent. Returns false, and hands nothing over, when the phone has no NFC, NFC is
     * off, or the screen has enabled no foreground dispatch.
     */
    public boolean present(Activity screen) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(screen);
        if (adapter == null || !adapter.isEnabled()) return false;
        ShadowNfcAdapter nfc = Shadow.extract(adapter);
        if (nfc.getEnabledActivity() != screen || nfc.getIntent() == null) return false;
        byte[] id = new byte[7];
        RANDOM.nextBytes(id);
        PRESENTED.put(Hex.bytesToHexString(id), this);
        Tag tag = Tag.createMockTag(id, new int[] {TagTechnology.ISO_DEP}, new Bundle[] {new Bundle()}, 0);
        Intent intent = new Intent(shadowOf(nfc.getIntent()).getSavedIntent()).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "onNewIntent", ClassParameter.from(Intent.class, intent));
        return true;
    }

    /** The phone's owner switches NFC on or off (the phone has NFC either way), as in the phone's settings. */
    public static void switchNfc(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on);
    }

    /** The chip that was presented with this tag, or null. */
    static StandInChip presented(Tag tag) {
        return tag == null ? null : PRESENTED.get(Hex.bytesToHexString(tag.getId()));
    }

    private void passport(JsonObject d, byte[] face) throws IOException, GeneralSecurityException {
        MRZInfo mrz = new MRZInfo("P", str(d, "issuingState"), str(d, "surname"), str(d, "givenNames"),
            str(d, "documentNumber"), str(d, "nationality"), str(d, "dateOfBirth"),
            str(d, "gender").equals("F") ? Gender.FEMALE : Gender.MALE, str(d, "dateOfExpiry"), "");
        Map<Integer, byte[]> groups = new TreeMap<>();
        groups.put(1, new DG1File(mrz).getEncoded());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(face));
        FaceImageInfo faceImage = new FaceImageInfo(Gender.UNSPECIFIED, FaceImageInfo.EyeColor.UNSPECIFIED, 0,
            FaceImageInfo.HAIR_COLOR_UNSPECIFIED, FaceImageInfo.EXPRESSION_UNSPECIFIED, new int[3], new int[3],
            FaceImageInfo.FACE_IMAGE_TYPE_FULL_FRONTAL, FaceImageInfo.IMAGE_COLOR_SPACE_RGB24,
            FaceImageInfo.SOURCE_TYPE_STATIC_PHOTO_DIGITAL_CAM, 0, 0, new FaceImageInfo.FeaturePoint[0],
            image.getWidth(), image.getHeight(), new ByteArrayInputStream(face), face.length,
            FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        groups.put(2, new DG2File(List.of(new FaceInfo(List.of(faceImage)))).getEncoded());
        JsonObject dg11 = d.getAsJsonObject("dg11"), dg12 = d.getAsJsonObject("dg12");
        if (dg11 != null) {
            groups.put(11, new DG11File(opt(dg11, "fullName"), null, opt(dg11, "personalNumber"),
                opt(dg11, "fullDateOfBirth"), list(dg11, "placeOfBirth"), list(dg11, "permanentAddress"),
                opt(dg11, "telephone"), opt(dg11, "profession"), null, null, null, null, null).getEncoded());
        }
        if (dg12 != null) {
            groups.put(12, new DG12File(opt(dg12, "issuingAuthority"), opt(dg12, "dateOfIssue"), null, null, null,
                null, null, null, null).getEncoded());
        }
        Map<Integer, byte[]> hashes = new TreeMap<>();
        for (Map.Entry<Integer, byte[]> g : groups.entrySet()) {
            files.put(LDSFileUtil.lookupFIDByDataGroupNumber(g.getKey()), g.getValue());
            hashes.put(g.getKey(), MessageDigest.getInstance("SHA-256").digest(g.getValue()));
        }
        int[] tags = groups.keySet().stream().mapToInt(LDSFileUtil::lookupTagByDataGroupNumber).toArray();
        files.put((short) 0x011E, new COMFile("1.7", "4.0.0", tags).getEncoded());
        KeyPair signer = KeyPairGenerator.getInstance("EC").genKeyPair();
        files.put((short) 0x011D, new SODFile("SHA-256", "SHA256withECDSA", hashes, signer.getPrivate(),
            selfSigned(signer)).getEncoded());
    }

    private void card(JsonObject fields, byte[] face) throws IOException {
        Map<Integer, ByteArrayOutputStream> groups = new TreeMap<>();
        for (Object[] f : CARD_FIELDS) {
            String name = (String) f[0];
            int tag = (Integer) f[2];
            if (!name.equals("face") && !fields.has(name)) continue;
            byte[] value = switch (tag >> 12) {
                case 0x2, 0x4 -> Hex.hexStringToBytes((fields.get(name).getAsString().length() % 2 == 0 ? "" : "0")
                    + fields.get(name).getAsString());
                case 0x6 -> Base64.getEncoder().encode(face);
                default -> fields.get(name).getAsString().getBytes(StandardCharsets.UTF_16LE);
            };
            ByteArrayOutputStream group = groups.computeIfAbsent((Integer) f[1], k -> new ByteArrayOutputStream());
            group.write(new byte[] {(byte) (tag >> 8), (byte) tag, (byte) (value.length >> 8), (byte) value.length});
            group.write(value);
        }
        for (Map.Entry<Integer, ByteArrayOutputStream> g : groups.entrySet()) {
            files.put(LDSFileUtil.lookupFIDByDataGroupNumber(g.getKey()),
                tlv(LDSFileUtil.lookupTagByDataGroupNumber(g.getKey()), g.getValue().toByteArray()));
        }
    }

    /** One command APDU from the reader; returns the response APDU. */
    synchronized byte[] transceive(byte[] apdu) throws GeneralSecurityException {
        if ((apdu[0] & 0x0C) != 0x0C) {
            ksEnc = ksMac = null;
            return plain(apdu[1], apdu[2], Arrays.copyOfRange(apdu, apdu.length > 5 ? 5 : 4,
                apdu.length > 5 ? 5 + (apdu[4] & 0xFF) : 4));
        }
        if (ksMac == null) return sw(0x6882);
        ssc++;
        byte[] body = Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF));
        ByteArrayOutputStream macInput = new ByteArrayOutputStream();
        macInput.writeBytes(ByteBuffer.allocate(8).putLong(ssc).array());
        macInput.writeBytes(Util.pad(Arrays.copyOf(apdu, 4), 8));
        byte[] data = new byte[0], cc = null;
        int le = 256;
        for (int i = 0; i < body.length; ) {
            int tag = body[i] & 0xFF, len = body[i + 1] & 0xFF, start = i + 2;
            if (len == 0x81) len = body[start++] & 0xFF;
            byte[] value = Arrays.copyOfRange(body, start, start + len);
            if (tag == 0x87) data = Util.unpad(crypt(Cipher.DECRYPT_MODE, ksEnc, Arrays.copyOfRange(value, 1, len)));
            if (tag == 0x97) le = value[0] == 0 ? 256 : value[0] & 0xFF;
            if (tag == 0x8E) cc = value; else macInput.write(body, i, start + len - i);
            i = start + len;
        }
        if (cc == null || !Arrays.equals(cc, mac(ksMac, macInput.toByteArray()))) {
            ksEnc = ksMac = null;
            return sw(0x6988);
        }
        byte[] answer = secured(apdu[1], apdu[2], apdu[3], data, le);
        ssc++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (answer.length > 2) {
            byte[] enc = crypt(Cipher.ENCRYPT_MODE, ksEnc, Util.pad(Arrays.copyOf(answer, answer.length - 2), 8));
            out.writeBytes(tlv(0x87, ByteBuffer.allocate(enc.length + 1).put((byte) 1).put(enc).array()));
        }
        out.writeBytes(tlv(0x99, Arrays.copyOfRange(answer, answer.length - 2, answer.length)));
        byte[] mac = mac(ksMac, ByteBuffer.allocate(8 + out.size()).putLong(ssc).put(out.toByteArray()).array());
        out.writeBytes(tlv(0x8E, mac));
        out.writeBytes(Arrays.copyOfRange(answer, answer.length - 2, answer.length));
        return out.toByteArray();
    }

    /** The commands before secure messaging: the applet's SELECT and BAC. */
    private byte[] plain(byte ins, byte p1, byte[] data) throws GeneralSecurityException {
        if (ins == (byte) 0xA4 && p1 == 4) {
            appletSelected = Arrays.equals(data, APPLET);
            selectedFile = rndICC = null;
            return sw(appletSelected ? 0x9000 : 0x6A82);
        }
        if (!appletSelected) return sw(0x6985);
        if (ins == (byte) 0x84) {
            rndICC = new byte[8];
            RANDOM.nextBytes(rndICC);
            return withSW(rndICC, 0x9000);
        }
        if (ins != (byte) 0x82) return sw(0x6982);
        SecretKey kEnc = Util.deriveKey(keySeed, Util.ENC_MODE), kMac = Util.deriveKey(keySeed, Util.MAC_MODE);
        byte[] eIFD = Arrays.copyOf(data, 32);
        if (rndICC == null || data.length != 40 || !Arrays.equals(mac(kMac, eIFD), Arrays.copyOfRange(data, 32, 40))) {
            return sw(0x6300);
        }
        byte[] s = crypt(Cipher.DECRYPT_MODE, kEnc, eIFD);
        if (!Arrays.equals(Arrays.copyOfRange(s, 8, 16), rndICC)) return sw(0x6300);
        byte[] kICC = new byte[16], seed = new byte[16];
        RANDOM.nextBytes(kICC);
        for (int i = 0; i < 16; i++) seed[i] = (byte) (s[16 + i] ^ kICC[i]);
        byte[] eICC = crypt(Cipher.ENCRYPT_MODE, kEnc, ByteBuffer.allocate(32).put(rndICC).put(s, 0, 8).put(kICC).array());
        ksEnc = Util.deriveKey(seed, Util.ENC_MODE);
        ksMac = Util.deriveKey(seed, Util.MAC_MODE);
        ssc = ByteBuffer.allocate(8).put(rndICC, 4, 4).put(s, 4, 4).getLong(0);
        rndICC = null;
        return withSW(ByteBuffer.allocate(40).put(eICC).put(mac(kMac, eICC)).array(), 0x9000);
    }

    /** The commands under secure messaging: SELECT of a file and READ BINARY (with an offset, no short file id). */
    private byte[] secured(byte ins, byte p1, byte p2, byte[] data, int le) {
        if (ins == (byte) 0xA4 && p1 != 4) {
            selectedFile = data.length == 2 ? files.get((short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF))) : null;
            return sw(selectedFile != null ? 0x9000 : 0x6A82);
        }
        if (ins != (byte) 0xB0) return sw(0x6D00);
        if (selectedFile == null || (p1 & 0x80) != 0) return sw(0x6986);
        int offset = ((p1 & 0x7F) << 8) | (p2 & 0xFF);
        if (offset > selectedFile.length) return sw(0x6B00);
        return withSW(Arrays.copyOfRange(selectedFile, offset, Math.min(selectedFile.length, offset + le)), 0x9000);
    }

    private static byte[] crypt(int mode, SecretKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(mode, key, ZERO_IV);
        return cipher.doFinal(data);
    }

    private static byte[] mac(SecretKey key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("ISO9797Alg3Mac", Util.getBouncyCastleProvider());
        mac.init(key);
        return Arrays.copyOf(mac.doFinal(Util.pad(data, 8)), 8);
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (value.length > 0xFF) out.writeBytes(new byte[] {(byte) 0x82, (byte) (value.length >> 8), (byte) value.length});
        else if (value.length > 0x7F) out.writeBytes(new byte[] {(byte) 0x81, (byte) value.length});
        else out.write(value.length);
        out.writeBytes(value);
        return out.toByteArray();
    }

    private static byte[] sw(int sw) {
        return withSW(new byte[0], sw);
    }

    private static byte[] withSW(byte[] data, int sw) {
        return ByteBuffer.allocate(data.length + 2).put(data).putShort((short) sw).array();
    }

    /** A self-signed certificate for the key that signs EF.SOD. */
    private static X509Certificate selfSigned(KeyPair keys) throws IOException, GeneralSecurityException {
        X500Name name = new X500Name("CN=Stand-in document signer");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator generator = new V3TBSCertificateGenerator();
        generator.setSerialNumber(new ASN1Integer(BigInteger.ONE));
        generator.setIssuer(name);
        generator.setSubject(name);
        generator.setStartDate(new Time(new Date(0)));
        generator.setEndDate(new Time(new Date(4102444800000L)));
        generator.setSignature(algorithm);
        generator.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
        TBSCertificate tbs = generator.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(keys.getPrivate());
        signature.update(tbs.getEncoded());
        byte[] der = new DERSequence(new ASN1Encodable[] {tbs, algorithm, new DERBitString(signature.sign())}).getEncoded();
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** The image file as a JPEG. */
    private static byte[] jpeg(Path image) throws IOException {
        BufferedImage read = ImageIO.read(image.toFile());
        BufferedImage rgb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(read, 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", out);
        return out.toByteArray();
    }

    private static String str(JsonObject o, String name) {
        if (!o.has(name)) throw new IllegalArgumentException("The chip's data file has no '" + name + "'");
        return o.get(name).getAsString();
    }

    private static String opt(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : null;
    }

    private static List<String> list(JsonObject o, String name) {
        return o.has(name) ? List.of(o.get(name).getAsString()) : null;
    }
}
