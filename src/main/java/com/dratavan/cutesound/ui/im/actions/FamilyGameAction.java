/*
 * Handles the tap on a family chat's game button by fetching the user's family again from the
 * server before opening anything. A game switch or game list changed since the cached family was
 * loaded is therefore caught. An error or an empty game list ends in a toast, and only the first
 * game's link is opened.
 */
package com.dratavan.cutesound.ui.im.actions;

import android.annotation.SuppressLint;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * The game button of a family group chat (shown when the family has games switched on): opens the
 * family's game page in the web view.
 */
public class FamilyGameAction extends BaseAction {

    public FamilyGameAction() {
        super(R.drawable.icon_family_game_action, R.string.family_game_action);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick() {
        // The cached family only supplies the id; a user with no family gets no feedback and
        // nothing happens.
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        if (myFamily == null) {
            return;
        }
        // The fresh FamilyInfo, not myFamily, decides: the game switch, the game list and the link
        // all come from the server copy. The subscription is not tied to a lifecycle, so the
        // activity is checked before the web view starts.
        FamilyModel.Instance().loadFamilyInfo(myFamily.getFamilyId())
                .subscribe((familyInfo, throwable) -> {
                    if (throwable != null) {
                        ToastUtil.show(throwable.getMessage());
                    } else if (familyInfo == null || !familyInfo.isOpenGame()
                            || CollectionUtils.isEmpty(familyInfo.getGames())) {
                        ToastUtil.show("公会暂无游戏");
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        // When the family has several games, only index 0 is opened.
                        CommonWebViewActivity.start(getActivity(), familyInfo.getGames().get(0).getLink());
                    }
                });
    }
}
