// Stand-in for the view-binding runtime interface (no served artifact holds it), which
// ViewDataBinding 9.x implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
