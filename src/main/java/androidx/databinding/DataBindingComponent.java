package androidx.databinding;

/**
 * The component interface the data-binding compiler generates into the app. The app has no
 * instance binding adapters, so it declares no methods.
 */
public interface DataBindingComponent {
}
