/*
 * Wraps any non-null object as a cache key. Equality and hash delegate to the wrapped object,
 * while the digest uses only its toString text.
 */
package app.cache.key;

import java.security.MessageDigest;
import java.util.Objects;

import load.Key;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // A null argument fails here with a NullPointerException carrying this message, so later
        // methods can dereference object freely.
        this.object = Objects.requireNonNull(object, "Argument must not be null");
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            // Only another ObjectKey can match, and then only if the wrapped objects are equal.
            return this.object.equals(((ObjectKey) o).object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest depends only on the toString text encoded in CHARSET.
        messageDigest.update(this.object.toString().getBytes(CHARSET));
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ObjectKey{object=");
        builder.append(this.object);
        builder.append('}');
        return builder.toString();
    }
}
