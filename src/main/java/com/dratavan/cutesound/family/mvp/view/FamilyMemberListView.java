package com.dratavan.cutesound.family.mvp.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * The member list of the user's family.
 */
public interface FamilyMemberListView extends IMvpBaseView {

    /**
     * The members changed (one was removed): load the list again.
     */
    void refreshMembers();
}
