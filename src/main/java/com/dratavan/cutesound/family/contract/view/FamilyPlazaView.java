package com.dratavan.cutesound.family.contract.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

/**
 * The family plaza: banners, the user's family and the weekly ranking. The screen asks its presenter and takes the answers itself, so nothing is called back.
 */
public interface FamilyPlazaView extends IMvpBaseView {
}
