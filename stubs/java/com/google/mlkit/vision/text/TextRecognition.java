// Stand-in for ML Kit's text recognizer (which runs only on a device), ahead of its AAR on the test class path: the
// recognizer hands the work on to Tesseract (org.bytedeco tesseract, English data from Debian's tesseract-ocr-eng).
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.ImageConvertUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.tesseract.ResultIterator;
import org.bytedeco.tesseract.TessBaseAPI;
import org.bytedeco.tesseract.global.tesseract;

public final class TextRecognition {
    /**
     * Documents' printed text: capitals, digits and the MRZ filler, with the punctuation of their labels. No space: the
     * scan drops spaces anyway, and with it Tesseract would split MRZ lines at the glyphs' gaps.
     */
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<./-";
    /** Tesseract reads best with capitals about 30 px high: a picture narrower than this is enlarged, at most 4 times. */
    private static final int READ_WIDTH = 2400, MAX_SCALE = 4;

    private TextRecognition() {}

    /**
     * The options are ignored here, so every client reads the same way; ML Kit uses them to choose
     * the script's recognizer.
     */
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer() {
            private TessBaseAPI api;

            @Override
            public synchronized Task<Text> process(InputImage image) {
                try {
                    // Recognition runs on the calling thread and the returned Task is already
                    // complete, unlike ML Kit, whose Task completes later after recognition in the
                    // background.
                    return Tasks.forResult(read(ImageConvertUtils.getInstance().convertToUpRightBitmap(image)));
                } catch (RuntimeException e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public synchronized void close() {
                if (api != null) api.End();
                api = null;
            }

            private Text read(Bitmap bitmap) {
                if (api == null) {
                    api = new TessBaseAPI();
                    if (api.Init(tessdata(), "eng") != 0) throw new IllegalStateException("Tesseract found no English data");
                    api.SetPageSegMode(tesseract.PSM_SINGLE_BLOCK);
                    // Only the characters in CHARACTERS can be reported, so lowercase letters and
                    // other symbols never appear, unlike ML Kit's Latin recognizer, which returns
                    // lowercase text as printed.
                    api.SetVariable("tessedit_char_whitelist", CHARACTERS);
                }
                int scale = Math.max(1, Math.min(MAX_SCALE, READ_WIDTH / Math.max(1, bitmap.getWidth())));
                Bitmap read = scale == 1 ? bitmap
                    : Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale, true);
                int w = read.getWidth(), h = read.getHeight();
                int[] argb = new int[w * h];
                read.getPixels(argb, 0, w, 0, 0, w, h);
                byte[] gray = new byte[w * h];
                for (int i = 0; i < gray.length; i++)
                    gray[i] = (byte) ((77 * (argb[i] >> 16 & 0xff) + 150 * (argb[i] >> 8 & 0xff) + 29 * (argb[i] & 0xff)) >> 8);
                api.SetImage(gray, w, h, 1, w);
                api.Recognize(null);
                List<Text.TextBlock> blocks = new ArrayList<>();
                ResultIterator words = api.GetIterator();
                List<Text.Line> lines = new ArrayList<>();
                List<Text.Element> elements = new ArrayList<>();
                if (words != null) {
                    do {
                        if (words.IsAtBeginningOf(tesseract.RIL_TEXTLINE) && !elements.isEmpty()) {
                            lines.add(line(elements));
                            elements = new ArrayList<>();
                        }
                        if (words.IsAtBeginningOf(tesseract.RIL_BLOCK) && !lines.isEmpty()) {
                            blocks.add(block(lines));
                            lines = new ArrayList<>();
                        }
                        BytePointer text = words.GetUTF8Text(tesseract.RIL_WORD);
                        if (text == null) continue;
                        String word = text.getString().trim();
                        text.deallocate();
                        IntPointer l = new IntPointer(1), t = new IntPointer(1), r = new IntPointer(1), b = new IntPointer(1);
                        words.BoundingBox(tesseract.RIL_WORD, l, t, r, b);
                        if (!word.isEmpty()) elements.add(new Text.Element(word, new Rect(l.get() / scale, t.get() / scale, r.get() / scale, b.get() / scale)));
                    } while (words.Next(tesseract.RIL_WORD));
                    words.deallocate();
                }
                if (!elements.isEmpty()) lines.add(line(elements));
                if (!lines.isEmpty()) blocks.add(block(lines));
                StringBuilder all = new StringBuilder();
                for (Text.TextBlock block : blocks) all.append(all.length() == 0 ? "" : "\n").append(block.getText());
                return new Text(all.toString(), blocks);
            }
        };
    }

    private static Text.Line line(List<Text.Element> elements) {
        StringBuilder text = new StringBuilder();
        Rect box = new Rect(elements.get(0).getBoundingBox());
        for (Text.Element element : elements) {
            text.append(text.length() == 0 ? "" : " ").append(element.getText());
            box.union(element.getBoundingBox());
        }
        return new Text.Line(text.toString(), box, elements);
    }

    private static Text.TextBlock block(List<Text.Line> lines) {
        StringBuilder text = new StringBuilder();
        Rect box = new Rect(lines.get(0).getBoundingBox());
        for (Text.Line line : lines) {
            text.append(text.length() == 0 ? "" : "\n").append(line.getText());
            box.union(line.getBoundingBox());
        }
        return new Text.TextBlock(text.toString(), box, lines);
    }

    private static String tessdata() {
        for (String dir : new String[] {"/usr/share/tesseract-ocr/5/tessdata", "/usr/share/tesseract-ocr/4.00/tessdata"})
            if (new File(dir, "eng.traineddata").exists()) return dir;
        throw new IllegalStateException("No eng.traineddata: install Debian's tesseract-ocr-eng");
    }
}
