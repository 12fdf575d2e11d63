/*
 * Holds a shared popup-menu click listener. For the item tagged 2 it asks the user to confirm,
 * then clears the local chat history of that item's session and tells the message list panel to
 * drop its messages.
 */
package com.dratavan.cutesound.ui.session;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

public class ClearHistoryMenu {

    // 点击CLEAR
    private static NIMPopupMenu.MenuItemClickListener clearHistoryListener = new NIMPopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(PopupMenuItem item) {
            // Only tag 2 is handled, so clicks on items with any other tag do nothing.
            switch (item.getTag()) {
                case 2:
                    EasyAlertDialogHelper.createOkCancelDiolag(item.getContext(), null, "确定要清空吗？", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            // The stored history is cleared through the SDK service first. The
                            // panel helper is then notified with the same session id so that an
                            // open message list empties too.
                            NIMClient.getService(MsgService.class).clearChattingHistory(item.getSessionId(), item.getSessionTypeEnum());
                            MessageListPanelHelper.getInstance().notifyClearMessages(item.getSessionId());
                        }
                    }).show();
                    break;
            }
        }
    };
}
