package color;

public class ColorUtil {
    // Weighted sum of the red, green and blue channels (38, 75 and 15 out of 128).
    public static int getBrightness(int i) {
        // The weights sum to 128, so white (255,255,255) gives exactly 255.
        return ((((16711680 & i) >> 16) * 38) + (((65280 & i) >> 8) * 75) + ((i & 255) * 15)) >> 7;
    }

    public static boolean isBright(int i) {
        return getBrightness(i) > 200;
    }
}
