package androidx.profileinstaller;

public final class Lo0lo_2 {
    /** What is known of the app's profiles: whether each exists and its size. */
    public static final class Lo0lo_3 {
        public boolean lLloo;
        public long Lo0lo;
        public boolean oL000iL;
        public long lLl0o0;
    }
}
