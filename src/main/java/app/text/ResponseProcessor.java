package app.text;

import java.util.regex.Pattern;

/**
 * Turns Markdown-style text (as chat answers and prompts come) into plain text: links and images
 * keep their text, and heading, quote, list, emphasis, code and HTML marks are dropped.
 */
public class ResponseProcessor {

    public static final ResponseProcessor DEFAULT = new ResponseProcessor();

    public static final Pattern IMAGE = Pattern.compile("!\\[([^\\]]*)\\]\\([^)]*\\)");
    public static final Pattern LINK = Pattern.compile("\\[([^\\]]*)\\]\\([^)]*\\)");
    public static final Pattern HTML_TAG = Pattern.compile("<[^>]+>");
    public static final Pattern LINE_MARK = Pattern.compile("(?m)^[ \\t]*(#{1,6}[ \\t]+|>[ \\t]?|[-*+][ \\t]+|\\d+\\.[ \\t]+)");
    public static final Pattern INLINE_MARK = Pattern.compile("(\\*{1,3}|_{2,3}|~~|`+)");

    public ProcessedResult process(String text) {
        String content = IMAGE.matcher(text).replaceAll("$1");
        content = LINK.matcher(content).replaceAll("$1");
        content = HTML_TAG.matcher(content).replaceAll("");
        content = LINE_MARK.matcher(content).replaceAll("");
        content = INLINE_MARK.matcher(content).replaceAll("");
        return new ProcessedResult(text, content.trim());
    }
}
