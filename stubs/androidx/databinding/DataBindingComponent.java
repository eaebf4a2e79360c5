// Stand-in for androidx.databinding:databinding-runtime's DataBindingComponent (not served): the
// holder of binding adapters; this app's layouts use none.
package androidx.databinding;

public interface DataBindingComponent {
}
