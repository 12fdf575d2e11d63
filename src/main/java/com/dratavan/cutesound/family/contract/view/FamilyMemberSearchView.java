package com.dratavan.cutesound.family.contract.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * The search among the members of the user's family. The screen asks its presenter and takes the answers itself, so nothing is called back.
 */
public interface FamilyMemberSearchView extends IMvpBaseView {
}
