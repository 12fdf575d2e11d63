/*
 * Chat session action shown with the decoration icon and label. A click opens the decoration store
 * for the conversation peer, whose account string is turned into a uid with LevelUtil.toLong.
 */
package com.dratavan.cutesound.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.xchat_android_library.utils.LevelUtil;

public class DecorationAction extends BaseAction {
    public DecorationAction() {
        super(R.drawable.icon_decoration, R.string.decoration_action);
    }

    @Override
    public void onClick() {
        DecorationStoreActivity.start(getActivity(), LevelUtil.toLong(getAccount()));
    }
}
