// Stand-in for NIM UIKit's NimToolBarOptions (com.netease.nim.uikit.api.wrapper), not served: the
// chat screens' toolbar defaults, with a navigation button that closes the screen. The UIKit's
// own icons are not available, so the caller gives navigateId.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class NimToolBarOptions extends ToolBarOptions {

    public NimToolBarOptions() {
        isNeedNavigate = true;
    }
}
