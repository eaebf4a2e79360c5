/*
 * Dismisses the held dialog layer when a view on that layer is clicked; actionType picks a switch
 * branch.
 */
package app.connect;

import android.view.View;

public final class DismissClickListener implements per.goweii.anylayer.Layer.OnClickListener {
   public final int actionType;
  public final per.goweii.anylayer.DialogLayer anyLayer;
  @Override
  public final void onClick(per.goweii.anylayer.Layer layer,
                            View view)

           {
        // Every actionType value, 0 or otherwise, ends in the same dismiss call, so the field does
        // not change behaviour.
        switch (actionType) {
          case 0:
              anyLayer.dismiss();
              return;
            default:
              anyLayer.dismiss();
              return;
  }
}
public DismissClickListener(per.goweii.anylayer.DialogLayer

              anyLayer, int 
          actionType) {
    this.actionType = actionType;
this.anyLayer = anyLayer;
  }
}
