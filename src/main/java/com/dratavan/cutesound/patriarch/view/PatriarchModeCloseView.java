/*
 * Callbacks for the close flow; onError receives the error text.
 */
package com.dratavan.cutesound.patriarch.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

public interface PatriarchModeCloseView extends IMvpBaseView {
    void onSuccess();

    void onError(String error);
}
