package app.connect;

import per.goweii.anylayer.Lo0lo_2;
import per.goweii.anylayer.lLl0o0_2;

/**
 * Acts on the layer stored at construction, not the one passed in; every mode makes the same call,
 * so mode does not change the outcome.
 */
public final class DismissListener implements lLl0o0_2.lLloo_2 {
    public final int mode;
    public final Lo0lo_2 layer;

    public DismissListener(Lo0lo_2 obj, int i) {
        this.mode = i;
        this.layer = obj;
    }

    @Override // per.goweii.anylayer.lLl0o0_2.lLloo_2
    public final void Lo0lo(lLl0o0_2 clickedLayer) {
        switch (this.mode) {
            case 0:
                lLl0o0_2 anyLayer = this.layer;
                anyLayer.Lo0lo();
                return;
            default:
                lLl0o0_2 anyLayer2 = this.layer;
                anyLayer2.Lo0lo();
                return;
        }
    }
}
