/*
 * Callbacks for the set-password flow; onError carries no message.
 */
package com.dratavan.cutesound.patriarch.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

public interface PatriarchModeSetPwdView extends IMvpBaseView {
    void onSuccess();

    void onError();
}
