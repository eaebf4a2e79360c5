package app.ui.state;

/**
 * Letter order runs opposite to numeric order: A holds 010 and C holds 001.
 */
public class ProfileVersions {
    // Each version tag is three ASCII digits followed by a NUL byte.
    public static final byte [] profileVersionC = {'0', '0', '1', '\0'};
    public static final byte [] profileVersionB = {'0', '0', '5', '\0'};
    public static final byte[] profileVersionA = {'0', '1', '0', '\0'};

}
