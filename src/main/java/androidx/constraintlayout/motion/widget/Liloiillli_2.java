package androidx.constraintlayout.motion.widget;

/**
 * View-transition tag ids: the tag set on the views and the tag cleared on them (-1 = none).
 */
public class Liloiillli_2 {
    public int o00lllL = -1;
    public int lii0iLLllL = -1;
}
