package app.support;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLengthUtils {
    public static int countChineseChars(String text) {
        int count = 0;
        // Only the basic ideograph block U+4E00–U+9FA5 is counted; CJK punctuation and extension
        // characters count once.
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FA5]"); // 中文汉字Unicode范围
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            count++;
        }
        return count;
    }
    public static void limitInputLength(EditText editText, int maxChineseChars) {
        // Ideographs weigh 2, other chars 1: maxChineseChars 10 allows 10 ideographs or 20 Latin
        // letters.
        InputFilter filter = new InputFilter.LengthFilter(maxChineseChars * 2) { // 每个中文字符算2个长度
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String destKept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
                String sourceText = source.subSequence(start, end).toString();
                int destCount = TextLengthUtils.chineseCharCount(destKept);
                int sourceCount = TextLengthUtils.chineseCharCount(sourceText);
                int newTotal = destKept.length() + destCount + sourceText.length() + sourceCount;

                if (newTotal > maxChineseChars * 2) { // 限制总长度
                    // Rejects the whole insertion instead of trimming it to fit.
                    return "";
                }
                return source.subSequence(start, end); // 允许输入
            }
        };
        // Replaces any filters already on the field.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static int chineseCharCount(String text) {
        // 统计中文字符数量
        return countChineseChars(text);
    }

}
