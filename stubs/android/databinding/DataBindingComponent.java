/* Stands in for the Android data-binding runtime's DataBindingComponent (the runtime is not served by a registry): the layouts here use no binding adapters, so it has no members. */
package android.databinding;

public interface DataBindingComponent {
}
