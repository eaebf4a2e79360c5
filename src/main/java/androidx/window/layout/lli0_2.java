package androidx.window.layout;

import androidx.core.util.Consumer;

public final class lli0_2 {

    /**
     * Hands a new window layout to the registered consumer.
     */
    public static final class lLl0o0_2 {
        public final Consumer<WindowLayoutInfo> lLloo;

        public lLl0o0_2(Consumer<WindowLayoutInfo> consumer) {
            this.lLloo = consumer;
        }
    }
}
