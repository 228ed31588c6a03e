// Stand-in for the data-binding compiler's generated android.databinding.DataBindingComponent.
package android.databinding;

/**
 * The component handed to bindings and adapters. The app's binding adapters are all static, so it
 * carries nothing; bindings are given null unless a caller sets a default.
 */
public interface DataBindingComponent {
}
