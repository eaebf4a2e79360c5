package androidx.constraintlayout.motion.widget;

/**
 * ConstraintLayout's ViewTransition (the served 2.0.4 has none), as far as the app uses it: the
 * tag id set on the views and the tag id cleared on them (-1 = none).
 */
public class ViewTransition {
    public int setsTag = -1;
    public int clearsTag = -1;
}
