package androidx.databinding;

/**
 * What the data-binding compiler generates for this app: the component that would supply instances of
 * binding adapters. The app's binding adapters (adapters.BindingAdapters) are static, so it has no
 * members.
 */
public interface DataBindingComponent {
}
