// Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (not served): keeps the
// layout's root, maps the layout's views into their slots and reruns executeBindings on request.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;
    private boolean rebindPosted;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Runs executeBindings on the root's next loop turn; waits while the lifecycle owner is not started. */
    protected void requestRebind() {
        if (lifecycleOwner != null
                && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        root.post(() -> {
            synchronized (this) {
                rebindPosted = false;
            }
            executeBindings();
        });
    }

    /** Sets the lifecycle owner: pending bindings run once it has started. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_START && hasPendingBindings()) {
                    requestRebind();
                }
            });
        }
    }

    /**
     * Walks the tree under view and puts each bound view into its slot: the layout root and views
     * tagged "binding_N" go to slot N of their tag, any other view to the slot viewsWithIds gives its
     * id. A slot already filled keeps its first view.
     */
    protected static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String
                && ((isRoot && ((String) tag).startsWith("layout")) || ((String) tag).startsWith("binding_"))) {
            String s = (String) tag;
            index = Integer.parseInt(s.substring(s.lastIndexOf('_') + 1));
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(bindingComponent, group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
