/*
 * Bottom-sheet dialog for picking a gift or magic item and sending it to one user or to several
 * room mic members. The constructor records the target and a snapshot of the room's mic members.
 * onCreate inflates the layout, loads the current tab's list from GiftModel or MagicModel, splits
 * it into grid pages of eight, and shows the wallet balance that matches the selected item's
 * consume type. Pressing a send button checks login, selection, message and stock. Gifts, and
 * magic outside a room, go to the SendListener, while magic inside a room is sent through
 * MagicModel; a SendCallback restores the button afterwards. EventBus and room-event subscriptions
 * made in onCreate are released in onDetachedFromWindow.
 */
package com.dratavan.cutesound.avroom.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.widget.dialog.NumberInputDialog;
import com.dratavan.cutesound.ui.widget.gift.GiftGridItem;
import com.dratavan.cutesound.ui.widget.gift.MagicGridItem;
import com.dratavan.cutesound.ui.widget.gift.PageIndicatorView;
import com.dratavan.cutesound.ui.widget.magicindicator.GiftIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.SpaceItemDecoration2;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.cutesound.utils.SpanStringBuilder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftTab;
import com.dratavan.xchat_android_core.gift.event.UpdateKnapEvent;
import com.dratavan.xchat_android_core.gift.event.UserInfoGifUpdateEvent;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.exception.MagicOutOfDateException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.FreezeException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.adapter.GiftGridAdapter;
import com.dratavan.xchat_android_library.adapter.GridItem;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to clicks on its own buttons and on the number popup entries, and takes the avatar
 * adapter's scroll callback so the avatar row can follow a selection.
 */
public class GiftDialog extends BottomSheetDialog implements View.OnClickListener, GiftAvatarAdapter.OnAvatarScrollListener {

    private static boolean sDefaultVisible = true;
    private Context context;
    /**
     * A value of 0 makes a room dialog show the mic-member avatar row. The send paths treat any
     * value of 0 or below as "send to the members selected in that row".
     */
    private long targetUid;
    private CircleImageView avatarImage;
    private TextView nickText;
    //房间麦上人信息
    private List<MicMemberInfo> micMembers;
    //当前礼物列表
    private List<GiftInfo> giftList;
    //当前魔法表情列表
    private List<MagicInfo> magicList;
    private View emptyLayout;
    private View loadingLayout;
    private View loadFailedLayout;
    private View reloadView;
    //选中的物品
    private GridItem selectedItem;
    /**
     * Assigned only in buildMicMembers, to the entry whose uid matches targetUid. It stays null
     * when the target is not among the listed members.
     */
    private MicMemberInfo selectedMember;
    /**
     * Picks the source list in loadTab (the room list or the type-filtered list) and decides
     * whether a send may go to several receivers.
     */
    private boolean isRoomGift;
    //控件
    private Button sendMagicButton;
    private View sendContainer;
    private Button sendButton;
    private TextView goldText;
    private TextView rechargeText;
    private TextView numberText;
    private ImageView numberArrow;
    private com.zyyoona7.lib.EasyPopup numberPopup;
    private boolean openMagicTab;
    private boolean showTabs;
    private EditText messageInput;
    //监听
    private SendListener sendListener;
    private ViewPager giftPager;
    private PageIndicatorView pageIndicator;
    private RecyclerView avatarList;
    //线性布局的adapter
    private GiftAvatarAdapter avatarAdapter;
    private WalletInfo walletInfo;
    private View giftNumberLayout;
    /**
     * Quantity sent to each receiver. It is set from the number popup or the manual input dialog
     * and starts at 1.
     */
    private int giftCount = 1;
    //消费类型 0 金币 1 M币
    private int consumeType = 0;
    /**
     * Evaluated once, in the constructor. A mic change while the dialog is open does not update
     * it, so the send branch chosen stays the one fixed at construction.
     */
    private boolean isOnMic;
    /**
     * Created in onCreate before initViews adds to it, then disposed and set to null in
     * onDetachedFromWindow.
     */
    private CompositeDisposable disposables;
    /**
     * Stored only by loadTab for the gift and knap tabs; the magic tab's pages are built without
     * being kept. onRecieveGiftKnapMsg searches this list to update displayed counts.
     */
    private List<List<GridItem>> itemPages;
    /**
     * Subscription to chat-room events, kept apart from disposables so onDetachedFromWindow can
     * dispose it on its own.
     */
    private Disposable eventDisposable;
    private View loadingIcon;
    private GiftIndicator tabIndicator;

    //如果是魔法表情，则不需要这个参数
    private GiftInfo selectedGift;

    //如果是礼物，则不需要这个参数
    private MagicInfo selectedMagic;

    /**
     * 送礼物时需要的信息
     *
     * @param context      上下文
     * @param targetUid    目标uid
     * @param isRoomGift   是否是房间礼物
     * @param openMagicTab 打开是否为魔法表情
     * @param showTabs     是否显示切换面板
     */
    public GiftDialog(Context context, long targetUid, boolean isRoomGift, boolean openMagicTab, boolean showTabs) {
        // The style is applied to the sheet; the window is stretched to full size later, in
        // onCreate.
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
        this.context = context;
        this.targetUid = targetUid;

        // The member list is filled once here, so the avatar row shows the mic occupancy at the
        // moment the dialog was constructed.
        this.micMembers = new ArrayList<>();
        micMembers.addAll(buildMicMembers(targetUid));

        this.isRoomGift = isRoomGift;

        this.openMagicTab = openMagicTab;
        this.showTabs = showTabs;
        // The uid is converted to a String because the mic check looks members up by account
        // string.
        this.isOnMic = AvRoomDataManager.get().checkIsOnMicByAccount(String.valueOf(this.targetUid));
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * @param context   上下文
     * @param targetUid 目标uid
     */
    public GiftDialog(Context context, long targetUid, boolean isRoomGift) {
        // Delegates with openMagicTab false; the next constructor then adds showTabs true, so both
        // short forms open on the gift tab with every tab shown.
        this(context, targetUid, isRoomGift, false);
    }

    public GiftDialog(Context context, long targetUid, boolean isRoomGift, boolean openMagicTab) {
        this(context, targetUid, isRoomGift, openMagicTab, true);
    }

    /**
     * Walks the room's mic queue and turns each usable seat into a MicMemberInfo, then puts the
     * room owner at the front. The entry whose uid equals targetUid is pre-selected and remembered
     * in selectedMember, which is why this runs in the constructor before any view exists.
     */
    private List<MicMemberInfo> buildMicMembers(long targetUid) {
        List<MicMemberInfo> micMembers = new ArrayList<>();
        //麦上人
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        // With no queue map, an empty SparseArray stands in, so the loop runs zero times and only
        // the owner entry can be added.
        if (mMicQueueMemberMap == null) {
            mMicQueueMemberMap = new SparseArray<>();
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            int micPosition = mMicQueueMemberMap.keyAt(i);
            // A seat keyed -1 is skipped here; -1 is the position this method gives to the
            // room-owner entry added after the loop.
            if (micPosition == -1) {
                continue;
            }
            RoomQueueInfo readMemberInfo = mMicQueueMemberMap.get(micPosition);
            ChatRoomMember chatRoomMember = readMemberInfo.mChatRoomMember;
            // Drops empty seats, members missing a nick or an avatar, and anyone isOwner reports
            // true for, so the row only shows entries that can be drawn.
            if (chatRoomMember == null
                    || TextUtils.isEmpty(chatRoomMember.getNick())
                    || TextUtils.isEmpty(chatRoomMember.getAvatar())
                    || AvRoomDataManager.get().isOwner(chatRoomMember.getUserId())) continue;

            // targetUid is boxed to a Long, so the match only holds when getUserId returns an
            // equal Long value.
            if (Objects.equals(targetUid, chatRoomMember.getUserId())) {
                selectedMember = micMemberInfo;
                micMemberInfo.setSelected(true);
            }
            if (AvRoomDataManager.get().isRoomOwner(chatRoomMember.getUserId())) {
                micMemberInfo.setRoomOwnner(true);
            }

            // The team id comes from PkModel's member list, keyed by the uid as a string.
            micMemberInfo.setTeamId(PkModel.get().getTeamIdInPKMemberList(String.valueOf(chatRoomMember.getUserId())));
            micMemberInfo.setNick(chatRoomMember.getNick());
            micMemberInfo.setAvatar(chatRoomMember.getAvatar());
            micMemberInfo.setMicPosition(micPosition);
            micMemberInfo.setUid(chatRoomMember.getUserId());
            micMemberInfo.setGender(readMemberInfo.gender);
            micMembers.add(micMemberInfo);
        }
        //房主
        if (!AvRoomDataManager.get().isRoomOwner()) {
            // Built from AvRoomDataManager's own nick, avatar, gender and room uid rather than
            // from a seat. It is inserted at index 0 with mic position -1 whenever the no-argument
            // isRoomOwner() check is false.
            MicMemberInfo memberInfo = new MicMemberInfo();
            memberInfo.setRoomOwnner(true);
            memberInfo.setTeamId(PkModel.get().getTeamIdInPKMemberList(String.valueOf(AvRoomDataManager.get().getRoomUid())));
            memberInfo.setNick(AvRoomDataManager.get().nick);
            memberInfo.setAvatar(AvRoomDataManager.get().avatar);
            memberInfo.setMicPosition(-1);
            memberInfo.setUid(AvRoomDataManager.get().getRoomUid());
            memberInfo.setGender(AvRoomDataManager.get().gender);
            micMembers.add(0, memberInfo);
        }
        return micMembers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDetachedFromWindow, or the dialog stays
        // registered and keeps receiving wallet and knap events.
        EventBus.getDefault().register(this);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom_gift);
        // Created before initViews because initViews adds the knap and magic requests to it.
        disposables = new CompositeDisposable();
        initViews(findViewById(R.id.ll_dialog_bottom_gift));
        // Not hideable, so dragging the sheet down never hides it; setCanceledOnTouchOutside above
        // is how it closes.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }


        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//窗口管理者
        windowManager.getDefaultDisplay().getRealMetrics(dm);//获取窗口的宽高, 赋值到dm上

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 equals MATCH_PARENT for both width and height.
        attributes.width = -1;
        attributes.height = -1;
        getWindow().setAttributes(attributes);

        // Room events are delivered to onRoomEvent until eventDisposable is disposed on detach.
        eventDisposable = ChatRoomEventNotice.getInstance().getChatRoomEventObservable().subscribe(roomEvent -> {
            onRoomEvent(roomEvent);
        });
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        // Only event code 36 is acted on, by toasting its message through toast2; every other
        // event is ignored.
        if (roomEvent.getEvent() == 36) {
            toast2(roomEvent.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    private void initViews(View rootView) {
        rootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        sendButton = (Button) rootView.findViewById(R.id.btn_send);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        loadingLayout = rootView.findViewById(R.id.layout_loading);
        loadFailedLayout = rootView.findViewById(R.id.layout_load_failed);
        reloadView = rootView.findViewById(R.id.tv_reload);
        reloadView.setOnClickListener(this);
        loadingIcon = rootView.findViewById(R.id.iv_loading);
        // The loading layout stays up, with the icon spinning, until loadTab below replaces it
        // with the grid, the empty state or the failed state.
        showLoading();

        startLoadingAnimation();

        sendButton.setOnClickListener(this);
        rootView.findViewById(R.id.gift_number_layout).setOnClickListener(this);
        // Called before numberArrow is assigned. This works because the dismiss lambda reads the
        // field only when the popup closes.
        setupNumberPopup();
        giftNumberLayout = rootView.findViewById(R.id.gift_number_layout);
        // The type ids 0, 1 and 3 are used throughout. loadTab maps 1 to the magic list, 3 to the
        // knap list and 0 to the gift list.
        List<GiftTab> tabNavigator = new ArrayList<>();
        tabNavigator.add(new GiftTab(0, "礼物", "礼物"));
        tabNavigator.add(new GiftTab(1, "魔法", "魔法"));
        tabNavigator.add(new GiftTab(3, "背包", "背包"));
        tabIndicator = rootView.findViewById(R.id.gift_indicator);
        tabIndicator.setTabs(tabNavigator, context.getResources().getColor(R.color.white_transparent_30), context.getResources().getColor(R.color.white));
        // Each tab the indicator emits reloads the grid, so switching tabs rebuilds pages and
        // resets the selection to the first item.
        tabIndicator.getTabObservable().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(tab -> {
            loadTab(tab);
        });
        // The position is set before loadTab(getCurrrentType()) below, so the first content loaded
        // matches the tab that opens.
        if (openMagicTab) {
            tabIndicator.setPosition(1);
        } else {
            tabIndicator.setPosition(0);
        }

        // showTabs only controls whether tab 1 is shown; the other tabs are always present.
        if (showTabs) {
            tabIndicator.showTab(1);
        } else {
            tabIndicator.hideTab(1);
        }

        giftPager = (ViewPager) rootView.findViewById(R.id.gridView);
        pageIndicator = (PageIndicatorView) rootView.findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.INVISIBLE);
        goldText = (TextView) rootView.findViewById(R.id.tv_text_gold);
        rechargeText = (TextView) rootView.findViewById(R.id.tv_recharge);
        numberText = (TextView) rootView.findViewById(R.id.gift_number_text);
        numberArrow = (ImageView) rootView.findViewById(R.id.iv_gift_number_options);
        avatarImage = (CircleImageView) rootView.findViewById(R.id.avatar);
        nickText = (TextView) rootView.findViewById(R.id.nick);
        avatarList = (RecyclerView) rootView.findViewById(R.id.avatar_list);
        // Horizontal row of mic-member avatars, with 10dp spacing between items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        avatarList.setLayoutManager(layoutManager);
        avatarList.addItemDecoration(new SpaceItemDecoration2(DensityUtil.dip2px(context, 10.0), false, true));
        messageInput = (EditText) rootView.findViewById(R.id.et_gift_message);
        sendContainer = rootView.findViewById(R.id.send_container);
        sendMagicButton = (Button) rootView.findViewById(R.id.btn_sendMagic);
        sendMagicButton.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);
        loadTab(tabIndicator.getCurrrentType());
        // The wallet is fetched asynchronously. When it arrives, updateSelection redraws the
        // balance line, which until then shows no amount because both balance methods return early
        // on a null wallet.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                .subscribe(walletInfo -> {
                    this.walletInfo = walletInfo;
                    updateSelection(selectedItem);
                });
        View descLayout = rootView.findViewById(R.id.desc_layout);
        // The avatar row is for room dialogs whose target is on mic, or that have no target (uid
        // 0). Other dialogs show the single target's nick and avatar.
        if (isRoomGift && (isOnMic || targetUid == 0)) {
            avatarList.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.GONE);
            // With no members, avatarAdapter stays null. The send handlers check for null and
            // toast that nobody is on mic.
            if (micMembers != null && micMembers.size() > 0) {
                avatarAdapter = new GiftAvatarAdapter(getContext());
                avatarAdapter.setMembers(micMembers);
                avatarAdapter.setOnAvatarScrollListener(this);
                avatarList.setAdapter(avatarAdapter);
            }
        } else {
            avatarList.setVisibility(View.INVISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            //单聊才给

            Single<UserInfo> userInfoObserve = UserModel.get().getUserInfo(targetUid);
            // Binding to the activity lifecycle drops the user-info result if the activity is
            // gone; other contexts subscribe unbound.
            if (context instanceof RxAppCompatActivity) {
                userInfoObserve = userInfoObserve.compose(((RxAppCompatActivity) context).bindToLifecycle());
            }
            userInfoObserve.subscribe(userInfo -> {
                nickText.setText(NameFormatter.format(userInfo.getNick()));
                ImageLoader.loadAvatar(context, userInfo.getAvatar(), avatarImage, false);
            });
        }
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Over 15 trimmed characters shows a toast and disables sending. This watcher
                // never re-enables it. Selecting a gift while the message fits, or finishing a
                // send attempt, does.
                if (editable.toString().trim().length() > 15) {
                    ToastUtil.show(getContext().getString(R.string.tips_input_gift_message_limit));
                    sendButton.setEnabled(false);
                }
            }
        });
        // Prefetches the knap list so loadTab(3) can read it from GiftModel later; the result
        // itself is not used here.
        disposables.add(GiftModel.get().requestKnapGiftInfos().subscribe());
        // The magic tab lists MagicModel's catalogue, shown once it is loaded.
        disposables.add(MagicModel.get().getLocalMagicList().observeOn(AndroidSchedulers.mainThread())
                .subscribe((list, throwable) -> {
                    // The list is null when the request failed. The field is still overwritten,
                    // and the grid only switches when the magic tab is the current one.
                    magicList = list;
                    if (list != null && tabIndicator.getCurrrentType() == 1) {
                        showMagicList();
                    }
                }));
    }

    /**
     * One full turn per second about the icon's centre, repeated without end (a repeat count of
     * -1) at constant speed.
     */
    private void startLoadingAnimation() {
        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(1000);
        rotate.setRepeatCount(-1);
        rotate.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotate);
    }

    /**
     * Maps the selected item's consume type onto the balance line and the send button state.
     * consumeType is reset to 0 first so a null or unknown item falls back to gold, which decides
     * what tv_recharge does in onClick.
     */
    private void updateSelection(GridItem item) {
        consumeType = 0;
        if (item == null) {
            showGoldBalance();
            return;
        }
        if (item instanceof GiftGridItem) {
            GiftInfo value = ((GiftGridItem) item).data;
            // A gift that carries a message can only be sent while the trimmed input is 15
            // characters or fewer; other gifts are enabled regardless of the input.
            sendButton.setEnabled(!value.isSendMsg() || messageInput.getText().toString().trim().length() <= 15);
            // Item type 1 shows gold (consumeType 0) and type 2 shows M币 (consumeType 1). Any
            // other value, for example 3, disables sending and shows the need-update text.
            switch (value.getConsumeType()) {
                case 1:
                    showGoldBalance();
                    break;
                case 2:
                    showMcoinBalance();
                    break;
                default:
                    sendButton.setEnabled(false);
                    showNeedUpdate();
                    break;
            }
        } else if (item instanceof MagicGridItem) {
            MagicInfo value = ((MagicGridItem) item).data;
            // Re-enabled here because the default branch below may have disabled it for an earlier
            // unknown magic type.
            sendMagicButton.setEnabled(true);
            switch (value.getConsumeType()) {
                case 1:
                    showGoldBalance();
                    break;
                case 2:
                    showMcoinBalance();
                    break;
                default:
                    sendMagicButton.setEnabled(false);
                    showNeedUpdate();
                    break;
            }
        }
    }

    /**
     * 显示充值的界面
     */
    private void showGoldBalance() {
        // Also written by updateSelection; setting it here keeps the balance shown and the
        // tv_recharge action in agreement.
        consumeType = 0;
        rechargeText.setVisibility(View.VISIBLE);
        rechargeText.setText(context.getText(R.string.charge));
        if (walletInfo == null) return;
        // Two decimals: a gold balance of 12.5 is shown as 12.50.
        goldText.setText(String.format("%.2f", walletInfo.getGoldNum()));
    }

    private void showMcoinBalance() {
        consumeType = 1;
        rechargeText.setVisibility(View.VISIBLE);
        rechargeText.setText(context.getText(R.string.text_gift_radish_obtain_tips));
        if (walletInfo == null) return;
        // Shown after the overage label, which is drawn in 50% white; e.g. 30 M币 appears as the
        // label followed by "30M币".
        String result = walletInfo.mcoinNum + "M币";
        SpanStringBuilder spanStringBuilder = new SpanStringBuilder();
        spanStringBuilder.append(context.getText(R.string.gift_wallet_overage), new ForegroundColorSpan(context.getResources().getColor(R.color.white_transparent_50))).append(result);
        goldText.setText(spanStringBuilder.build());
    }

    /**
     * 显示需要更新的界面
     */
    private void showNeedUpdate() {
        // The recharge link is hidden because an item of unknown consume type cannot be paid for
        // from this dialog.
        rechargeText.setVisibility(View.GONE);
        goldText.setText(context.getText(R.string.text_need_update));
    }


    /**
     * 显示魔法列表
     */
    private void showMagicList() {
        // Magic uses its own send button. The gift send container, and with it the number
        // selector, is hidden.
        sendMagicButton.setVisibility(View.VISIBLE);
        sendContainer.setVisibility(View.GONE);
        selectedGift = null;
        if (CollectionUtils.isEmpty(magicList)) {
            showEmptyState();
            return;
        }
        // The first magic is preselected, matching the item buildItems marks selected at index 0.
        selectedMagic = magicList.get(0);
        messageInput.setVisibility(View.GONE);
        // The same eight-per-page grid as gifts, with knapType false because magic is never a knap
        // item.
        setupPages(buildItems(context, magicList, false, 8));
    }


    /**
     * 加载对应的标签
     */
    private void loadTab(int tab) {
        // Tab 1 goes to the magic list. Any other tab shows the gift grid and picks a list: tab 3
        // takes the knap list and tab 0 the gift list, while any other value keeps the previous
        // giftList.
        if (tab == 1) {
            showMagicList();
            return;
        }
        showGiftGrid();

        sendMagicButton.setVisibility(View.GONE);
        sendContainer.setVisibility(View.VISIBLE);
        selectedMagic = null;
        // Room dialogs use the full gift list; other dialogs use GiftModel's list filtered by the
        // arguments "0" and 2.
        List<GiftInfo> gifts = isRoomGift ? GiftModel.get().getGiftInfoList() : GiftModel.get().getGiftInfosByType("0", 2);
        List<GiftInfo> knapGifts = GiftModel.get().getKnapList();
        if (tab == 3) {
            giftList = knapGifts;
        } else if (tab == 0) {
            giftList = gifts;
        }
        boolean knapType = tab == 3;
        // An empty knap list is a normal empty state, while an empty gift list is shown as a load
        // failure so the reload link can call refreshGifts.
        if (CollectionUtils.isEmpty(giftList)) {
            if (knapType) {
                showEmptyState();
            } else {
                showLoadFailed();
            }
            return;
        }
        // The message box is shown only if the first gift, which is preselected, accepts a
        // message.
        selectedGift = giftList.get(0);
        messageInput.setVisibility(selectedGift.isSendMsg() ? View.VISIBLE : View.GONE);
        // Kept in itemPages so knap count updates from onRecieveGiftKnapMsg can find and refresh
        // these items.
        itemPages = buildItems(context, giftList, knapType, 8);
        setupPages(itemPages);
    }


    /**
     * Shown for an empty knap or magic list; the pager is made invisible rather than gone, so the
     * layout keeps its size.
     */
    private void showEmptyState() {
        loadingLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        messageInput.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Both the pager and the page dots are removed from the layout, leaving only the reload view.
     */
    private void showLoadFailed() {
        loadingLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.VISIBLE);
        giftPager.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        messageInput.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailedLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * The message box is hidden here; loadTab shows it again afterwards if the first gift accepts
     * a message.
     */
    private void showGiftGrid() {
        loadingLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        messageInput.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the pager for a page list and selects its first item. Each call installs a new
     * adapter and a new page listener, so it runs again on every tab switch.
     */
    private void setupPages(List<List<GridItem>> pages) {
        if (CollectionUtils.isEmpty(pages)) return;
        pageIndicator.initIndicator(pages.size());

        pageIndicator.setSelectedPage(0);
        emptyLayout.setVisibility(View.GONE);
        giftPager.setVisibility(View.VISIBLE);
        // The dots are only shown when there is more than one page, e.g. 9 gifts give 2 pages and
        // visible dots while 8 give one page and none.
        pageIndicator.setVisibility(pages.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        // Caches one RecyclerView per page position for the lifetime of this adapter, so pages
        // scrolled away and back reuse their view.
        SparseArray<View> pageViews = new SparseArray<>();

        // Matches the item buildItems marked selected at index 0, and updateSelection then sets
        // the balance line and button state for it.
        selectedItem = pages.get(0).get(0);
        updateSelection(selectedItem);
        giftPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView page;
                GiftGridAdapter adapter;
                // A page view is created the first time its position is shown: a four-column grid.
                // Later calls reuse the cached view and adapter.
                if (pageViews.get(position) == null) {
                    page = new RecyclerView(context);
                    page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    page.setLayoutManager(new GridLayoutManager(context, 4));
                    adapter = new GiftGridAdapter(15, true);
                    page.setAdapter(adapter);
                    pageViews.put(position, page);
                } else {
                    page = (RecyclerView) pageViews.get(position);
                    adapter = (GiftGridAdapter) page.getAdapter();
                }
                // Refilled on every instantiation because destroyItem empties the adapter's item
                // list when a page leaves.
                adapter.clear();
                adapter.addAll(pages.get(position));
                // The click handler moves the selection within the clicked kind: it clears the
                // previous item's flag only if that item is of the same kind, marks the new one,
                // and updates selectedGift or selectedMagic for the send handlers.
                adapter.setOnItemClickListener(item -> {
                    if (item instanceof GiftGridItem) {
                        GiftGridItem gridItem = (GiftGridItem) item;
                        if (gridItem.data.isSendMsg()) {
                            messageInput.setVisibility(View.VISIBLE);
                        } else {
                            messageInput.setVisibility(View.GONE);
                        }
                        if (selectedItem != null && selectedItem instanceof GiftGridItem) {
                            ((GiftGridItem) selectedItem).selected.set(false);

                        }
                        gridItem.selected.set(true);
                        selectedItem = item;
                        selectedGift = gridItem.data;
                    } else if (item instanceof MagicGridItem) {
                        MagicGridItem gridItem = (MagicGridItem) item;
                        if (selectedItem != null && selectedItem instanceof MagicGridItem) {
                            ((MagicGridItem) selectedItem).selected.set(false);
                        }
                        gridItem.selected.set(true);
                        selectedItem = item;
                        selectedMagic = gridItem.data;
                    }
                    // Runs for both kinds so the balance line and the enabled state follow the new
                    // item.
                    updateSelection(selectedItem);
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The view stays in pageViews after removal so instantiateItem can reuse it; only
                // its items are cleared.
                RecyclerView page = (RecyclerView) pageViews.get(position);
                GiftGridAdapter adapter = (GiftGridAdapter) page.getAdapter();
                adapter.getItems().clear();
                container.removeView(page);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

        });
        // Cleared first so repeated setupPages calls do not stack listeners that point at old page
        // lists.
        giftPager.clearOnPageChangeListeners();
        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With a single page the dots are hidden, so they are not updated.
                if (pages.size() > 1) {
                    pageIndicator.setSelectedPage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Builds the quantity popup once. Each preset entry and the manual-input entry routes back to
     * onClick through this dialog.
     */
    private void setupNumberPopup() {
        numberPopup = new com.zyyoona7.lib.EasyPopup(getContext())
                .setContentView(R.layout.dialog_gift_number)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_99).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
        numberPopup.getView(R.id.number_manual).setOnClickListener(this);
        // toggleNumberPopup turns the arrow 180 degrees on show, and this turns it another 180 on
        // dismiss, returning it to where it started.
        numberPopup.setOnDismissListener(() -> numberArrow.animate().rotationBy(180).start());
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click in the dialog, including the send buttons and the number popup
        // entries.
        int viewId = v.getId();

        if (viewId == R.id.gift_number_layout) {
            toggleNumberPopup();
        } else if (viewId == R.id.tv_recharge) {
            // Only consumeType 0 (gold) opens ChargeActivity; for either value the dialog then
            // dismisses.
            if (consumeType == 0) {
                ChargeActivity.start(getContext());
            } else if (consumeType == 1) {
            }
            dismiss();
        } else if (viewId == R.id.tv_reload) {
            refreshGifts();
        } else if (viewId == R.id.btn_send) {
            // The button is disabled and relabelled while a send is in progress. Every early
            // return below restores the "赠送" label and re-enables it, and the SendCallback does
            // the same when the send ends.
            sendButton.setEnabled(false);
            sendButton.setText("赠送中...");
            Log.e("GiftDialog", "onClick: indicator type: " + tabIndicator.getCurrrentType());
            // No send is attempted without an IM login; the user is told to retry.
            if (!AuthModel.get().isImLogin()) {
                ToastUtil.show("网络异常，请重试！");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return;
            }
            // With no selected gift or no listener there is nothing to send, so the button is
            // simply restored.
            if (selectedGift == null || sendListener == null) {
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return;
            }

            // getGiftMessage gives null for gifts without a message, which passes this check. It
            // gives "" only when the input holds nothing but whitespace, and that is rejected
            // here.
            String message = getGiftMessage();
            if (Objects.equals(message, "")) {
                ToastUtil.showShort("请输入喊话内容");
                sendButton.setText("赠送");
                sendButton.setEnabled(true);
                return;
            }


            //不是房间内的礼物，无法赠送给多人
            if (!isRoomGift) {
                // Outside a room there is exactly one receiver, built from targetUid alone.
                // isSendAllOnMic is false and knapType is true only on tab 3.
                List<MicMemberInfo> selectedMicMemberInfo = new ArrayList<>();
                MicMemberInfo info = new MicMemberInfo();
                info.setUid(targetUid);
                selectedMicMemberInfo.add(info);
                Log.e("GiftDialog", "onClick: indicator type: " + tabIndicator.getCurrrentType());
                sendListener.onSendGiftBtnClick(selectedGift, selectedMicMemberInfo, giftCount, message, tabIndicator.getCurrrentType() == 3, false, new SendCallback() {
                    @Override
                    public void onSuccess() {


                        //给服务器发指令后，发消息更新数据
                        EventBus.getDefault().post(new UserInfoGifUpdateEvent());
                        if (sendButton == null) return;
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }

                    @Override
                    public void onFailure() {
                        if (sendButton == null) return;
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }
                });
                // The input is cleared right after hand-off, without waiting for the callback's
                // result.
                messageInput.setText("");
                return;
            }

            // In a room, a target that is on mic or absent sends to the avatar row's selection. A
            // target with uid above 0 that is off mic gets a single-receiver send, as outside a
            // room.
            if (isOnMic || targetUid <= 0) {
                //房间内的多人礼物
                if (avatarAdapter != null && avatarAdapter.getSelectedMembers().size() > 0) {
                    List<MicMemberInfo> selectedMicMemberInfo = avatarAdapter.getSelectedMembers();
                    if (tabIndicator.getCurrrentType() == 3) {
                        // On the knap tab, stock must cover every receiver: 10 each to 3 members
                        // needs 30, so a gift count of 20 is refused with a toast.
                        if (giftCount * selectedMicMemberInfo.size() > selectedGift.getCount()) {
                            ToastUtil.showShort("礼物数量不足");
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                            return;
                        }
                    }
                    // isSendAllOnMic is true when the adapter's select type is 0.
                    sendListener.onSendGiftBtnClick(selectedGift, selectedMicMemberInfo, giftCount, message, tabIndicator.getCurrrentType() == 3, avatarAdapter.getSelectType() == 0, new SendCallback() {
                        @Override
                        public void onSuccess() {
                            //给服务器发指令后，发消息更新数据
                            EventBus.getDefault().post(new UserInfoGifUpdateEvent());
                            if (sendButton == null) return;
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }

                        @Override
                        public void onFailure() {
                            if (sendButton == null) return;
                            sendButton.setText("赠送");
                            sendButton.setEnabled(true);
                        }
                    });
                    messageInput.setText("");
                } else {
                    // With no mic members at all the dialog closes after the toast; with members
                    // but no selection it stays open for a choice.
                    if (micMembers.size() == 0) {
                        ToastUtil.showShort("暂无成员在麦上");
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                        dismiss();
                    } else {
                        ToastUtil.showShort("请选择送礼物的人");
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }
                }
            } else {
                // The same single-receiver hand-off as outside a room, used for a room target that
                // is off mic.
                List<MicMemberInfo> selectedMicMemberInfo = new ArrayList<>();
                MicMemberInfo info = new MicMemberInfo();
                info.setUid(targetUid);
                selectedMicMemberInfo.add(info);
                Log.e("GiftDialog", "onClick: indicator type: " + tabIndicator.getCurrrentType());
                sendListener.onSendGiftBtnClick(selectedGift, selectedMicMemberInfo, giftCount, message, tabIndicator.getCurrrentType() == 3, false, new SendCallback() {
                    @Override
                    public void onSuccess() {
                        //给服务器发指令后，发消息更新数据
                        EventBus.getDefault().post(new UserInfoGifUpdateEvent());
                        if (sendButton == null) return;
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }

                    @Override
                    public void onFailure() {
                        if (sendButton == null) return;
                        sendButton.setText("赠送");
                        sendButton.setEnabled(true);
                    }
                });
                messageInput.setText("");
            }

        } else if (viewId == R.id.btn_sendMagic) {
            // Mirrors the gift flow with the "施法" labels: disabled while in progress, restored on
            // every early return and by each callback.
            sendMagicButton.setEnabled(false);
            sendMagicButton.setText("施法中...");
            if (!AuthModel.get().isImLogin()) {
                ToastUtil.show("网络异常，请重试！");
                sendMagicButton.setText("施法");
                sendMagicButton.setEnabled(true);
                return;
            }
            if (selectedMagic == null) {
                sendMagicButton.setText("施法");
                sendMagicButton.setEnabled(true);
                return;
            }
            //不是房间内的礼物，无法赠送给多人
            if (!isRoomGift) {
                // Outside a room the magic goes to the listener with the single targetUid.
                if (sendListener != null) {
                    sendListener.onSendMagicBtnClick(selectedMagic, targetUid, new SendCallback() {
                        @Override
                        public void onSuccess() {
                            if (sendMagicButton == null) return;
                            sendMagicButton.setText("施法");
                            sendMagicButton.setEnabled(true);
                        }

                        @Override
                        public void onFailure() {
                            if (sendMagicButton == null) return;
                            sendMagicButton.setText("施法");
                            sendMagicButton.setEnabled(true);
                        }
                    });
                }
                return;
            }


            // A room target that is off mic with uid above 0 is sent directly through MagicModel
            // by sendMagic2.
            if (!isOnMic && targetUid > 0) {
                sendMagic2(selectedMagic, targetUid, new SendCallback() {
                    @Override
                    public void onSuccess() {
                        if (sendMagicButton == null) return;
                        sendMagicButton.setText("施法");
                        sendMagicButton.setEnabled(true);
                    }

                    @Override
                    public void onFailure() {
                        if (sendMagicButton == null) return;
                        sendMagicButton.setText("施法");
                        sendMagicButton.setEnabled(true);
                    }
                });

            } else {
                // Needs both an adapter and at least one mic member; otherwise it toasts that
                // nobody is on mic and closes the dialog.
                if (avatarAdapter != null && micMembers.size() != 0) {
                    List<MicMemberInfo> micMemberInfoList = avatarAdapter.getSelectedMembers();
                    if (micMemberInfoList != null && !CollectionUtils.isEmpty(micMemberInfoList)) {
                        // Batch magic always uses a count of 1 per receiver; giftCount from the
                        // number popup does not apply to magic.
                        sendMagicToMembers(selectedMagic, 1, micMemberInfoList, avatarAdapter.getSelectType() == 0, new SendCallback() {
                            @Override
                            public void onSuccess() {
                                if (sendMagicButton == null) return;
                                sendMagicButton.setText("施法");
                                sendMagicButton.setEnabled(true);
                            }

                            @Override
                            public void onFailure() {
                                if (sendMagicButton == null) return;
                                sendMagicButton.setText("施法");
                                sendMagicButton.setEnabled(true);
                            }
                        });
                    } else {
                        ToastUtil.showShort("请选择要送魔法的人");
                        sendMagicButton.setText("施法");
                        sendMagicButton.setEnabled(true);
                    }
                } else {
                    ToastUtil.showShort("暂无成员在麦上");
                    sendMagicButton.setText("施法");
                    sendMagicButton.setEnabled(true);
                    dismiss();
                }
            }
        } else if (viewId == R.id.number_1) {
            setGiftNumber(1);
        } else if (viewId == R.id.number_10) {
            setGiftNumber(10);
        } else if (viewId == R.id.number_66) {
            setGiftNumber(66);
        } else if (viewId == R.id.number_99) {
            setGiftNumber(99);
        } else if (viewId == R.id.number_188) {
            setGiftNumber(188);
        } else if (viewId == R.id.number_520) {
            setGiftNumber(520);
        } else if (viewId == R.id.number_1314) {
            setGiftNumber(1314);
        } else if (viewId == R.id.number_manual) {
            // A fresh input dialog is used for each manual entry. The chosen number goes through
            // setGiftNumber, and the quantity popup closes at once.
            NumberInputDialog numberInputDialog = new NumberInputDialog(context);
            numberInputDialog.setOnNumberSelectListener(new NumberInputDialog.OnNumberSelectListener() {
                @Override
                public void onNumberSelected(int number) {
                    setGiftNumber(number);
                    numberInputDialog.dismiss();
                }
            });
            numberInputDialog.show();
            numberPopup.dismiss();
        }
    }

    /**
     * Reload link handler. Only tabs 0 and 3 start a request. On success the grid is rebuilt only
     * if the user is still on the tab that was requested, so a late reply never overwrites another
     * tab; an error shows the failed state.
     */
    private void refreshGifts() {
        showLoading();
        int type = tabIndicator.getCurrrentType();

        switch (type) {
            case 0:
                // Room dialogs refresh for the room uid when it is positive, and otherwise for
                // InitialModel's public chat hall uid. Other dialogs pass null.
                String targetUid = isRoomGift ? (AvRoomDataManager.get().getRoomUid() > 0 ? String.valueOf(AvRoomDataManager.get().getRoomUid()) :
                        InitialModel.get().getPublicChatHallUid()) : null;

                disposables.add(GiftModel.get().refreshGiftList(targetUid)
                        .subscribe((data, throwable) -> {
                            if (throwable == null) {
                                if (type == tabIndicator.getCurrrentType()) {
                                    loadTab(tabIndicator.getCurrrentType());
                                }
                            } else {
                                showLoadFailed();
                            }
                        }));
                break;
            case 3:
                disposables.add(GiftModel.get().requestKnapGiftInfos()
                        .subscribe((data, throwable) -> {
                            if (throwable == null) {
                                if (type == tabIndicator.getCurrrentType()) {
                                    loadTab(tabIndicator.getCurrrentType());
                                }
                            } else {
                                showLoadFailed();
                            }
                        }));
                break;
            default:
                break;
        }
    }

    /**
     * How a send reports back to the dialog so it can restore its button; the send methods call
     * exactly one of the two methods.
     */
    public interface SendCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Sends one magic to all listed members in a single batch request. A non-null result counts as
     * success. On error a low balance opens the recharge prompt, an out-of-date magic or a frozen
     * account toasts the error's message, anything else has its stack trace printed, and the
     * callback then gets onFailure.
     */
    @SuppressLint("CheckResult")
    private void sendMagicToMembers(MagicInfo magic, int count, List<MicMemberInfo> micMemberInfoList, boolean toAll, SendCallback callback) {
        List<Long> uids = new ArrayList<>();
        for (MicMemberInfo micMemberInfo : micMemberInfoList) {
            uids.add(micMemberInfo.getUid());
        }
        MagicModel.get().sendBatchMagic(magic.getMagicId(), count, uids, toAll).subscribe((data, throwable) -> {
            if (data != null) {
                if (callback != null) callback.onSuccess();
                System.out.println("发送成功");
            } else {
                if (throwable instanceof BalanceNotEnoughExeption) {
                    showRechargeDialog();
                } else if (throwable instanceof MagicOutOfDateException) {
                    ToastUtil.show(throwable.getMessage());
                } else if (throwable instanceof FreezeException) {
                    ToastUtil.show(throwable.getMessage());
                } else {
                    throwable.printStackTrace();
                }
                if (callback != null) callback.onFailure();
            }
        });
    }

    /**
     * Single-receiver version of sendMagicToMembers. It has the same success rule and error
     * handling, except that FreezeException is not singled out and falls to the stack-trace
     * branch.
     */
    @SuppressLint("CheckResult")
    private void sendMagic2(MagicInfo magic, long targetUid, SendCallback callback) {
        MagicModel.get().sendMagic(magic.getMagicId(), targetUid).subscribe((data, throwable) -> {
            if (data != null) {
                if (callback != null) callback.onSuccess();
                System.out.println("发送成功");
            } else {
                if (throwable instanceof BalanceNotEnoughExeption) {
                    showRechargeDialog();
                } else if (throwable instanceof MagicOutOfDateException) {
                    ToastUtil.show(throwable.getMessage());
                } else {
                    throwable.printStackTrace();
                }
                if (callback != null) callback.onFailure();
            }
        });
    }

    /**
     * An OK/Cancel prompt built by CommonDialog2, whose button handling goes to a
     * RechargeDialogListener holding this dialog.
     */
    private void showRechargeDialog() {
        new CommonDialog2(context).showOkCancelDialogLatest("提示", "余额不足，是否前往充值", "确定", "取消", true, new RechargeDialogListener(this));
    }

    /**
     * Package-visible so code outside this class but in the same package can open ChargeActivity
     * with the dialog's context.
     */
    final void goToCharge() {
        ChargeActivity.start(context);
    }

    /**
     * Requires selectedGift to be non-null. Returns null when the gift takes no message and the
     * default tip text when the input is empty. Returns "" when the input is only whitespace, e.g.
     * "  ", which onClick rejects, and the trimmed text otherwise.
     */
    private String getGiftMessage() {
        if (selectedGift.isSendMsg()) {
            if (messageInput.getText().toString().length() == 0) {
                return getContext().getString(R.string.tips_input_gift_message);
            } else {
                if (Objects.equals(messageInput.getText().toString().trim(), "")) {
                    return "";
                } else {
                    return messageInput.getText().toString().trim();
                }
            }
        } else {
            return null;
        }

    }

    /**
     * Sets the quantity used by the next gift sends and shows it beside the arrow. Closing the
     * popup also turns the arrow back through the dismiss listener.
     */
    private void setGiftNumber(int giftNumber) {

        this.giftCount = giftNumber;
        numberText.setText("" + giftCount);
        numberPopup.dismiss();
    }

    private void toggleNumberPopup() {
        numberArrow.animate().rotationBy(180).start();
        // Anchored to the number selector and shifted up by 11dp.
        numberPopup.showAtAnchorView(giftNumberLayout, 1, 3, 0, -DensityUtil.dip2px(context, 11.0));
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases everything onCreate set up: the EventBus registration, the room-event
        // subscription and the pending model requests. Nulling both fields marks them as released.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (eventDisposable != null) {
            eventDisposable.dispose();
            eventDisposable = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Reads the cached wallet from PayModel instead of the event, then redraws the balance for the
     * current selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        this.walletInfo = PayModel.get().getCurrentWalletInfo();
        updateSelection(selectedItem);
    }

    /**
     * Refreshes the knap list in the background after a knap change. If the knap tab is showing,
     * it also lowers the displayed count of the matching gift so the grid updates without a
     * rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftKnapMsg(UpdateKnapEvent updateKnapEvent) {
        disposables.add(GiftModel.get().requestKnapGiftInfos().compose(RxHelper.handleSchedulers()).subscribe());
        // On other tabs only the background refresh runs; the next loadTab(3) reads the refreshed
        // list.
        if (tabIndicator.getCurrrentType() != 3) return;
        int giftId = updateKnapEvent.getGiftId();
        int remainCount = updateKnapEvent.getSendNumber();
        if (CollectionUtils.isEmpty(itemPages)) return;
        for (List<GridItem> item : itemPages) {
            for (GridItem giftItem : item) {
                if (giftItem instanceof GiftGridItem) {
                    GiftGridItem gift = (GiftGridItem) giftItem;
                    if (gift.data.getGiftId() == giftId) {
                        // Subtracts the event's send number and clamps at zero: a count of 5 with
                        // 8 sent becomes 0, while 5 with 2 sent becomes 3.
                        gift.data.setCount(gift.data.getCount() - remainCount < 0 ? 0 : gift.data.getCount() - remainCount);
                        gift.refresh();
                        // Leaves only the current page's loop; later pages are still scanned.
                        break;
                    }
                } else {
                    // A non-gift item ends the whole scan, which fits knap pages since they hold
                    // only gift items.
                    return;
                }
            }
        }
    }

    /**
     * Requires the context passed to the constructor to be a BaseActivity, or the cast fails.
     */
    private void toast2(String message) {
        ((BaseActivity) context).toast(message);
    }

    @Override
    public void scrollAvatarToPosition(int position) {
        // Called by the avatar adapter so a selected member is scrolled into view.
        avatarList.smoothScrollToPosition(position);
    }

    /**
     * Splits values into pages of itemsPerPage grid items, with only index 0 marked selected. With
     * 10 values and 8 per page, indices 0 to 7 fill the first page and 8 and 9 the second. An
     * empty or null input gives an empty list, which setupPages ignores.
     */
    private static <T> List<List<GridItem>> buildItems(Context context, List<T> values, boolean knapType, int itemsPerPage) {
        List<List<GridItem>> pages = new ArrayList<>();
        if (CollectionUtils.isEmpty(values)) return pages;
        for (int i = 0; i < values.size(); i++) {
            // A remainder of 0 starts a new page, e.g. i = 8 with 8 per page; any other remainder
            // appends to the last page.
            int position = i % itemsPerPage;
            List<GridItem> page = null;
            GridItem find = null;
            if (position == 0) {
                page = new ArrayList<>();
                pages.add(page);
            } else {
                if (pages.size() > 0) {
                    page = pages.get(pages.size() - 1);
                }
            }
            if (values.get(i) instanceof GiftInfo) {
                GiftInfo value = (GiftInfo) values.get(i);
                // knapType is passed to each gift item; magic items have no such flag.
                find = createGiftItem(context, value, i == 0, knapType);
            } else if (values.get(i) instanceof MagicInfo) {
                MagicInfo value = (MagicInfo) values.get(i);
                find = createMagicItem(context, value, i == 0);
            }
            if (find != null && page != null) {
                page.add(find);
            }
        }
        return pages;
    }


    private static GiftGridItem createGiftItem(Context context, GiftInfo value, boolean selected, boolean knapType) {
        return new GiftGridItem(context, value, selected, knapType);
    }

    private static MagicGridItem createMagicItem(Context context, MagicInfo value, boolean selected) {
        return new MagicGridItem(context, value, selected);
    }


    /**
     * The dialog does not send gifts itself. The host does, with the chosen receivers, the
     * per-receiver quantity and the message, and calls the SendCallback when the send finishes.
     */
    public interface SendListener {
        void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> receivers, int goodNum, String message, boolean knapType, boolean isSendAllOnMic, SendCallback callback);

        void onSendMagicBtnClick(MagicInfo magicInfo, long receiverId, SendCallback callback);
    }

}
