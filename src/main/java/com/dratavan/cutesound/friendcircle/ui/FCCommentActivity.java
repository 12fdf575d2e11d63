/*
 * Shows the comment list for one WorksInfo passed in the starting Intent, pages it 20 at a time,
 * and lets the user post comments or replies and copy, report or delete comments. A tap, or the
 * long-press reply item, records where a reply is aimed (replyTarget, replyMode, and
 * selectedPosition or repliesAdapter). sendComment reads that state to build the request and to
 * pick the list that receives the new comment, then resets it. Every successful post or delete
 * updates the work's comment count and the header text, and posts a CircleItem event. Keyboard
 * height callbacks drive the input bar's padding and a dimmed overlay.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.friendcircle.pair.CircleBase;
import com.dratavan.cutesound.friendcircle.pair.CircleItem;
import com.dratavan.cutesound.friendcircle.adapter.CommentAdapter;
import com.dratavan.cutesound.friendcircle.adapter.CommentRepliesAdapter;
import com.dratavan.cutesound.friendcircle.helper.CommentPresenter;
import com.dratavan.cutesound.friendcircle.widget.CommentInputView;
import com.dratavan.cutesound.friendcircle.widget.CommentMenu;
import com.dratavan.cutesound.friendcircle.widget.KeyboardHeightListener;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.friendscircle.CommentInfo;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FCCommentActivity extends BaseActivity implements
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.RequestLoadMoreListener,
        CommentInputView.OnCommentSubmitListener, CommentInputView.OnInputVisibilityListener, KeyboardHeightListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_danmuku)
    ImageView ivDanmuku;
    @BindView(R.id.tv_recommend_count)
    TextView tvRecommendCount;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.editTextMessage)
    EditText editTextMessage;
    @BindView(R.id.layout_message)
    LinearLayout layoutMessage;
    @BindView(R.id.view_dim)
    View viewDim;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.buttonSendMessage)
    ImageButton buttonSendMessage;

    private CommentAdapter commentAdapter;
    private CommentRepliesAdapter repliesAdapter;
    /**
     * Number of the last requested page, starting at 1. onLoadMoreRequested raises it before
     * loading, and a failed later page lowers it back.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    private RecyclerListHelper<CommentInfo> pageHelper;

    private WorksInfo worksInfo;

    private CommentPresenter commentPresenter;

    private CommentInputView inputBar;
    private CommentMenu keyboardWatcher;

    /**
     * Comment being replied to, or null when posting a top-level comment on the work; it stays set
     * until a send succeeds.
     */
    private CommentInfo replyTarget;
    /**
     * Adapter position of the replied-to comment in commentAdapter, used only in reply mode 2 to
     * rebind that row after a reply is added.
     */
    private int selectedPosition;
    // 1 评论作品，2 在评论列表中回复，3 在回复列表中回复
    private int replyMode = 1;


    /**
     * The cast sends WorksInfo's Parcelable form as the extra; onCreate reads it back with
     * getParcelableExtra.
     */
    public static void start(Context context, WorksInfo worksInfo) {
        Intent intent = new Intent(context, FCCommentActivity.class);
        intent.putExtra("worksInfo", (Parcelable) worksInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_comment);
        overridePendingTransition(R.anim.anim_common_bottom_dialog_in, 0);
        ButterKnife.bind(this);
        //接收参数
        worksInfo = getIntent().getParcelableExtra("worksInfo");
        //初始化评论记录
        pageHelper = new RecyclerListHelper.Builder<CommentInfo>()
                .setLayoutManager(new LinearLayoutManager(this))
                .setRecyclerView(recyclerView)
                .setPageSize(pageSize)
                .setEmptyView((createEmptyView()))
                .setAdapter((commentAdapter = new CommentAdapter()))
                .build();
        // With no item animator, notifyItemChanged after a reply rebinds the row without a
        // crossfade.
        recyclerView.setItemAnimator(null);
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setOnItemLongClickListener(this);

        commentPresenter = new CommentPresenter();
        commentPresenter.init();
        inputBar = new CommentInputView(rootView);
        // The input bar is wired to the presenter's input handler. sendComment takes the
        // presenter's attachments and calls its reset after a successful post.
        commentPresenter.attachInputView(inputBar);
        inputBar.setInputHandler(commentPresenter.getInputHandler());
        inputBar.setOnInputVisibilityListener(this);
        // Depends on the worksInfo extra; if it is missing, worksInfo is null and this line
        // throws.
        tvRecommendCount.setText(worksInfo.getCommentCount() + "条评论");
        inputBar.setOnCommentSubmitListener(this);

        // 添加键盘状态变化的监听器
        keyboardWatcher = new CommentMenu(this);
        keyboardWatcher.setKeyboardHeightListener(this);
        // Posting through layoutMessage runs start on the UI thread after the current onCreate
        // work, rather than inside it.
        layoutMessage.post(() -> keyboardWatcher.start());
        // 初始化弹幕设置
        ivDanmuku.setImageResource(DemoCache.readDanmakuSetting() ? R.drawable.ic_fc_barrage_open : R.drawable.ic_fc_barrage_close);
        loadComments();
    }

    @SuppressLint("CheckResult")
    private void loadComments() {
        // Loads page pageIndex of pageSize comments for this work; only page 1 is passed to the
        // helper as a refresh.
        FCModel.get().getCommentList(worksInfo.getId(), pageIndex, pageSize)
                .compose(bindToLifecycle())
                .subscribe(
                        list -> {
                            pageHelper.loadData(list, pageIndex == 1);
                        },
                        error -> {
                            pageHelper.handleError(pageIndex == 1);
                            // Rolls back a failed later page. For example, if page 3 fails,
                            // pageIndex returns to 2, so the next load-more requests page 3 again.
                            // A failed page 1 stays at 1.
                            if (pageIndex > 1) pageIndex--;
                        }
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and stops the keyboard watcher started in onCreate.
        commentPresenter.release();
        keyboardWatcher.close();
    }

    @OnClick({R.id.ib_close, R.id.view_click, R.id.iv_danmuku, R.id.view_dim})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_close:
            // The close button and the outside tap both call finish, which plays the slide-out
            // animation in the overridden finish.
            case R.id.view_click:
                finish();
                break;
            case R.id.iv_danmuku:
                if (DemoCache.readDanmakuSetting()) {
                    ivDanmuku.setImageResource(R.drawable.ic_fc_barrage_close);
                    // Only turning the setting off posts a CircleBase event on EventBus; turning
                    // it on saves the setting without posting.
                    DemoCache.saveDanmakuSetting(false);
                    // 通知更新
                    EventBus.getDefault().post(new CircleBase());
                } else {
                    ivDanmuku.setImageResource(R.drawable.ic_fc_barrage_open);
                    DemoCache.saveDanmakuSetting(true);
                }
                break;
            case R.id.view_dim:
                inputBar.dismissInput(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        commentPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadComments();
    }

    @Override
    @SuppressLint("CheckResult")
    public void sendComment(String text) {
        String parentId = null;
        if (replyTarget != null) {
            // For a reply, the parent is the top-level comment. Replying to a reply whose parentId
            // is "A" sends "A", and replying to top-level comment "A", which has no parentId, also
            // sends "A". A top-level post sends null.
            parentId = !TextUtils.isEmpty(replyTarget.getParentId()) ? replyTarget.getParentId() : replyTarget.getId();
        }
        // The last argument is the uid being answered: the work's author for a top-level post,
        // otherwise the replied-to comment's author.
        FCModel.get().saveComment(
                worksInfo.getId(), parentId, text,
                commentPresenter.getAttachments(), replyMode,
                replyTarget == null ? worksInfo.getUid() : replyTarget.getUid())
                .compose(bindToLifecycle())
                .subscribe((commentInfo) -> {
                    ToastUtil.show("评论成功");
                    hideIME();
                    inputBar.collapse();
                    inputBar.resetInput(true);
                    commentPresenter.reset();
                    //处理评论成功之后的内容
                    if (replyTarget == null) {
                        // An empty list gets a new one-element list through setNewData; otherwise
                        // the comment is inserted at the top. In both cases the list scrolls to
                        // the top.
                        if (commentAdapter.getItemCount() == 0) {
                            List<CommentInfo> infos = new ArrayList<>();
                            infos.add(commentInfo);
                            commentAdapter.setNewData(infos);
                        } else {
                            commentAdapter.addData(0, commentInfo);
                        }
                        recyclerView.scrollToPosition(0);
                    } else {
                        // Reply mode 3 appends to the replies list the user tapped in. Mode 2
                        // prepends to the target's replies, creating that list if it is null,
                        // raises its replyCount and rebinds the row at selectedPosition.
                        if (repliesAdapter != null) {
                            repliesAdapter.addData(commentInfo);
                        } else {
                            if (replyTarget.getReplies() == null)
                                replyTarget.setReplies(new ArrayList<>());
                            replyTarget.getReplies().add(0, commentInfo);
                            replyTarget.setReplyCount(replyTarget.getReplyCount() + 1);
                            //更新数据
                            commentAdapter.notifyItemChanged(selectedPosition);
                        }
                    }
                    // Resets the reply state, so the next send is a top-level comment unless
                    // another target is chosen.
                    replyTarget = null;
                    repliesAdapter = null;
                    replyMode = 1;
                    // Every successful send, top-level or reply, adds one to the work's count and
                    // broadcasts the new count with the work id.
                    worksInfo.setCommentCount(worksInfo.getCommentCount() + 1);
                    tvRecommendCount.setText(String.format("%s条评论", worksInfo.getCommentCount()));
                    EventBus.getDefault().post(new CircleItem(worksInfo.getCommentCount(), worksInfo.getId()));

                }, (err) -> {
                    // On failure, the input and reply state are left as they were.
                    ToastUtil.show(err.getMessage());
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommentInfo commentInfo = (CommentInfo) adapter.getItem(position);
        if (commentInfo != null) {
            // Records the mode and position before setReplyTarget opens the keyboard.
            rememberReplyTarget(adapter, position);
            setReplyTarget(commentInfo);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning true consumes the long press, so the item click listener does not also fire
        // for it.
        showCommentMenu(adapter, position);
        return true;
    }

    /**
     * Taps from the main list set mode 2 and remember the row. Taps from a CommentRepliesAdapter
     * set mode 3 and keep that adapter so sendComment can append to it. Any other adapter leaves
     * the previous mode in place.
     */
    private void rememberReplyTarget(BaseQuickAdapter adapter, int position) {
        if (adapter instanceof CommentAdapter) {
            replyMode = 2;
            selectedPosition = position;
        }else if (adapter instanceof CommentRepliesAdapter) {
            replyMode = 3;
            repliesAdapter = (CommentRepliesAdapter) adapter;
        }
    }

    private void showCommentMenu(BaseQuickAdapter adapter, int position) {
        CommentInfo commentInfo = (CommentInfo) adapter.getItem(position);
        if (commentInfo != null) {
            DialogMenuItem replyMenuItem = new DialogMenuItem("回复", () -> {
                rememberReplyTarget(adapter, position);
                editTextMessage.postDelayed(() -> {
                    setReplyTarget(commentInfo);
                }, 200);
            });
            DialogMenuItem copyMenuItem = new DialogMenuItem("复制", () -> {
                ClipboardUtil.copyToClipboard(this, commentInfo.getContent());
            });
            DialogMenuItem accuseMenuItem = new DialogMenuItem("举报", () -> {
                UserNavigator.openReport(context, commentInfo.getUid(), "13");
            });
            DialogMenuItem delMenuItem = new DialogMenuItem("删除", () -> {
                // Passes the comment author's uid and the comment id.
                FCModel.get().delComment(commentInfo.getUid(), commentInfo.getId())
                        .compose(bindToLifecycle())
                        .subscribe((aVoid) -> {
                            ToastUtil.show("删除成功！");
                            // Removes the row where the comment currently sits.
                            int index = adapter.getData().indexOf(commentInfo);
                            // indexOf gives -1 when the comment is no longer in this adapter's
                            // data; nothing is removed then, but the count still drops by one.
                            if (index >= 0) adapter.remove(index);
                            // The count falls by one for any deleted item, whether a top-level
                            // comment or a reply.
                            worksInfo.setCommentCount(worksInfo.getCommentCount() - 1);
                            tvRecommendCount.setText(String.format("%s条评论", worksInfo.getCommentCount()));
                            EventBus.getDefault().post(new CircleItem(worksInfo.getCommentCount(), worksInfo.getId()));
                        }, (err) -> {
                            ToastUtil.show(err.getMessage());
                        });
            });
            List<DialogMenuItem> menuItemList = new ArrayList<>();
            menuItemList.add(replyMenuItem);
            menuItemList.add(copyMenuItem);
            // Reply and copy are always offered. Delete is offered when the current user wrote the
            // work or the comment, and report when the comment belongs to someone else. For
            // example, the work's author viewing another user's comment sees reply, copy, delete
            // and report.
            long uid = AuthModel.get().getCurrentUid();
            if (worksInfo.getUid() == uid || commentInfo.getUid() == uid)
                menuItemList.add(delMenuItem);
            if (commentInfo.getUid() != uid)
                menuItemList.add(accuseMenuItem);
            getDialogManager().showMenuDialog(menuItemList, "取消", false);
        }
    }

    public void setReplyTarget(CommentInfo target) {
        // Focuses the field and shows the keyboard, then stores the target and clears the text, so
        // a draft typed before choosing a target is discarded. The hint names the replied-to user.
        if (!editTextMessage.isFocused()) {
            editTextMessage.requestFocus();
        }
        showIME(editTextMessage);
        replyTarget = target;
        inputBar.hideExtraPanel();
        editTextMessage.setText("");
        editTextMessage.setHint("回复" + target.getNick() + ":");
    }


    /**
     * Centred white text that fills the list area, given to the helper as its empty view.
     */
    private View createEmptyView() {
        TextView textView = new TextView(this);
        textView.setText("暂无评论,快来抢沙发吧!");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded input bar and finishes only when the bar is already
        // collapsed.
        if (inputBar.isExpanded()) {
            inputBar.collapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onKeyboardToggle(boolean show) {
        setDimVisible(show);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int keyboardType) {
        DebugLog.log("---------onKeyboardHeightChanged---------height=" + height);
        // Lifts the input bar above the keyboard with 25dp extra. For example, a height of 800 px
        // at density 3 gives 75 + 800 = 875 px of bottom padding, and a height of 0 removes the
        // padding.
        layoutMessage.setPadding(0, 0, 0, height == 0 ? 0 : ScreenUtil.dip2px(25) + height);
        if (height > 0) {
            // An open keyboard hides the extra panel, and the overlay follows whether the height
            // is above zero.
            inputBar.hideExtraPanel();
        }
        setDimVisible(height > 0);
    }

    private void setDimVisible(boolean visible) {
        // The shown state reveals the overlay, the divider and the send button and darkens the bar
        // to 0xCC (about 80%) black; the hidden state uses 0x66 (about 40%).
        if (visible) {
            viewDim.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            buttonSendMessage.setVisibility(View.VISIBLE);
            layoutMessage.setBackgroundColor(0xCC000000);
        } else {
            viewDim.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            buttonSendMessage.setVisibility(View.GONE);
            layoutMessage.setBackgroundColor(0x66000000);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the bottom slide-out animation replaces the default
        // exit transition.
        overridePendingTransition(0, R.anim.anim_common_bottom_dialog_out);
    }

}
