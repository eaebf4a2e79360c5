/*
 * A click listener that does nothing, whatever kind it was built with.
 */
package app.peers;

import android.view.View;

// 无操作的点击监听
public final class PlaceholderClickListener implements View.OnClickListener
{
    /**
     * Shared instances. No kind does anything on click.
     */
    public static final PlaceholderClickListener chooseListener = new PlaceholderClickListener(0);
    public static final PlaceholderClickListener localsListener = new PlaceholderClickListener(1);
    public static final PlaceholderClickListener defaultListener = new PlaceholderClickListener(2);

    /**
     * The kind is stored, but onClick returns without any action for every value.
     */
    public final int kind;

    public PlaceholderClickListener(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v)
    {
        // Kinds 0, 1 and every other value each return at once, so the order of the cases has no
        // effect.
        switch (kind)
        {
            default:
            {
                return;
            }

            case 0:
            {
                return;
            }

            case 1:
            {
                return;
            }
        }
    }
}
