package server;

/** Opens the stand-in's answer rule to the screen tests. */
public final class Answers {
    public static String of(String question) {
        return StubServer.answer(question);
    }
}
