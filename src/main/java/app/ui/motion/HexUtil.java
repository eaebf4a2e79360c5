/*
 * Appends an int's unsigned hex text, then the separator, to builder.
 */
package app.ui.motion;

public final class HexUtil {
    public static void appendHex(int value, StringBuilder builder, String separator) {
        builder.append(Integer.toHexString(value));
        builder.append(separator);
    }
}
