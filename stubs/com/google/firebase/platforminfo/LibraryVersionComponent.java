// Stand-in for firebase-common's LibraryVersionComponent: only its VersionExtractor contract.
package com.google.firebase.platforminfo;

public class LibraryVersionComponent {
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
