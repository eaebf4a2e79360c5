/*
 * Key singleton whose updateDigest adds no bytes; share the EMPTY instance wherever no signature
 * applies.
 */
package app.cache.key;

import java.security.MessageDigest;

import load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }

    public String toString() {
        return "EmptySignature";
    }
}
