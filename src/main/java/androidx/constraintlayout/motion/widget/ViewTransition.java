package androidx.constraintlayout.motion.widget;

/**
 * View-transition tag ids: the tag set on the views and the tag cleared on them (-1 = none).
 */
public class ViewTransition {
    public int setsTag = -1;
    public int clearsTag = -1;
}
