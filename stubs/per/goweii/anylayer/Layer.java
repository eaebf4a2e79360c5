// Stand-in for AnyLayer's base layer (per.goweii.anylayer): the dismiss call and the two listener types.
package per.goweii.anylayer;

import android.view.View;

public abstract class Layer {

    /** Click on a view of the layer. */
    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    /** The layer was dismissed. */
    public interface OnDismissListener {
        void onDismissed(Layer layer);
    }

    /** Dismisses the layer. */
    public abstract void dismiss();
}
