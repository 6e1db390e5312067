package app.text;

/**
 * Text after ResponseProcessor took the markup out, kept with the text it came from.
 */
public class ProcessedResult {
    public final String original;
    public final String content;

    public ProcessedResult(String original, String content) {
        this.original = original;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ProcessedResult{original='" + original + "', content='" + content + "'}";
    }
}
