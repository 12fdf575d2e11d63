package com.dratavan.cutesound.ui.im.presenter;

import com.dratavan.cutesound.ui.im.adapter.MsgItem;
import com.dratavan.cutesound.ui.im.avtivity.MsgListView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;

import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

public class MsgListPresenter extends BaseMvpPresenter<MsgListView> {
    /**
     * Next page to request, 1-based. It resets to 1 on refresh and moves forward only after a
     * successful load.
     */
    private int pageIndex = 1;

    /**
     * @param refresh 刷新还是加载更多
     * @param msgType 消息类型
     */
    public void loadMsgList(final boolean refresh, final int msgType) {
        if (refresh) pageIndex = 1;
        final int requestedPage = pageIndex;
        // Pages hold 20 items. A refresh asks for page 1 again and does not cancel a load-more
        // still in flight; a response for a page that is no longer the next one is dropped.
        FCModel.get().getMsgList(AuthModel.get().getCurrentUid(), msgType, requestedPage, 20).subscribe(new SingleObserver<List<MsgListInfo>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onSuccess(List<MsgListInfo> msgListInfos) {
                // Advanced only on success, so a failed page is requested again by the next
                // load-more.
                if (requestedPage != pageIndex) return;
                pageIndex = requestedPage + 1;
                renderList(refresh, msgListInfos, msgType);
            }

            @Override
            public void onError(Throwable e) {
                if (getMvpView() != null) getMvpView().onLoadFinished(refresh);
            }
        });
    }

    /**
     * A null result counts as an empty page. Each item is tagged with the msgType it was requested
     * with.
     */
    private void renderList(boolean refresh, List<MsgListInfo> infos, int msgType) {
        if (infos == null) infos = new ArrayList<>();
        List<MsgItem> items = new ArrayList<>();
        for (MsgListInfo i : infos) items.add(new MsgItem(i, msgType));
        if (getMvpView() != null) getMvpView().showList(refresh, items);
    }
}
