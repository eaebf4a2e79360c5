/*
 * Appends the four strings in order and returns the same builder.
 */
package util;

public final class StringAppender {

    public static StringBuilder appendAll(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d);
    }
}
