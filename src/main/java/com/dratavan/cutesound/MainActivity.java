/*
 * MainActivity is the app's tabbed home screen. Tab taps go through switchTab, which shows one of
 * five tagged fragments in a single container, and currentPosition records the selected tab. While
 * AvRoomDataManager holds a current room, a rotating floating avatar acts as a room entrance; room
 * events, kick-outs and limit dialogs can hide it again. onCreate binds the views before wiring
 * listeners, selecting the first tab and registering chat message view holders and session
 * listeners with the IM UI kit. EventBus and RxBus events drive login, logout, unread counts, red
 * packets and patriarch dialogs. MainPresenter exits rooms and loads the whole-server red packet
 * list, and reports back through showRedPackets and showRedPacketSwitch.
 */
package com.dratavan.cutesound;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.tongdaxing.common.update.AppUpdateChecker;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.dratavan.cutesound.application.AVRoomTracker;
import com.dratavan.cutesound.assistant.AssistantReplyMsgViewHolder;
import com.dratavan.cutesound.assistant.SecretaryReplyMsgViewHolder;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.common.AvRoomHelper;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.family.event.SelectFamilyEvent;
import com.dratavan.cutesound.friendcircle.helper.VoicePlayer;
import com.dratavan.cutesound.friendcircle.ui.CuteVoiceFragment;
import com.dratavan.cutesound.friendcircle.ui.FCRecordActivity;
import com.dratavan.cutesound.home.fragment.MainFindFragment;
import com.dratavan.cutesound.home.fragment.MainMsgFragment;
import com.dratavan.cutesound.home.fragment.MeFragment;
import com.dratavan.cutesound.home.presenter.MainPresenter;
import com.dratavan.cutesound.home.view.RedPacketView;
import com.dratavan.cutesound.luckymoney.viewholder.LuckyMoneyMsgViewHolder;
import com.dratavan.cutesound.luckymoney.viewholder.LuckyMoneyTipsViewHolder;
import com.dratavan.cutesound.other.event.ActivityFinishEvent;
import com.dratavan.cutesound.patriarch.dialog.PatriarchDialogManager;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.MsgViewHolderAitMe;
import com.dratavan.cutesound.reciever.OnePixelReceiver;
import com.dratavan.cutesound.room.view.RoomFragment;
import com.dratavan.cutesound.service.DaemonService;
import com.dratavan.cutesound.service.OpenBoxService;
import com.dratavan.cutesound.share.viewholder.InAppSharingMsgViewHolder;
import com.dratavan.cutesound.share.viewholder.InAppSharingMsgViewHolderVoice;
import com.dratavan.cutesound.ui.im.UnreadCountChangeEvent;
import com.dratavan.cutesound.ui.im.actions.DecorationAction;
import com.dratavan.cutesound.ui.im.actions.GiftAction;
import com.dratavan.cutesound.ui.im.attachment.CloseEvent;
import com.dratavan.cutesound.ui.im.attachment.RedPackageHolder;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderContent;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderGift;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderLevel;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderLottery;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderOnline;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderRedPacket;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderText;
import com.dratavan.cutesound.ui.im.chat.SysMsgMengShengCommunityViewHolder;
import com.dratavan.cutesound.ui.im.chat.SysMsgMengShengH5ViewHolder;
import com.dratavan.cutesound.ui.im.chat.SysMsgMengShengTopicViewHolder;
import com.dratavan.cutesound.ui.im.chat.SysMsgViewHolder;
import com.dratavan.cutesound.ui.login.AdminLoginActivity;
import com.dratavan.cutesound.ui.login.BindPhoneActivity;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.MainTabLayout;
import com.dratavan.cutesound.ui.widget.RedPacketDialog;
import com.dratavan.cutesound.user.bean.TextHolder;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.BanAccountEvent;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.customer_server.CustomerServerModel;
import com.dratavan.xchat_android_core.event.PersonalHomepageVoiceEvent;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.gift.bean.RedPacketsSwitch;
import com.dratavan.xchat_android_core.gift.bean.RequestWholeRedPacketsSwitch;
import com.dratavan.xchat_android_core.gift.event.OpnetRebPackteEvent;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantReplyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SecretaryReplyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.patriarch.event.PmDismissAllLimitDialogEvent;
import com.dratavan.xchat_android_core.patriarch.event.PmLimitEnterRoomEvent;
import com.dratavan.xchat_android_core.player.PlayerModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV2;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.WholeRedPacket;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.dratavan.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.log.LogHelper;
import com.dratavan.xchat_android_library.utils.preference.PreferenceHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation binds MainPresenter as this activity's presenter. Implementing RedPacketView lets
 * that presenter call back into showRedPackets and showRedPacketSwitch, and OnTabClickListener
 * receives taps from mainTabLayout.
 */
@BindPresenter(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<RedPacketView, MainPresenter>
        implements RedPacketView, MainTabLayout.OnTabClickListener {

    /**
     * Closes the floating room entrance; its click handler may ask for confirmation before the
     * room is exited.
     */
    private ImageView avatarCloseImage;
    /**
     * Container of the floating room entrance: GONE at start, made visible by loadAvatar and
     * hidden again by hideRoomEntrance or onEnterRoomFailedEvent.
     */
    private View avatarImageLayout;
    /**
     * Floating whole-server red packet button; setupClickListeners starts it INVISIBLE, and the
     * red packet list and switch handlers later show or hide it.
     */
    private View wholeSuitRedPacket;
    /**
     * View spun by mAnimator; the avatar inside it turns with it.
     */
    private ConstraintLayout layoutRotate;
    private CircleImageView avatarImage;
    private ImageView guideImage;

    private OnePixelReceiver onePixelReceiver;
    /**
     * Holds the running rotation, or null once stopRotateAnimation has cancelled it.
     */
    private ObjectAnimator mAnimator;

    private MainTabLayout mainTabLayout;

    /**
     * True while tab 2 is selected; loadAvatar and onCuteCircleTabChanged keep the room entrance
     * hidden while it is set.
     */
    private boolean isCuteCircleTab;

    /**
     * -1 means no tab has been shown yet, so the first switchTab never takes the same-tab early
     * return; saved and restored under "key_main_position".
     */
    private int currentPosition = -1;

    /**
     * Checked again on every onResume through requestPermissions.
     */
    private final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Attached to the UI kit by both register methods and detached in onDestroy. A contact tap
     * opens a one-to-one chat and an avatar tap opens that account's profile.
     */
    private ContactEventListener contactEventListener = new ContactEventListener() {
        @Override
        public void onItemClick(Context context, String account) {
            NimP2PMessageActivity.start(context, account);
        }

        @Override
        public void onAvatarClick(Context context, String account) {
            // The account string is parsed with LevelUtil.parseLong to get the uid for the profile
            // screen.
            UserNavigator.openUserInfo(MainActivity.this, LevelUtil.parseLong(account));
        }

        @Override
        public void onItemLongClick(Context context, String account) {
        }
    };
    /**
     * Attached to the UI kit by both register methods and detached in onDestroy; an avatar tap in
     * a chat opens the sender's profile.
     */
    private SessionEventListener sessionEventListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            // Avatar taps on messages from the account "90000000" open nothing.
            if ("90000000".equals(message.getFromAccount())) {
                return;
            }
            UserNavigator.openUserInfo(MainActivity.this, LevelUtil.parseLong(message.getFromAccount()));
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {
        }
    };

    /**
     * Same as startWithIntent with no extras to copy.
     */
    public static void start(Context activity) {
        startWithIntent(activity, null);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity in the task and
     * delivers the intent to that instance through onNewIntent instead of creating a new one.
     * Extras of the passed intent are copied so handleIntentExtras can read them there.
     */
    public static void startWithIntent(Context activity, Intent intent) {
        Intent localIntent = new Intent();
        localIntent.setClass(activity, MainActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null) {
            localIntent.putExtras(intent);
        }
        activity.startActivity(localIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the selected tab across recreation; the fragment manager restores the tagged
        // fragments themselves.
        outState.putInt("key_main_position", currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, which would pick the first tab.
            currentPosition = bundle.getInt("key_main_position");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before initTabPosition runs, so a selectTab that reaches switchTab with the
        // restored index takes the same-tab early return.
        if (savedInstanceState != null) currentPosition = savedInstanceState.getInt("key_main_position");
        setContentView(R.layout.activity_main);
        //禁止右滑
        setSwipeBackEnable(false);
        // doOnError opens the login screen before the error reaches the subscriber, which only
        // logs it; a successful auto-login needs no action here.
        AuthModel.get().autoLogin()
                .doOnError((throwable) -> navigateToLogin())
                .subscribe(result -> {
                }, throwable -> Logger.e("MainActivity", "autoLogin: " + throwable.getMessage()));
        //初始化标题栏
        initTitleBar(getString(R.string.app_name));
        // Every method that follows reads the view fields, so bindViews must run first.
        bindViews();
        setupClickListeners();
        // Handles the launch intent here; later intents arrive through onNewIntent.
        handleIntentExtras();
        initTabPosition();
        // Shows the floating entrance at once if a room was already joined before this activity
        // was created.
        loadRoomAvatar();
        registerP2pCustomization();
        registerTeamCustomization();
        // Must run after setContentView because it looks up drop_cover_view.
        initDropManager();
        //---------房间状态---------------------------------------
        Disposable disposable = ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent == null || roomEvent.getEvent() == 0) {
                            return;
                        }
                        int event = roomEvent.getEvent();
                        if (event == 1) {
                            // Reads the room from AvRoomDataManager rather than from the event.
                            onRoomStarted(AvRoomDataManager.get().mCurrentRoomInfo);
                        } else if (event == 2) {
                            //别踢了
                            ChatRoomKickOutEvent reason = roomEvent.getReason();
                            // A kick event without a reason, or with any other reason, leaves the
                            // entrance as it is.
                            if (reason == null) return;
                            ChatRoomKickOutReason kickOutReason = reason.getReason();
                            if (kickOutReason == ChatRoomKickOutReason.BE_BLACKLISTED ||
                                    kickOutReason == ChatRoomKickOutReason.KICK_OUT_BY_PERSON ||
                                    kickOutReason == ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN
                                    || kickOutReason == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                onRoomExited(roomEvent.getRoomInfo());
                            }
                        } else if (event == 20) {
                            onRoomExited(roomEvent.getRoomInfo());
                        } else if (event == 24) {
                            loadRoomAvatar();
                        }
                    }
                });
        // Added to mCompositeDisposable, the same container registerFinishEvent passes to RxBus.
        mCompositeDisposable.add(disposable);
        // 注册事件总线
        EventBus.getDefault().register(this);
        // Subscribes through mCompositeDisposable, so this must come after the base class has set
        // that container up in super.onCreate.
        registerFinishEvent();
    }

    /**
     * Finishes this activity when any ActivityFinishEvent is posted on RxBus.
     */
    private void registerFinishEvent() {
        RxBus.subscribe(ActivityFinishEvent.class, mCompositeDisposable, new Consumer<ActivityFinishEvent>() {
            @Override
            public void accept(ActivityFinishEvent event) throws Exception {
                if (!isFinishing() || !isDestroyed()) {
                    finish();
                }
            }
        });
    }

    /**
     * Wires drag-to-dismiss unread badges. The callback acts only when the item is non-null and
     * its boolean argument is true. A RecentContact clears that one conversation; the string "0"
     * clears every message unread count; "1" resets the system message unread count; any other
     * string does nothing.
     */
    private void initDropManager() {
        DropManager.getInstance().init(this, (DropCover) findView(R.id.drop_cover_view), (item, itemIndex) -> {
            if (item != null && itemIndex) {
                if (item instanceof RecentContact) {
                    RecentContact recent = (RecentContact) item;
                    NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), recent.getSessionType());
                    LogUtil.i("HomeFragment", "clearUnreadCount, sessionId=" + recent.getContactId());
                } else if (item instanceof String) {
                    // 自定义Id
                    String id = (String) item;
                    if (id.contentEquals("0")) {
                        // 消息
                        NIMClient.getService(MsgService.class).clearAllUnreadCount();
                        LogUtil.i("HomeFragment", "clearAllUnreadCount");
                    } else if (id.contentEquals("1")) {
                        // 通知
                        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
                        LogUtil.i("HomeFragment", "clearAllSystemUnreadCount");
                    }
                }
            }
        });
    }


    /**
     * Stops the rotation before hiding, so no animator keeps running on a hidden view.
     */
    private void hideRoomEntrance() {
        stopRotateAnimation();
        avatarImageLayout.setVisibility(View.GONE);
    }


    /**
     * One-to-one sessions get image and decoration input actions plus stickers, and each custom
     * attachment class is mapped to the view holder that draws it. Some holders serve several
     * attachment classes: MsgViewHolderText draws car and assistant messages, and
     * InAppSharingMsgViewHolder draws room, family and team shares.
     */
    private void registerP2pCustomization() {
        // 设置自定义部分
        SessionCustomization p2pCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new DecorationAction());
        p2pCustomization.actions = actions;
        p2pCustomization.withSticker = true;

        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
        NimUIKit.setGiftAction(new GiftAction());
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(AssistantAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(AssistantReplyAttachment.class, AssistantReplyMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SecretaryReplyAttachment.class, SecretaryReplyMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, SysMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengCommunityAttachment.class, SysMsgMengShengCommunityViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengTopicAttachment.class, SysMsgMengShengTopicViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengH5Attachment.class, SysMsgMengShengH5ViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class);
        // The same listener objects are set again by registerTeamCustomization, so the order of
        // the two register calls does not change which listener is active.
        NimUIKit.setSessionListener(sessionEventListener);
        NimUIKit.setContactEventListener(contactEventListener);
    }

    /**
     * Team sessions get only the image action plus stickers. The four in-app sharing mappings are
     * registered again with the same holder classes as in registerP2pCustomization; the lucky
     * money holders are added only here.
     */
    private void registerTeamCustomization() {
        // 设置自定义部分
        SessionCustomization p2pCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        p2pCustomization.actions = actions;
        p2pCustomization.withSticker = true;
        NimUIKit.setCommonTeamSessionCustomization(p2pCustomization);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyAttachment.class, LuckyMoneyMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyTipsAttachment.class, LuckyMoneyTipsViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.setSessionListener(sessionEventListener);
        NimUIKit.setContactEventListener(contactEventListener);
    }


    /**
     * Runs the permission check on every resume. When logged in, it also reloads the red packet
     * list and switch so the floating button matches the server state on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestPermissions();
        LinkedME.getInstance().setImmediate(true);
        //这里能回得到福袋信息
        if (AuthModel.get().isAppLogin()) {
            // Passes true, as applyRedPacketSwitch does; the button click passes false.
            // showRedPackets only enters a room or shows a toast when fromEnter is false.
            getMvpPresenter().loadWholeList(true);
            getMvpPresenter().loadPacketSwitch();
        }
    }

    private void bindViews() {
        mainTabLayout = findViewById(R.id.main_tab_layout);
        avatarCloseImage = findViewById(R.id.avatar_close_image);
        avatarImageLayout = findViewById(R.id.avatar_image_layout);
        wholeSuitRedPacket = findViewById(R.id.whole_suit_red_packe);
        layoutRotate = findViewById(R.id.layout_rotate);
        avatarImage = findViewById(R.id.avatar_image);
        guideImage = findViewById(R.id.iv_guide);

        // Tab taps reach onTabClick and then switchTab.
        mainTabLayout.setOnTabClickListener(this);
    }

    /**
     * Opens the home tab index from the cached init info, or tab 0 when nothing is cached.
     */
    private void initTabPosition() {
        InitInfo initInfo = DemoCache.readInitInfo();
        if (initInfo != null) {
            mainTabLayout.selectTab(initInfo.getHomeInitTabIndex());
        } else {
            mainTabLayout.selectTab(0);
        }
    }

    /**
     * Stops the guide's bobbing animation before hiding it, so the animation does not keep running
     * on the hidden view.
     */
    public void hideGuide() {
        guideImage.clearAnimation();
        guideImage.setVisibility(View.GONE);
    }

    /**
     * setIntent replaces the stored intent, so handleIntentExtras and a later onLoginSuccess read
     * the new extras rather than the launch ones.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * Only the first matching extra is handled, in this order: a notification tap does nothing,
     * APP_QUIT logs out, EXTRA_JUMP_P2P opens a chat, and url plus type only stamps a time. For
     * EXTRA_JUMP_P2P the account sits in a nested Intent stored under "data".
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // 点击通知栏消息跳转
        } else if (intent.hasExtra("APP_QUIT")) {
            // APP退出
            handleLogout();
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // 点击通知栏跳转到该帐号
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                NimP2PMessageActivity.start(this, account);
            }
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            // The jump itself waits for onLoginSuccess, which takes it only within 2000 ms of this
            // timestamp.
            urlJumpTime = System.currentTimeMillis();
        }
    }

    private void setupClickListeners() {
        // The room entrance starts hidden, and the red packet button starts INVISIBLE so it keeps
        // its layout space until the list arrives.
        avatarImageLayout.setVisibility(View.GONE);
        wholeSuitRedPacket.setVisibility(View.INVISIBLE);
        // Loads with fromEnter false, so showRedPackets may enter a room or show the sold-out
        // toast.
        wholeSuitRedPacket.setOnClickListener(v -> getMvpPresenter().loadWholeList(false));

        // Re-enters the current room by its owner uid; with no current room the tap only records
        // the statistic.
        avatarImageLayout.setOnClickListener(v -> {
            StatisticManager.Instance().onEvent("room_small_entrance", "房间悬浮入口");
            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (currentRoomInfo != null) {
                AVRoomActivity.enterRoom(this, currentRoomInfo.getUid());
            }
        });

        // The entrance is hidden before the room check, so both branches start from a hidden
        // entrance.
        avatarCloseImage.setOnClickListener(v -> {
            hideRoomEntrance();

            long myUid = AuthModel.get().getCurrentUid();
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // Only the owner's own room whose type is not 3 asks for confirmation; every other
            // case exits at once. The entrance is hidden above, and cancelling shows it again.
            if (roomInfo != null && roomInfo.getUid() == myUid && roomInfo.getType() != RoomInfo.ROOMTYPE_HOME_PARTY) { //关闭直播间
                // 在房间状态，需要关闭房间
                getDialogManager().showOkCancelDialog("当前正在开播，是否要关闭直播？", true, new CommonDialog2.OkCancelCallback() {
                    @Override
                    public void onConfirm() {
                        // exitRoom3 runs in the presenter; the entrance is already hidden.
                        getMvpPresenter().exitRoom3();
                    }

                    @Override
                    public void onCancel() {
                        // loadRoomAvatar shows the entrance again and restarts its rotation,
                        // because the room is still current.
                        loadRoomAvatar();
                    }
                });

            } else {
                getMvpPresenter().exitRoom3();
            }

        });
    }

    /**
     * The granted callback is empty, so the check only prompts for missing permissions;
     * R.string.ask_again is passed to checkPermission with them.
     */
    private void requestPermissions() {
        checkPermission(() -> {

        }, R.string.ask_again, PERMISSIONS);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the register call in onCreate; without it EventBus
        // would keep delivering events to this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // The receiver is unregistered only when the field has been set.
        if (onePixelReceiver != null) {
            unregisterReceiver(onePixelReceiver);
        }

        // Nulls the fields and detaches them from the UI kit, so the kit no longer holds listeners
        // that capture this activity.
        sessionEventListener = null;
        contactEventListener = null;
        DropManager.getInstance().destroy();
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        LogHelper.info("MainActivity", "MainActivity : destroyed");
    }

    /**
     * The back key moves the whole task to the background and returns true, so this activity is
     * kept rather than finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (!hasWindowFocus()) {
            super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //再按退出按钮会返回桌面而不是退出app
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while another window holds focus; otherwise the task goes to
        // the background instead of the activity finishing.
        if (!hasWindowFocus()) {
            return;
        }
        //再按退出按钮会返回桌面而不是退出app
        moveTaskToBack(true);
    }

    /**
     * Enters a room only when the linked info has a non-empty room uid and type "2". Only then is
     * the info cleared, so that jump happens once; other types stay stored. The room uid must be a
     * numeric string for Long.valueOf.
     */
    private void handleLinkedRoom() {
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        if (linkedInfo != null) {
            if (!StringUtil.isEmpty(linkedInfo.getRoomUid())) {
                if (linkedInfo.getType().equals("2")) {
                    AVRoomActivity.enterRoom(this, Long.valueOf(linkedInfo.getRoomUid()));
                    LinkedModel.get().setLinkedInfo(null);
                }
            }
        }
    }


    /**
     * Runs the post-login setup, asks the personal homepage voice data to refresh over RxBus, then
     * fetches the user info. The fetch is bound to this activity's lifecycle. A user with platform
     * role 1 who has not passed super verification is sent to the admin login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onLoginEvent(LoginEvent event) {
        onLoginSuccess(AuthModel.get().getCurrentUid());
        //请求个人信息
        RxBus.post(new PersonalHomepageVoiceEvent());

        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(userInfo -> {
                    //普通管理员进入后台界面
                    if (userInfo.getPlatformRole() == 1 && !userInfo.isVerifySuper()) {
                        toast("请输入超级管理员手机验证码");
                        AdminLoginActivity.start(MainActivity.this);
                    }
                }, throwable -> Logger.e("MainActivity", "getUserInfo: " + throwable.getMessage()));

    }

    /**
     * Logging out from anywhere in the app runs the same cleanup as the APP_QUIT intent extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        handleLogout();
    }


    /**
     * 登录成功
     */
    public void onLoginSuccess(long currentUid) {
        // Called on each LoginEvent. It sets the crash reporter user id, takes any pending
        // linked-room jump, checks for an app update and refreshes the unread badge before
        // handling the url jump.
        Logger.e("MainActivity", "onLogin Success ~~~~");
        Bugly.setUserId(this, currentUid + "");
        handleLinkedRoom(); //处理连接房间跳转
        AppUpdateChecker.check(this);
        int unreadNum = IMMessageManager.get().queryUnreadMsg();
        mainTabLayout.setMsgNum(unreadNum);

        // A url jump is taken at most once per activity and only within 2000 ms of the intent.
        // Example: intent stamped at 10000 ms and login at 11500 ms gives 1500, so it jumps; login
        // at 12500 ms gives 2500, so it is skipped. With no stamp, urlJumpTime is 0 and the
        // difference is far over 2000.
        if (!urlJumpHandled && System.currentTimeMillis() - urlJumpTime <=2000) {
            if (getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
                urlJumpHandled = true;
                // Type 3 opens the url in the web view; type 2 treats the url as a numeric room
                // uid; any other type jumps nowhere but still marks the jump handled.
                int type = getIntent().getIntExtra("type", 0);
                String url = getIntent().getStringExtra("url");
                if (type == 3) {
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (type == 2) {
                    AVRoomActivity.enterRoom(this, Long.valueOf(url));
                }
            }
        }
    }

    /**
     * Set by handleIntentExtras and read by onLoginSuccess; urlJumpHandled is never reset, so a
     * later url intent on the same instance is not taken.
     */
    private long urlJumpTime;
    private boolean urlJumpHandled;


    /**
     * Exits any room, stops profile voice playback, opens the login screen and dismisses the
     * patriarch dialogs; this activity itself is not finished.
     */
    public void handleLogout() {
        Logger.e("MainActivity", "onLogout Success ~~~~");

        getMvpPresenter().exitRoom3();

        if (VoicePlayer.isPlaying()) {
            VoicePlayer.stop();
        }
        LoginActivity.start(this);
        PatriarchDialogManager.getInstance().onDialogDismissed();
    }

    public void navigateToLogin() {
        LoginActivity.start(this);
    }

    /**
     * Shows the kick-out toast and logs out the customer service account; onKickOutEvent, which
     * handles the same event, calls that logout as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        // onKickOutEvent also subscribes to KickOutEvent and opens the login screen.
        toast("您已被踢下线，若非正常行为，请及时修改密码");
        CustomerServerModel.getInstance().logout();
    }

    /**
     * The tip dot is made visible for every count, including 0, and the count is set again even
     * when it has not changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        // 每次保证换成一样的值的时候也要重新设置下
        mainTabLayout.setMsgNum(event.getCount());
        mainTabLayout.setMsgTipsVisibility(View.VISIBLE);
    }

    /**
     * Dismisses any open dialog first so it does not sit over the profile completion screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent needCompleteInfoEvent) {
        getDialogManager().dismissDialog();
        UserNavigator.openCompleteUserInfo(this);
    }

    /**
     * Receives any UserInfo object posted on EventBus. It ignores the payload and counts unread
     * messages again from IMMessageManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        int unreadNum = IMMessageManager.get().queryUnreadMsg();
        Log.e("MainActivity", "onCurrentUserInfoUpdate: "+unreadNum );
        mainTabLayout.setMsgNum(unreadNum);
    }

    /**
     * 收到新红包的更新
     *
     * @param info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewPacket(RedPacketInfoV2 info) {
        // The "redPacketPoint" flag is set for every new packet, but the dialog appears only when
        // the packet asks for an alert.
        PreferenceHelper.getInstance(this).putBoolean("redPacketPoint", true);
        if (info.isNeedAlert()) {
            RedPacketDialog.show(this, info);
        }
    }

    /**
     * Both user info events lead to the same patriarch check, which decides on its own whether to
     * show anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent loadLoginUserInfoEvent) {
        refreshPatriarchState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteEvent(CurrentUserInfoCompleteEvent currentUserInfoCompleteEvent) {
        refreshPatriarchState();
    }

    /**
     * 需要绑定手机
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhone(NeedBindPhoneEvent needBindPhoneEvent) {
        // Dismisses any open dialog before opening the phone binding screen.
        getDialogManager().dismissDialog();
        startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickOutEvent(KickOutEvent event) {
        // Leaving the audio channel follows the login screen start, here and for bans; the login
        // screen shows the 下线通知.
        CustomerServerModel.getInstance().logout();
        LoginActivity.start(this, true);
        AudioEngineManager.get().leaveChannel();
    }

    /**
     * A ban runs the same three steps as a kick-out, without the toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBanAccountEvent(BanAccountEvent event) {
        CustomerServerModel.getInstance().logout();
        LoginActivity.start(this, true);
        AudioEngineManager.get().leaveChannel();
    }

    /**
     * Looks for the room owner's avatar in the app's user cache first, then the IM user cache, and
     * fetches from the IM server only when both miss. The remote callback ignores a null result,
     * so the entrance then stays as it was.
     */
    private void loadRoomAvatar() {
        // load room avatar
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
            if (userInfo != null) {
                loadAvatar(userInfo.getAvatar());
            } else {
                NimUserInfo cache = NimUserInfoCache.getInstance().getUserInfo(roomInfo.getUid() + "");
                if (cache == null) {
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(roomInfo.getUid() + "", new RequestCallbackWrapper() {
                        @Override
                        public void onResult(int code, Object result, Throwable exception) {
                            if (result != null) {
                                loadAvatar(((NimUserInfo) result).getAvatar());
                            }
                        }
                    });
                } else {
                    loadAvatar(cache.getAvatar());
                }
            }
        }
    }

    /**
     * Re-checks the current room because the remote avatar callback can arrive after the room was
     * left. On tab 2 the entrance stays GONE, but the rotation is still started.
     */
    private void loadAvatar(String avatar) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            avatarImageLayout.setVisibility(isCuteCircleTab ? View.GONE : View.VISIBLE);
            startRotateAnimation();
            ImageLoader.loadImage(this, avatar, avatarImage);
        }
    }


    //开始旋转动画
    private void startRotateAnimation() {
        // Stops any previous animator first so repeated calls do not stack rotations. One full
        // turn takes 10000 ms with a linear interpolator, so 36 degrees each second; a repeat
        // count of -1 repeats it forever.
        stopRotateAnimation();
        mAnimator = ObjectAnimator.ofFloat(layoutRotate, "rotation", 0f, 360f);
        mAnimator.setDuration(10000);
        mAnimator.setRepeatCount(-1);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    private void stopRotateAnimation() {
        if (mAnimator != null) {
            // cancel leaves the rotation property where it stopped; clearAnimation separately
            // removes any view Animation from the same view.
            mAnimator.cancel();
            mAnimator = null;
        }
        layoutRotate.clearAnimation();
    }

    /**
     * The entrance is shown regardless, but DaemonService starts only when isValid passes.
     */
    public void onRoomStarted(RoomInfo roomInfo) {
        loadRoomAvatar();
        if (isValid()) {
            DaemonService.start(this, roomInfo);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onTabClick(int position) {
        // Every tab tap, including a tap on the tab already shown, goes to switchTab.
        switchTab(position);
    }

    /**
     * Hides every visible tab fragment, creates the target on first use, shows it and then updates
     * currentPosition. MainMsgFragment is always created on the first switch and left hidden
     * unless tab 1 is chosen. Each switch also adds a back stack entry and sends a tab statistic.
     */
    @SuppressLint("CheckResult")
    private void switchTab(int position) {
        // 蒙圈
        if (position == 2 && currentPosition == 2) {// 如果已经选中了,这里再去检查一次发布的条件,不放行的话弹框操作
            StatUtil.onEvent("cutecircle_publish", "蒙圈发布按钮点击数");
            FCModel.get().worksCheck()
                    .compose(bindToLifecycle())
                    .subscribe(integer -> FCRecordActivity.start(this), throwable -> getDialogManager().showConfirmDialog((CharSequence) throwable.getMessage(), (CommonDialog2.OkCancelCallback) null));
            return;
        }
        // Any other repeated tab is ignored; the starting value of -1 lets the first switch
        // through.
        if (currentPosition == position) return;
        updateGuide(position);
        onCuteCircleTabChanged(position == 2);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // 存在则拿出来
        Fragment RoomFragment = fm.findFragmentByTag("RoomFragment");
        Fragment MainFindFragment = fm.findFragmentByTag("MainFindFragment");
        Fragment CuteVoiceFragment = fm.findFragmentByTag("CuteVoiceFragment");
        Fragment MainMsgFragment = fm.findFragmentByTag("MainMsgFragment");
        Fragment MeFragment = fm.findFragmentByTag("MeFragment");
        if (RoomFragment != null && RoomFragment.isVisible()) {
            ft.hide(RoomFragment);
        }
        if (MainFindFragment != null && MainFindFragment.isVisible()) {
            ft.hide(MainFindFragment);
        }
        // Added hidden on first use so the messages fragment exists from the first switch onward,
        // whichever tab is chosen.
        if (MainMsgFragment == null) {
            MainMsgFragment = new MainMsgFragment();
            ft.add(R.id.main_fragment, MainMsgFragment, "MainMsgFragment");
            //默认就提交进去,隐藏
            ft.hide(MainMsgFragment);
        }
        if (MainMsgFragment.isVisible()) {
            ft.hide(MainMsgFragment);
        }
        if (MeFragment != null && MeFragment.isVisible()) {
            ft.hide(MeFragment);
        }
        if (CuteVoiceFragment != null && CuteVoiceFragment.isVisible()) {
            ft.hide(CuteVoiceFragment);
        }
        // Without a cached login user the statistics map carries erbanNo "0" and isNewUser "true".
        long erbanNo = 0;
        boolean isNewUser = true;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            isNewUser = userInfo.isNewUser();
            erbanNo = userInfo.getErbanNo();
        }
        Map<String, String> map = new HashMap<>();
        map.put("erbanNo", String.valueOf(erbanNo));
        map.put("isNewUser", String.valueOf(isNewUser));
        // 首页
        if (position == 0) {
            if (RoomFragment == null) {
                RoomFragment = new RoomFragment();
                ft.add(R.id.main_fragment, RoomFragment, "RoomFragment");
            }
            ft.show(RoomFragment);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HOME, "首页", map);
        } else if (position == 1) { // 消息
            ft.show(MainMsgFragment);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE, "消息", map);
        } else if (position == 2) { // 蒙圈
            if (CuteVoiceFragment == null) {
                CuteVoiceFragment = new CuteVoiceFragment();
                ft.add(R.id.main_fragment, CuteVoiceFragment, "CuteVoiceFragment");
            }
            ft.show(CuteVoiceFragment);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SOUND, "萌圈", map);
        } else if (position == 3) { // 发现
            if (MainFindFragment == null) {
                MainFindFragment = new MainFindFragment();
                ft.add(R.id.main_fragment, MainFindFragment, "MainFindFragment");
            }
            ft.show(MainFindFragment);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FIND, "发现", map);
        } else if (position == 4) {// 我的
            if (MeFragment == null) {
                MeFragment = new MeFragment();
                ft.add(R.id.main_fragment, MeFragment, "MeFragment");
            }
            ft.show(MeFragment);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY, "我的", map);
        }

        // commitAllowingStateLoss lets a tab switch go through even after onSaveInstanceState,
        // where commit would throw. currentPosition is set only after the transaction is
        // scheduled.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        currentPosition = position;
    }

    /**
     * On tab 2, while the "is_first_show_guide" preference is true (true when unset), the guide
     * bobs down by dip2px(10) and back every 1500 ms without end. Any other tab hides it.
     */
    private void updateGuide(int position) {
        if (position == 2) {
            boolean showGuide = (Boolean) SharedPreferenceUtils.get("is_first_show_guide", true);
            if (showGuide) {
                guideImage.setVisibility(View.VISIBLE);
                TranslateAnimation animationParty = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE,
                        0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                        .ABSOLUTE, ScreenUtil.dip2px(10));
                animationParty.setDuration(1500);
                animationParty.setRepeatMode(Animation.REVERSE);
                animationParty.setRepeatCount(Animation.INFINITE);
                guideImage.startAnimation(animationParty);
            }
        } else {
            hideGuide();
        }
    }

    /**
     * Entering tab 2 stops PlayerModel playback and starts the stay timer; any other tab stops
     * VoicePlayer and ends the timer. The tab bar turns dark on tab 2 and white elsewhere, and the
     * status bar uses light mode only off tab 2.
     */
    public void onCuteCircleTabChanged(boolean isCircle) {
        if (isCircle) {
            PlayerModel.get().stop();
            StatUtil.onEvent("cutecircle_click", "蒙圈tab点击次数");
            StatUtil.onEventStart("cutecircle_staytime", "蒙圈时长统计");
        } else {
            VoicePlayer.stop();
            StatUtil.onEventEnd("cutecircle_staytime", "蒙圈时长统计");
        }
        isCuteCircleTab = isCircle;
        // post defers the color change to the tab layout's message queue, so it runs after the
        // current layout pass.
        mainTabLayout.post(() -> mainTabLayout.setBackgroundColor(isCircle ? 0xff363244 : 0xffffffff));
        StatusBarUtil.StatusBarLightMode(this, !isCircle);
        // The entrance is shown or hidden only while in a room; outside one it stays as
        // hideRoomEntrance left it.
        if (AvRoomDataManager.get().isInRoom()) {
            avatarImageLayout.setVisibility(isCuteCircleTab ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Hides the entrance, then stops whatever the room left running: the countdown, if one was
     * started, with argument 0; OpenBoxService, if running; and DaemonService, when isValid
     * passes.
     */
    public void onRoomExited(RoomInfo roomInfo) {
        hideRoomEntrance();

        if (AvRoomDataManager.get().isStartCountdown()) {
            AvRoomModel.get().stopCountdown(0).subscribe();
        }

        if (OpenBoxService.isRunning) {
            OpenBoxService.stop(this);
        }

        if (isValid()) {
            DaemonService.stop(this);
        }
    }

    /**
     * A true fromEnter only shows or hides the button by whether the list is empty. A false
     * fromEnter with a list enters the first packet not yet received. Example: [A received, B not]
     * enters B's room; if every packet is received, the button hides and a sold-out toast shows. A
     * false fromEnter with an empty list shows the same toast and hides the button.
     */
    @Override
    public void showRedPackets(List<WholeRedPacket> redPacket, boolean fromEnter) {
        if (wholeSuitRedPacket == null) {
            return;
        }
        wholeSuitRedPacket.setVisibility(CollectionUtils.isEmpty(redPacket) ? View.GONE : View.VISIBLE);
        if (!fromEnter && !CollectionUtils.isEmpty(redPacket)) {
            Logger.i("在首页进入到有福袋的房间的次数");
            for (WholeRedPacket wholeRedPacket : redPacket) {
                if (!wholeRedPacket.isAlreadyReceive()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_ENTER_LUCKY_BAG_ROOM_1, "在首页进入全服福袋房间");
                    AVRoomActivity.enterRoomWithRedPacket(this, wholeRedPacket.getRoomUid(), wholeRedPacket);
                    return;
                }
            }
            wholeSuitRedPacket.setVisibility(View.GONE);
            ToastUtil.show("福袋已经被抢完啦，下次请早~");
        } else if (!fromEnter) {
            ToastUtil.show("福袋已经被抢完啦，下次请早~");
            wholeSuitRedPacket.setVisibility(View.GONE);
        }

    }

    /**
     * The context is passed as a WeakReference, which does not by itself keep this activity alive.
     */
    private void refreshPatriarchState() {
        PatriarchDialogManager.getInstance().showIfNeeded(new WeakReference<Context>(this));
    }

    /**
     * Shows the button for any RedPackageHolder event, whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWholeRedPacketnotfy(RedPackageHolder holder) {
        if (wholeSuitRedPacket == null) {
            return;
        }
        wholeSuitRedPacket.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the visible room uid and switch type from the pushed switch into a
     * RequestWholeRedPacketsSwitch, then handles it as the presenter's result is handled. A push
     * without a switch is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OpnetRebPackteEvent(OpnetRebPackteEvent openRpRespEvent) {
        RedPacketsSwitch redPacketsSwitch = openRpRespEvent.getGlobalRedPackageSwitchAttachment().getRedPacketsSwitch();
        if (redPacketsSwitch == null) {
            return;
        }
        RequestWholeRedPacketsSwitch rwrps = new RequestWholeRedPacketsSwitch();
        rwrps.setRedPacketRoomUid(redPacketsSwitch.getVisibleRoomUid());
        rwrps.setRedPacketSwitchType(redPacketsSwitch.getType());
        applyRedPacketSwitch(rwrps);
    }

    /**
     * Presenter callback; a null switch is dropped before anything is stored.
     */
    @Override
    public void showRedPacketSwitch(RequestWholeRedPacketsSwitch redPacketSwitch) {
        if (redPacketSwitch == null) {
            return;
        }
        applyRedPacketSwitch(redPacketSwitch);
    }

    /**
     * The switch is stored in AvRoomDataManager before acting, so it is kept even for unknown
     * types. Types 1 and 3 reload the list; type 2 hides the button; any other type is only
     * stored.
     */
    public void applyRedPacketSwitch(RequestWholeRedPacketsSwitch redPacketSwitch) {
        AvRoomDataManager.get().requestWholeRedPacketsSwitch = redPacketSwitch;
        switch (redPacketSwitch.getRedPacketSwitchType()) {
            case 1:
                getMvpPresenter().loadWholeList(true);
                break;
            case 2:
                if (wholeSuitRedPacket == null) {
                    return;
                }
                wholeSuitRedPacket.setVisibility(View.GONE);
                break;
            case 3:
                getMvpPresenter().loadWholeList(true);
                break;
            default:
                break;
        }
    }

    /**
     * At most one limit dialog is kept; showing a new one dismisses the previous one first.
     */
    private Dialog limitDialog;

    /**
     * Ignores events with empty text, events after this activity is finishing or destroyed, and
     * users with no current room. The dialog is shown on the tracked room activity while it is
     * still alive, otherwise on this activity's context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPmLimitEnterRoomEvent(PmLimitEnterRoomEvent data) {
        if (TextUtils.isEmpty(data.getData())) return;
        if (isFinishing() || isDestroyed()) {
            LogUtil.print("界面已经销毁...");
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            LogUtil.print("用户没有房间信息...");
            return;
        }

        WeakReference<Activity> reference = AVRoomTracker.getInstance().getActivityRef();
        if (reference != null && reference.get() != null) {
            showLimitEnterRoomDialog(reference.get(), data, reference);
        } else {
            showLimitEnterRoomDialog(context, data, reference);
        }
    }

    /**
     * Any earlier limit dialog is dismissed first. Both the confirm callback and the second
     * callback finish the room activity and exit the room. Exceptions are printed and swallowed,
     * so a failure here leaves the event handled without a dialog.
     */
    private void showLimitEnterRoomDialog(Context context, PmLimitEnterRoomEvent data, WeakReference<Activity> reference) {
        try {
            if (limitDialog != null) {
                limitDialog.dismiss();
                limitDialog = null;
            }
            limitDialog = CommonDialog2.createAlertDialog(context);
            limitDialog.show();
            CommonDialog2.applyOkCancelLayout(limitDialog, "提示", data.getData(), "确定", null, false, false, true,
                    new CommonDialog2.OkCancelAdapter() {
                        @Override
                        public void onConfirm() {
                            finishReferencedActivity(reference);
                        }
                    }, () -> finishReferencedActivity(reference), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPmDismissAllLimitDialogEvent(PmDismissAllLimitDialogEvent event) {
        try {
            if (limitDialog != null && limitDialog.isShowing()) {
                limitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the tracked room activity if it is still alive, then hides the entrance and exits
     * the room whether or not it was.
     */
    private void finishReferencedActivity(WeakReference<Activity> reference) {
        if (reference != null && reference.get() != null) {
            reference.get().finish();
        }
        hideRoomEntrance();
        getMvpPresenter().exitRoom3();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAvatarEvent(TextHolder textHolder) {
        if (AvRoomDataManager.get().isInRoom()) {
            ImageLoader.loadImage(this, textHolder.getValue(), avatarImage);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        // Returns false from the base class hook.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFCEvent(CloseEvent value) {
        // A CloseEvent brings the user to tab 2 unless it is already shown.
        if (currentPosition != 2) {
            mainTabLayout.selectTab(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLotteryActivity(LotteryInfo lotteryInfo) {
    }

    /**
     * A failed room entry hides and stops the entrance only if it is currently visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterRoomFailedEvent(AvRoomHelper event) {
        if (avatarImageLayout.getVisibility() == View.VISIBLE) {
            stopRotateAnimation();
            avatarImageLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectFamilyEvent(SelectFamilyEvent value) {
        if (currentPosition != 3) {
            mainTabLayout.selectTab(3);
            getSupportFragmentManager().executePendingTransactions();
            MainFindFragment mainFindFragment = (MainFindFragment) getSupportFragmentManager().findFragmentByTag("MainFindFragment");
            mainFindFragment.onItemClick(1);
        }
    }
}
