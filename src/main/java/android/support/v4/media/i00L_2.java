package android.support.v4.media;

public final class i00L_2 {
    /** A new builder starting with text. */
    public static StringBuilder Lo0lo(String text) {
        return new StringBuilder(text);
    }
}
