/*
 * Bundles a card's root, frame, content and footer layouts into one holder whose public final
 * fields are set once by the constructor.
 */
package app.chart.transform;

public final class CardLayoutViews {
    public final android.widget.LinearLayout root;
    public final android.widget.FrameLayout frame;
    public final android.widget.LinearLayout content;
    public final android.widget.LinearLayout footer;

    /**
     * Arguments are positional, so callers must pass the views in exactly this order.
     */
    public CardLayoutViews(android.widget.LinearLayout root, android.widget.ImageView badge,
            android.widget.FrameLayout frame, android.widget.LinearLayout content, android.widget.TextView close,
            android.widget.LinearLayout footer) {
        this.root = root;
        this.frame = frame;
        this.content = content;
        this.footer = footer;
    }
}
