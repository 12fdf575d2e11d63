/*
 * Shows one work, fetched by the id given to newInstance, with a comment input whose comments are
 * saved through FCModel and whose data comes from a CommentPresenter. initiate wires the
 * presenter, the input view and the keyboard-watching menu together. loadWork then fetches the
 * work, binds it, opens the comment screen when asked to and starts playback. Keyboard height and
 * input visibility both drive the bottom padding and the send button, and the back key closes an
 * open input before anything else. Teardown is split: playback stops in onPause, the menu closes
 * in onDestroyView and the presenter is released in onDestroy.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.friendcircle.helper.CommentPresenter;
import com.dratavan.cutesound.friendcircle.widget.CommentInputView;
import com.dratavan.cutesound.friendcircle.widget.CommentMenu;
import com.dratavan.cutesound.friendcircle.widget.KeyboardHeightListener;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.event.PersonalHomepageVoiceEvent;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.eventbus.EventBusHelper;
import com.dratavan.xchat_android_library.utils.ToastUtil;

public class FCCommentMainFragment extends FCMainFragment implements CommentInputView.OnCommentSubmitListener, CommentInputView.OnInputVisibilityListener, KeyboardHeightListener {
    /**
     * Id of the work to load and comment on; it becomes an empty string when the arguments lack
     * it.
     */
    private String worksId;
    private CommentPresenter commentPresenter;
    private CommentInputView commentInput;
    @BindView(R.id.layout_message)
    LinearLayout layoutMessage;
    private CommentMenu commentMenu;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.buttonSendMessage)
    ImageButton buttonSendMessage;
    /**
     * When true, each successful load of the work also opens FCCommentActivity for it.
     */
    private boolean openComment;

    /**
     * Stores gid under "worksId" and the flag under "openComment", the same keys onInitArguments
     * reads back.
     */
    public static FCCommentMainFragment newInstance(String gid, boolean openComment) {
        Bundle bundle = new Bundle();
        FCCommentMainFragment fragment = new FCCommentMainFragment();
        bundle.putString("worksId", gid);
        bundle.putBoolean("openComment", openComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            worksId = arguments.getString("worksId", "");
            openComment = arguments.getBoolean("openComment");
        }
    }

    @Override
    public void initiate() {
        super.initiate();
        // The input view is built on mView, attached to the presenter and given the presenter's
        // data, and this fragment then listens to it for visibility changes and submits.
        commentPresenter = new CommentPresenter();
        commentPresenter.init();
        commentInput = new CommentInputView(mView);
        commentPresenter.attachView(commentInput);
        commentInput.setData(commentPresenter.getData());
        commentInput.setOnInputVisibilityListener(this);
        commentInput.setOnCommentSubmitListener(this);
        commentMenu = new CommentMenu(getActivity());
        commentMenu.setKeyboardHeightListener(this);
        // start is posted to mView's message queue, so it runs after initiate has returned, not
        // inside it.
        mView.post(() -> commentMenu.start());
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadWork() {
        // The fetch is tied to the fragment lifecycle with bindToLifecycle and passes through
        // retryWhen with RetryWithDelay before an error reaches the toast; on success the work is
        // bound before the comment screen opens and playback starts.
        FCModel.get().worksGet(worksId)
                .compose(bindToLifecycle())
                .retryWhen(new com.dratavan.xchat_android_library.rx.RetryWithDelay(5, 3000))
                .subscribe(workInfo -> {
                    bindWorks(workInfo);
                    if (openComment)
                        FCCommentActivity.start(mContext, workInfo);
                    startPlayback();
                }, throwable -> ToastUtil.show(throwable.getMessage()));
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fc_comment_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides a showing comment input and consumes the key; only when no input is
        // showing does the key reach the parent handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentInput.isInputShowing()) {
                commentInput.hideInput();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SuppressLint("CheckResult")
    public void submitComment(String text) {//提交评论
        // worksInfo is only present once a work has been bound, and the call below needs its
        // author uid, so until then the submit is refused with a toast.
        if (worksInfo == null) {
            ToastUtil.show("数据加载中,请稍后再试~");
            return;
        }
        // The reply target is whatever the presenter holds at submit time, and the author uid
        // comes from the loaded work.
        FCModel.get().saveComment(worksId, null, text, commentPresenter.getReplyTarget(), 1, worksInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe(commentInfo -> {
                    // On success an event is posted, the keyboard and input are hidden, the input
                    // is cleared and the presenter refreshes.
                    ToastUtil.show("评论成功");
                    EventBusHelper.post(new PersonalHomepageVoiceEvent());
                    getBaseActivity().hideIME();
                    commentInput.hideInput();
                    commentInput.clearInput(true);
                    commentPresenter.refresh();
                }, throwable -> ToastUtil.show(throwable.getMessage()));
    }

    @Override
    public void onKeyboardHeightChanged(int height, int oldSoftInputHeight) {
        DebugLog.log("---------onKeyboardHeightChanged---------height=" + height);
        // Bottom padding lifts the message bar above the keyboard with a 25dp gap: height 600
        // gives dip2px(25)+600, while height 0 gives 0, dropping the gap as well.
        layoutMessage.setPadding(0, 0, 0, (height == 0 ? 0 : ScreenUtil.dip2px(25)) + height);
        if (height > 0) {
            commentInput.onKeyboardShown();
        }
        // onInputVisibilityChanged also sets this button, so whichever of the two runs last
        // decides its state.
        setSendButtonVisible(height > 0);
    }


    @Override
    public void onDestroyView() {
        // The menu started in initiate is closed together with the view, while the presenter stays
        // alive until onDestroy.
        commentMenu.close();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commentPresenter.release();
    }

    @Override
    public void showShareDialog() {
        if (worksInfo != null) {
            shareDialog = new ShareDialog(mContext);
            shareDialog.setShareVisible(true);
            // The work's owner gets delete instead of report and anyone else gets report instead
            // of delete; with no loaded work no dialog opens.
            if (worksInfo.getUid() == AuthModel.get().getCurrentUid()) {
                shareDialog.setReportVisible(false);
                shareDialog.setDeleteVisible(true);
            } else {
                shareDialog.setReportVisible(true);
                shareDialog.setDeleteVisible(false);
            }
            shareDialog.setOnShareItemClickListener(this);
            shareDialog.show();
        }
    }

    @Override
    public void onInputVisibilityChanged(boolean visible) {
        setSendButtonVisible(visible);
    }

    private void setSendButtonVisible(boolean visible) {
        if (visible) {
            buttonSendMessage.setVisibility(View.VISIBLE);
        } else {
            buttonSendMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops on every pause, and when the user is in a room, remote audio is unmuted
        // afterwards.
        stopPlayback();
        if (AvRoomDataManager.get().isInRoom()) {
            AudioEngineManager.get().setRemoteMute(false);
        }
    }
}
