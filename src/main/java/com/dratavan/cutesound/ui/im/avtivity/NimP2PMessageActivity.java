/*
 * Runs a one-to-one chat screen for the contact whose account comes in the intent, on top of
 * BaseMessageActivity, which supplies sessionId and hosts a MessageFragment. onCreate sets up the
 * more-options menu (homepage, blacklist, report), the title, the online subtitle and the friend
 * tip. It also starts watching user info, custom notifications, contact changes and online state;
 * onDestroy turns those off and clears the Rx disposables. Blacklist changes run through the IM
 * SDK's friend service on an io thread and report back on the main thread. A follow button shows
 * while the praise check says the contact is not yet followed.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.trello.rxlifecycle2.RxLifecycle;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.common.MessageFragment;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.user.event.IsLikeEvent;
import com.dratavan.cutesound.utils.errorhandling.ErrorToastConsumer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NimP2PMessageActivity extends BaseMessageActivity {
    private CommonDialog2 dialog;
    private BlacklistCache blacklist;
    private ImageView addBlackListButton;
    // 仅在界面可见时提示对方正在输入
    private boolean resumed = false;
    /**
     * Starts as true. It is refreshed from BlacklistCache in onResume and on each tap of the more
     * button, then passed to the options dialog.
     */
    private boolean isBlacklisted = true;

    /**
     * Created on first registration and kept, so the same instance can later be unregistered.
     */
    private UserInfoObserver userInfoObserver;

    private View tipsLayout;
    private ImageView closeTipsButton;

    private ImageView likeButton;//点赞收藏
    /**
     * Holds the subscriptions of the like-state and follow requests; cleared in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running instance that is already on top, which then gets
     * the intent in onNewIntent instead of onCreate. The account and customization extras later
     * become the MessageFragment's arguments.
     */
    public static void start(Context context, String contactId) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sessionId is read here as a decimal uid (loadUserInfo uses Long.valueOf), so a non-numeric
        // value throws.
        initAddBlackButton();
        loadUserInfo();
        updateSubTitle();
        registerObservers(true);
        registerOnlineState(true);
        updateTips();
        // Created once per instance. The more button's listener and both blacklist confirmations
        // use this dialog, and it is only reached after onCreate finishes.
        if (dialog == null) {
            dialog = new CommonDialog2(this);
            dialog.setDefaultCanceledOnTouchOutside(false);
        }
        // EventBus.register needs at least one @Subscribe method on this class; the IsLikeEvent
        // handler at the end is that method.
        EventBus.getDefault().register(this);
        loadLikeState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String contactId = intent.getStringExtra("account");
        // The chat stays open when sessionId is empty or the same contact is opened again. A different
        // contact finishes this screen and starts a fresh one.
        if (TextUtils.isEmpty(sessionId)
                || sessionId.equals(contactId)) {
            // don't reload
            return;
        }

        // singleTop 模式，同个聊天界面开启多次会走到这个方法
        finish();
        // The fresh instance gets the new contact as its account extra.
        start(this, contactId + "");
    }

    /**
     * Looks the views up again on each call, because this runs from onCreate and again on every
     * friend or blacklist change.
     */
    private void updateTips() {
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsButton = findViewById(R.id.iv_close_tips);
        if (shouldShowTips()) {
            tipsLayout.setVisibility(View.VISIBLE);
            // Closing records the account in IMFriendModel, so later shouldShowTips calls return
            // false for it.
            closeTipsButton.setOnClickListener(v -> {
                IMFriendModel.get().addCloseTipsAccount(sessionId);
                tipsLayout.setVisibility(View.GONE);
            });
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowTips() {
        // True only for a contact who is not a friend, is neither of the two fixed account ids,
        // and whose tip was never closed. For example, a stranger who never dismissed it gives
        // true, while a friend gives false.
        return !IMFriendModel.get().isMyFriend(sessionId)
                && !Objects.equals(sessionId, String.valueOf(20000026L))
                && !Objects.equals(sessionId, String.valueOf(20000027L))
                && !IMFriendModel.get().hasCloseTips(sessionId);
    }

    // 按钮
    private void initAddBlackButton() {
        blacklist = BlacklistCache.getInstance();

        addBlackListButton = (ImageView) findView(R.id.iv_add_black_list);

        // Each of the two fixed ids logs its own statistics event and hides the more button, so
        // those chats get no homepage, blacklist or report menu. Every other contact logs the
        // friend event and gets the menu.
        if (sessionId.equals(String.valueOf(20000026L))) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_SECRETARY,"官方小秘书通知");
            addBlackListButton.setVisibility(View.GONE);
        } else if (sessionId.equals(String.valueOf(20000027L))){
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_SYSTEM_MESSAGE,"系统通知");
            addBlackListButton.setVisibility(View.GONE);
        }else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_FRIEND,"好友");
            addBlackListButton.setVisibility(View.VISIBLE);

            addBlackListButton.setOnClickListener(v -> {
                // Refreshing first makes the isBlacklisted argument passed below match the cache
                // at tap time.
                refreshBlacklistState();
                dialog.showMoreDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.homePage://打开个人主页
                                if (!TextUtils.isEmpty(sessionId)) {
                                    UserNavigator.openHomepage(NimP2PMessageActivity.this,
                                            Long.valueOf(sessionId));
                                }
                                dialog.dismiss();
                                break;
                            case R.id.addBlack://拉黑
                                if (TextUtils.isEmpty(sessionId)) return;
                                // Decides by the cache at click time: an account already listed
                                // goes to removal, otherwise to adding. Both paths ask for
                                // confirmation before sending anything.
                                if (!BlacklistCache.getInstance().getBlacklist().contains(sessionId)) {
                                    addToBlacklist();
                                } else {
                                    removeFromBlacklist();
                                }
                                break;
                            case R.id.report://举报
                                // Long.parseLong fails on an empty or non-numeric sessionId. The
                                // homepage branch checks for empty first, but this one does not.
                                UserNavigator.reportUser(NimP2PMessageActivity.this, Long.parseLong(sessionId), "0");
                                dialog.dismiss();
                                break;
                        }
                    }
                }, isBlacklisted);
            });
        }
    }

    public void refreshBlacklistState() {
        List<String> blacklist = BlacklistCache.getInstance().getBlacklist();
        // A null list leaves isBlacklisted unchanged, which is true if it was never refreshed.
        if (blacklist == null) {
            return;
        }
        isBlacklisted = blacklist.contains(sessionId);
    }

    // 加入黑名单
    private void addToBlacklist() {
        dialog.showOkCancelDialog("加入黑名单,你将不再收到对方的信息", true, new CommonDialog2.OkCancelAdapter() {
            @Override
            public void onConfirm() {
                if (String.valueOf(20000026L).equals(sessionId)) {
                    ToastUtil.showToast("不能拉黑小秘书哦!");
                    return;
                }
                // The BiConsumer gets isSuccess null whenever the Single fails, so an SDK
                // exception or a non-success code ends in the failure toast. Success gives true,
                // logs two statistics events and shows the success toast.
                addBlackListRequest(sessionId)
                        .subscribe((isSuccess, throwable) -> {
                    if (isSuccess != null) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_BLACKLIST,"联系人-黑名单");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_BLACKLIST,"拉黑ta");
                        ToastUtil.showToast(isSuccess ? "已经成功将对方加入黑名单" : "加入黑名单失败");
                    } else {
                        ToastUtil.showToast("加入黑名单失败");
                    }
                });
            }
        });
    }

    // 移除黑名单
    private void removeFromBlacklist() {
        dialog.showOkCancelDialog("移除黑名单,你将正常收到对方的信息", true, new CommonDialog2.OkCancelAdapter() {
            @Override
            public void onConfirm() {
                // As with adding, any failure arrives here with isSuccess null and shows the
                // failure toast.
                removeBlackListRequest(sessionId)
                        .subscribe((isSuccess, throwable) -> {
                            if (isSuccess != null) {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_BLACKLIST_REMOVE,"移除黑名单用户");
                                ToastUtil.showToast(isSuccess ? "已经成功将对方移除黑名单" : "移除黑名单失败");
                            } else {
                                ToastUtil.showToast("移除黑名单失败");
                            }
                        });
            }
        });
    }


    /**
     * Blocks on NIMClient.syncRequest, which is why it subscribes on the io scheduler; the result
     * is observed on the main thread. An SDK exception is passed on as-is, a non-success code
     * becomes an Exception carrying that code, and only RES_SUCCESS emits true. Nothing is sent
     * until the Single is subscribed.
     */
    private Single<Boolean> addBlackListRequest(String account) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            RequestResult result = NIMClient.syncRequest(NIMClient.getService(FriendService.class)
                    .addToBlackList(account));
            if (result.exception != null) {
                emitter.onError(result.exception);
                return;
            }
            if (result.code != ResponseCode.RES_SUCCESS) {
                emitter.onError(new Exception("错误码: " + result.code));
                return;
            }

            emitter.onSuccess(true);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same flow as addBlackListRequest, but it calls removeFromBlackList.
     */
    private Single<Boolean> removeBlackListRequest(String account) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            RequestResult result = NIMClient.syncRequest(NIMClient.getService(FriendService.class)
                    .removeFromBlackList(account));
            if (result.exception != null) {
                emitter.onError(result.exception);
                return;
            }
            if (result.code != ResponseCode.RES_SUCCESS) {
                emitter.onError(new Exception("错误码: " + result.code));
                return;
            }

            emitter.onSuccess(true);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each registration made in onCreate is undone with register false.
        registerObservers(false);
        registerOnlineState(false);
        EventBus.getDefault().unregister(this);
        // Disposes any pending like or follow request, so its callbacks do not reach the views
        // after destroy.
        disposables.clear();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Re-reads the blacklist each time the screen comes back to the foreground.
        refreshBlacklistState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared in onStop rather than onPause, so the typing toast still shows while the screen
        // is visible but paused.
        resumed = false;
    }

    private void loadUserInfo() {
        // Long.valueOf requires sessionId to be numeric. This call runs again every time the user info
        // observer fires for this contact.
        UserModel.get().getCacheUserInfoByUid(Long.valueOf(sessionId));
        // 加载单聊对象头衔
        TextView titleTv = getToolBar().findViewById(R.id.tv_toolbar_title);

        // The toolbar title comes from UserInfoHelper for the P2P session, not from the uid lookup
        // above.
        String title = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        titleTv.setText(new SpannableStringBuilder(title));
        titleTv.setVisibility(View.VISIBLE);
        Log.e("requestBuddyInfo", "requestBuddyInfo: " + title);
        setTitle("");
        updateBlacklistTip();
    }

    private void updateBlacklistTip() {
        TextView tv = getToolBar().findViewById(R.id.tv_add_black_tip);
        List<String> blacklist = BlacklistCache.getInstance().getBlacklist();
        // Hidden by default. It shows only when the cached list is non-empty and contains this
        // contact, so a null or empty list keeps it hidden.
        tv.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(blacklist)) {
            tv.setVisibility(blacklist.contains(sessionId) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One flag turns all three subscriptions on or off, so onCreate and onDestroy make matching
     * calls.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    private void registerOnlineState(boolean register) {
        // When online state is disabled nothing was registered, so unregistering is skipped the
        // same way.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    /**
     * 好友关系
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            updateTips();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            updateTips();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            updateBlacklistTip();
            updateTips();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            updateBlacklistTip();
            updateTips();
        }
    };

    /**
     * 好友在线状态
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Only a change that includes this contact refreshes the subtitle.
            if (accounts.contains(sessionId)) {
                updateSubTitle();
            }
        }
    };

    private void updateSubTitle() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }


    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Reloads the title and blacklist label only when this contact's info changed.
                    if (accounts.contains(sessionId)) {
                        loadUserInfo();
                    }
                }
            };
        }
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Drops notifications from other sessions and from non-P2P session types before any
            // parsing.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            onCustomNotification(message);
        }
    };

    protected void onCustomNotification(CustomNotification message) {
        // A notification that arrives while the screen is stopped is dropped, not queued.
        if (!resumed) {
            return;
        }
        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // getIntValue yields 0 when the key is absent, so only content with id 1 shows the
            // typing toast. Null or unparsable content ends in the empty catch.
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // Reuses the intent's extras, including account and customization from start, and adds the
        // session type before handing them to the fragment.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected void setupToolBar() {
        ToolBarOptions options = new NimToolBarOptions();
        options.navigateId = R.drawable.arrow_left;
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_message;
    }

    /**
     * 加载缓存用户点赞收藏关注状态
     * 点赞 true 则不显示去点赞按钮
     */
    private void loadLikeState() {
        // With an empty sessionId the button is neither bound nor updated.
        if (TextUtils.isEmpty(sessionId)) return;
        likeButton = (ImageView) findViewById(R.id.is_like);
        // The listener is set again on each call, because loadLikeState runs again after a
        // successful follow.
        likeButton.setOnClickListener(view -> onLikeClick());
        PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), Long.valueOf(sessionId))
                .compose(RxLifecycle.bindUntilEvent(io.reactivex.subjects.BehaviorSubject.create(), PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The cast expects isPraised to emit a Boolean: true hides the follow
                        // button, false shows it.
                        updateLikeButton((Boolean) o);
                    }

                    public void updateLikeButton(Boolean isPraised) {
                        // runOnUiThread makes the visibility change run on the main thread,
                        // whichever thread delivers the result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isPraised) {
                                    likeButton.setVisibility(View.GONE);
                                } else {
                                    likeButton.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the button is hidden, so a failed check offers no follow
                        // action.
                        likeButton.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 去关注点击事件
     */
    private void onLikeClick() {
        if (TextUtils.isEmpty(sessionId)) return;
        // Sends praise with true for this contact. doOnError runs ErrorToastConsumer before the
        // error reaches onError below.
        PraiseModel.get()
                .praise(Long.valueOf(sessionId), true)
                .doOnError(new ErrorToastConsumer(true))
                .compose(RxLifecycle.bindUntilEvent(io.reactivex.subjects.BehaviorSubject.create(), PresenterEvent.DESTROY))
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The success value is cast to String.
                        onFollowSuccess((String) o);
                    }

                    public void onFollowSuccess(String channelId) {
                        ToastUtil.showToast("关注成功，相互关注可成为好友哦！");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HIS_HOMEPAGE_FOLLOW, "关注TA");
                        // 更新UI
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-running loadLikeState queries the praise state again so the
                                // button follows it. IsLikeEvent is posted on EventBus to every
                                // subscriber.
                                loadLikeState();
                                EventBus.getDefault().post(new IsLikeEvent());
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Runs on the main thread for each posted IsLikeEvent, including the one this screen posts
     * after a follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PersonalHomepageIsLikeEvent(IsLikeEvent event) {
    }
}
