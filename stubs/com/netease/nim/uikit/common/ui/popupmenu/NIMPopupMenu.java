// Stand-in for NIM UIKit's NIMPopupMenu (com.netease.nim.uikit.common.ui.popupmenu), not served:
// the app uses only its item-click callback type.
package com.netease.nim.uikit.common.ui.popupmenu;

public class NIMPopupMenu {

    public interface MenuItemClickListener {
        void onItemClick(PopupMenuItem item);
    }
}
