/*
 * Provides four shared instances, told apart only by an integer mode, that can serve as a Firebase
 * library-version extractor reading SDK levels from a Context or as a LiveData observer. Callers
 * pick the static constant whose mode gives the behaviour they need.
 */
package app.connect;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class RegistrarVersionExtractor implements Observer, LibraryVersionComponent.VersionExtractor {
    public static final RegistrarVersionExtractor THIRD;
    public static final RegistrarVersionExtractor FOURTH;
    public static final RegistrarVersionExtractor FIRST;
    public static final RegistrarVersionExtractor SECOND;
    /**
     * Fixed at construction; only extract branches on it, and every mode makes onChanged behave
     * the same.
     */
    public final int mode;

    public RegistrarVersionExtractor(int mode) {
        this.mode = mode;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object value) {
        switch (this.mode) {
            default:
                // The value is cast and then dropped; a null passes the cast, while any
                // non-Boolean throws ClassCastException.
                Boolean flag = (Boolean) value;
                return;
        }
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object context) {
        // Only mode 2, the THIRD instance, takes the targetSdk path; all others use minSdk. A
        // non-Context argument fails the cast with ClassCastException.
        switch (this.mode) {
            case 2:
                return FirebaseCommonRegistrar.targetSdk((Context) context);
            default:
                return FirebaseCommonRegistrar.minSdk((Context) context);
        }
    }

    static {
        // Modes run 0 to 3 in FIRST to FOURTH order, so THIRD, with mode 2, is the instance
        // extract sends to targetSdk.
        FIRST = new RegistrarVersionExtractor(0);
        SECOND = new RegistrarVersionExtractor(1);
        THIRD = new RegistrarVersionExtractor(2);
        FOURTH = new RegistrarVersionExtractor(3);
    }
}
