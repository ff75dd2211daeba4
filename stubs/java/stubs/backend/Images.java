package stubs.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/** Image work of the stub backend: auto-crop to content and a face-match score. */
final class Images {
    private Images() {}

    /** Decodes PNG, JPEG, GIF or BMP bytes; null if they are no readable image. */
    static BufferedImage read(byte[] bytes) {
        try {
            return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Crops to the bounding box of the pixels that differ from the background, whose colour is the mean of the border
     * pixels: a pixel is content when it is not (nearly) transparent and its colour is over a threshold away from it.
     * An image without content is returned whole.
     */
    static BufferedImage cropToContent(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight(), n = 0;
        long[] bg = new long[3];
        for (int y = 0; y < h; y++) // border pixels: all of the first and last rows, the two end pixels of the others
            for (int x = 0; x < w; x += (y == 0 || y == h - 1) ? 1 : Math.max(1, w - 1), n++)
                for (int c = 0; c < 3; c++) bg[c] += img.getRGB(x, y) >> (16 - 8 * c) & 255;
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y), d = 0;
                for (int c = 0; c < 3; c++) d += Math.abs((p >> (16 - 8 * c) & 255) - (int) (bg[c] / n));
                if (d > 60 && (!img.getColorModel().hasAlpha() || p >>> 24 >= 16)) {
                    minX = Math.min(minX, x); maxX = Math.max(maxX, x); minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                }
            }
        }
        return maxX < 0 ? img : img.getSubimage(minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /** Luminance thumbnail of n x n cells, each the mean of the pixels it covers. */
    static double[] thumbnail(BufferedImage img, int n) {
        int w = img.getWidth(), h = img.getHeight();
        double[] sum = new double[n * n], count = new double[n * n];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y), c = (y * n / h) * n + x * n / w;
                sum[c] += 0.299 * (p >> 16 & 255) + 0.587 * (p >> 8 & 255) + 0.114 * (p & 255);
                count[c]++;
            }
        }
        for (int c = 0; c < sum.length; c++) sum[c] = count[c] == 0 ? 0 : sum[c] / count[c];
        return sum;
    }

    /**
     * Match percentage 0..100 of two face images: 70% from the correlation of their 32x32 grayscale thumbnails
     * (structure), 30% from the intersection of the thumbnails' 16-bin luminance histograms (tone).
     */
    static int faceMatch(BufferedImage a, BufferedImage b) {
        double[] ta = thumbnail(a, 32), tb = thumbnail(b, 32), ha = new double[16], hb = new double[16];
        double ma = java.util.Arrays.stream(ta).average().orElse(0), mb = java.util.Arrays.stream(tb).average().orElse(0);
        double cov = 0, va = 0, vb = 0, inter = 0;
        for (int i = 0; i < ta.length; i++) {
            cov += (ta[i] - ma) * (tb[i] - mb); va += (ta[i] - ma) * (ta[i] - ma); vb += (tb[i] - mb) * (tb[i] - mb);
            ha[Math.min(15, (int) ta[i] / 16)]++; hb[Math.min(15, (int) tb[i] / 16)]++;
        }
        double corr = va < 1e-9 || vb < 1e-9 ? (va < 1e-9 && vb < 1e-9 && Math.abs(ma - mb) < 8 ? 1 : 0) : cov / Math.sqrt(va * vb);
        for (int i = 0; i < 16; i++) inter += Math.min(ha[i], hb[i]);
        return (int) Math.round(100 * Math.min(1, 0.7 * Math.max(0, corr) + 0.3 * inter / ta.length));
    }
}
