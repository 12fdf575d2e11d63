/*
 * Callbacks that PersonalHomepagePresenter uses to show profile, praise, works totals and room
 * state. showRoom and hideRoom toggle the room entry, while showRoomOnline and showRoomOffline set
 * its live state.
 */
package com.dratavan.cutesound.user.view;

import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

public interface PersonalHomepageView extends IMvpBaseView {
    void showWorksStats(int workCount, int likeCount);

    void showUserInfo(UserInfo userInfo);

    void showPraised(Boolean isPraised);

    void showCarEffect(String effect);

    void onPraiseChanged(boolean isPraised);

    void showSelf();

    void showUserVoice(String voicePath);

    void hideRoom();

    void showRoom();

    void showRoomOffline();

    void showRoomOnline();
}
