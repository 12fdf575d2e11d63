// Stand-in for NIM UIKit's ToolBarOptions (com.netease.nim.uikit.common.activity), not served:
// what a chat screen's toolbar shows (the app's chat screens read it).
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    /** Title string resource; 0 for none. */
    public int titleId = 0;
    /** Title text; wins over titleId when set. */
    public String titleString;
    public int logoId = 0;
    /** Navigation (back) icon resource; 0 for none. */
    public int navigateId = 0;
    /** Whether the navigation button closes the screen. */
    public boolean isNeedNavigate = false;
}
