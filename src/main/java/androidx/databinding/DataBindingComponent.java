package androidx.databinding;

/**
 * Binding components: the app has no instance binding adapters, so this stays empty, as the data
 * binding compiler would generate it.
 */
public interface DataBindingComponent {
}
