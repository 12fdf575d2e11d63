package com.dratavan.cutesound.family.mvp.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * The weekly family ranking board. The screen asks its presenter and takes the answers itself, so nothing is called back.
 */
public interface FamilyListView extends IMvpBaseView {
}
