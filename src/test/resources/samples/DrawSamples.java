// Draws the sample inputs of the scan (test data): what the phone's back camera sees, upright (720x1280), with the
// document where the scan screen's focus box is (x 158-562, y 542-880 of the analysis frame). Run from the repo root:
//   java src/test/resources/samples/DrawSamples.java src/test/resources/samples
// passport.png: a passport data page with a TD3 MRZ; id-front.png and id-back.png: an Oman ID card, the back with a
// TD1 MRZ. The check digits are computed here; the face area is a plain block. Font: DejaVu Sans Mono.
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

public class DrawSamples {
    static final File FONT = new File("/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf");
    static final File BOLD = new File("/usr/share/fonts/truetype/dejavu/DejaVuSansMono-Bold.ttf");

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : ".");

        Graphics2D g = scene();
        document(g, 150, 563, 420, 296);
        face(g, 165, 610, 95, 120);
        text(g, BOLD, 14, 280, 590, "PASSPORT  P  OMN");
        String[] fields = {"SURNAME  AL HARTHI", "GIVEN NAMES  SALIM NASSER", "NATIONALITY  OMANI",
                "DATE OF BIRTH  15 MAR 1985", "SEX  M", "DATE OF EXPIRY  01 JAN 2030"};
        for (int i = 0; i < fields.length; i++) text(g, FONT, 11, 280, 620 + 18 * i, fields[i]);
        String number = "A12345678", personal = "<<<<<<<<<<<<<<";
        String line2 = number + check(number) + "OMN850315" + check("850315") + "M300101" + check("300101")
                + personal + check(personal);
        line2 += check(line2.substring(0, 10) + line2.substring(13, 20) + line2.substring(21, 43));
        mrz(g, 170, 815, 380, pad("P<OMNAL<HARTHI<<SALIM<NASSER", 44), line2);
        save(g, dir, "passport.png");

        g = scene();
        document(g, 150, 565, 420, 265);
        text(g, BOLD, 19, 185, 600, "SULTANATE OF OMAN");
        face(g, 165, 625, 95, 120);
        text(g, BOLD, 17, 280, 640, "IDENTITY");
        text(g, BOLD, 17, 280, 662, "CARD");
        String[] front = {"CIVIL NO  104857263", "NAME  FATMA SALIM AL BUSAIDI", "DATE OF BIRTH  21 05 1990",
                "EXPIRY DATE  30 08 2029"};
        for (int i = 0; i < front.length; i++) text(g, FONT, 11, 280, 695 + 20 * i, front[i]);
        save(g, dir, "id-front.png");

        g = scene();
        document(g, 150, 565, 420, 265);
        text(g, FONT, 12, 170, 628, "ROYAL OMAN POLICE");
        text(g, FONT, 12, 170, 646, "D.G. OF CIVIL STATUS");
        String id = "104857263", line1 = pad("IDOMN" + id + check(id), 30);
        String back2 = "900521" + check("900521") + "F290830" + check("290830") + "OMN<<<<<<<<<<<";
        back2 += check(line1.substring(5, 30) + back2.substring(0, 7) + back2.substring(8, 15) + back2.substring(18, 29));
        mrz(g, 172, 745, 376, line1, back2, pad("AL<BUSAIDI<<FATMA<SALIM", 30));
        save(g, dir, "id-back.png");
    }

    static BufferedImage image;

    static Graphics2D scene() {
        image = new BufferedImage(720, 1280, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(70, 70, 70));
        g.fillRect(0, 0, 720, 1280);
        return g;
    }

    // The page is light grey, not white: a washed-out white counts as glare.
    static void document(Graphics2D g, int x, int y, int w, int h) {
        g.setColor(new Color(218, 218, 218));
        g.fillRoundRect(x, y, w, h, 24, 24);
    }

    static void face(Graphics2D g, int x, int y, int w, int h) {
        g.setColor(new Color(150, 150, 150));
        g.fillRect(x, y, w, h);
    }

    static void text(Graphics2D g, File file, float size, int x, int y, String s) throws Exception {
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, file).deriveFont(size));
        g.setColor(new Color(25, 25, 25));
        g.drawString(s, x, y);
    }

    // MRZ lines, `width` pixels wide, one character every width/30 or width/44 pixels; the font size makes the capitals
    // about as tall as that pitch, as in an MRZ's OCR-B.
    static void mrz(Graphics2D g, int x, int y, int width, String... lines) throws Exception {
        float pitch = width / (float) lines[0].length();
        for (int i = 0; i < lines.length; i++)
            for (int c = 0; c < lines[i].length(); c++)
                text(g, FONT, pitch * 1.45f, Math.round(x + pitch * c), Math.round(y + pitch * 2.2f * i), lines[i].substring(c, c + 1));
    }

    static String pad(String s, int length) {
        return (s + "<".repeat(length)).substring(0, length);
    }

    // ICAO 9303 check digit: weights 7, 3, 1; digits count as themselves, A-Z as 10-35, '<' as 0.
    static int check(String s) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int v = Character.isDigit(c) ? c - '0' : Character.isLetter(c) ? c - 'A' + 10 : 0;
            sum += v * weights[i % 3];
        }
        return sum % 10;
    }

    static void save(Graphics2D g, File dir, String name) throws Exception {
        g.dispose();
        ImageIO.write(image, "png", new File(dir, name));
    }
}
