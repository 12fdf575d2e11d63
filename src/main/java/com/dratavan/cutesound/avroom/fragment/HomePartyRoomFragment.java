/*
 * Runs the party-room screen. It shows the mic grid, the chat message list, the bottom action bar,
 * an activity banner, a music player and the lucky-bag (red packet) entry and dialogs, and turns
 * user actions into calls on HomePartyPresenter. Live room changes arrive in two ways: as
 * integer-coded RoomEvents from ChatRoomEventNotice, which initiate subscribes to on the main
 * thread, and as EventBus posts, registered in onCreate and unregistered in onDestroy. Both routes
 * end in the refresh* helpers, which re-read the shared AvRoomDataManager and AudioEngineManager
 * singletons. Incoming lucky-bag notices go into a FIFO list and are shown one dialog at a time,
 * each dismissal pulling the next. A super-admin user is kept away from chatting, gifting and
 * lucky bags throughout.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.RollPagerView;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.constant.ChatRoomStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.audio.widget.MusicPlayerView;
import com.dratavan.cutesound.avroom.BottomViewListener;
import com.dratavan.cutesound.avroom.SoftKeyboardWatcher;
import com.dratavan.cutesound.avroom.UserCardBuilder;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.activity.OfficialManagementActivity;
import com.dratavan.cutesound.avroom.activity.RoomInviteActivity;
import com.dratavan.cutesound.avroom.activity.RoomMsgActivity;
import com.dratavan.cutesound.avroom.activity.RoomSettingActivity;
import com.dratavan.cutesound.avroom.adapter.MicActionListener;
import com.dratavan.cutesound.avroom.dialog.RoomAttentionDialog;
import com.dratavan.cutesound.avroom.dialog.RoomLimitDialog;
import com.dratavan.cutesound.avroom.dialog.RoomOperationDialog;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.avroom.helper.ConfirmHelper;
import com.dratavan.cutesound.avroom.presenter.HomePartyPresenter;
import com.dratavan.cutesound.avroom.view.HomePartyView;
import com.dratavan.cutesound.avroom.widget.BaseInputDialog;
import com.dratavan.cutesound.avroom.widget.BottomView;
import com.dratavan.cutesound.avroom.widget.CustomTimeDialog;
import com.dratavan.cutesound.avroom.widget.InputDialogHelper;
import com.dratavan.cutesound.avroom.widget.MessageView;
import com.dratavan.cutesound.avroom.widget.MicroView;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.home.adapter.ActivityBannerAdapter;
import com.dratavan.cutesound.ui.im.attachment.CandyMakeWishHolder;
import com.dratavan.cutesound.ui.im.attachment.RedPackageHolder;
import com.dratavan.cutesound.ui.widget.ActionItem;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.cutesound.ui.widget.face.FaceDialog;
import com.dratavan.cutesound.utils.DebugLog;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.NotiRedPacket;
import com.dratavan.xchat_android_core.gift.bean.RedPacketsSwitch;
import com.dratavan.xchat_android_core.gift.bean.RequestWholeRedPacketsSwitch;
import com.dratavan.xchat_android_core.gift.event.OpnetRebPackteEvent;
import com.dratavan.xchat_android_core.im.custom.bean.CandyMakeWishAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPackageAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RebPacketStatus;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.WholeRedPacket;
import com.dratavan.xchat_android_core.room.count_down_timer.MicCountDownTimerManager;
import com.dratavan.xchat_android_core.room.event.OpenRoomIntroEvent;
import com.dratavan.xchat_android_core.room.event.RoomLeaveModeEvent;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.event.HasAnimationEffect;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.common.util.net.NetworkUtil;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the fragment and listener roles, the class implements a raw BiConsumer. This lets
 * room-setting update requests subscribe with the fragment itself; accept then forwards the result
 * to onRoomSettingResult.
 */
@BindPresenter(HomePartyPresenter.class)
public class HomePartyRoomFragment extends BaseMvpFragment<HomePartyView, HomePartyPresenter>
        implements View.OnClickListener, MicActionListener, GiftDialog.SendListener, HomePartyView, MessageView.BallListener, BiConsumer {

    private MessageView messageView;
    private BottomView bottomView;
    ChatRoomFragment roomListener;
    private RelativeLayout inputLayout;
    private EditText inputEdit;
    private ImageView inputSend;
    /**
     * Stays null until refreshMicState first needs the player and inflates musicPlayerStub. Every
     * later use checks for null, because a user who never goes on mic never creates it.
     */
    private MusicPlayerView musicPlayerView;
    private ViewStub musicPlayerStub;
    private MicroView microView;
    private RollPagerView activityBanner;
    private View blessingBagLayout;
    private View ktvContributeView;
    private View roomIntroView;

    /**
     * Filled asynchronously by refreshMicState's owner lookup. Until that lookup succeeds, the
     * rank-list click and checkOwnerRelation do nothing.
     */
    private UserInfo roomOwnerInfo;

    private long currentUid;
    /**
     * Created in initiate and disposed in onDestroy. Room events keep reaching handleRoomEvent
     * after the view is destroyed, for as long as the fragment itself lives.
     */
    private Disposable chatRoomEventDisposable;
    /**
     * The last public-screen state this fragment acted on. onCloseScreenChanged compares it with
     * the room info, so only real transitions clear messages or notify the presenter.
     */
    private boolean closeScreen;
    /**
     * Baseline for refreshGiftValue. GiftValueMrg is toggled only when the room's flag differs
     * from this value, or on room entry.
     */
    private boolean showGiftValue;
    /**
     * Holds the last banner entry of type 2 that showRedPacketEntries saw. onBallClick opens its
     * skip URL, and does nothing while it is null.
     */
    private ActionDialogInfo skipInfo;
    /**
     * Either this flag or isBannerHidden being true keeps the activity banner gone. isHidden also
     * keeps the music player hidden in refreshMicState.
     */
    private boolean isHidden = false;
    private boolean isBannerHidden = false;
    /**
     * Read from the "is_room_min" argument. When true, initiate also asks GiftValueMrg to update
     * the room gift value.
     */
    private boolean isRoomMin;
    /**
     * Only one attention dialog is kept. showAttentionDialog dismisses a visible one before
     * creating the replacement.
     */
    private RoomAttentionDialog attentionDialog;

    /**
     * The flag travels through the fragment arguments under "is_room_min", so it survives
     * re-creation. onInitArguments reads it back, defaulting to false if the key is missing.
     */
    public static HomePartyRoomFragment newInstance(boolean isRoomMin) {
        HomePartyRoomFragment fragment = new HomePartyRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_room_min", isRoomMin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        super.onInitArguments(arguments);
        if (arguments != null) {
            isRoomMin = arguments.getBoolean("is_room_min", false);
        }
    }

    public void setRoomListener(ChatRoomFragment roomListener) {
        this.roomListener = roomListener;
    }


    /**
     * Binds the views from the inflated root mView. It then sets the bottom bar for the user's
     * role and routes message taps to the user card.
     */
    @Override
    public void onFindViews() {
        messageView = (MessageView) mView.findViewById(R.id.message_view);
        bottomView = (BottomView) mView.findViewById(R.id.bottom_view);
        inputLayout = (RelativeLayout) mView.findViewById(R.id.input_layout);
        inputEdit = (EditText) mView.findViewById(R.id.input_edit);
        inputSend = (ImageView) mView.findViewById(R.id.input_send);
        musicPlayerStub = (ViewStub) mView.findViewById(R.id.vs_music_player);
        microView = (MicroView) mView.findViewById(R.id.micro_view);
        activityBanner = (RollPagerView) mView.findViewById(R.id.activity_img);
        blessingBagLayout = mView.findViewById(R.id.blessing_bag_layout);
        ktvContributeView = mView.findViewById(R.id.iv_ktv_contribute_list);
        roomIntroView = mView.findViewById(R.id.tv_room_introduction);

        //房间超管不能说话
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()){
            bottomView.findViewById(R.id.ll_send_msg).setVisibility(View.GONE);
            bottomView.findViewById(R.id.room_face_layout).setVisibility(View.GONE);
            bottomView.findViewById(R.id.gift_layout).setVisibility(View.GONE);
            bottomView.findViewById(R.id.tv_room_send_msg_input).setVisibility(View.GONE);
        }else {
            // Every branch sets all four controls explicitly, so their visibility follows the
            // current role rather than the layout's defaults.
            bottomView.findViewById(R.id.ll_send_msg).setVisibility(View.VISIBLE);
            bottomView.findViewById(R.id.room_face_layout).setVisibility(View.VISIBLE);
            bottomView.findViewById(R.id.gift_layout).setVisibility(View.VISIBLE);
            bottomView.findViewById(R.id.tv_room_send_msg_input).setVisibility(View.VISIBLE);
        }
        messageView.setBallInterface(this);
        // A tapped sender's account string opens that user's info card. showUserInfoCard converts
        // the string to a numeric uid.
        messageView.setClickConsumer(new Consumer<String>() {

            @Override
            public void accept(String account) throws Exception {
                showUserInfoCard(account);
            }
        });
        messageView.setOnClick(new MessageView.MessageClickListener() {
        });
    }

    /**
     * skipInfo is filled only by showRedPacketEntries. isValid is checked before showing, because
     * the fragment manager must still be usable when the web dialog is added.
     */
    @Override
    public void onBallClick() {
        if (skipInfo == null) {
            return;
        }
        if (isValid()) {
            WebDialogFragment.newInstance(skipInfo.getSkipUrl())
                    .showDialog(getFragmentManager());
        }
    }

    @Override
    public void onSetListener() {
        // RoomActionListener receives every bottom-bar action. The room description area and the
        // top bar both open the introduction through onRoomInfoClick.
        bottomView.setBottomViewListener(new RoomActionListener(this));
        bottomView.setMoreBtnEnable(true);
        inputSend.setOnClickListener(this);
        ktvContributeView.setOnClickListener(this);
        roomIntroView.setOnClickListener(this);
        mView.findViewById(R.id.desc_layout).setOnClickListener(v -> onRoomInfoClick());
        mView.findViewById(R.id.ll_ktv_top).setOnClickListener(v -> onRoomInfoClick());
        blessingBagLayout.setOnClickListener(v -> onLuckyBagEntryClick());

        // Touching the dimmed input overlay closes it. Focus is cleared before hiding so the edit
        // text drops its cursor. Returning false lets the touch continue to be dispatched.
        inputLayout.setOnTouchListener((v, event) -> {
            inputEdit.clearFocus();
            inputLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(getActivity(), inputEdit);
            return false;
        });
        // The keyboard watcher also hides the input overlay whenever the soft keyboard closes, so
        // the overlay never stays open without a keyboard.
        registerKeyboardListener();
    }

    /**
     * Unlike the automatic request in showWholeLuckyBag, which passes true, this user-triggered
     * request passes false as the last argument.
     */
    private void onLuckyBagEntryClick() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_LUCKY_BAG,"房间福袋入口");
        Logger.i("房间福袋入口");
        getMvpPresenter().requestWholeRedPackets(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomUid(),
                false);
    }

    /**
     * Sets up room state after the views exist. It snapshots the screen and gift-value flags,
     * refreshes every control, subscribes to room events and app events, and requests the gift
     * list and the whole-server lucky bag.
     */
    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        // Without record permission, the mic is marked as still needing to be opened. If the flag
        // is already true it is left alone, and a granted permission never clears it here.
        if (!AvRoomDataManager.get().mIsNeedOpenMic && !hasRecordPermission()) {
            AvRoomDataManager.get().mIsNeedOpenMic = true;
        }
        currentUid = AuthModel.get().getCurrentUid();
        // These two snapshots become the baselines that later room-update events are compared
        // against. Because of them, a first refresh does not count as a change.
        closeScreen = AvRoomDataManager.get().isCloseScreen();
        showGiftValue = AvRoomDataManager.get().isShowGiftValue();
        // Passing true forces openOrCloseGiftValue once on entry, whatever the baseline.
        refreshGiftValue(true);
        refreshRoomViews();
        refreshMicButton();
        refreshQueuingButton();
        microView.setOnMicroItemClickListener(this);
        // Events are moved to the main thread because handleRoomEvent touches views directly. The
        // returned disposable is kept so onDestroy can end the subscription.
        chatRoomEventDisposable = ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<RoomEvent>) (roomEvent) -> {
                    handleRoomEvent(roomEvent);
                });
        // The cached queue is replayed only when the user returns to the same room. On a first
        // entry or a room change, the fresh queue arrives through room events instead.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && ChatRoomManager.getInstance().mCacheRoomQueueInfo != null) {
            if (!AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                getMvpPresenter().updateMicQueue(ChatRoomManager.getInstance().mCacheRoomQueueInfo);
            }
        }
        AppEventBus.get().toObservable(OpenRoomIntroEvent.class)
                .compose(bindToLifecycle())
                .subscribe((e) -> {
                    showIntroDialog(false);
                });

        // Leave mode is applied to mic position -1. Turning it on locks and mutes that seat, and
        // turning it off unlocks and unmutes it. Each call runs only if the seat is not already in
        // the target state, so no redundant requests are sent.
        AppEventBus.get().toObservable(RoomLeaveModeEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((RoomLeaveModeEvent e) -> {
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
                    // Without a queue entry for seat -1 there is nothing to lock or mute, so the
                    // event is ignored.
                    if (roomQueueInfo == null) return;
                    if (e.isLeaveModeOpen()) {
                        if (!roomQueueInfo.mRoomMicInfo.isMicLock()) {
                            this.getMvpPresenter().lockMic(-1);
                        }
                        if (!roomQueueInfo.mRoomMicInfo.isMicMute()) {
                            this.getMvpPresenter().closeMic(-1);
                        }
                    } else {
                        if (roomQueueInfo.mRoomMicInfo.isMicLock()) {
                            this.getMvpPresenter().unlockMic(-1);
                        }
                        if (roomQueueInfo.mRoomMicInfo.isMicMute()) {
                            this.getMvpPresenter().openMic(-1);
                        }
                    }
                });
        // 调用启动获取礼物列表的接口
        if (isRoomMin) {
            GiftValueMrg.get().updateRoomGiftValue(false);
        }
        // The refreshed gift list is not consumed here. Subscribing only triggers the refresh for
        // the current room uid.
        GiftModel.get().refreshGiftList(String.valueOf(AvRoomDataManager.get().getRoomUid())).subscribe();
        if (!AvRoomDataManager.get().isCpRoom()) {
            // Runs 500 ms later, once the mic grid has had time to lay out. The context check
            // comes first because the activity may have been finished during the delay.
            microView.recyclerView.postDelayed(() -> {
                if (!ActivityUtil.isValidContext(mContext)) {//防止异常，加判断
                    return;
                }
                int itemCount = microView.recyclerView.getChildCount();
                if (itemCount > 0) {
                    View view1 = microView.recyclerView.getChildAt(itemCount - 1);
                    if (view1 == null) {
                        return;
                    }
                    View microItem = view1.findViewById(R.id.micro_layout);
                    if (microItem == null) {
                        return;
                    }
                }
            }, 500);
        }
        // 房间超管不会看到福袋
        if (!AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            showWholeLuckyBag();
        }
    }

    /**
     * 全服福袋
     */
    public void showWholeLuckyBag() {
        // A WholeRedPacket can arrive with the activity intent under "is_has_wholeredpacket". When
        // the global switch is on, it is shown at once; without one, the presenter is asked for
        // the current list.
        Intent intent = getActivity().getIntent();
        WholeRedPacket wholeRedPacket = (WholeRedPacket) intent.getSerializableExtra("is_has_wholeredpacket");
        if (AvRoomDataManager.get().isGlobalRebSwitch()) {
            if (wholeRedPacket != null) {
                // The six values are passed in the order id, notify text, uid, avatar, nick, type.
                // The placeholders in the UriProvider template must follow the same order.
                String url = String.format(UriProvider.getWholeLuckyBagUrl(), wholeRedPacket.getId(), wholeRedPacket.getNotifyText(), wholeRedPacket.getUid(),
                        wholeRedPacket.getAvatar(), wholeRedPacket.getNick(), wholeRedPacket.getType());
                // 防止崩溃，增加验证
                if (isValid()) {
                    // The dialog is kept in luckyBagDialog so that showRedPacketNotice can tell a
                    // bag is on screen. Its dismiss listener then drains the pending queue.
                    luckyBagDialog = UrlDialogFragment.newInstance(url);
                    luckyBagDialog.setDismissListener(luckyBagCallback);
                    luckyBagDialog.showDialog(getFragmentManager());
                }
            } else {
                getMvpPresenter().requestWholeRedPackets(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().getRoomUid(),
                        true);
            }
        }
    }

    /**
     * Dispatches by the event's integer code. A null event and any code not listed below are
     * ignored.
     */
    private void handleRoomEvent(RoomEvent event) {
        if (event == null) return;
        switch (event.getEvent()) {
            // The log text marks this as room entry. The owner gets extra presenter handling, the
            // user is placed through upMicro at position -1, and every room control is refreshed.
            case 1:
                Logger.i("进入房间事件");
                if (AvRoomDataManager.get().isRoomOwner()) {
                    getMvpPresenter().handleOwnerEnter();
                }
                // The cast to String selects the upMicro overload that takes an account, here
                // passed as null.
                getMvpPresenter().upMicro(-1, (String) null);
                UserModel.get().getUserInfoFromServer(currentUid)
                        .subscribe(new Consumer<UserInfo>() {
                            @Override
                            public void accept(UserInfo userInfo) throws Exception {
                                onUserInfoLoaded(userInfo);
                            }

                            private void onUserInfoLoaded(UserInfo userInfo) throws Exception {
                            }
                        });
                refreshRoomViews();
                refreshRemoteMute();
                refreshQueuingButton();
                refreshGiftValue(true);
                GiftValueMrg.get().updateRoomGiftValue(false);
                // checkOwnerRelation reads roomOwnerInfo, which refreshRoomViews loads
                // asynchronously. If that lookup has not finished, the attention check is skipped
                // for this event.
                checkOwnerRelation();
                break;
            case 2:
                // A kick-out whose reason is CHAT_ROOM_INVALID also releases the room views. In
                // every case, a pending queue application is cancelled and the account is dropped
                // from the member cache.
                ChatRoomKickOutEvent reason = event.getReason();
                if (reason != null && reason.getReason() == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    releaseRoom();
                }
                if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                    MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid()).subscribe();
                }
                AvRoomDataManager.get().removeChatRoomMember(String.valueOf(event.getAccount()));
                break;
            case 4:
                ToastUtil.show(mContext.getResources().getString(R.string.kick_mic));
                break;
            case 5:
                // Acts only when isOwner accepts the event's account. It then mutes the engine and
                // shows the on-mic notice through onMicKicked.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    onMicKicked(event.getMicPosition());
                }
                break;
            case 6:
                // The CP-room seat check runs before the grid refresh, so an owner's room becomes
                // open or closed as soon as seats fill or free up.
                handleCpRoomSeat();
                onMicJoined(event.getMicPosition());
                break;
            case 7:
                onMicPosStateChanged(event.getMicPosition(), event.getPosState());
                break;
            case 8:
                removeRoomMember(event.getAccount());
                break;
            case 9:
                // The presenter is told about the vacated position and account first; only then
                // are the seat check and the local refresh done.
                getMvpPresenter().upMicro(event.getMicPosition(), event.getAccount());
                handleCpRoomSeat();
                onMicLeft(event.getMicPosition());
                break;
            case 10:
                Logger.i("房间更新事件");
                // The public-screen transition is handled first, because it may clear messages
                // before the rest of the views refresh. refreshGiftValue(false) reacts only if the
                // gift-value flag changed.
                onCloseScreenChanged();
                refreshRoomViews();
                refreshRemoteMute();
                refreshQueuingButton();
                refreshGiftValue(false);
                getMvpPresenter().onRoomInfoUpdated();
                break;
            case 11:
            case 12:
                refreshRoomViews();
                break;
            case 24:
                // After a reconnect, room state and the mic queue are re-synced from the event.
                // Gift values are reconnected only on Wi-Fi and only when the owner is not on mic.
                getMvpPresenter().syncRoomState();
                getMvpPresenter().updateMicQueue(event.roomQueueInfo);
                //判断是否WiFi连接
                boolean isConnectedWifi = NetworkUtil.isWifiConnected(mContext);
                if (isConnectedWifi && !AvRoomDataManager.get().isOwnerOnMic()) {
                    GiftValueMrg.get().handleReconnect(false);
                }
                break;
            case 25:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toast(R.string.crowded_down);
                }
                break;
            case 32:
            case 60:
                // These codes change only seat display, so redrawing the mic grid is enough.
                microView.getAdapter().notifyDataSetChanged();
                break;
            case 51:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    showOnMicTip(event.getMicPosition());
                }
                break;
            case 101:
                // 更新福袋入口状态
                AvRoomDataManager manager = AvRoomDataManager.get();
                if (manager == null || manager.mCurrentRoomInfo == null) return;
                // The lucky-bag entry needs both the global switch and the room's own red-packet
                // setting. Without current room info, the method returns before touching the view.
                boolean show = manager.isGlobalRebSwitch()
                        && AvRoomDataManager.get().isOpenRedPacket();
                if (blessingBagLayout != null) {
                    blessingBagLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                break;
            case 102:
                // The attachment's notice goes through the same queue as EventBus notices, so the
                // resumed and super-admin rules apply to it as well.
                showRedPacketNotice(event.getRedPackageAttachment().getNotiRedPacket());
                break;
            case 200:
            case 201:
                RoomQueueMsgAttachment roomQueueMsgAttachment = event.getQueueMsgAttachment();
                if (roomQueueMsgAttachment != null) {
                    // Both queue message codes remove the member named by the attachment's uid
                    // from the member cache.
                    AvRoomDataManager.get().removeChatRoomMember(String.valueOf(roomQueueMsgAttachment.uid));
                }
                break;
            default:
                break;
        }
    }

    /**
     * micPosition is not consulted. The dialog appears only while the activity is valid and the
     * fragment can still show it, and the cast requires the host to be a BaseMvpActivity.
     */
    private void showOnMicTip(int micPosition) {
        if (ActivityUtils.isActivityValid(getBaseActivity()) && isValid()) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.embrace_on_mic), true);
        }
    }

    private void onCloseScreenChanged() {
        // Example: the stored value is false and the room now reports true. The screen cache and
        // messages are cleared, the stored value becomes true and the presenter is told. Going
        // from true to false only notifies the presenter.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && (closeScreen != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen())) {
            closeScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
            if (closeScreen) {//房间关闭了公屏，清除缓存和公屏消息
                AvRoomDataManager.get().chatRoomDataRelease(false);
                messageView.clearMessages();
            }
            getMvpPresenter().updateScreenState(closeScreen);
        }
    }

    /**
     * A CP room drops all gift-value observers and never toggles them. Elsewhere, the toggle
     * happens on entry, or when the room's flag differs from the stored baseline, e.g. stored
     * false and room true.
     */
    private void refreshGiftValue(boolean isEnterRoom) {
        if (AvRoomDataManager.get().isCpRoom()) {
            GiftValueMrg.get().clearObsever();
            return;

        }
        if (isEnterRoom || (AvRoomDataManager.get().mCurrentRoomInfo != null && showGiftValue != AvRoomDataManager.get().isShowGiftValue())) {
            showGiftValue = AvRoomDataManager.get().isShowGiftValue();
            GiftValueMrg.get().openOrCloseGiftValue();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Example: the current room uid is 42. An intent carrying 77 releases the views for the
        // new room, while 0 (missing extra) or 42 leaves everything as it is.
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        if (roomUid != 0 && AvRoomDataManager.get().mCurrentRoomInfo != null
                && roomUid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            releaseRoom();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (musicPlayerView != null) {
            musicPlayerView.refresh();
        }
        // resumed is set before anything else can queue a notice, since showRedPacketNotice drops
        // notices while it is false. The room state is re-synced only if the last known chat-room
        // status is IN_ROOM.
        resumed = true;
        refreshMicButton();
        ChatRoomStatusChangeData chatRoomStatusChangeData = AvRoomDataManager.get().chatRoomStatusChangeData;
        if (chatRoomStatusChangeData != null) {
            ChatRoomStatus status = chatRoomStatusChangeData.getChatRoomStatus();
            if (status == ChatRoomStatus.IN_ROOM) {
                getMvpPresenter().syncRoomState();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From this point until the next onResume, incoming lucky-bag notices are discarded, not
        // queued.
        resumed = false;
    }

    @Override
    public void onWholeRedPacketList(List<WholeRedPacket> wholeRedPackets, boolean isFireClick) {
        // The false flag opens the click lucky-bag page unconditionally. The true flag opens it
        // only for a non-super-admin, with a non-empty list that holds at least one unreceived
        // packet.
        if (!isFireClick) {
            if (isValid()) {
                luckyBagDialog = UrlDialogFragment.newInstance(UriProvider.getClickLuckyBagUrl());
                luckyBagDialog.setDismissListener(luckyBagCallback);
                luckyBagDialog.showDialog(getFragmentManager());
            }
        } else {
            if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                return;
            }
            if (CollectionUtils.isEmpty(wholeRedPackets)) return;
            boolean hasUnreceived = false;
            // The loop stops at the first unreceived packet. Example: three packets, all already
            // received, leave hasUnreceived false and no dialog opens.
            for (WholeRedPacket wholeRedPacket : wholeRedPackets) {
                if (!wholeRedPacket.isAlreadyReceive()) {
                    // 有一个未领取
                    hasUnreceived = true;
                    break;
                }
            }
            if (!hasUnreceived) return;
            if (isValid()) {
                luckyBagDialog = UrlDialogFragment.newInstance(UriProvider.getClickLuckyBagUrl());
                luckyBagDialog.setDismissListener(luckyBagCallback);
                luckyBagDialog.showDialog(getFragmentManager());
            }
        }
    }

    /**
     * Delivered by EventBus on the main thread. Only type 2 notices are handled. The chat message
     * is added when the notice is whole-server or belongs to this room, while the popup needs a
     * match with this room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWholeRedPacketnotfy(RedPackageHolder redPackageHolder) {
        Logger.i("收到发全服红包通知");
        RedPackageAttachment redPackage = redPackageHolder.getRedPackage();
        ChatRoomManager manager = ChatRoomManager.getInstance();
        if (manager != null) {
            if (redPackage.getNotiRedPacket() != null && redPackage.getNotiRedPacket().getType() == 2) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) return;
                ChatRoomMessage message = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getUid(), redPackage);
                message.setText("custom message");
                NotiRedPacket notiRedPacket = redPackage.getNotiRedPacket();
                if (notiRedPacket == null) return;
                // Example: a notice for room 5 while in room 7 returns here unless it is
                // whole-server. A whole-server notice is added to the chat, but the room check
                // below still skips the popup.
                if (!(notiRedPacket.isWholeMessageNotify() || roomInfo.getRoomId() == notiRedPacket.getRoomUid())) return;
                if (!AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                    // The message goes in through addMessagesImmediately, and super admins never
                    // see it in the chat.
                    manager.addMessagesImmediately(message);
                }
                if (notiRedPacket == null) return;
                if (roomInfo.getRoomId() != notiRedPacket.getRoomUid()) {
                    return;
                }
                showRedPacketNotice(notiRedPacket);
            }
        }
    }

    /**
     * FIFO queue of lucky-bag notices waiting for a dialog; the head is at index 0. It is created
     * on first use, and luckyBagCallback clears it once the fragment is no longer valid.
     */
    private ArrayList<NotiRedPacket> pendingRedPackets;

    /**
     * Super admins and a paused fragment drop the notice outright. Otherwise it is appended, and
     * shown now only if no lucky-bag dialog is visible.
     */
    public void showRedPacketNotice(NotiRedPacket notiRedPacket) {
        Logger.i("收到红包通知:");
        // 屏蔽超管
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            return;
        }
        if (!resumed) {
            return;
        }
        if (pendingRedPackets == null) {
            pendingRedPackets = new ArrayList<>();
        }
        pendingRedPackets.add(notiRedPacket);
        // While a lucky-bag dialog is visible, the new notice normally stays queued.
        // luckyBagCallback shows it after the current dialog is dismissed.
        if (luckyBagDialog != null && luckyBagDialog.isVisible()) {
            if (pendingRedPackets.get(0) != null && pendingRedPackets.size() > 0) return;
            if (isValid()) {
                luckyBagDialog.dismiss();
            }
        } else {
            showNextRedPacket();
        }
    }

    private int pendingRequestCode = -1;

    /**
     * The most recently shown lucky-bag dialog. Each show replaces it, and onDestroyView detaches
     * its listener before dismissing it.
     */
    private UrlDialogFragment luckyBagDialog;

    /**
     * Shows the head of the queue. The single emission is scheduled on the main thread and bound
     * until DESTROY, so a destroyed fragment never opens the dialog.
     */
    @SuppressLint("CheckResult")
    private void showNextRedPacket() {
        if (CollectionUtils.isEmpty(pendingRedPackets)) {
            return;
        }
        LogUtil.e(pendingRedPackets.get(0).getNotifyText());
        // 福袋排队依次显示
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter)
                    throws Exception {
                emitter.onNext(1);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Checked again inside the emission, because the queue may have been cleared
                    // between scheduling and delivery.
                    if (CollectionUtils.isEmpty(pendingRedPackets)) return;
                    NotiRedPacket notiRedPacket = pendingRedPackets.get(0);
                    String url = "";
                    // Type 1 uses the lucky-bag template and type 2 the whole-server template.
                    // Both get the same six arguments in the same order.
                    if (notiRedPacket.getType() == 1) {
                        url = String.format(UriProvider.getLuckyBagUrl(), notiRedPacket.getRedPacketId(),
                                notiRedPacket.getNotifyText(), notiRedPacket.getUid(), notiRedPacket.getSendAvatar(),
                                notiRedPacket.getSendNick(), notiRedPacket.getType());
                    } else if (notiRedPacket.getType() == 2) {
                        url = String.format(UriProvider.getWholeLuckyBagUrl(), notiRedPacket.getRedPacketId(),
                                notiRedPacket.getNotifyText(), notiRedPacket.getUid(), notiRedPacket.getSendAvatar(),
                                notiRedPacket.getSendNick(), notiRedPacket.getType());
                    }
                    // The head is removed before the dialog opens. When this dialog is dismissed,
                    // the callback therefore moves on to the following notice, not the same one.
                    pendingRedPackets.remove(0);
                    luckyBagDialog = UrlDialogFragment.newInstance(url);
                    luckyBagDialog.setDismissListener(luckyBagCallback);
                    luckyBagDialog.showDialog(getFragmentManager());
                });
    }

    /**
     * Each dismissal advances the queue while the fragment is valid. Otherwise the remaining
     * notices are discarded, so they cannot pop up in a later state.
     */
    private UrlDialogFragment.DismissListener luckyBagCallback = () -> {
        if (isValid()) {
            showNextRedPacket();
        } else {
            if (CollectionUtils.isEmpty(pendingRedPackets)) return;
            pendingRedPackets.clear();
        }
    };

    /**
     * Asks the server for this packet's status for the current user, then opens the matching page.
     * Status 0 opens the bag, 1 the success page with the amount, 2 the failure page and 3 the
     * outdated page; any other status leaves the URL empty and nothing opens.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onRedPacketClick(NotiRedPacket notiRedPacket) {
        Logger.i("点击房间内福袋消息的 ");
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_LUCKY_BAG_SCREEN_2,"房间内福袋消息");
        // 屏蔽超管
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            return;
        }
        if (notiRedPacket == null) return;
        ChatRoomManager.getModel().redPacketStatus(AuthModel.get().getCurrentUid(),
                notiRedPacket.getRedPacketId())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // A response that is not a success shows its message as a toast. Network
                    // errors are only logged through the second consumer.
                    if (result.isSuccess()) {
                        String redPacketId = notiRedPacket.getRedPacketId();
                        int type = notiRedPacket.getType();// 1-普通福袋 2 全服福袋
                        String url = "";
                        // 获取红包的状态
                        RebPacketStatus rebPacketStatus = result.getData();
                        if (notiRedPacket == null) return;
                        if (rebPacketStatus.getStatus() == 0) {
                            // An open whole-server bag from another room does not get a dialog
                            // here. The user is moved into that room together with the packet
                            // instead.
                            if (type == 2) {
                                // 如果在这个房间 不跳转房间
                                if ((type == 2 && AvRoomDataManager.get() != null &&
                                        AvRoomDataManager.get().mCurrentRoomInfo != null &&
                                        AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() == notiRedPacket.getRoomUid())) {
                                    url = String.format(UriProvider.getWholeLuckyBagUrl(), redPacketId,
                                            notiRedPacket.getNotifyText(), notiRedPacket.getUid(),
                                            notiRedPacket.getSendAvatar(), notiRedPacket.getSendNick(), type);
                                } else {
                                    // The notice is copied into a WholeRedPacket because
                                    // enterRoomWithRedPacket takes that type. The method returns,
                                    // since the target room shows the bag itself.
                                    WholeRedPacket wholeRedPacket = new WholeRedPacket();
                                    wholeRedPacket.setWholeRedPacket(notiRedPacket);
                                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_ENTER_LUCKY_BAG_ROOM_2,"在房间公屏进入全服福袋房间");
                                    Logger.i("在房间公屏进入全服福袋房间");
                                    AVRoomActivity.enterRoomWithRedPacket(mContext, notiRedPacket.getRoomUid(), wholeRedPacket);
                                    return;
                                }
                            } else {
                                url = String.format(UriProvider.getLuckyBagUrl(), redPacketId,
                                        notiRedPacket.getNotifyText(), notiRedPacket.getUid(),
                                        notiRedPacket.getSendAvatar(), notiRedPacket.getSendNick(), type);
                            }
                        } else if (rebPacketStatus.getStatus() == 1) {
                            // The success URL takes three values (id, type, amount); the failure
                            // and outdated URLs take only id and type.
                            url = String.format(UriProvider.getLuckyBagSuccessUrl(), redPacketId, type, rebPacketStatus.getAmount());
                        } else if (rebPacketStatus.getStatus() == 2) {
                            url = String.format(UriProvider.getLuckyBagfailureUrl(), redPacketId, type);
                        } else if (rebPacketStatus.getStatus() == 3) {
                            url = String.format(UriProvider.getLuckyBagOutdatedUrl(), redPacketId, type);
                        }

                        Logger.i("点击房间内福袋消息的 type " + type);
                        // An empty URL, left by an unmatched status, ends here without opening a
                        // dialog.
                        if (TextUtils.isEmpty(url)) return;
                        if (isValid()) {
                            luckyBagDialog = UrlDialogFragment.newInstance(url);
                            luckyBagDialog.setDismissListener(luckyBagCallback);
                            luckyBagDialog.showDialog(getFragmentManager());
                        }
                    } else {
                        ToastUtil.show(result.getMessage());
                    }
                },
                        (error) -> {
                            DebugLog.error(error.getMessage());
                        });
    }

    /**
     * Fills the activity banner from the given entries. A null or empty list only makes the banner
     * INVISIBLE, which keeps its layout space.
     */
    public void showRedPacketEntries(List<ActionDialogInfo> actionDialogInfos) {
        if (!CollectionUtils.isEmpty(actionDialogInfos)) {
            if (!isHidden && !isBannerHidden) {
                activityBanner.setVisibility(View.VISIBLE);
            }
            // If several entries have type 2, the last one wins and becomes the ball-click target.
            for (ActionDialogInfo info : actionDialogInfos) {
                if (info.getType() == 2) {
                    skipInfo = info;
                }
            }
            // With a single entry, both indicator drawables return null, so no dots are drawn.
            // With two or more, the focused dot is 9x4 dp and the others 4x4 dp, all with 2 dp
            // corners.
            boolean hasMany = actionDialogInfos.size() > 1;
            activityBanner.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(mContext, Color.WHITE,
                    mContext.getResources().getColor(R.color.color_66FFFFFF)) {
                @Override
                public Drawable makeFocusDrawable() {
                    GradientDrawable dot = new GradientDrawable();
                    dot.setColor(Color.WHITE);
                    dot.setCornerRadius(com.jude.rollviewpager.Util.dip2px(getContext(), 2));
                    dot.setSize(com.jude.rollviewpager.Util.dip2px(getContext(), 9),
                            com.jude.rollviewpager.Util.dip2px(getContext(), 4));
                    return hasMany ? dot : null;
                }

                @Override
                public Drawable makeNormalDrawable() {
                    GradientDrawable dot = new GradientDrawable();
                    dot.setColor(HomePartyRoomFragment.this.mContext.getResources().getColor(R.color.color_66FFFFFF));
                    dot.setCornerRadius(com.jude.rollviewpager.Util.dip2px(getContext(), 2));
                    dot.setSize(com.jude.rollviewpager.Util.dip2px(getContext(), 4),
                            com.jude.rollviewpager.Util.dip2px(getContext(), 4));
                    return hasMany ? dot : null;
                }
            });
            ActivityBannerAdapter adapter = new ActivityBannerAdapter(mContext, actionDialogInfos);
            activityBanner.setAdapter(adapter);
            // Pages auto-advance every 3000 ms with a 500 ms transition.
            activityBanner.setPlayDelay(3000);
            activityBanner.setAnimationDurtion(500);
            activityBanner.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            adapter.setOnSkipListener(skipUrl -> {
                if (isValid()) {
                    WebDialogFragment.newInstance(skipUrl)
                            .showDialog(getFragmentManager());
                }
            });

            ViewPager viewPager = activityBanner.getViewPager();
            // The offscreen limit equals the entry count, so every page stays alive. Example: 4
            // entries keep 4 pages on each side of the current one.
            viewPager.setOffscreenPageLimit(actionDialogInfos.size());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            // setMargins takes raw pixels, so the pager sits 30 px above the banner's bottom.
            layoutParams.setMargins(0, 0, 0, 30);
            viewPager.setLayoutParams(layoutParams);
        } else {
            activityBanner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tears down room-bound UI state: messages, mic grid, the music player if it was inflated,
     * gift-value observers and mic countdown observers. It is reached on an invalid-room kick-out,
     * on a room change in onNewIntent, and from onDestroyView.
     */
    private void releaseRoom() {
        //退出房间
        messageView.clearMessages();
        microView.release();
        if (musicPlayerView != null) {
            musicPlayerView.release();
        }
        GiftValueMrg.get().clearObsever();
        MicCountDownTimerManager.getInstance().clearObserver();
    }

    /**
     * The grid adapter is refreshed only once it exists. The banner is shown again unless one of
     * the hide flags is set.
     */
    private void refreshRoomViews() {
        refreshMicState();
        if (microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
            microView.updateRoomInfo();
        }
        activityBanner.setVisibility((isHidden || isBannerHidden) ? View.GONE : View.VISIBLE);
        refreshLuckyBagEntry();
    }

    /**
     * Posted to the view's queue, so it runs after pending layout work. The view is re-checked
     * inside because the post may run later. The entry needs the global switch and the room's
     * showRedPacket flag.
     */
    public void refreshLuckyBagEntry() {
        if (blessingBagLayout != null) {
            blessingBagLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (blessingBagLayout == null) return;
                    boolean globalRebSwitch = AvRoomDataManager.get().isGlobalRebSwitch();
                    if (globalRebSwitch) {
                        AvRoomDataManager manager = AvRoomDataManager.get();
                        if (manager == null || manager.mCurrentRoomInfo == null)
                            return;
                        boolean show = manager.mCurrentRoomInfo.showRedPacket;
                        blessingBagLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                    } else {
                        blessingBagLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void refreshMicState() {
        // Evaluated once, before the asynchronous owner lookup. applyUserInfo works with this
        // captured value, not a fresh one.
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUid);

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (roomInfo == null) return;

        UserModel.get().getUserInfo(roomInfo.getUid()).subscribe(new SingleObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the disposable to the fragment's composite lets a pending lookup be
                // cleared with the fragment. A failed lookup changes nothing.
                if (mCompositeDisposable != null && d != null) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                applyUserInfo(userInfo);
            }

            @Override
            public void onError(Throwable e) {

            }

            private void applyUserInfo(UserInfo userInfo) {
                roomOwnerInfo = userInfo;

                // The stub is inflated the first time the user is on mic and the owner is known. A
                // ViewStub can be inflated only once, which is why musicPlayerView is cached.
                if (roomOwnerInfo != null && isOnMic && !isHidden) {
                    if (musicPlayerView == null) {
                        musicPlayerView = (MusicPlayerView) musicPlayerStub.inflate();
                    }
                    musicPlayerView.setVisibility(View.VISIBLE);
                    musicPlayerView.setImageBg(roomOwnerInfo.getAvatar());
                }
                if (musicPlayerView != null) {
                    // Visibility is applied again independently of the block above: the player
                    // also hides in game mode and whenever the user leaves the mic.
                    musicPlayerView.setVisibility(isOnMic && !isHidden && !AvRoomDataManager.get().gameModel ? View.VISIBLE : View.GONE);
                }
            }
        });

        // For regular users, the face and mic controls and the text input mode follow whether they
        // are on mic. A super admin's bar keeps the state set in onFindViews.
        if (!AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            if (isOnMic) {
                bottomView.showFaceAndMicLayouts();
            } else {
                bottomView.hideFaceAndMicLayouts();
            }
            bottomView.setTextInputMode(isOnMic);
        }
        bottomView.updateGameButton();
        // The switch shows the opposite of isRemoteMute, so muted remote audio displays as off.
        bottomView.setRemoteMuteOpen(!AudioEngineManager.get().isRemoteMute);
    }

    /**
     * Nothing is checked while the owner is unknown, or when the current user is the owner.
     * Otherwise the presenter checks whether the user follows the owner.
     */
    private void checkOwnerRelation() {
        if (roomOwnerInfo == null) return;
        if (AuthModel.get().getCurrentUid() == roomOwnerInfo.getUid()) return;

        getMvpPresenter().checkAttention(roomOwnerInfo.getUid());
    }

    /**
     * Mic button decision: no room means disabled and off, and an audience role means the same. A
     * seat muted for this user is disabled and off. Otherwise the button is enabled and shows on
     * only when the engine is unmuted and permission is granted.
     */
    private void refreshMicButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (AudioEngineManager.get().isAudienceRole) {
                bottomView.setMicBtnEnable(false);
                bottomView.setMicBtnOpen(false);
            } else {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(currentUid));

                // Matches the queue entry to the current uid and requires its mic info before
                // reading the seat's mute flag, so a stale or empty entry falls through to the
                // enabled branch.
                if (roomQueueInfo != null &&
                        roomQueueInfo.mChatRoomMember != null &&
                        (Objects.equals(currentUid, roomQueueInfo.mChatRoomMember.getUserId())) &&
                        roomQueueInfo.mRoomMicInfo != null &&
                        roomQueueInfo.mRoomMicInfo.isMicMute()) {
                    bottomView.setMicBtnEnable(false);
                    bottomView.setMicBtnOpen(false);
                } else {
                    bottomView.setMicBtnEnable(true);
                    if (AudioEngineManager.get().isMute) {
                        bottomView.setMicBtnOpen(false);
                    } else {
                        boolean hasPermission = hasRecordPermission();
                        // Without record permission the engine is muted as well, so the button's
                        // off state and the engine agree.
                        if (!hasPermission) {
                            AudioEngineManager.get().setMute(true);
                        }
                        bottomView.setMicBtnOpen(hasPermission);
                    }
                }
            }
        } else {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        }
    }

    private void refreshQueuingButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setQueuingMicButton(AvRoomDataManager.get().isQueuingMicro());
        }
    }

    private void refreshRemoteMute() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setRemoteMuteOpen(!AudioEngineManager.get().isRemoteMute);
        }
    }

    public void onMicStateChanged() {
        refreshMicButton();
    }

    /**
     * Safe to call with no dialog. It dismisses only a gift dialog that is currently showing.
     */
    public void dismissGiftDialog() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_send:
                sendTextMessage();
                break;
            case R.id.iv_ktv_contribute_list:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_rank,"房间榜");
                // The tag lookup stops a second rank dialog from stacking on a fast double tap.
                // The dialog also needs roomOwnerInfo to be loaded.
                if (getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null) return;
                if (roomOwnerInfo != null) {
                    RoomRankDialogFragment ktvRankDialog = RoomRankDialogFragment.newInstance(roomOwnerInfo.getUid());
                    ktvRankDialog.show(getChildFragmentManager(), "dialog_fragment_room_rank");
                }
                break;
            case R.id.tv_room_introduction:
                showIntroDialog(AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin());
                break;
        }
    }

    /**
     * Refuses to send while the public screen is closed. The speaking check is asynchronous, so
     * the input text is read when the answer arrives, not at the moment of the click.
     */
    private void sendTextMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        if (roomInfo.isCloseScreen()) {
            toast("房间公屏已关闭");
            return;
        }
        UserModel.get().canSpeaking("3").subscribe(canSpeak -> {
            // Only after a send is the field cleared and auto-scroll turned on, so the user's own
            // message comes into view.
            if (canSpeak) {
                getMvpPresenter().sendMessage(inputEdit.getText().toString());
                messageView.setNeedAutoScroll(true);
                inputEdit.setText("");
            }
        });
    }

    @Override
    public void onEmptyAction() {

    }

    /**
     * Handles the bottom-bar actions on behalf of the fragment. Each callback returns early when
     * no fragment was supplied.
     */
    @SuppressLint("CheckResult")
    static class RoomActionListener extends BottomViewListener {
        private HomePartyRoomFragment fragment;

        public RoomActionListener(HomePartyRoomFragment fragment) {
            this.fragment = new WeakReference<>(fragment).get();
        }

        @SuppressLint("CheckResult")
        @Override
        public void onMicToggle() {
            if (fragment == null) {
                return;
            }

            // The toggle works only for a user with a queue entry carrying mic info. An unmuted
            // seat and a non-audience role are both required.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));

            if (roomQueueInfo == null || roomQueueInfo.mRoomMicInfo == null) return;

            if (!roomQueueInfo.mRoomMicInfo.isMicMute() && !AudioEngineManager.get().isAudienceRole) {
                if (!fragment.hasRecordPermission()) {
                    // Without permission, the toggle is deferred until the user answers the
                    // permission prompt. A grant clears the pending-open flag, flips the engine
                    // mute and sets role 1.
                    new RxPermissions(fragment)
                            .request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    grantPermissionResult(aBoolean);
                                }

                                /**
                                 * 授予权限回调
                                 * @param aBoolean
                                 * @throws Exception
                                 */
                                private void grantPermissionResult(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {//授权成功开麦
                                        AvRoomDataManager.get().mIsNeedOpenMic = false;
                                        AudioEngineManager.get().setMute(!AudioEngineManager.get().isMute);
                                        AudioEngineManager.get().setRole(1);
                                        fragment.refreshMicButton();
                                    } else {//授权失败，不执行开麦操作
                                        fragment.toast("开启权限后才能开麦");
                                    }
                                }
                            });
                    return;
                }

                AvRoomDataManager roomManager = AvRoomDataManager.get();

                // Captured before the toggle. Example: the mic was open (flag false), so the
                // toggle mutes it and records the statistic. The mic was muted (flag true), so it
                // unmutes and, while on mic, sets role 1.
                boolean lastNeedOpen = roomManager.mIsNeedOpenMic;

                AudioEngineManager.get().setMute(!AudioEngineManager.get().isMute);
                // After the toggle, the pending-open flag always equals the engine's mute state.
                roomManager.mIsNeedOpenMic = AudioEngineManager.get().isMute;

                boolean needOpen = roomManager.mIsNeedOpenMic;

                fragment.refreshMicButton();
                if (!lastNeedOpen) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_microphone,"麦克风");
                } else if (AvRoomDataManager.get().isOnMic(fragment.currentUid)){
                    AudioEngineManager.get().setRole(1);
                }
            }
        }

        @Override
        public void onFaceClick() {
            if (fragment == null) {
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_face,"房间-发送表情");
            // Only users on mic and the room owner may send faces; everyone else gets a toast.
            if (!AvRoomDataManager.get().isOnMic(fragment.currentUid)&&!AvRoomDataManager.get().isRoomOwner()) {
                fragment.toast("上麦才能发表情哦!");
                return;
            }
            // The dialog is built once and cleared on dismiss, so the next tap builds a fresh one.
            if (fragment.faceDialog == null) {
                fragment.faceDialog = new FaceDialog(fragment.getContext());
                fragment.faceDialog.setOnDismissListener(dialog -> fragment.faceDialog = null);
                fragment.faceDialog.setFaceFilter(new FaceDialog.FaceFilter() {
                    @Override
                    public List<FaceInfo> filter(List<FaceInfo> faces) {
                        // During market checking, faces with ids 24, 17 and 40 are removed in
                        // place through the iterator. Otherwise the list passes through unchanged.
                        if (MarketVerifyModel.get().isMarketChecking()) {
                            Iterator<FaceInfo> faceInfoIterator = faces.iterator();
                            while (faceInfoIterator.hasNext()) {
                                FaceInfo face = faceInfoIterator.next();
                                if (face.getId() == 24 || face.getId() == 17 || face.getId() == 40) {
                                    faceInfoIterator.remove();
                                }
                            }
                            return faces;
                        }
                        return faces;
                    }
                });
            }
            if (!fragment.faceDialog.isShowing()) {
                fragment.faceDialog.show();
            }
        }

        @Override
        public void onInputClick() {
            if (fragment == null) {
                return;
            }
            fragment.inputLayout.setVisibility(View.VISIBLE);
            // Focusable-in-touch-mode is set before requestFocus, so the focus request can take
            // effect and the keyboard has a target.
            fragment.inputEdit.setFocusableInTouchMode(true);
            fragment.inputEdit.requestFocus();
            KeyboardUtils.showKeyboard(fragment.getContext(), fragment.inputEdit);
            StatisticManager.Instance().onEvent("room_input_message","输入消息");
        }

        @Override
        public void onGiftClick() {
            if (fragment == null) {
                return;
            }
            if (fragment.giftDialog == null) {
                // The fragment is the send listener, so the send button ends in
                // onSendGiftBtnClick. The reference is cleared on dismiss so a later tap builds a
                // new dialog.
                fragment.giftDialog = new GiftDialog(fragment.getContext(), 0L, true);
                fragment.giftDialog.setSendListener(fragment);
                fragment.giftDialog.setOnDismissListener(dialog -> fragment.giftDialog = null);
            }
            if (!fragment.giftDialog.isShowing() && !fragment.getActivity().isFinishing()) {
                fragment.giftDialog.show();
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_gift,"房间内送礼物");
        }

        @Override
        public void onVoiceToggle() {
            if (fragment == null) {
                return;
            }
            // isNeedOpen holds the new remote-mute value, the inverse of the current one. Example:
            // audio currently plays (false), so it becomes true, remote audio is muted and the
            // statistic is recorded.
            boolean isNeedOpen = !AudioEngineManager.get().isRemoteMute;
            if (isNeedOpen){
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_voice,"声音");
            }
            AudioEngineManager.get().setRemoteMute(isNeedOpen);
            fragment.refreshRemoteMute();
        }

        @Override
        public void onMoreClick() {
            if (fragment == null) {
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more,"更多");
            // The operation dialog's menu actions are implemented by the ActionDialogHolder below,
            // one method per menu entry.
            RoomOperationDialog roomOperationDialog = new RoomOperationDialog(fragment.mContext);
            roomOperationDialog.setListener(new ActionDialogHolder() {
                @Override
                public void toggleGiftEffect() {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_special_effect,"更多-特效");
                    // haveSelfChange marks the gift-effect flag as set by the user. The
                    // HasAnimationEffect post lets other EventBus subscribers react to the new
                    // value.
                    AvRoomDataManager.get().haveSelfChange = true;
                    AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
                    ToastUtil.showMessage(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");
                    EventBus.getDefault().post(new HasAnimationEffect());
                }

                @Override
                public void toggleLuckyBag(boolean isOpenRedPacket) {
                    Map map = new HashMap();
                    if (AvRoomDataManager.get().isRoomOwner()){
                        map.put("operationObject", "房主");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_LUCKY_BAG_SETTING,"福袋_房间福袋入口设置", map);
                        Logger.i("福袋_房间福袋入口设置 = " + map.toString());
                    }else if (AvRoomDataManager.get().isRoomAdmin()){
                        map.put("operationObject", "管理员");
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_LUCKY_BAG_SETTING,"福袋_房间福袋入口设置", map);
                        Logger.i("福袋_房间福袋入口设置 = " + map.toString());
                    }
                    // The server receives the inverse of the requested state. Example:
                    // isOpenRedPacket true sends 0, and false sends 1. Statistics are recorded
                    // only for the owner or an admin.
                    int type = !isOpenRedPacket ? 1 : 0;
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo == null) return;
                    if (fragment == null) return;
                    AvRoomModel.get().closeRedPacket(roomInfo.getRoomId(), type)
                            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                if (!result.isSuccess()) {
                                    ToastUtil.show(result.getMessage());
                                }
                            }, error -> DebugLog.debug(error.getMessage()));
                }

                @Override
                public void togglePublicScreen() {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_chat_window,"更多-公屏");
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo == null) return;
                    // Requests the opposite of the room's current screen state. The returned room
                    // info is then broadcast as a screen open or close message, bound to the
                    // fragment's lifecycle.
                    AvRoomModel.get().closeScreen(roomInfo.getRoomId(), !roomInfo.isCloseScreen())
                            .compose(fragment.bindToLifecycle())
                            .flatMap((info) -> ChatRoomManager.getInstance().sendCloseOpenScreenMsg(info.getRoomId(), info))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                }

                @Override
                public void openSettings() {
                    // Only the owner or an admin reaches room settings; other users' taps do
                    // nothing.
                    if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_setting,"更多-房间设置");
                        RoomSettingActivity.start(fragment.mContext);
                    }
                }

                @Override
                public void openRoomLimit() {
                    RoomLimitDialog roomLimitDialog = new RoomLimitDialog(fragment.getActivity());
                    roomLimitDialog.show();
                }

                @Override
                public void toggleGiftValue() {
                    if (AvRoomDataManager.get().isCpRoom()) {
                        return;
                    }
                    // Switching the gift value on needs no confirmation. Switching it off asks
                    // through ConfirmHelper with key 1, unless that key needs no confirmation.
                    if (!AvRoomDataManager.get().isShowGiftValue()) {
                        updateGiftValueSwitch();
                        return;
                    }
                    if (!ConfirmHelper.get().needConfirm(1)) {
                        updateGiftValueSwitch();
                        return;
                    }
                    ConfirmHelper.get().showConfirmDialog(fragment.mContext, fragment.getDialogManager(),
                            1, new ActionDialogCallback(this));
                }

                @Override
                public void openMicTimer() {
                    if (fragment == null) return;
                    StatisticManager.Instance().onEvent("room_more_count_down","更多-倒计时");
                    List<DialogMenuItem> dialogItems = new ArrayList<>();
                    // startMicTimer receives 60 times the minute count: 60, 180 and 300 for the
                    // three fixed choices. The custom choice opens CustomTimeDialog instead.
                    DialogMenuItem oneMin = new DialogMenuItem(fragment.getString(R.string.text_timer_one_min), () -> {
                        fragment.getMvpPresenter().startMicTimer(60);
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MORE_TIMER_1,"点击更多-计时器开关-设置时长为1分钟的总次数");
                    });

                    DialogMenuItem threeMin = new DialogMenuItem(fragment.getString(R.string.text_timer_three_min), () -> {
                        fragment.getMvpPresenter().startMicTimer(3 * 60);
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MORE_TIMER_3,"点击更多-计时器开关-设置时长为3分钟的总次数");
                    });
                    DialogMenuItem fiveMin = new DialogMenuItem(fragment.getString(R.string.text_timer_five_min), () -> {
                        fragment.getMvpPresenter().startMicTimer(5 * 60);
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MORE_TIMER_5,"点击更多-计时器开关-设置时长为5分钟的总次数");
                    });

                    DialogMenuItem customMin = new DialogMenuItem(fragment.getString(R.string.text_timer_custom_min), () -> {
                        CustomTimeDialog customTimeDialog = new CustomTimeDialog(fragment.getActivity());
                        customTimeDialog.show();
                    });

                    dialogItems.add(oneMin);
                    dialogItems.add(threeMin);
                    dialogItems.add(fiveMin);
                    dialogItems.add(customMin);
                    fragment.getDialogManager().showTitledMenuDialog(fragment.getString(R.string.title_room_mic_timer),
                            dialogItems, fragment.getString(R.string.cancel));

                }

                @Override
                public void openManage() {
                    OfficialManagementActivity.start(fragment.getActivity());
                }

                @Override
                public void openReport() {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_report,"举报房间");
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (fragment == null || roomInfo == null) return;
                    //跳转
                    UserNavigator.openReport(fragment.mContext, roomInfo.getUid(), "14");
                }

                // The room info flag changes before the server request. A non-null s2 is shown as
                // an error toast and restores the flag; only a null s2 records the statistic.
                private void updateGiftValueSwitch() {
                    // Example: the value is currently true, so false is written to the room info
                    // and sent. If the server rejects it, the room info goes back to true.
                    boolean showGiftValue = !AvRoomDataManager.get().isShowGiftValue();

                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    roomInfo.setShowGiftValue(showGiftValue);
                    GiftValueModel.get().openGiftValue(showGiftValue)
                            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .subscribe(new DontWarnObserver<String>() {
                                @Override
                                public void accept(String s, String s2) {
                                    super.accept(s, s2);
                                    if (s2 != null) {
                                        roomInfo.setShowGiftValue(!showGiftValue);
                                        ToastUtil.show(s2);
                                    }else {
                                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MORE_CHARM,"点击更多-魅力值开关的总次数: "+ showGiftValue );
                                    }
                                }
                            });
                }

                final void triggerGiftValueSwitch() {
                    updateGiftValueSwitch();
                }

            });
            roomOperationDialog.show();
        }

        @Override
        public void onMessageClick() {
            if (fragment == null) {
                return;
            }
            RoomMsgActivity.start(fragment.mContext);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_message,"点击房间底栏消息入口的总次数");
        }
    }

    /**
     * Dismisses the progress dialog opened by showIntroDialog. A null throwable counts as success,
     * whatever roomInfo holds.
     */
    public void onRoomSettingResult(RoomInfo roomInfo, Throwable throwable) throws Exception {
        getDialogManager().dismissDialog();
        toast(null == throwable ? "设置成功" : "设置失败");
    }

    @Override
    public void onSendMagicBtnClick(MagicInfo magicInfo, long targetUid, GiftDialog.SendCallback callback) {

    }

    @Override
    @SuppressLint("CheckResult")
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int giftCount, String comboId, boolean isTarotFate, boolean isLucky, GiftDialog.SendCallback callback) {
        // Receiver uids are collected in the order of the selected mic members.
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < micMemberInfos.size(); i++) {
            uids.add(micMemberInfos.get(i).getUid());
        }
        // A gift failing the noble check fails the callback at once, with no request. Otherwise
        // any throwable fails the callback and a completed request succeeds it.
        if (GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
            GiftModel.get().sendRoomGift(
                    giftInfo.getGiftId(),
                    uids,
                    giftCount,
                    comboId,
                    isTarotFate,
                    isLucky)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new BiConsumer<ServiceResult<GiftMultiReceiverInfo>, Throwable>() {
                        @Override
                        public void accept(ServiceResult<GiftMultiReceiverInfo> rst, Throwable throwable) throws Exception {
                            onGiftSent(rst, throwable);
                        }

                        private void onGiftSent(ServiceResult<GiftMultiReceiverInfo> rst, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                callback.onFailure();
                                return;
                            }
                            callback.onSuccess();
                        }

                    });
        } else {
            callback.onFailure();
        }
        // Recorded for every CP-room send attempt, before the request completes and even when the
        // check fails.
        if (AvRoomDataManager.get().isCpRoom()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_gift_send_click,"礼物赠送按钮");
        }
    }

    void onMicLeft(int micPosition) {
        refreshMicState();
        refreshMicButton();
        microView.getAdapter().notifyDataSetChanged();
    }

    void onMicKicked(int micPosition) {
        // The pending-open flag and the engine mute are set before the refreshes, so the button
        // reads as muted.
        AvRoomDataManager.get().mIsNeedOpenMic = true;
        AudioEngineManager.get().setMute(true);
        refreshMicState();
        refreshMicButton();
        if (ActivityUtils.isActivityValid(getBaseActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.embrace_on_mic), true);
        }
    }

    void onMicJoined(int micPosition) {
        refreshMicState();
        refreshMicButton();
        microView.getAdapter().notifyDataSetChanged();
    }

    void onMicPosStateChanged(int micPosition, int posState) {
        microView.getAdapter().notifyDataSetChanged();
        onMicStateChanged();
    }

    /**
     * Only the owner of a CP room acts. A free position greater than 0 calls removeIsomerism.
     * Otherwise addIsomerism is called, but only when the room has neither a limit type nor a
     * password.
     */
    private void handleCpRoomSeat() {
        if (AvRoomDataManager.get().isCpRoom()) {
            if (AvRoomDataManager.get().isRoomOwner()) {
                if (AvRoomDataManager.get().findFreePosition() > 0) {
                    AvRoomModel.get().removeIsomerism().subscribe();
                } else if (TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getLimitType())
                        && TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd())) {
                    AvRoomModel.get().addIsomerism().subscribe();
                }
            }
        }
    }

    @Override
    public void onKickedFromMic() {
        refreshMicButton();
        toast(R.string.kick_mic);
    }

    @Override
    public void showMicActionDialog(RoomMicInfo roomMicInfo, final int micPosition, long uid) {
        // Builds the seat menu in the order invite, self up-mic, lock, forbid. Entries a role does
        // not get stay null and are skipped.
        List<DialogMenuItem> dialogMenuItemList = new ArrayList<>(4);
        boolean isQueuingMicro = AvRoomDataManager.get().isQueuingMicro();
        // Position -1 is the leave-mode seat. It always uses the plain lock texts, never the queue
        // variants.
        boolean leaveModeFlag = micPosition == -1;
        DialogMenuItem upMicMenuItem = null;
        DialogMenuItem lockMenuItem = null;
        DialogMenuItem forbidMenuItem = null;
        if (!AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            upMicMenuItem = new DialogMenuItem(getString(R.string.embrace_up_mic), new DialogMenuItem.ItemClickListener() {
                @Override
                public void onClick() {
                    RoomInviteActivity.start(getActivity(), micPosition);
                }
            });
            forbidMenuItem = new DialogMenuItem(roomMicInfo.isMicMute()
                    ? getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic), new DialogMenuItem.ItemClickListener() {
                @Override
                public void onClick() {
                    // Each listener re-reads roomMicInfo when clicked, so it acts on the seat's
                    // current state, not on the label's.
                    if (roomMicInfo.isMicMute()) {
                        getMvpPresenter().openMic(micPosition);
                    } else {
                        getMvpPresenter().closeMic(micPosition);
                    }
                }
            });
            dialogMenuItemList.add(upMicMenuItem);

            // Example: in a queuing room, seat 3 shows the queue lock texts, while seat -1 shows
            // the plain ones.
            String unlockMicText = isQueuingMicro && !leaveModeFlag ?
                    getString(R.string.unlock_mic_queue) : getString(R.string.unlock_mic);
            String lockMicText = isQueuingMicro && !leaveModeFlag ?
                    getString(R.string.lock_mic_queue) : getString(R.string.lock_mic);

            lockMenuItem = new DialogMenuItem(roomMicInfo.isMicLock()
                    ? unlockMicText : lockMicText, new DialogMenuItem.ItemClickListener() {
                @Override
                public void onClick() {
                    if (roomMicInfo.isMicLock()) {
                        getMvpPresenter().unlockMic(micPosition);
                    } else {
                        getMvpPresenter().lockMic(micPosition);
                    }
                }
            });
        }
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            // A super admin only gets forbid and lock, and only when the seat is not already muted
            // or locked. Unmute and unlock are never offered to them.
            if (!roomMicInfo.isMicMute()) {
                forbidMenuItem = new DialogMenuItem(roomMicInfo.isMicMute()
                        ? getString(R.string.no_forbid_mic) : getString(R.string.forbid_mic), new DialogMenuItem.ItemClickListener() {
                    @Override
                    public void onClick() {
                        if (roomMicInfo.isMicMute()) {
                            getMvpPresenter().openMic(micPosition);
                        } else {
                            getMvpPresenter().closeMic(micPosition);
                        }
                    }
                });
            }
            if (!roomMicInfo.isMicLock()) {
                String lockMicText = isQueuingMicro && !leaveModeFlag
                        ? getString(R.string.lock_mic_queue) : getString(R.string.lock_mic);

                lockMenuItem = new DialogMenuItem(lockMicText,
                        new DialogMenuItem.ItemClickListener() {
                            @Override
                            public void onClick() {
                                if (roomMicInfo.isMicLock()) {
                                    getMvpPresenter().unlockMic(micPosition);
                                } else {
                                    getMvpPresenter().lockMic(micPosition);
                                }
                            }
                        });
            }
        }

        // Regular visitors (not owner, not super admin) get a self up-mic entry. It asks for
        // record permission before applying.
        if (!AvRoomDataManager.get().isRoomOwner() && !AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            dialogMenuItemList.add(new DialogMenuItem("上麦", new DialogMenuItem.ItemClickListener() {
                @Override
                public void onClick() {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_seat,"上麦");
                    requestMicWithPermission(micPosition,uid+"",false);
                }
            }));
        }
        if (lockMenuItem != null) {
            dialogMenuItemList.add(lockMenuItem);
        }
        if (forbidMenuItem != null) {
            dialogMenuItemList.add(forbidMenuItem);
        }
        getDialogManager().showMenuDialog(dialogMenuItemList, getString(R.string.cancel));
    }

    @Override
    public void refreshMicAdapter() {
        if (microView != null) {
            if (microView.getAdapter() != null) {
                microView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAvatarClick(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // In leave mode, seat -1 has no member, so the owner's card is opened from the room uid.
        // Any other seat needs a member before a card opens.
        boolean leaveModeFlag = roomInfo != null && roomInfo.isLeaveMode();
        if (leaveModeFlag && micPosition == -1) {
            showUserInfoCard(String.valueOf(roomInfo.getUid()));
        } else {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
            if (roomQueueInfo == null) return;
            if (roomQueueInfo.mChatRoomMember == null) {
                return;
            }
            String account = String.valueOf(roomQueueInfo.mChatRoomMember.getUserId());
            if (TextUtils.isEmpty(account)) {
                return;
            }
            showUserInfoCard(account);
        }
    }

    @Override
    public void onMicClick(int micPosition, ChatRoomMember chatRoomMember) {
        getMvpPresenter().clickMicro(micPosition, chatRoomMember);
    }

    @Override
    public void onLockClick(int micPosition) {
        getMvpPresenter().unlockMic(micPosition);
    }

    @Override
    public void onRoomInfoClick() {
        showIntroDialog(AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin());
    }

    /**
     * Owners and admins get an editable dialog (mode 2) whose submit saves the introduction.
     * Others get a read-only dialog (mode 7), shown only when an introduction exists.
     */
    private void showIntroDialog(boolean isOwn) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        if (isOwn) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_modify_notice,"修改房间公告");
            BaseInputDialog introDialog = new BaseInputDialog(mContext, 2, roomInfo.getIntroduction());
            introDialog.setCallback(new BaseInputDialog.InputCallback() {
                @Override
                @SuppressLint("CheckResult")
                public void onAnnouncementSet(String inputContent) {
                    RoomSettingModel model = new RoomSettingModel();
                    final long uid = AuthModel.get().getCurrentUid();
                    final String ticket = AuthModel.get().getTicket();
                    // The role is checked again at submit time. The owner and the admin paths call
                    // different model methods, and a user with neither role sends nothing.
                    if (AvRoomDataManager.get().isRoomOwner()) {
                        getDialogManager().showProgressDialog(mContext);
                        // Every current field is resent, with only the introduction replaced. The
                        // result goes to this fragment as a BiConsumer, which ends in
                        // onRoomSettingResult.
                        model.updateRoomInfo(roomInfo.title, null, inputContent, roomInfo.roomPwd, roomInfo.getRoomTag(),
                                roomInfo.tagId ,uid, ticket, roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(),
                                roomInfo.getLimitType(), roomInfo.isPureMode())
                                .compose(bindToLifecycle()).subscribe(HomePartyRoomFragment.this);
                    } else if (AvRoomDataManager.get().isRoomAdmin()) {
                        getDialogManager().showProgressDialog(mContext);
                        model.updateByAdmin(roomInfo.getUid(), roomInfo.title, null, inputContent, roomInfo.roomPwd,
                                roomInfo.getRoomTag(), roomInfo.tagId, uid, ticket,
                                roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(), roomInfo.isPureMode())
                                .compose(bindToLifecycle()).subscribe(HomePartyRoomFragment.this);
                    }
                }

                @Override
                public boolean validate(String pass) {
                    return InputDialogHelper.validate(this, pass);
                }

                @Override
                public void onPasswordSet(String pass) {
                    InputDialogHelper.applyHint(this, pass);
                }

                @Override
                public void onRoomNameSet(String pass) {
                    InputDialogHelper.applyTitle(this, pass);
                }

                @Override
                public void onPairNameSet(String pass) {
                    InputDialogHelper.applyTip(this, pass);
                }

                @Override
                public void onGroupNameSet(String pass) {
                    InputDialogHelper.applyConfirm(this, pass);
                }

                @Override
                public void onNicknameSet(String pass) {
                    InputDialogHelper.applyCancel(this, pass);
                }
            });
            introDialog.show();
        } else {
            if(!TextUtils.isEmpty(roomInfo.getIntroduction())) {
                BaseInputDialog introDialog = new BaseInputDialog(mContext, 7, roomInfo.getIntroduction());
                introDialog.show();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 with result 100 returns an invite pick. An empty account, or the owner
        // picked while leave mode is on, stops before the presenter is called.
        if (requestCode == 200 && resultCode == 100) {
            if (data != null && data.getExtras() != null) {
                final String inviteAccount = data.getExtras().getString("account");
                String nick = data.getExtras().getString("nick");
                if (TextUtils.isEmpty(inviteAccount)) return;
                if (AvRoomDataManager.get().isLeaveMode() && Objects.equals(inviteAccount, String.valueOf(AvRoomDataManager.get().getRoomUid()))) {
                    showToast(getString(R.string.tips_close_leave_mode_first));
                    return;
                }
                // Integer.MIN_VALUE marks a missing position, because -1 is itself a real seat
                // (the leave-mode seat).
                int micPosition = data.getExtras().getInt("position", Integer.MIN_VALUE);
                if (micPosition == Integer.MIN_VALUE) return;
                getMvpPresenter().inviteUpMicro(new BaseInfo(inviteAccount, nick), micPosition);
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            /**
             * 分享
             */
            String target = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            // Request 100 with RESULT_OK shares the room; the session type defaults to 1 when
            // absent.
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingRoomMessage(sessionType, target);
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && pendingRequestCode == -1) {
            return;
        }
    }

    public void showToast(String message) {
        toast(message);
    }

    @Override
    public void clearInput() {
        inputEdit.setText("");
    }

    /**
     * The account string is converted to a uid for both the menu items and the dialog.
     */
    private void showUserInfoCard(String account) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_information,"用户资料卡");
        List<ActionItem> menu = UserCardBuilder.buildUserCardItems(mContext,
                LevelUtil.toLong(account), true,
                true, true, this);
        UserInfoDialog userInfoDialog = new UserInfoDialog(mContext,
                LevelUtil.toLong(account), menu, true);
        userInfoDialog.show();
    }

    /**
     * True only between onResume and onPause. showRedPacketNotice checks it to drop notices while
     * the screen is not in front.
     */
    private boolean resumed;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseRoom();
        // The dismiss listener is detached before dismissing. Otherwise this dismissal would run
        // luckyBagCallback and try to show the next notice during teardown.
        if (luckyBagDialog != null) {
            luckyBagDialog.setDismissListener(null);
            luckyBagDialog.dismiss();
            luckyBagDialog = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registering here pairs with unregistering in onDestroy. The @Subscribe handlers
        // therefore stay active across view re-creation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The room-event stream is disposed before the EventBus unregisters, and both happen
        // before the superclass teardown.
        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
            chatRoomEventDisposable = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CandyMakeWishEvent(CandyMakeWishHolder candyMakeWishHolder) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomManager manager = ChatRoomManager.getInstance();
        if (manager != null) {
            if (roomInfo != null) {
                CandyMakeWishAttachment wishAttachment = candyMakeWishHolder.getWishAttachment();
                // A wish attachment without wish data is ignored. Otherwise it is shown as a
                // custom chat message through addMessages.
                if (wishAttachment.getCandyMakeWish() == null) return;
                ChatRoomMessage candyMake = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getUid(),
                        wishAttachment);
                candyMake.setText("custom message");
                manager.addMessages(candyMake);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayEmptyQueuingMic(QueuingMicEmptyEvent emptyEvent) {
        // An empty queue selects one button background (true) and a non-empty queue the other
        // (false).
        bottomView.setQueuingMicButtonBackground(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayNotEmptyQueuingMic(QueuingMicNotEmptyEvent emptyEvent) {
        bottomView.setQueuingMicButtonBackground(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        ToastUtil.showMessage("发送失败，官方提醒你谨慎发言");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OpnetRebPackteEvent(OpnetRebPackteEvent event) {
        // The switch from the event's attachment is copied into a new request stored on the data
        // manager. ChatRoomManager is then asked to notify listeners.
        RedPacketsSwitch redPacketsSwitch = event.getGlobalRedPackageSwitchAttachment().getRedPacketsSwitch();
        RequestWholeRedPacketsSwitch requestWholeRedPacketsSwitch = new RequestWholeRedPacketsSwitch();
        requestWholeRedPacketsSwitch.setRedPacketRoomUid(redPacketsSwitch.getVisibleRoomUid());
        requestWholeRedPacketsSwitch.setRedPacketSwitchType(redPacketsSwitch.getType());
        AvRoomDataManager.get().requestWholeRedPacketsSwitch = requestWholeRedPacketsSwitch;
        ChatRoomManager.getInstance().noticeInviteShowRedPacket();
    }

    /**
     * Both dialogs are created lazily by RoomActionListener and reset to null by their dismiss
     * listeners.
     */
    private FaceDialog faceDialog = null;
    private GiftDialog giftDialog = null;

    private void registerKeyboardListener() {
        SoftKeyboardWatcher.attach(getActivity(), keyboardListener);
    }

    private SoftKeyboardWatcher.KeyboardListener keyboardListener = new SoftKeyboardWatcher.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            inputLayout.setVisibility(View.GONE);
        }
    };

    /**
     * The uid must be numeric, because it is parsed with Long.valueOf. An on-mic member is taken
     * down first, then removed from the manager list through the iterator, which avoids
     * concurrent-modification errors.
     */
    private void removeRoomMember(String uid) {
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(uid))) {
            int micPosition = AvRoomDataManager.get().getMicPosition(Long.valueOf(uid));
            getMvpPresenter().downMicro(micPosition, true);
        }

        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(String.valueOf(iterator.next().getUserId()), uid)) {
                iterator.remove();
            }
        }
        //如果被移除人是房主，房间角色改变
        if (AvRoomDataManager.get().isRoomOwner(uid)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }

    @Override
    public void onRoomMicRequest(int micPosition, final String uid, boolean isInvite, final RoomInfo roomInfo) {
        if (!ConfirmHelper.get().isEnabled()) {
            getMvpPresenter().requestUpMicro(micPosition, uid, isInvite, roomInfo);
            return;
        }
        getMvpPresenter().requestUpMicro(micPosition, uid, isInvite, roomInfo);
    }

    /**
     * The raw BiConsumer receives a room info and a throwable from the update requests. Both are
     * cast back before they are forwarded.
     */
    @Override
    public void accept(Object roomInfo, Object throwable) throws Exception {
        onRoomSettingResult((RoomInfo) roomInfo, (Throwable) throwable);
    }

    @Override
    @SuppressLint("CheckResult")
    public void requestMicWithPermission(int targetPos, String account, boolean showBottom) {
        // Every on-mic request goes through the permission prompt. A grant applies for the seat, a
        // denial shows a toast, and a stream error shows a generic retry toast.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ret) {
                        if (ret) {
                            getMvpPresenter().applyUpMicro(targetPos, account, showBottom);
                        } else {
                            toast("请给予麦克风权限后再试!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        toast("发生一些异常,请稍后重试!");
                    }
                });
    }

    /**
     * Only reports the current grant state; it never prompts.
     */
    private boolean hasRecordPermission() {
        Context context = getContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void showAttentionDialog() {
        if (attentionDialog != null && attentionDialog.isShowing()) {
            attentionDialog.dismiss();
        }
        // An existing dialog is dismissed before the super-admin check, so a super admin ends with
        // none. requireContext throws if the fragment is no longer attached.
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()){
            return;
        }
        attentionDialog = new RoomAttentionDialog(requireContext());
        attentionDialog.show();
    }
}
