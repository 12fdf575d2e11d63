/*
 * View type for the parental-mode screen; it declares no methods.
 */
package com.dratavan.cutesound.patriarch.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

public interface PatriarchModeView extends IMvpBaseView {
}
