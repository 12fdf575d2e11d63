/*
 * Shows one user's voice works in a full-screen vertical pager, opened with a list, a start index,
 * a liked flag and a user id passed as extras. Works with status 5 are dropped from every batch
 * while startPosition is kept on the same work. Reaching the last page fetches the next batch
 * through FCModel.getWorksList and appends it. startPosition also serves as the current page
 * index: sendComment uses it to choose the work to comment on, and the delete event uses it to
 * choose the work to remove. The comment bar is padded up by the keyboard height reported through
 * CommentMenu.
 */
package com.dratavan.cutesound.friendcircle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.friendcircle.adapter.WorksPagerAdapter;
import com.dratavan.cutesound.friendcircle.pair.CircleItem;
import com.dratavan.cutesound.friendcircle.helper.CommentPresenter;
import com.dratavan.cutesound.friendcircle.widget.CommentInputView;
import com.dratavan.cutesound.friendcircle.widget.CommentMenu;
import com.dratavan.cutesound.friendcircle.widget.KeyboardHeightListener;
import com.dratavan.cutesound.friendcircle.widget.PageChangeHelper;
import com.dratavan.cutesound.friendcircle.widget.VerticalViewPager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.event.DeleteWorksEvent;
import com.dratavan.xchat_android_core.event.PersonalHomepageVoiceEvent;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 作品列表 </p>
 *
 */
public class CVWorksListActivity extends BaseActivity implements CommentInputView.OnCommentSubmitListener, CommentInputView.OnInputVisibilityListener,
        KeyboardHeightListener {

    @BindView(R.id.content_layout)
    FrameLayout contentLayout;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;

    @BindView(R.id.view_line)
    View viewLine;

    /**
     * The intent's list; removeInvalidWorks changes it in place before it is handed to the pager
     * adapter.
     */
    private ArrayList<PersonalHomepageWorksListInfo> worksList;

    /**
     * Start index first, then the current page index once onPageSelected fires.
     */
    private int startPosition;
    /**
     * Passed unchanged to every getWorksList call.
     */
    private boolean liked;
    private long userId;
    private WorksPagerAdapter pagerAdapter;
    /**
     * Stops repeated visits to the last page from starting overlapping requests.
     */
    private boolean loadingMore;
    /**
     * Counts works as received, including ones filtered out later, so the page number follows
     * server paging rather than the pager's size.
     */
    private int loadedCount;

    @BindView(R.id.editTextMessage)
    EditText editTextMessage;
    @BindView(R.id.ait_button)
    ImageView aitButton;
    @BindView(R.id.emoji_button)
    ImageView emojiButton;
    @BindView(R.id.buttonSendMessage)
    ImageButton buttonSendMessage;
    @BindView(R.id.textMessageLayout)
    LinearLayout textMessageLayout;
    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticonPickerView;
    @BindView(R.id.layout_message)
    LinearLayout layoutMessage;

    private CommentInputView keyboardHelper;
    private CommentPresenter emoticonManager;
    private CommentMenu keyboardWatcher;

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Context context, ArrayList<PersonalHomepageWorksListInfo> worksList, int position, boolean liked, long userId) {
        context.startActivity(new Intent(context, CVWorksListActivity.class)
                .putParcelableArrayListExtra("info", worksList)
                .putExtra("position", position)
                .putExtra("isLike", liked)
                .putExtra("id", userId));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_works_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The "info" extra must be present, because its size is read just below.
        worksList = getIntent().getParcelableArrayListExtra("info");
        startPosition = getIntent().getIntExtra("position", 0);
        liked = getIntent().getBooleanExtra("isLike", false);
        userId = getIntent().getLongExtra("id", 0);

        // Counted before filtering so that removed works still count toward the page number.
        loadedCount = worksList.size();
        removeInvalidWorks(worksList);
        initViews();
    }

    private void removeInvalidWorks(List<PersonalHomepageWorksListInfo> list) {
        // Walks backwards so removals never shift indexes not yet visited; each removal before
        // startPosition moves it down. Example: start 3, removing indexes 4 and 1 leaves the start
        // at 2.
        for (int i = list.size() - 1; i >= 0; i--) {
            WorksInfo info = list.get(i);
            if (info.getStatus() == 5) {
                list.remove(info);
                if (i < startPosition) --startPosition;
            }
        }
    }

    private void initViews() {
        viewPager.setVertical(true);
        pagerAdapter = new WorksPagerAdapter(getSupportFragmentManager(), worksList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new PageChangeHelper.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps startPosition on the page currently shown.
                startPosition = position;
                // Reaching the last page fetches the next one, assuming 20 per page. Example: 20
                // items loaded → 19 / 20 + 2 = page 2; 40 items loaded → page 3.
                if (position + 1 == pagerAdapter.getCount() && !loadingMore) {
                    loadingMore = true;
                    // Requests with the signed-in uid and ticket, the viewed userId and the liked
                    // flag; bindUntilEvent drops the reply once the activity is destroyed.
                    FCModel.get().getWorksList(AuthModel.get().getCurrentUid(), userId, ((loadedCount - 1) / 20) + 2, 20, AuthModel.get().getTicket(), liked)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new SingleObserver<List<PersonalHomepageWorksListInfo>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(List<PersonalHomepageWorksListInfo> list) {
                                    loadingMore = false;
                                    onWorksLoaded(list);
                                }

                                private void onWorksLoaded(List<PersonalHomepageWorksListInfo> list) {
                                    loadedCount += list.size();
                                    // The new batch's indexes have nothing to do with the pager's,
                                    // so startPosition is saved and restored around the filter.
                                    int current = startPosition;
                                    removeInvalidWorks(list);
                                    startPosition = current;
                                    pagerAdapter.addWorks(list);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Cleared so that reaching the last page again retries the
                                    // request.
                                    loadingMore = false;
                                    toast(e.getMessage());
                                }
                            });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        emoticonManager = new CommentPresenter();
        emoticonManager.init();
        keyboardHelper = new CommentInputView(contentLayout);
        // The presenter and the input view are linked both ways: the presenter is attached to the
        // view, and its emoticon listener is set on the view.
        emoticonManager.attachInputView(keyboardHelper);
        keyboardHelper.setEmoticonListener(emoticonManager.getEmoticonListener());
        keyboardHelper.setOnInputVisibilityListener((CommentInputView.OnInputVisibilityListener)this);
        keyboardHelper.setOnCommentSubmitListener((CommentInputView.OnCommentSubmitListener)this);
        keyboardWatcher = new CommentMenu(this);
        keyboardWatcher.setKeyboardHeightListener(this);
        // Deferred with post so the watcher starts only after contentLayout is attached.
        contentLayout.post(() -> {
            keyboardWatcher.start();
        });
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    @SuppressLint("CheckResult")
    public void sendComment(String content) {
        // Skips sending if the pager has shrunk below the current index.
        if (startPosition >= pagerAdapter.getCount()) return;
        WorksInfo info = pagerAdapter.getWorks().get(startPosition);
        FCModel.get().saveComment(info.getId(), null, content, emoticonManager.getAtUserIds(), 1, info.getUid())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    ToastUtil.show("评论成功");
                    // Posts the incremented comment count for other screens; the local info object
                    // keeps its old count.
                    EventBus.getDefault().post(new CircleItem(info.getCommentCount() + 1, info.getId()));
                    com.dratavan.xchat_android_library.eventbus.EventBusHelper.post(new PersonalHomepageVoiceEvent());
                    hideIME();
                    keyboardHelper.clearText();
                    keyboardHelper.resetInputState(true);
                    emoticonManager.reset();
                }, throwable -> ToastUtil.show(throwable.getMessage()));
    }

    @Override
    public void onInputChanged(boolean hasInputText) {
        setSendButtonVisible(hasInputText);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Padding is the keyboard height plus 25 dp while the keyboard is open, and 0 when it is
        // closed.
        layoutMessage.setPadding(0, 0, 0, (height == 0 ? 0 : ScreenUtil.dip2px(25)) + height);
        if (height > 0) keyboardHelper.hideEmoticonPanel();
        // The send button shows whenever the keyboard is open, and onInputChanged also shows it
        // when there is text.
        setSendButtonVisible(height > 0 ? true : false);
    }

    private void setSendButtonVisible(boolean visible) {
        if (visible) {
            buttonSendMessage.setVisibility(View.VISIBLE);
        } else {
            buttonSendMessage.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteWorksEvent(DeleteWorksEvent event) {
        // Deleting the only remaining work closes the screen; otherwise the work at the current
        // page index is removed.
        if (pagerAdapter.getWorks().size() == 1) {
            toast("暂无作品");
            finish();
        } else {
            toast("删除成功");
            pagerAdapter.removeWorkAt(startPosition);
        }
    }

    public WorksPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the watcher is created only in initViews.
        if (keyboardWatcher != null) {
            keyboardWatcher.close();
        }
        EventBus.getDefault().unregister(this);
    }
}
