package com.dratavan.cutesound.user.view;

import com.dratavan.xchat_android_library.base.IMvpBaseView;

/** 个人信息页面的view */
public interface UserPageView extends IMvpBaseView {
}
