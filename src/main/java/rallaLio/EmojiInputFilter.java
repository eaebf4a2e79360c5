/*
 * Input filter that runs typed or pasted text through EmojiCompat once it has loaded. Until then
 * it returns the text unchanged and registers a callback that reprocesses the whole view when
 * loading finishes. The nested refresher holds the view and the filter weakly. It rewrites the
 * text only while that filter is still installed on the view and the view is attached, and it puts
 * the selection back afterwards.
 */
package rallaLio;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;
    public EmojiCompat.InitCallback refreshCallback;

    public EmojiInputFilter(TextView tv) {
        this.textView = tv;
    }

    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dstart,
                               int dend) {

        // In edit mode the source is returned unchanged before EmojiCompat.get() is ever called.
        if (this.textView.isInEditMode()) {
            return source;
        } else {
            int loadState = EmojiCompat.get().getLoadState();
            // A loaded EmojiCompat processes the text, a loading or not yet started one is waited
            // for, and after a failure the text passes through.
            switch(loadState) {
                case EmojiCompat.LOAD_STATE_SUCCEEDED:
                    // Processing is skipped only when an empty destination at offset 0 receives
                    // the view's own text object; every other edit is processed.
                    if (dend != 0 || dstart != 0 || dest.length() != 0 || source != this.textView.getText()) {
                        if (source != null) {
                            // Only the inserted range is processed; for example, start 2 and end 5
                            // on "abcdef" keep "cde".
                            if (start != 0 || end != source.length()) {
                                source = source.subSequence(start, end);
                            }

                            // Integer.MAX_VALUE removes any limit on how many emoji in the range
                            // are replaced.
                            source = EmojiCompat.get().process(source, 0, source.length(), Integer.MAX_VALUE, EmojiCompat.REPLACE_STRATEGY_DEFAULT);
                        }
                    }

                    return source;
                case EmojiCompat.LOAD_STATE_LOADING:
                case EmojiCompat.LOAD_STATE_DEFAULT:
                    // Not loaded yet: refresh the view once loading has finished.
                    EmojiCompat instance = EmojiCompat.get();
                    // The callback is created once per filter and reused, so each repeated
                    // registration passes the same object.
                    if (this.refreshCallback == null) {
                        this.refreshCallback = new ViewEmojiRefresher(this.textView, this);
                    }

                    // This runs on each filtered edit for as long as loading stays pending or not
                    // yet started.
                    instance.registerInitCallback(this.refreshCallback);
                    return source;
                default:
                    return source;
            }
        }
    }

    public static class ViewEmojiRefresher extends EmojiCompat.InitCallback {
        public final Reference<TextView> viewRef;
        public final Reference<EmojiInputFilter> filterRef;

        public ViewEmojiRefresher(TextView tv, EmojiInputFilter filter) {
            // Weak references let the view and the filter be garbage collected while this callback
            // is still registered with EmojiCompat.
            this.viewRef = new WeakReference<>(tv);
            this.filterRef = new WeakReference<>(filter);
        }

        @Override
        public void onInitialized() {
            TextView tv = this.viewRef.get();
            InputFilter filter = this.filterRef.get();
            boolean found = false;
            // If either reference has been cleared, found stays false and nothing happens.
            if (filter != null && tv != null) {
                InputFilter[] filters = tv.getFilters();
                if (filters != null) {
                    for(int i = 0; i < filters.length; ++i) {
                        // The comparison is by identity, so an equal but separate filter instance
                        // does not count.
                        if (filters[i] == filter) {
                            found = true;
                            break;
                        }
                    }
                }
            }

            if (found) {
                // A detached view is left as it is; the text is reprocessed only while the view is
                // attached.
                if (tv.isAttachedToWindow()) {
                    CharSequence t = tv.getText();
                    CharSequence str = EmojiCompat.get().process(t);
                    int selectionStart = Selection.getSelectionStart(str);
                    int selectionEnd = Selection.getSelectionEnd(str);
                    tv.setText(str);
                    if (str instanceof Spannable) {
                        Spannable spannable = (Spannable)str;
                        // When both ends are known the range is restored; when one is missing, the
                        // cursor goes to whichever end is non-negative, with start checked first.
                        if (selectionStart >= 0 && selectionEnd >= 0) {
                            Selection.setSelection(spannable, selectionStart, selectionEnd);
                        } else {
                            if (selectionStart >= 0) {
                                Selection.setSelection(spannable, selectionStart);
                                return;
                            }

                            if (selectionEnd >= 0) {
                                Selection.setSelection(spannable, selectionEnd);
                            }
                        }
                    }
                }
            }

        }
    }
}
