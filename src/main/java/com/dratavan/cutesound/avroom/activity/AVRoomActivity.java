/*
 * Hosts the voice-room screen. Static launchers build an intent carrying the room uid, the room
 * type and an open-own-room flag, and onCreate or onNewIntent either reuses the room the user is
 * already in or calls joinRoom. The bound presenter then calls back through the AvRoomView methods
 * (onEnterRoom, onRoomJoined, onEnterRoomFailed, onRoomOffline, onBlacklisted, onJoinError). These
 * callbacks show password or confirmation dialogs, swap in the room fragment or close the screen.
 * Room events from ChatRoomEventNotice and EventBus messages refresh data, repaint the background,
 * show toasts or handle kicks, while state on the shared AvRoomDataManager singleton is read and
 * written throughout. Whole-server gift messages wait in a queue and are shown one dialog at a
 * time, each dismissal opening the next.
 */
package com.dratavan.cutesound.avroom.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.view.AvRoomView;
import com.dratavan.cutesound.avroom.fragment.AbstractRoomDialogFragment;
import com.dratavan.cutesound.avroom.fragment.ChatRoomFragment;
import com.dratavan.cutesound.avroom.presenter.AvRoomPresenter;
import com.dratavan.cutesound.avroom.widget.BaseInputDialog;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.service.OpenBoxService;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.widget.dialog.GiftAllServiceDialog;
import com.dratavan.cutesound.ui.widget.dialog.GiftAllServiceLevelOneDialog;
import com.dratavan.cutesound.ui.widget.dialog.GiftAllServiceLevelThreeDialog;
import com.dratavan.cutesound.ui.widget.dialog.GiftAllServiceLevelTwoDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.event.NetworkBrokenEvent;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomOtherInfo;
import com.dratavan.xchat_android_core.room.bean.WholeRedPacket;
import com.dratavan.xchat_android_core.room.event.ExitRoomEvent;
import com.dratavan.xchat_android_core.room.event.RoomRefreshEvent;
import com.dratavan.xchat_android_core.room.event.UpdateUserInfoLiveEvent;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.pk.event.PKStateEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.patriarch.event.PmLimitEnterRoomEvent;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.SuperAdminUtil;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AvRoomView so the bound AvRoomPresenter can call back into it, and acts as its own
 * click listener for the two buttons on the offline panel.
 */
@BindPresenter(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<AvRoomView, AvRoomPresenter> implements View.OnClickListener, AvRoomView {

    /**
     * Fragment placed in main_container. showRoomFragment creates it for party and CP rooms,
     * onNewIntent removes it on a room change, and presenter results such as popularity, gift
     * values and action dialogs are forwarded to it.
     */
    private AbstractRoomDialogFragment roomFragment;
    /**
     * Uid of the room this screen is for, read from the ROOM_UID extra with 0 as the default;
     * onNewIntent never treats a 0 uid as the current room.
     */
    private long roomUid;
    private RelativeLayout offlineLayout;

    /**
     * Room info last given to onEnterRoom or read on enter success; showOfflineView and the home
     * button use its uid to find the owner.
     */
    private RoomInfo currentRoom;
    /**
     * Inflated at most once, in showOfflineView; after that offlineLayout is reused and the stub
     * is not touched again.
     */
    private ViewStub offlineStub;
    private ImageView avatarBgView;
    private CircleImageView avatarView;
    private TextView nickView;
    private ImageView headWearView;

    /**
     * One-element array so the static applyRoomBackground can record, for this screen, the last
     * background URL it applied; a matching URL skips reloading the image or SVGA.
     */
    private String[] backPicHolder = new String[]{""};
    /**
     * When true and the data manager holds my room info, joinRoom uses that info directly instead
     * of asking the presenter to fetch it.
     */
    private boolean isOpenRoom;

    private SVGAImageView bgSvgaView;
    private SVGAParser svgaParser;
    private View backgroundView;

    /**
     * Opens a room as a home-party room with the open-own-room flag off; the same as
     * enterRoomOfType with ROOMTYPE_HOME_PARTY.
     */
    public static void enterRoom(Context context, long roomUid) {
        openRoom(context, roomUid, RoomInfo.ROOMTYPE_HOME_PARTY, false);
    }

    /**
     * Builds the intent by hand instead of using startRoomActivity so that it can also carry the
     * red packet under is_has_wholeredpacket. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start the screen.
     */
    public static void enterRoomWithRedPacket(Context context, long roomUid, WholeRedPacket redPacket) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("ROOM_TYPE", RoomInfo.ROOMTYPE_HOME_PARTY);
        intent.putExtra("is_open_room", false);
        intent.putExtra("is_has_wholeredpacket", redPacket);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void enterRoomOfType(Context context, long roomUid, int type) {
        openRoom(context, roomUid, type, false);
    }

    /**
     * Single place that packs the ROOM_UID, ROOM_TYPE and is_open_room extras that onCreate and
     * onNewIntent read back.
     */
    private static void startRoomActivity(Context context, long roomUid, int type, boolean isOpenRoom) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("ROOM_TYPE", type);
        intent.putExtra("is_open_room", isOpenRoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void openRoom(Context context, long roomUid, int type, boolean isOpenRoom) {
        startRoomActivity(context, roomUid, type, isOpenRoom);
    }

    /**
     * Looks only at the first running task from getRunningTasks(1) and reports whether the short
     * class name of its top activity contains this class's simple name. The loop exits after that
     * first task either way, and an empty task list gives false.
     */
    public static boolean isRoomActivityOnTop(Context context) {
        if (context == null || TextUtils.isEmpty(AVRoomActivity.class.getSimpleName())) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getShortClassName().contains(AVRoomActivity.class.getSimpleName())) {
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Runs when a new launch reaches this screen while it is already alive. The same non-zero uid
     * simply joins again. Otherwise the old fragment is removed, and a join under a progress
     * dialog starts only if the data manager reports a first entry or a room change. Example: the
     * screen shows room 100 and an intent for 200 arrives; the fragment is removed, the background
     * is hidden, the progress dialog shows and joinRoom runs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras and not the ones from the first
        // launch.
        setIntent(intent);
        long newRoomUid = intent.getLongExtra("ROOM_UID", 0);
        if (newRoomUid != 0 && newRoomUid == roomUid) {
            joinRoom();
            return;
        }
        roomUid = newRoomUid;
        if (roomFragment != null) {
            // commitAllowingStateLoss avoids the exception a plain commit throws once the
            // activity's state has been saved.
            getSupportFragmentManager().beginTransaction().remove(roomFragment).commitAllowingStateLoss();
            roomFragment = null;
        }
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            // Hides the previous room's background animation so it does not stay on screen while
            // the new room loads.
            bgSvgaView.clearAnimation();
            bgSvgaView.setVisibility(View.INVISIBLE);
            getDialogManager().showProgressDialog(AVRoomActivity.this, getString(R.string.waiting_text), true);
            joinRoom();
        }
    }


    private int counter = 0;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomUid = getIntent().getLongExtra("ROOM_UID", 0);
        isOpenRoom = getIntent().getBooleanExtra("is_open_room", false);

        bgSvgaView = findViewById(R.id.svga_image_view_bg);
        offlineStub = (ViewStub) findViewById(R.id.vs_room_offline);
        backgroundView = findViewById(R.id.view);
        svgaParser = new SVGAParser(this);

        // bindToLifecycle ties the subscription to this activity, so handleRoomEvent is not called
        // for events after the screen is gone.
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable().compose(bindToLifecycle())
                .subscribe(event -> handleRoomEvent(event));
        // Needed for the @Subscribe methods below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (AvRoomDataManager.get().isInRoom()) {
            LogUtil.e("AVRoomActivity", "user has in room");
            // Already in this same room: the fragment is shown with notify set to true, which also
            // calls onRoomReopened, and no new join is made.
            if (Objects.equals(AvRoomDataManager.get().getRoomUid(), roomUid)) {
                LogUtil.e("AVRoomActivity", "same room, just open room page");
                showRoomFragment(true);
            } else {
                LogUtil.e("AVRoomActivity", "join room");
                getDialogManager().showProgressDialog(this, "加载中");
                joinRoom();
            }
        } else {
            LogUtil.e("AVRoomActivity", "not in room, join room");
            getDialogManager().showProgressDialog(this, "加载中");
            joinRoom();
        }
        // Runs on every create, whichever of the three paths above was taken.
        getMvpPresenter().refreshRoomData();
    }

    @Override
    protected void onResume() {
        // roomNoDestory is set true here and false again only in handleBackPress. Clearing the
        // gift queue drops any gift messages still waiting when the screen comes back to the
        // front.
        super.onResume();
        AvRoomDataManager.get().roomNoDestory = true;
        if (giftQueue != null) {
            giftQueue.clear();
        }
    }

    /**
     * Maps the numeric code of a room event to an action. Code 1 finishes entering and 2 handles a
     * kick. Seven codes refresh room data through the presenter, and 10 repaints the background.
     * 11 and 12 toast only when the event's account passes isOwner, 16 prompts a recharge unless
     * RoomMsgActivity is running, 26 and 27 warn about the network and 36 reports an expired gift.
     * A null event, code 0 and unlisted codes do nothing.
     */
    private void handleRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0) {
            return;
        }

        switch (event.getEvent()) {
            case 1:
                onEnterRoomSuccess();
                break;
            case 2:
                handleKickOut(event.getReason());
                break;
            case 7:
            case 24:
            case 34:
            case 35:
            case 53:
            case 62:
            case 63:
                getMvpPresenter().refreshRoomData();
                break;
            case 10: {
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null) {
                    applyRoomBackground(this, currentRoomInfo, bgSvgaView, backPicHolder, backgroundView);
                }
                break;
            }
            case 11:
            case 12:
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    // Codes 11 and 12 share the owner check; this inner test only picks which
                    // message to show.
                    if (event.getEvent() == 11) {
                        toast(R.string.set_room_manager);
                    } else if (event.getEvent() == 12) {
                        toast(R.string.remove_room_manager);
                    }
                }
                break;
            case 16:
                if (!RoomMsgActivity.isRunning) {
                    promptRecharge();
                }
                break;
            case 26:
                // 网络检查异常
                toast("当前网络不稳定，请检查网络");
                break;
            case 27:
                // 网络中断
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;
            case 36:
                showGiftExpired();
                break;
            default:
                break;
        }
    }

    /**
     * The adapter lets only onConfirm be overridden, so confirming opens ChargeActivity and
     * cancelling just closes the dialog.
     */
    public void promptRecharge() {
        getDialogManager().showOkCancelDialog("余额不足，是否充值", true, new CommonDialog2.OkCancelAdapter() {
            @Override
            public void onConfirm() {
                ChargeActivity.start(context);
            }
        });
    }

    /**
     * Dismisses any open dialog, then acts by reason. Being blacklisted or kicked by a person
     * toasts by the role in the notify extension and finishes: an empty role gives the member
     * message, role 1 gives the admin message and any other role shows no toast. An invalid room
     * toasts and shows the offline panel instead of finishing, and any other reason just finishes.
     */
    private void handleKickOut(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        if (chatRoomKickOutEvent == null) {
            return;
        }
        ChatRoomKickOutReason reason = chatRoomKickOutEvent.getReason();
        if (reason.getValue() == ChatRoomKickOutReason.CHAT_ROOM_INVALID.getValue()) {
            toast("系统检测涉嫌违规，房间已关闭");
        }

        getDialogManager().dismiss();
        if (reason == ChatRoomKickOutReason.BE_BLACKLISTED) {
            String role = (String) chatRoomKickOutEvent.getNotifyExt().get("role");
            if (TextUtils.isEmpty(role)) {
                toast(getString(R.string.add_black_list));
            } else if (Integer.valueOf(role) == 1) {
                toast(getString(R.string.add_black_admin_list));
            }
            finish();
        } else if (reason == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            showOfflineView();
        } else if (reason == ChatRoomKickOutReason.KICK_OUT_BY_PERSON) {
            String role = (String) chatRoomKickOutEvent.getNotifyExt().get("role");
            if (TextUtils.isEmpty(role)) {
                toast(getString(R.string.kick_member_by_manager));
            } else if (Integer.valueOf(role) == 1) {
                toast(getString(R.string.kick_member_admin_by_manager));
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * Runs for room event 1: takes the room info stored by the data manager, closes the loading
     * dialog and refreshes the room data.
     */
    private void onEnterRoomSuccess() {
        currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        LogUtil.e("AVRoomActivity", "进入房间成功：" + currentRoom.getRoomId());
        hideLoadingDialog();
        getMvpPresenter().refreshRoomData();
    }

    /**
     * Paints the background from the stored room info. For home-party and CP rooms it then places
     * the room fragment and loads action dialogs and other room info. Any other room type toasts
     * and returns before onRoomReopened is reached. With no stored room info, nothing is shown,
     * but notify still triggers onRoomReopened.
     */
    private void showRoomFragment(boolean notify) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            applyRoomBackground(this, roomInfo, bgSvgaView, backPicHolder, backgroundView);
            int type = roomInfo.getType();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (type == RoomInfo.ROOMTYPE_HOME_PARTY || type == RoomInfo.ROOMTYPE_CP) {
                // Only a fragment that is not already a ChatRoomFragment, null included, is
                // replaced by a new instance, so showing the room again keeps the existing
                // fragment.
                if (!(roomFragment instanceof ChatRoomFragment)) {
                    roomFragment = ChatRoomFragment.newInstance(roomUid, notify);
                }
                if (roomFragment != null) {
                    ft.replace(R.id.main_container, roomFragment).commit();
                }
                getMvpPresenter().loadActionDialogs(2);
                getMvpPresenter().loadRoomOtherInfo(roomUid);
            } else {
                toast("请更新版本");
                return;
            }
        }

        if (notify) {
            getMvpPresenter().onRoomReopened();
        }
    }

    /**
     * Static, so it is shared by every instance and read by the static applyRoomBackground.
     * PKStateEvent sets it, and while it is true a room without a back picture does not get the
     * default gradient.
     */
    public static boolean isPkCreate = false;

    /**
     * 背景图的切换（支持图片、SVGA格式）
     */
    public static void applyRoomBackground(Context context, RoomInfo info, SVGAImageView bgImageView, String[] backPicHolder, View backgroundView) {
        // Null info hides the view. A back picture of resource type 2 is loaded as an image, and
        // type 4 is parsed as SVGA and animated; other types leave the view as it was. Both loads
        // happen only when the URL differs from backPicHolder[0]. With no back picture, CP rooms
        // hide backgroundView and get a fixed drawable unless a game is open, and other rooms get
        // the gradient unless a PK exists.
        if (info != null) {
            if (!StringUtils.isBlank(info.getBackPic())) {
                int bgType = NobleUtil.getResourceType(info.getBackPic());
                if (bgType == 2) {
                    bgImageView.clearAnimation();
                    bgImageView.setVisibility(View.VISIBLE);
                    // backPicHolder[0] is updated before loading starts, so a failed SVGA parse is
                    // not retried for the same URL until a different one arrives.
                    if (!info.getBackPic().equals(backPicHolder[0])) {
                        backPicHolder[0] = info.getBackPic();
                        ImageLoader.loadLarge(context, backPicHolder[0], bgImageView);
                    }
                } else if (bgType == 4) {
                    bgImageView.clearAnimation();
                    bgImageView.setVisibility(View.VISIBLE);
                    if (!info.getBackPic().equals(backPicHolder[0])) {
                        backPicHolder[0] = info.getBackPic();
                        try {
                            // Each call makes its own parser. On success the view is made visible
                            // again, because an earlier onError may have hidden it.
                            new SVGAParser(context).parse(new URL(backPicHolder[0]), new SVGAParser.ParseCallback() {
                                @Override
                                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                    if (bgImageView == null) return;
                                    bgImageView.setVisibility(View.VISIBLE);
                                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                    bgImageView.setImageDrawable(drawable);
                                    bgImageView.startAnimation();
                                }

                                @Override
                                public void onError() {
                                    if (bgImageView == null) return;
                                    bgImageView.setVisibility(View.GONE);
                                }
                            });
                        } catch (MalformedURLException e) {
                            // A malformed URL is only logged; the view stays visible with whatever
                            // it showed before.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (info.getType() == RoomInfo.ROOMTYPE_CP) {
                    bgImageView.clearAnimation();
                    bgImageView.setVisibility(View.VISIBLE);
                    backgroundView.setVisibility(View.GONE);
                    if (!info.isOpenGame) {
                        bgImageView.setImageResource(R.drawable.bg_room_cp);
                    }
                } else {
                    bgImageView.clearAnimation();
                    bgImageView.setVisibility(View.VISIBLE);
                    if (!isPkCreate) {
                        bgImageView.setImageResource(R.drawable.gradient_shape_081866_422480);
                    }
                }
            }
        } else {
            bgImageView.clearAnimation();
            bgImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the room is closed or offline. With a known currentRoom it inflates the offline
     * panel once, wires its two buttons to onClick, repaints the background and fetches the
     * owner's user info for the panel. Without one it toasts and finishes. In both cases the data
     * manager's room state is released at the end.
     */
    private void showOfflineView() {
        if (roomFragment instanceof ChatRoomFragment) {
            ((ChatRoomFragment) roomFragment).refreshGiftPanel();
        }

        if (currentRoom != null) {
            if (offlineLayout == null) {
                offlineLayout = (RelativeLayout) offlineStub.inflate();
                headWearView = (ImageView) offlineLayout.findViewById(R.id.iv_head_wear);
                avatarView = (CircleImageView) offlineLayout.findViewById(R.id.avatar);
                avatarBgView = (ImageView) offlineLayout.findViewById(R.id.avatar_bg);
                nickView = (TextView) offlineLayout.findViewById(R.id.nick);
            }
            // Passing null still marks the panel clickable, so it takes taps itself instead of
            // letting them reach the room views beneath it.
            offlineLayout.setOnClickListener(null);
            offlineLayout.setVisibility(View.VISIBLE);

            offlineLayout.findViewById(R.id.home_page_btn).setOnClickListener(this);
            offlineLayout.findViewById(R.id.back_btn).setOnClickListener(this);
            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (currentRoomInfo != null) {
                applyRoomBackground(this, currentRoomInfo, bgSvgaView, backPicHolder, backgroundView);
            }

            // The subscription is added to mCompositeDisposable when that exists. Errors are
            // ignored, which leaves the panel without owner details.
            UserModel.get().getUserInfo(currentRoom.getUid())
                    .subscribe(new SingleObserver<UserInfo>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            if (mCompositeDisposable == null || disposable == null) {
                                return;
                            }
                            mCompositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            updateOwnerInfo(userInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        } else {
            ToastUtil.show(getString(R.string.room_offline));
            finish();
        }
        AvRoomDataManager.get().release();
    }

    private void updateOwnerInfo(UserInfo userInfo) {
        // Returns until the offline panel has been inflated, since the three views are only set
        // there.
        if (avatarBgView == null || avatarView == null || nickView == null)
            return;
        if (userInfo != null) {
            ImageLoader.loadFadeThumb(AVRoomActivity.this, userInfo.getAvatar(), avatarBgView);
            ImageLoader.loadMediumAvatar(AVRoomActivity.this, userInfo.getAvatar(), avatarView, false);
            String nick = "" + userInfo.getNick();
            SpannableStringBuilder nickSpan = new SpannableStringBuilder(nick);
            // Gender 1 gets the male icon and any other value gets the female one, drawn to the
            // right of the nick.
            int drawableId = userInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_user_edit_women;
            Drawable drawable = ContextCompat.getDrawable(AVRoomActivity.this, drawableId);
            nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            nickView.setText(nickSpan);
        } else {
            avatarView.setImageResource(R.drawable.default_user_head);
        }
    }

    private void joinRoom() {
        // If the user is opening his own room, use his own room info
        if (isOpenRoom && AvRoomDataManager.get().getMyRoomInfo() != null) {
            LogUtil.e("AVRoomActivity", "opening room");
            onEnterRoom(AvRoomDataManager.get().getMyRoomInfo());
        } else {
            LogUtil.e("AVRoomActivity", "entering room");
            // The presenter is asked for the room info of roomUid, passed as a string.
            getMvpPresenter().requestRoomInfo(String.valueOf(roomUid));
        }
    }

    private void showPasswordDialog(RoomInfo roomInfo) {
        // When the base class flags that state has already been saved, the screen finishes and
        // shows no dialog.
        if (!isValid()) return;
        if (afterOnSavedInstanceState) {
            finish();
            return;
        }
        BaseInputDialog dialog = new BaseInputDialog(this, 1, null);
        dialog.setCanceledOnTouchOutside(false);
        // The typed password is encrypted with EncryptUtils and compared with the room's stored
        // value, both in validate and again in onPasswordSet. A match enters the room through the
        // presenter and a mismatch toasts.
        dialog.setCallback(new BaseInputDialog.InputCallback() {
            @Override
            public boolean validate(String password) {
                return Objects.equals(EncryptUtils.encrypt(password), roomInfo.getRoomPwd());
            }

            @Override
            public void onPasswordSet(String password) {
                if (EncryptUtils.encrypt(password).equals(roomInfo.getRoomPwd())) {
                    getMvpPresenter().enterRoom(roomInfo);
                } else {
                    ToastUtil.show(BasicConfig.INSTANCE.getString(R.string.room_password_incorrect));
                }
            }
        });
        // Cancelling the password prompt leaves the room screen entirely.
        dialog.setCancelCallback(new BaseInputDialog.CancelCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onTextReceived(String s) {

    }

    /**
     * 展示活动弹窗
     *
     * @param list
     */
    @Override
    public void showActionDialogs(List<ActionDialogInfo> list) {
        // The list is forwarded only while the fragment is visible; otherwise it is dropped.
        if (roomFragment != null && roomFragment.isVisible()) {
            roomFragment.onActionDialogsLoaded(list);
        }
    }

    @Override
    public void onRoomInfoReceived(RoomInfo roomInfo) {
        // The box service is stopped whenever it is active, even when the room info turns out to
        // be null.
        if (OpenBoxService.isActive) {
            OpenBoxService.stop(this);
        }

        if (roomInfo == null) return;
        if (roomInfo.getUid() == roomUid) {
            finish();
        }
    }

    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    /**
     * The parental-mode limit (onRoomLimited): the home screen's limit dialog shows the server's
     * message over this room, and closing it leaves the room.
     */
    @Override
    public void onLoadError(Throwable throwable) {
        EventBus.getDefault().post(new PmLimitEnterRoomEvent(throwable.getMessage()));
    }

    /**
     * Asks the presenter to leave through exitRoom2 and finishes at once, without waiting for the
     * result.
     */
    public void exitRoomAndFinish() {
        getMvpPresenter().exitRoom2();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses dialogs and stops the background animation before unregistering from EventBus
        // and calling super.
        getDialogManager().dismiss();
        if (bgSvgaView.isAnimating()) {
            bgSvgaView.stopAnimation();
            bgSvgaView.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (serviceGiftDialog != null && serviceGiftDialog.isShowing()) {
            // The dismiss listener is removed before dismissing, so closing this dialog does not
            // start the next queued gift on a screen that is being destroyed.
            serviceGiftDialog.setOnDismissListener(null);
            serviceGiftDialog.dismiss();
            serviceGiftDialog = null;
        }
        roomFragment = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.home_page_btn) {
            // With no currentRoom, the home button does nothing and the screen stays open.
            if (currentRoom != null) {
                UserNavigator.openUserHome(AVRoomActivity.this, currentRoom.getUid());
                finish();
            }
        }
    }

    /**
     * Screens the room starts for a result (the seat invite, friends to share with) answer here;
     * the room fragment handles them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (roomFragment != null) {
            roomFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // roomNoDestory goes false here, before the default back handling finishes the screen, and
        // true again in onResume.
        AvRoomDataManager.get().roomNoDestory = false;
        super.onBackPressed();
    }

    @Override
    public void onEnterRoom(RoomInfo roomInfo) {
        if (roomInfo == null) return;
        // A password is needed only when all four conditions hold. For example, a normal user
        // entering someone else's protected room that the data manager reports as a first entry or
        // change gets the dialog; a super admin or the owner does not.
        currentRoom = roomInfo;
        // check if we need enter room password
        boolean needPassword = AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomInfo.getUid()) // user enter the room first time
                && !SuperAdminUtil.isSuperAdmin() // super admin can ignore room password
                && !TextUtils.isEmpty(roomInfo.getRoomPwd()) // room has a password
                && roomInfo.getUid() != AuthModel.get().getCurrentUid(); // room is not his own
        if (needPassword) {
            // Does not show the password dialog on a screen that is already closing.
            if (isFinishing()) {
                return;
            }
            showPasswordDialog(roomInfo);
        } else {
            // CP房房主切换房间前需要确认
            if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) {
                // Cancelling finishes this screen and keeps the user in the current CP room;
                // confirming enters the new room.
                getDialogManager().showOkCancelDialog("切换房间后，房间将关闭，确认切换吗？",
                        false, new CommonDialog2.OkCancelCallback() {
                            @Override
                            public void onCancel() {
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                getMvpPresenter().enterRoom(roomInfo);
                            }
                        });
            } else {
                getMvpPresenter().enterRoom(roomInfo);
            }
        }
    }

    @Override
    public void onJoinError(Throwable throwable) {
        // Closes the loading dialog, shows the error's message and finishes.
        getDialogManager().dismiss();
        toast(throwable.getMessage());
        finish();
    }

    @Override
    public void onRoomJoined() {
        // The fragment is shown without notify, so onRoomReopened is not called. Listeners then
        // learn that the user is in a room, and the presenter runs its post-join step.
        showRoomFragment(false);

        // 创建并发送 在房间的标记 ： isInRoom = true
        // isInRoom ,是 UpdateUserInfoLiveEvent 的成员
        UpdateUserInfoLiveEvent liveEvent = new UpdateUserInfoLiveEvent();
        liveEvent.setInRoom(true);
        EventBus.getDefault().post(liveEvent);
        getMvpPresenter().afterJoinRoom();
    }

    @Override
    public void onEnterRoomFailed(int code, String msg) {
        // Releases room state and tells listeners the user is not in a room. It then posts
        // NetworkBrokenEvent type 2 and refreshes the login token, ignoring the result, before
        // toasting and finishing.
        hideLoadingDialog();
        AvRoomDataManager.get().release();

        // 创建并发送 不在房间的标记 ： isInRoom = false
        UpdateUserInfoLiveEvent liveEvent = new UpdateUserInfoLiveEvent();
        liveEvent.setInRoom(false);
        EventBus.getDefault().post(liveEvent);

        EventBus.getDefault().post(new NetworkBrokenEvent().setType(2));
        AuthModel.get().refreshWuJieLoginToken().subscribe();
        toast("进房失败，请重试");
        finish();
    }

    @Override
    public void onRoomOffline() {
        // Closes the loading dialog and hands over to the offline panel, which itself finishes
        // when no currentRoom is known.
        hideLoadingDialog();
        showOfflineView();
    }

    @Override
    public void onBlacklisted() {
        // Releases room state before closing so the data manager no longer holds this room.
        hideLoadingDialog();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    private void hideLoadingDialog() {
        getDialogManager().dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // The screen finishes only after the exit succeeds; on failure the error is logged and the
        // screen stays open.
        ChatRoomManager.getModel().exitRoom(new RoomExitCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                finish();
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.e("AVRoomActivity", String.format("AvRoomActivity onLogoutEvent exit room failed: %s, %s", code, error));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitRoomEvent(ExitRoomEvent event) {
        finish();
    }

    /**
     * Holds the activity through a weak reference, so a registered observer does not keep a
     * destroyed screen alive. The broadcast content is parsed as JSON and a non-empty body string
     * is passed to handleGiftProtocol. Null, empty or unparsable content, and an activity that is
     * gone or not valid, are ignored.
     */
    private static class GiftBroadcastObserver implements Observer<BroadcastMessage> {
        private WeakReference<AVRoomActivity> mReference;

        GiftBroadcastObserver(AVRoomActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage == null) {
                return;
            }
            String result = broadcastMessage.getContent();
            Logger.i("全服礼物全局广播:" + result);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            AVRoomActivity avRoomActivity = mReference.get();
            if (avRoomActivity == null) {
                return;
            }
            if (!avRoomActivity.isValid()) {
                return;
            }
            JSONObject jsonObject = null;
            try {
                // Any parse error is swallowed, which leaves jsonObject null and ends handling
                // below.
                jsonObject = JSON.parseObject(result);
            } catch (Exception e) {
            }
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.containsKey("body")) {
                String body = jsonObject.getString("body");
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                avRoomActivity.handleGiftProtocol(body);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKStateEvent(PKStateEvent event) {
        // A null event clears the flag; the background is then repainted so the gradient rule
        // takes effect at once.
        isPkCreate = event != null && event.isCreate();
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null) {
            applyRoomBackground(this, currentRoomInfo, bgSvgaView, backPicHolder, backgroundView);
        }
    }

    //全服礼物弹窗
    protected void handleGiftProtocol(String result) {
        // Parses the body as a BaseProtocol, and only messages whose first field equals the gift
        // header type are handled. The data field is turned back into a string with String.valueOf
        // and parsed as a gift DataBean, which is dropped when null or when it has no gift URL.
        // Every bean that is kept is queued, but only the all-service subtype may open a dialog
        // here, and only when no gift dialog is showing.
        BaseProtocol protocol = null;
        try {
            protocol = JSON.parseObject(result, BaseProtocol.class);
        } catch (Exception ignored) {

        }

        if (protocol == null) {
            return;
        }

        if (protocol.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
            // Created lazily, so giftQueue stays null until the first gift message arrives.
            if (giftQueue == null) {
                giftQueue = new LinkedList<>();
            }
            int msgType = protocol.getSecond();

            String data = String.valueOf(protocol.getData());
            AllServiceGiftProtocol.DataBean dataBean = JSON.parseObject(data, AllServiceGiftProtocol.DataBean.class);
            if (dataBean == null) {
                return;
            }
            if (dataBean.getGiftUrl() == null) {
                return;
            }

            // Beans of other subtypes are queued as well, and are shown when a later dismissal
            // reaches them.
            giftQueue.add(dataBean);
            if (msgType == CustomAttachment.CUSTOM_MSG_ALL_SERVICE_GIFT) {
                if (serviceGiftDialog != null && serviceGiftDialog.isShowing()) {
                    AllServiceGiftProtocol.DataBean ensureNextDataBean = giftQueue.peekFirst();
                    if (ensureNextDataBean != null) return;

                    if (isValid()) {
                        serviceGiftDialog.dismiss();
                    }
                } else {
                    showNextGiftDialog();
                }
            }
        }
    }

    /**
     * The gift dialog most recently created by showNextGiftDialog; onDestroy detaches its listener
     * and dismisses it if it is showing.
     */
    private Dialog serviceGiftDialog;

    /**
     * Queue of pending gifts, first in first out. The head is the one on screen and is removed
     * only when its dialog is dismissed.
     */
    private LinkedList<AllServiceGiftProtocol.DataBean> giftQueue;

    /**
     * Shows the head of the queue without removing it. Dismissal then removes the head and opens
     * the next one if the screen is still valid, or clears the rest if it is not. Example: with a
     * queue of A and B, A shows; dismissing it removes A and shows B; dismissing B empties the
     * queue and the chain stops.
     */
    private void showNextGiftDialog() {
        if (giftQueue.size() == 0) {
            return;
        }
        AllServiceGiftProtocol.DataBean dataBean = giftQueue.peekFirst();
        serviceGiftDialog = createGiftDialog(this, dataBean);
        serviceGiftDialog.setOnDismissListener(dialog -> {
            giftQueue.pollFirst();
            AllServiceGiftProtocol.DataBean nextDataBean = giftQueue.peekFirst();
            if (nextDataBean != null) {
                if (isValid()) {
                    showNextGiftDialog();
                } else {
                    giftQueue.clear();
                }
            }
        });
        serviceGiftDialog.show();
    }

    private GiftAllServiceDialog createGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        // LevelUtil turns the bean's level number into a tier. Tiers 2 and 3 get their own dialog
        // classes, and any other tier gets the level-one dialog.
        int level = LevelUtil.getLevel(dataBean.getLevelNum());
        GiftAllServiceDialog dialog = null;
        switch (level) {
            case 2:
                dialog = new GiftAllServiceLevelTwoDialog(context, dataBean);
                break;

            case 3:
                dialog = new GiftAllServiceLevelThreeDialog(context, dataBean);
                break;

            default:
                dialog = new GiftAllServiceLevelOneDialog(context, dataBean);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected int setBgColor() {
        return R.color.black;
    }

    /**
     * 刷新房间人气值
     *
     * @param info
     */
    @Override
    public void updatePopularity(RoomOtherInfo info) {
        // Passes the popularity value to the fragment's onUserSelected; without a fragment nothing
        // happens.
        if (roomFragment != null) {
            roomFragment.onUserSelected(info.getPopularity());
        }
    }

    /**
     * 刷新房间礼物值
     *
     * @param roomGiftValue
     */
    @Override
    public void updateGiftValue(RoomGiftValue roomGiftValue) {
        // Skipped when the fragment, the gift value or its list is null.
        if (roomFragment != null && roomGiftValue != null && roomGiftValue.getGiftValueVos() != null) {
            roomFragment.onGiftValuesLoaded(roomGiftValue.getGiftValueVos());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRoomRefreshEvent(RoomRefreshEvent event) {
        // Joins again by the same path as a fresh launch, but without showing a progress dialog.
        joinRoom();
    }
}
