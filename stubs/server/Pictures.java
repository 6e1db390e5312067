package server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (stubs/server): the pictures it hands out. No model is rebuilt:
 * a picture is drawn from a prompt's hash (colours, shapes) at the asked size, and uploaded
 * pictures are transformed (tinted, inverted, combined, background made transparent).
 */
final class Pictures {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * A picture derived from the text: its SHA-256 picks a two-colour gradient and one circle per
     * word. The anime variant uses flat bands of colour instead of a gradient.
     */
    static BufferedImage fromPrompt(String prompt, int width, int height, boolean anime) {
        byte[] hash = sha256(prompt);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color from = color(hash, 0);
        Color to = color(hash, 3);
        for (int y = 0; y < height; y++) {
            float t = height <= 1 ? 0f : (float) y / (height - 1);
            if (anime) {
                t = Math.round(t * 4) / 4f;
            }
            int rgb = mix(from, to, t).getRGB();
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        String[] words = prompt.trim().isEmpty() ? new String[0] : prompt.trim().split("\\s+");
        for (int i = 0; i < words.length && i < 24; i++) {
            byte[] w = sha256(words[i]);
            int size = Math.max(8, (Math.min(width, height) / 4) * (64 + (w[0] & 0x7f)) / 192);
            int x = (w[1] & 0xff) * width / 256 - size / 2;
            int y = (w[2] & 0xff) * height / 256 - size / 2;
            Color c = color(w, 3);
            g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), anime ? 255 : 170));
            g.fillOval(x, y, size, size);
            if (anime) {
                g.setColor(Color.BLACK);
                g.setStroke(new BasicStroke(Math.max(1, size / 24f)));
                g.drawOval(x, y, size, size);
            }
        }
        g.dispose();
        return image;
    }

    /**
     * Blends every pixel towards the colour by the given strength (0 keeps the picture, 1 gives
     * the plain colour), keeping transparency.
     */
    static BufferedImage tint(BufferedImage source, Color color, float strength) {
        float s = Math.max(0f, Math.min(1f, strength));
        BufferedImage out = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = source.getRGB(x, y);
                Color mixed = mix(new Color(argb, true), color, s);
                out.setRGB(x, y, (argb & 0xff000000) | (mixed.getRGB() & 0xffffff));
            }
        }
        return out;
    }

    static BufferedImage invert(BufferedImage source) {
        BufferedImage out = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = source.getRGB(x, y);
                out.setRGB(x, y, (argb & 0xff000000) | (~argb & 0xffffff));
            }
        }
        return out;
    }

    static BufferedImage resize(BufferedImage source, int width, int height) {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        return out;
    }

    /**
     * The face picture, cut to an ellipse, laid over the upper middle of the base picture.
     */
    static BufferedImage swapFace(BufferedImage base, BufferedImage face) {
        BufferedImage out = resize(base, base.getWidth(), base.getHeight());
        int w = Math.max(1, base.getWidth() * 2 / 5);
        int h = Math.max(1, w * face.getHeight() / Math.max(1, face.getWidth()));
        int x = (base.getWidth() - w) / 2;
        int y = Math.max(0, base.getHeight() / 3 - h / 2);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setClip(new Ellipse2D.Float(x, y, w, h));
        g.drawImage(face, x, y, w, h, null);
        g.dispose();
        return out;
    }

    /**
     * Pixels close to the average colour of the picture's border become transparent.
     */
    static BufferedImage removeBackground(BufferedImage source) {
        int w = source.getWidth();
        int h = source.getHeight();
        long r = 0, gr = 0, b = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                Color c = new Color(source.getRGB(x, y));
                r += c.getRed(); gr += c.getGreen(); b += c.getBlue(); n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                Color c = new Color(source.getRGB(x, y));
                r += c.getRed(); gr += c.getGreen(); b += c.getBlue(); n++;
            }
        }
        Color border = new Color((int) (r / n), (int) (gr / n), (int) (b / n));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = source.getRGB(x, y);
                Color c = new Color(argb);
                int distance = Math.abs(c.getRed() - border.getRed()) + Math.abs(c.getGreen() - border.getGreen())
                        + Math.abs(c.getBlue() - border.getBlue());
                out.setRGB(x, y, distance < 60 ? 0 : (argb | 0xff000000));
            }
        }
        return out;
    }

    /**
     * A colour derived from the text, for tints chosen by a style or template.
     */
    static Color colorOf(String text) {
        return color(sha256(text), 0);
    }

    /**
     * The decoded picture, or null when the bytes are no picture ImageIO reads.
     */
    static BufferedImage read(byte[] data) {
        try {
            return data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Color color(byte[] hash, int offset) {
        return new Color(hash[offset] & 0xff, hash[offset + 1] & 0xff, hash[offset + 2] & 0xff);
    }

    private static Color mix(Color a, Color b, float t) {
        return new Color(
                Math.round(a.getRed() + (b.getRed() - a.getRed()) * t),
                Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * t),
                Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * t));
    }

    static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Pictures() {
    }
}
