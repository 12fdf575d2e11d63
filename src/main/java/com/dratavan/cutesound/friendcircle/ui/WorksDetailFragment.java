/*
 * Variant of FCMainFragment that shows one work passed as a parcelable argument instead of loading
 * it. Its share dialog offers delete to the work's owner and report to everyone else. Choosing
 * delete asks for confirmation, and WorksDetailDeleteListener then calls loadBarrage, which sends
 * the delete request. On success it posts PersonalHomepageVoiceEvent and DeleteWorksEvent. If the
 * host's pager still has more than one page, it also starts playback.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.os.Bundle;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.event.DeleteWorksEvent;
import com.dratavan.xchat_android_core.event.PersonalHomepageVoiceEvent;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_library.bus.EventDispatcher;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class WorksDetailFragment extends FCMainFragment {

    /**
     * 获取实例
     */
    public static WorksDetailFragment newInstance(WorksInfo info) {
        WorksDetailFragment fragment = new WorksDetailFragment();
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        // worksInfo is inherited; super runs first, so this assignment overrides anything the base
        // class set from the arguments.
        worksInfo = arguments.getParcelable("info");
    }

    @Override
    protected void loadWork() {
        // Binds the argument directly; no request is made for the work.
        bindWorks(worksInfo);
    }

    @Override
    public void showShareDialog() {
        if (worksInfo != null) {
            shareDialog = new ShareDialog(mContext);
            shareDialog.setLightTheme(true);
            if (worksInfo.getUid() == AuthModel.get().getCurrentUid()) {
                shareDialog.setShowReport(false);
                shareDialog.setShowDelete(true);
            } else {
                shareDialog.setShowReport(true);
                shareDialog.setShowDelete(false);
            }
            shareDialog.setListener(this);
            shareDialog.show();
        }
    }

    @Override
    public void onDelete() {
        if (worksInfo != null) {
            getDialogManager().showOkCancelDialog("",
                    "是否要删除此作品？", "确认", "取消",
                    new WorksDetailDeleteListener(this));
        }
    }

    final void loadBarrage() {
        // Deletes with the signed-in uid and ticket. bindUntilEvent(DESTROY) drops the result if
        // the fragment is destroyed first, so no callback reaches a destroyed fragment.
        FCModel.get().deleteWork(worksInfo.getId(), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        EventDispatcher.post(new PersonalHomepageVoiceEvent());
                        EventBus.getDefault().post(new DeleteWorksEvent());
                        // Requires the host to be a CVWorksListActivity; playback restarts only
                        // while its pager holds more than one page.
                        if ((getActivity() != null) && (((CVWorksListActivity) getActivity()).getPagerAdapter().getCount() > 1)) {
                            startPlayback();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only show the error message as a toast; nothing is retried.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}
