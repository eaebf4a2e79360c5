package app.connect;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.almera.android.proxy.ui.main.MainUIActivity;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

/**
 * The four shared instances differ only in mode: FIRST 0, SECOND 1, THIRD 2, FOURTH 3.
 */
public final class AdsManager implements Observer, LibraryVersionComponent.VersionExtractor {
    public static final AdsManager THIRD;
    public static final AdsManager FOURTH;
    public static final AdsManager FIRST;
    public static final AdsManager SECOND;
    public final int mode;

    public AdsManager(int mode) {
        this.mode = mode;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        switch (this.mode) {
            default:
                Boolean bool = (Boolean) obj;
                String str = MainUIActivity.vpnProfile;
                return;
        }
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        // Only mode 2, the THIRD instance, takes the targetSdk path; all others use minSdk. A
        // non-Context argument fails the cast with ClassCastException.
        switch (this.mode) {
            case 2:
                return FirebaseCommonRegistrar.targetSdk((Context) obj);
            default:
                return FirebaseCommonRegistrar.minSdk((Context) obj);
        }
    }

    static {
        FIRST = new AdsManager(0);
        SECOND = new AdsManager(1);
        THIRD = new AdsManager(2);
        FOURTH = new AdsManager(3);
    }
}
