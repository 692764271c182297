package android.databinding;

/**
 * Supplies the binding-adapter instances that the generated bindings ask for. Every adapter of
 * this app is static (com.dorveza.dravevan.binding.BindingUtils), so no binding asks the
 * component for an instance and it declares no getters.
 */
public interface DataBindingComponent {
}
