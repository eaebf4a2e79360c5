// Stand-in for AnyLayer's dialog layer (per.goweii.anylayer): shows a layout in a plain Dialog with a
// background colour, click listeners on view ids and a dismiss listener.
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public class DialogLayer extends Layer {

    public static class Options {
        /** Cancelable with the back key. */
        public boolean cancelableOnKeyBack;
    }

    public final Options options = new Options();
    private final Context context;
    private final SparseArray<OnClickListener> clickListeners = new SparseArray<>();
    private int layoutRes;
    private int colorRes;
    private boolean cancelOutside;
    private OnDismissListener dismissListener;
    private Dialog dialog;

    public DialogLayer(Context context) {
        this.context = context;
    }

    /** Content layout. */
    public void contentView(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /** Dismiss on a touch outside the content. */
    public void cancelableOnTouchOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    /** Background colour resource. */
    public void backgroundColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void onDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void onClick(OnClickListener listener, int... ids) {
        for (int id : ids) {
            clickListeners.put(id, listener);
        }
    }

    /** Shows the layer. */
    public void show() {
        View content = LayoutInflater.from(context).inflate(layoutRes, null);
        for (int i = 0; i < clickListeners.size(); i++) {
            View view = content.findViewById(clickListeners.keyAt(i));
            OnClickListener listener = clickListeners.valueAt(i);
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(this, v));
            }
        }
        // Unlike AnyLayer, which adds its layer view into the activity's decor view rather than
        // using a Dialog, this stub shows a plain Dialog, so the colour resource becomes the
        // dialog window's background.
        dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(options.cancelableOnKeyBack);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        if (colorRes != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(colorRes);
        }
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismissed(this);
            }
        });
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
