package app.sink;

/**
 * Sink for values that must be computed but not used; it reads nothing from its argument.
 */
public class NoopSink {
    public static void consume(String ignored) {
        // Intentionally does nothing.
    }
}
