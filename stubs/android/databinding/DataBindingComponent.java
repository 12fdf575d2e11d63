// Stand-in for the data-binding compiler's generated DataBindingComponent, which no served
// artifact holds and ViewDataBinding 9.x needs: the app binds with no binding adapters' component.
package android.databinding;

public interface DataBindingComponent {
}
