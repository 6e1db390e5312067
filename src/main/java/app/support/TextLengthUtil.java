/*
 * Measures text with a width rule: ideographs from three CJK blocks count 2 and every other char
 * counts 1. Text is cut so that this width stays within 2000. All methods are static and throw
 * NullPointerException on null text.
 */
package app.support;

import java.lang.Character.UnicodeBlock;

public class TextLengthUtil {

    private static final int MAX_LENGTH = 2000;

    /**
     * 计算文本宽度
     *
     * @param text 输入文本
     * @return 文本宽度
     */
    public static int width(String text) {
        // Counts per UTF-16 char, so each half of a surrogate pair adds 1, and kana, Hangul and
        // full-width punctuation add 1; "ab中" measures 4.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isCjk(c)) {
                width += 2;
            } else {
                width += 1;
            }
        }
        return width;
    }

    /**
     * 判断字符是否是中日韩字符
     *
     * @param c 字符
     * @return 是否是中日韩字符
     */
    public static boolean isCjk(char c) {
        UnicodeBlock block = UnicodeBlock.of(c);
        return block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    /**
     * 限制文本宽度并返回处理后的文本
     *
     * @param text 输入文本
     * @return 处理后的文本
     */
    public static String limitLength(String text) {
        int textWidth = width(text);

        if (textWidth > MAX_LENGTH) {
            return truncate(text, MAX_LENGTH);
        }

        return text;
    }

    /**
     * 截断文本到指定宽度
     *
     * @param text     输入文本
     * @param maxWidth 最大宽度
     * @return 截断后的文本
     */
    public static String truncate(String text, int maxWidth) {
        // Keeps the longest prefix whose width is at most maxWidth. With 3, "ab中d" reaches 1, 2,
        // then 4 at 中 and stops, giving "ab"; empty text or maxWidth 0 returns an empty string.
        int width = 0;
        int endIndex = 0;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if (isCjk(c)) {
                width += 2;
                if (width > maxWidth) {
                    break;
                }
            } else {
                width += 1;
                if (width > maxWidth) {
                    break;
                }
            }
            endIndex = i + 1;
        }

        return text.substring(0, endIndex);
    }

}
