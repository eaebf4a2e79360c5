// Stand-in for AnyLayer's dialog layer (per.goweii.anylayer): shows a layout in a plain Dialog with a
// background colour, click listeners on view ids and a dismiss listener.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public class Lo0lo_2 extends lLl0o0_2 {

    public static class Options {
        /** Cancelable with the back key. */
        public boolean Lo0lo;
    }

    public final Options oL000iL = new Options();
    private final Context context;
    private final SparseArray<oL000iL_2> clickListeners = new SparseArray<>();
    private int layoutRes;
    private int colorRes;
    private boolean cancelOutside;
    private lLloo_2 dismissListener;
    private Dialog dialog;

    public Lo0lo_2(Context context) {
        this.context = context;
    }

    /** Content layout. */
    public void ooLoo(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /** Dismiss on a touch outside the content. */
    public void Liloiillli(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    /** Background colour resource. */
    public void i0oll0(int colorRes) {
        this.colorRes = colorRes;
    }

    public void lLl0o0(lLloo_2 listener) {
        this.dismissListener = listener;
    }

    public void lLloo(oL000iL_2 listener, int... ids) {
        for (int id : ids) {
            clickListeners.put(id, listener);
        }
    }

    /** Shows the layer. */
    public void i00L() {
        View content = LayoutInflater.from(context).inflate(layoutRes, null);
        for (int i = 0; i < clickListeners.size(); i++) {
            View view = content.findViewById(clickListeners.keyAt(i));
            oL000iL_2 listener = clickListeners.valueAt(i);
            if (view != null) {
                view.setOnClickListener(v -> listener.Lo0lo(this, v));
            }
        }
        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(oL000iL.Lo0lo);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        if (colorRes != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(colorRes);
        }
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.Lo0lo(this);
            }
        });
        dialog.show();
    }

    @Override
    public void Lo0lo() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
