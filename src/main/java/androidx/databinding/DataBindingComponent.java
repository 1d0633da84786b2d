package androidx.databinding;

/**
 * The binding-adapter component that the data-binding compiler writes for the app. The app's
 * binding adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
