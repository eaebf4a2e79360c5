package app.connect;

import android.view.View;

/**
 * Closes the layer on click. Every actionType value ends in the same dismiss call.
 */
public final class DismissClickListener implements per.goweii.anylayer.lLl0o0_2.oL000iL_2 {
   public final int actionType;
  public final per.goweii.anylayer.Lo0lo_2 anyLayer;
  @Override
  public final void Lo0lo(per.goweii.anylayer.lLl0o0_2 layer,
                            View view)

           {
        switch (actionType) {
          case 0:
              anyLayer.Lo0lo();
              return;
            default:
              anyLayer.Lo0lo();
              return;
  }
}
public DismissClickListener(per.goweii.anylayer.Lo0lo_2

              anyLayer, int 
          actionType) {
    this.actionType = actionType;
this.anyLayer = anyLayer;
  }
}
