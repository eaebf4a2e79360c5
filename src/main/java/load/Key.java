package load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** A cache key: writes what identifies it into a digest. */
public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
