/*
 * Uses the same width rule and truncation as TextLengthUtil but with a 600 limit. It adds an
 * option to drop over-long text entirely, replacement of marker and entity text, and a currency
 * symbol that depends on the language check.
 */
package app.support;

import java.lang.Character.UnicodeBlock;

/**
 * 文本宽度计算工具类
 * 中文字符算2个宽度，其他字符算1个宽度
 */
public class TextWidthUtil {
    
    private static final int MAX_WIDTH = 600;

    /**
     * 计算文本宽度
     *
     * @param text 输入文本
     * @return 文本宽度
     */
    public static int width(String text) {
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
        UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
               block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
               block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    /**
     * 限制文本宽度并返回处理后的文本
     *
     * @param text 输入文本
     * @param type 类型(为1时超出宽度返回空字符串)
     * @return 处理后的文本
     */
    public static String limitWidth(String text, int type) {
        // Type 1 returns an empty string for text wider than 600. Any other type keeps the first
        // 600 width units, so 350 ideographs (700) become the first 300. Text at or under 600 is
        // returned unchanged.
        int textWidth = width(text);

        if (type == 1 && textWidth > MAX_WIDTH) {
            return "";
        }

        if (textWidth > MAX_WIDTH) {
            return truncate(text, MAX_WIDTH);
        }

        return text;
    }

    /**
     * 清理文本中的特殊标记
     *
     * @param text 输入文本
     * @return 清理后的文本
     */
    public static String cleanText(String text) {
        // Every "[DONE]" is removed, "&#32;" becomes a space and "&#92n" a newline. Each contains
        // check tests the original text, and replaceAll matches these patterns literally because
        // they contain no regex metacharacters.
        String result = text;

        if (text.contains("[DONE]")) {
            result = result.replace("[DONE]", "");
        }

        if (text.contains("&#32;")) {
            result = result.replaceAll("&#32;", " ");
        }

        if (text.contains("&#92n")) {
            result = result.replaceAll("&#92n", "\n");
        }

        return result;
    }

    /**
     * 截断文本到指定宽度
     *
     * @param text 输入文本
     * @param maxWidth 最大宽度
     * @return 截断后的文本
     */
    public static String truncate(String text, int maxWidth) {
        // Follows the same prefix rule as TextLengthUtil.truncate and stops before the first char
        // that would push the width past maxWidth.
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

    /**
     * Chooses between "￥" and "$" using IdGenerator.isChinese(), not the default locale.
     */
    public static String currencySymbol() {
        return IdGenerator.isChinese() ? "￥" : "$";
    }
}
