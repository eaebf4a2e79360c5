// Stand-in for AnyLayer's base layer (per.goweii.anylayer): the dismiss call and the two listener types.
package per.goweii.anylayer;

import android.view.View;

public abstract class lLl0o0_2 {

    /** Click on a view of the layer. */
    public interface oL000iL_2 {
        void Lo0lo(lLl0o0_2 layer, View view);
    }

    /** The layer was dismissed. */
    public interface lLloo_2 {
        void Lo0lo(lLl0o0_2 layer);
    }

    /** Dismisses the layer. */
    public abstract void Lo0lo();
}
