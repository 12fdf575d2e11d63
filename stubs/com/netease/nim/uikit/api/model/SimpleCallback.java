// Stand-in for NIM UIKit's SimpleCallback (com.netease.nim.uikit.api.model), not served: the
// one-method answer of UIKit lookups.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    /** success false comes with the failure code of the IM. */
    void onResult(boolean success, T result, int code);
}
