package com.dratavan.cutesound.ui.im.avtivity;

import com.dratavan.cutesound.ui.im.adapter.MsgItem;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * The 萌圈 notice list (likes, @-mentions, comments) as MsgListPresenter drives it.
 */
public interface MsgListView extends IMvpBaseView {

    /**
     * A page arrived: the first page (isRefresh) replaces the list, a later one is appended.
     */
    void showList(boolean isRefresh, List<MsgItem> list);

    /**
     * A load failed; isRefresh tells a first page from a load-more.
     */
    void onLoadFinished(boolean isRefresh);
}
