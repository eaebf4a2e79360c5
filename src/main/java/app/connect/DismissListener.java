/*
 * Once the layer it is registered on has been dismissed, this listener also dismisses the dialog
 * layer it holds.
 */
package app.connect;

import per.goweii.anylayer.DialogLayer;
import per.goweii.anylayer.Layer;

public final class DismissListener implements Layer.OnDismissListener {
    public final int mode;
    public final DialogLayer layer;

    public DismissListener(DialogLayer layer, int mode) {
        this.mode = mode;
        this.layer = layer;
    }

    @Override // per.goweii.anylayer.Layer.OnDismissListener
    public final void onDismissed(Layer clickedLayer) {
        // Mode 0 and every other value run the same dismiss call, so the stored mode never changes
        // the outcome.
        switch (this.mode) {
            case 0:
                this.layer.dismiss();
                return;
            default:
                this.layer.dismiss();
                return;
        }
    }
}
