package com.dratavan.cutesound.user.view;

import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * A list of a user's works (or liked works) on their homepage, loaded a page at a time.
 */
public interface PersonalHomepageVoiceView extends IMvpBaseView {

    /**
     * Shows a loaded page; first says whether it is the first page (replacing the list) or a
     * further one (appended).
     */
    void showWorkList(List<PersonalHomepageWorksListInfo> list, boolean first);

    /**
     * A page failed to load; first as in showWorkList.
     */
    void setLoadMoreEnabled(boolean first);

    default void onGetWorksListSuccess(List<PersonalHomepageWorksListInfo> list, boolean isRelease) {
        showWorkList(list, isRelease);
    }

    default void onGetWorksListFail(boolean isRelease) {
        setLoadMoreEnabled(isRelease);
    }
}
