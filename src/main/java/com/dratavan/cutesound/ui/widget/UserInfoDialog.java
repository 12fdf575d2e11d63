/*
 * Shows a profile card for one user inside a voice room and offers follow, room-entry, report and
 * seat-management actions, with user data loaded asynchronously. onCreate binds the views, builds
 * the caller's action grid (setupMicGrid) and the role-dependent seat buttons (setupBottomButtons
 * through buildMicMenuItems), subscribes to room events, and then fetches the user; that result
 * drives bindUserInfo and the optional room lookup. Follow state comes from a separate query and
 * from follow/unfollow room events, and both paths end in isFollowing and updateFollowButton.
 * Subscriptions tied to the card's data are collected in one CompositeDisposable. It and the
 * room-event subscription are disposed when the window detaches, and the dialog is dismissed and
 * its context cleared at the same moment.
 */
package com.dratavan.cutesound.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.adapter.UpMicAdapter;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.count_down_timer.MicCountDownTimerManager;
import com.dratavan.xchat_android_core.room.event.UpdateGiftValueEvent;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SuperAdminSendMsgManager;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DisplayUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog that also acts as the click listener for the close icon, the avatar area and the report
 * label, dispatching on view id in onClick.
 */
public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Inflated follow button from the caller's menu items; it stays null on the viewer's own card
     * or when no item has isFollow set, and every follow-UI update checks for that.
     */
    private View followView;
    /**
     * Room-entry item kept aside rather than inflated at once, because its button is added only
     * after the target is confirmed to own a room.
     */
    private ActionItem roomItem;
    private UserInfo userInfo;
    /**
     * Current follow state. It starts false and is set by the isPraised query, by follow/unfollow
     * success, and by room events 14 and 15.
     */
    private boolean isFollowing;
    /**
     * Created in onCreate and set to null on detach, so it exists only while the dialog is
     * attached.
     */
    private CompositeDisposable disposables;
    private long targetUid;
    private long currentUid;
    private String defaultText = "";
    private Context context;
    /**
     * When false, setupBottomButtons hides the seat-button row and its divider without building
     * any buttons.
     */
    private boolean showBottomButtons;
    /**
     * Fixed at construction by comparing the target with the logged-in uid; own cards hide report,
     * follow and room entry.
     */
    private boolean isSelf;

    private ImageView closeImage;
    private FrameLayout avatarLayout;
    private ImageView headWearImage;
    private ImageView avatarImage;
    private RoundedImageView avatarBgImage;
    private ImageView badgeImage;

    private TextView nickText;
    private ImageView genderImage;
    private TextView erbanIdText;
    private RelativeLayout infoLayout;

    private AppCompatImageView officialImage;
    private AppCompatImageView newUserImage;
    private AppCompatImageView goodNumberImage;
    private AppCompatImageView userLevelImage;
    private AppCompatImageView charmImage;

    private TextView userDescText;
    private FlowLayout itemContainer;

    /**
     * Seat buttons from buildMicMenuItems plus an optional clear-gift button; it stays null when
     * showBottomButtons is false.
     */
    private List<TextView> bottomButtons;
    private HomePartyModel partyModel;

    /**
     * Subscription to the chat-room event stream, held separately from disposables and disposed on
     * detach.
     */
    private Disposable roomEventDisposable;
    /**
     * Last URL loaded into the avatar background, so the same image is not faded in again on a
     * repeat bind.
     */
    private String loadedAvatarUrl;

    private TextView familyNameLabel;
    private TextView familyNameText;
    private ImageView iv101Image;
    private ImageView tagImage;

    /**
     * Caller-supplied grid actions; null or empty hides the grid.
     */
    private List<ActionItem> menuItems;

    /**
     * Only stores arguments and resolves isSelf; views are looked up later in onCreate, so no view
     * work may happen here.
     */
    public UserInfoDialog(Context context, long targetUid, List<ActionItem> menuItems, boolean showBottomButtons) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
        this.targetUid = targetUid;
        this.menuItems = menuItems;
        isSelf = this.targetUid == AuthModel.get().getCurrentUid();
        partyModel = new HomePartyModel();
        this.showBottomButtons = showBottomButtons;

    }

    /**
     * Card with no menu items and no seat buttons, leaving only the profile, report and close
     * actions.
     */
    public UserInfoDialog(Context context, long targetUid) {
        this(context, targetUid, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any subscribe below, since every onSubscribe adds into it.
        disposables = new CompositeDisposable();

        setContentView(R.layout.dialog_user_info);
        setCanceledOnTouchOutside(true);

        // Asks for a full-width window whose height follows the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Starting state: seat picker hidden, grid and bottom row shown; the setup calls below may
        // hide them again.
        switchMicPanel(false);

        closeImage = findViewById(R.id.close_image);
        avatarLayout = findViewById(R.id.fl_avatar_layout);
        avatarImage = findViewById(R.id.avatar);
        avatarBgImage = findViewById(R.id.iv_avatar_bg);
        nickText = findViewById(R.id.nick);
        userDescText = findViewById(R.id.user_desc);
        erbanIdText = findViewById(R.id.tv_erban_id);
        genderImage = findViewById(R.id.iv_gender);
        itemContainer = findViewById(R.id.flexbox);
        headWearImage = findViewById(R.id.iv_avatar_head_wear);
        badgeImage = findViewById(R.id.iv_badge);
        badgeImage.setVisibility(View.GONE);
        officialImage = findViewById(R.id.iv_user_official);
        newUserImage = findViewById(R.id.iv_new_user);
        goodNumberImage = findViewById(R.id.iv_good_number);
        userLevelImage = findViewById(R.id.iv_user_level);
        charmImage = findViewById(R.id.iv_user_charm);
        infoLayout = findViewById(R.id.info_layout);
        familyNameLabel = findViewById(R.id.tv_family_name_label);
        familyNameText = findViewById(R.id.tv_family_name);
        iv101Image = findViewById(R.id.iv_101);
        tagImage = findViewById(R.id.iv_tag);

        avatarLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        TextView reportText = findViewById(R.id.tv_report);
        // The null check tolerates a layout without a report label; the viewer cannot report
        // themself, so the label stays hidden on their own card.
        if (reportText != null) {
            if (isSelf) {
                reportText.setVisibility(View.GONE);
            } else {
                reportText.setVisibility(View.VISIBLE);
                reportText.setOnClickListener(this);
            }
        }

        // Read before setupFollowState, which passes it to the follow-state query.
        this.currentUid = AuthModel.get().getCurrentUid();
        // setupMicGrid has to run before setupFollowState, because it creates followView, which
        // the follow query's callback needs.
        setupMicGrid();
        setupBottomButtons();
        // Room events can arrive while the card is open; handleRoomEvent dispatches follow,
        // unfollow and kick-out events.
        roomEventDisposable = ChatRoomEventNotice.getInstance().getChatRoomEventObservable().subscribe(event -> {
            handleRoomEvent(event);
        });

        setupFollowState();

        // This check runs after both setup calls so it sees their final visibility. Corners 2 and
        // 3 are squared when the card is someone else's or a grid or row is shown, and some menu
        // item or seat button exists; otherwise they get a 20 dp radius. Example: an own card with
        // no items hides both panels, so the corners become round.
        if (avatarBgImage != null) {
            if ((!isSelf || findViewById(R.id.layout_grid_button).getVisibility() == View.VISIBLE
                    || findViewById(R.id.ll_bottom_buttons).getVisibility() == View.VISIBLE) && !isMicListEmpty()) {
                avatarBgImage.setCornerRadius(2, 0.0F);
                avatarBgImage.setCornerRadius(3, 0.0F);
            } else {
                avatarBgImage.setCornerRadius(2, ScreenUtil.dip2px(20.0F));
                avatarBgImage.setCornerRadius(3, ScreenUtil.dip2px(20.0F));
            }
        }

        // Profile data arrives asynchronously, and bindUserInfo fills the views only after it
        // does. On error the layout's default content stays.
        UserModel.get().getUserInfo(targetUid, true)
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        UserInfoDialog.this.userInfo = userInfo;
                        bindUserInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO, "用户资料卡");
    }

    /**
     * True only when there are no menu items and no seat buttons. bottomButtons is null whenever
     * showBottomButtons was false, and that also counts as empty.
     */
    public boolean isMicListEmpty() {
        return (menuItems == null || menuItems.size() <= 0) && (bottomButtons == null || bottomButtons.size() <= 0);
    }

    /**
     * On the viewer's own card no follow query is made; the family-name label instead swaps the
     * token TA for the first-person character.
     */
    private void setupFollowState() {
        if (isSelf) {
            familyNameLabel.setText(familyNameLabel.getText().toString().replace("TA", "我"));
            return;
        }
        Disposable followFlow = PraiseModel.get().isPraised(currentUid, targetUid)
                .subscribe(isFollowing -> {
                    this.isFollowing = isFollowing;
                    if (followView == null) {
                        return;
                    }

                    updateFollowButton();
                    followView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFollowClick();
                        }
                    });
                });
        disposables.add(followFlow);
    }

    /**
     * Toggles between the seat-picker grid and the normal action panels; the two are never shown
     * at the same time.
     */
    private void switchMicPanel(boolean isShow) {
        findViewById(R.id.recycler_view_mic).setVisibility(isShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_grid_button).setVisibility(isShow ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_bottom_buttons).setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void updateFollowButton() {
        // Own cards and cards without a follow item have no button to update.
        if (followView == null) {
            return;
        }
        ((TextView) followView.findViewById(R.id.text)).setText(isFollowing ? "已关注Ta" : "关注Ta");
        ((ImageView) followView.findViewById(R.id.image)).setImageResource(isFollowing ? R.drawable.icon_dialog_cancel_attent
                : R.drawable.icon_dialog_attent);
    }

    /**
     * Inflates type-0 items into the flow container, each a quarter of the dialog-width dimension;
     * for example, a 320 px dimension gives 80 px buttons, so four fit in a row. Items of any
     * other type get no view here.
     */
    private void setupMicGrid() {
        if (CollectionUtils.isEmpty(menuItems)) {
            findViewById(R.id.layout_grid_button).setVisibility(View.GONE);
            return;
        }

        int buttonWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_room_user_dialog_width) / 4;
        itemContainer.removeAllViews();
        ArrayList<ActionItem> splitedActionItems = new ArrayList<>();

        for (int i = 0; i < menuItems.size(); i++) {
            final ActionItem item = menuItems.get(i);
            if (item.type == 0) {
                // The view is inflated before the follow and room checks, so on the viewer's own
                // card those views are discarded by continue.
                View itemView = LayoutInflater.from(getContext()).inflate(item.layoutRes, itemContainer, false);
                itemView.getLayoutParams().width = buttonWidth;
                ((TextView) itemView.findViewById(R.id.text)).setText(item.text);
                ((ImageView) itemView.findViewById(R.id.image)).setImageResource(item.iconRes);
                if (item.isFollow) {
                    //关注
                    if (isSelf) {
                        continue;
                    }
                    itemContainer.addView(itemView);
                    followView = itemView;
                } else if (item.isRoom) {
                    //房间
                    if (isSelf) {
                        continue;
                    }
                    roomItem = item;
                } else {
                    // Ordinary items run the caller's listener and then close the card, unless
                    // keepOpen is set.
                    itemView.setOnClickListener(v -> {
                            item.clickListener.onClick();
                            if (!item.keepOpen) {
                                dismiss();
                            }
                    });
                    itemContainer.addView(itemView);
                }
            } else if (item.type == 2) {
                splitedActionItems.add(item);
            }
        }

        // Hides the grid when no button was added, for example a card of only follow and room
        // items viewed by its own user.
        if (itemContainer.getChildCount() == 0) {
            findViewById(R.id.layout_grid_button).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the seat-button row. Views are added invisible so they get measured; after layout, a
     * post spreads them across the row's width.
     */
    private void setupBottomButtons() {
        LinearLayout linearLayout = findViewById(R.id.ll_bottom_buttons);
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
        if (!showBottomButtons) {
            hideBottomButtons();
            return;
        }

        // The target uid goes in as the uid whose seat is examined; the card viewer's role is read
        // inside buildMicMenuItems.
        bottomButtons = buildMicMenuItems(String.valueOf(targetUid));
        // Clear-gift is offered only when gift values are shown and the viewer is a manager, and
        // only for a target who is seated or is the owner in leave mode.
        if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isManager()) {
            boolean isOnMic = AvRoomDataManager.get().isOnMic(targetUid);
            boolean leaveOwner = AvRoomDataManager.get().isLeaveMode() && AvRoomDataManager.get().isRoomOwner(targetUid);
            if (isOnMic || leaveOwner){
                bottomButtons.add(createClearGiftItem());
            }
        }

        if (CollectionUtils.isEmpty(bottomButtons)) {
            hideBottomButtons();
            return;
        }

        for (final TextView textView : bottomButtons) {
            textView.setVisibility(View.INVISIBLE);
            linearLayout.addView(textView);
        }
        // Runs after layout so measured widths are real. A single button takes the whole width;
        // otherwise each button gets the same extra width beyond its text.
        linearLayout.post(() -> {
            int linearLayoutWidth = linearLayout.getMeasuredWidth();
            int bottomButtonSize = bottomButtons.size();
            if (bottomButtons.size() == 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linearLayoutWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                TextView textView = bottomButtons.get(0);
                textView.setVisibility(View.VISIBLE);
                textView.setLayoutParams(layoutParams);
                return;
            }

            int[] itemWidths = new int[bottomButtonSize];
            int totalWith = 0;
            for (int i = 0; i < bottomButtons.size(); i++) {
                totalWith += itemWidths[i] = bottomButtons.get(i).getMeasuredWidth();
            }
            // Leftover width is shared equally. Example: row 610, widths 100/120/80 (total 300)
            // gives space 310, interval 310/6 = 51, padding (310 - 306)/3 = 1, so each button
            // grows by 103 and 1 px is lost to integer division.
            int widthSpace = linearLayoutWidth - totalWith;
            int interval = widthSpace / (bottomButtonSize * 2);
            int padding = (widthSpace - (interval * (bottomButtonSize * 2))) / bottomButtonSize;
            for (int i = 0; i < bottomButtonSize; i++) {
                itemWidths[i] += interval * 2;
            }

            // Child order equals bottomButtons order because the row was cleared before these
            // buttons were added.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View itemView = linearLayout.getChildAt(i);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidths[i] + padding, LinearLayout.LayoutParams.MATCH_PARENT));
                itemView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides the divider along with the row so no line is left under the info area.
     */
    private void hideBottomButtons() {
        LinearLayout linearLayout = findViewById(R.id.ll_bottom_buttons);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        View line = findViewById(R.id.line_2);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Event 0 or a null event is ignored; 14 and 15 go to the follow/unfollow handlers with the
     * event's success flag, and 2 goes to kick-out handling.
     */
    private void handleRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0) {
            return;
        }

        int eventType = event.getEvent();
        if (eventType == 14) {
            onFollowSuccess(event.isSuccess());
        } else if (eventType == 15) {
            onUnfollowSuccess(event.isSuccess());
        } else if (2 == eventType) {
            onKickOut(event.getReason());
        }
    }

    /**
     * Only the CHAT_ROOM_INVALID reason closes the card; other kick-out reasons leave it open.
     */
    private void onKickOut(ChatRoomKickOutEvent reason) {
        if (reason == null) {
            return;
        }

        if (reason.getReason() == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            dismiss();
        }
    }

    /**
     * Fills the views from userInfo and starts the background, headwear and room lookups; it does
     * nothing until the profile fetch has succeeded.
     */
    private void bindUserInfo() {
        if (userInfo == null) {
            return;
        }

        newUserImage.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
        goodNumberImage.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);

        // An empty description falls back to the no-description string shown in a dimmed colour.
        userDescText.setText(!TextUtils.isEmpty(userInfo.getUserDesc()) ? userInfo.getUserDesc() : getContext().getText(R.string.tips_no_desc));
        if (TextUtils.isEmpty(userInfo.getUserDesc())) {
            userDescText.setTextColor(getContext().getResources().getColor(R.color.white_transparent_50));
        }
        // Posted so getLineCount is known; the info area grows by 15 dp per description line. The
        // context check covers a card that detached before the post ran.
        userDescText.post(new Runnable() {
            @Override
            public void run() {
                if (infoLayout == null || context == null) {
                    return;
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
                layoutParams.height += DisplayUtils.dip2px(context, 15.0) * userDescText.getLineCount();

                infoLayout.setLayoutParams(layoutParams);
            }
        });

        ImageLoader.loadAvatar(context, userInfo.getAvatar(), avatarImage, false);
        nickText.setText(NameFormatter.format(userInfo.getNick()));
        erbanIdText.setText("ID: " + userInfo.getErbanNo());

        // Gender 1 shows the male icon; any other value shows the female icon.
        genderImage.setImageResource(userInfo.getGender() == 1 ? R.drawable.ic_male_search
                : R.drawable.ic_female_search);

        // The level icon is shown only when an experience URL is present; the charm icon starts
        // hidden and appears only with a charm URL.
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        userLevelImage.setVisibility(userLevelVo == null ? View.GONE : View.VISIBLE);
        charmImage.setVisibility(View.GONE);
        if (userLevelVo != null) {
            userLevelImage.setVisibility(TextUtils.isEmpty(userLevelVo.getExperUrl()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                ImageLoader.loadImage(context, userLevelVo.getExperUrl(), userLevelImage);
            }

            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                charmImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, userLevelVo.getCharmUrl(), charmImage);
            }

        }

        loadAvatarAndHeadwear();

        // roomItem is non-null only for another user's card with a room item. The button is added
        // only for a successful result whose data has a non-zero uid.
        if (roomItem != null) {
            AvRoomModel.get().getUserRoom(userInfo.getUid()).subscribe(new SingleObserver<RoomResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onSuccess(RoomResult result) {
                    if (!result.isSuccess()) {
                        ToastUtil.showMessage(result.getMessage());
                        return;
                    }

                    if (result.getData() == null || result.getData().getUid() == 0) {
                        return;
                    }

                    int buttonWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_room_user_dialog_width) / 4;
                    View itemView = LayoutInflater.from(getContext()).inflate(roomItem.layoutRes, itemContainer, false);
                    itemView.getLayoutParams().width = buttonWidth;
                    ((TextView) itemView.findViewById(R.id.text)).setText(roomItem.text);
                    ((ImageView) itemView.findViewById(R.id.image)).setImageResource(roomItem.iconRes);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Enters by the uid in the returned room data, read when the button is
                            // tapped.
                            AVRoomActivity.enterRoom(context, result.getData().getUid());
                        }
                    });
                    itemContainer.addView(itemView);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showMessage("获取用户房间信息异常。");
                }
            });
        }
    }

    /**
     * Headwear counts as present when either the effect or the picture URL is non-empty, and the
     * picture URL is what gets loaded. A non-empty noble card background skips loading the avatar
     * background.
     */
    private void loadAvatarAndHeadwear() {
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        HeadWearInfo headwear = userInfo.getUserHeadwear();
        if (headwear != null) {
            String url = TextUtils.isEmpty(headwear.getEffect()) ? headwear.getPic() : headwear.getEffect();
            if (!TextUtils.isEmpty(url)) {
                NobleUtil.loadHeadWear(headwear.getPic(), headWearImage);
            }
        }
        if (nobleInfo != null && !TextUtils.isEmpty(nobleInfo.getCardBg())) {
            return;
        } else {
            // Reloads only when the avatar URL differs from the one last loaded; the first call
            // always loads, since loadedAvatarUrl starts null.
            if (loadedAvatarUrl == null || !loadedAvatarUrl.equals(userInfo.getAvatar())) {
                loadedAvatarUrl = userInfo.getAvatar();
                ImageLoader.loadFadeThumb(context, userInfo.getAvatar(), avatarBgImage);
            }
        }
    }

    /**
     * Releases subscriptions before dismissing; clearing context afterwards makes the posted
     * description runnable bail out.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (roomEventDisposable != null) {
            roomEventDisposable.dispose();
            roomEventDisposable = null;
        }

        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }

        dismiss();
        context = null;
    }


    @Override
    public void onClick(View v) {
        // Opening the full profile and reporting both close the card afterwards.
        switch (v.getId()) {
            case R.id.close_image:
                dismiss();
                break;
            case R.id.user_info_page_btn:
            case R.id.fl_avatar_layout:
                UserNavigator.openUserInfo(context, targetUid);
                dismiss();
                break;
            case R.id.tv_report:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_REPORT, "资料卡片-举报");
                UserNavigator.openReport(context, targetUid, "5");
                dismiss();
                break;
        }
    }

    /**
     * Requires a loaded profile. The statistic is recorded before the follow check, so taps while
     * already following still count but send nothing.
     */
    private void onFollowClick() {
        if (userInfo == null) {
            return;
        }
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_FOLLOW, "资料卡片-关注TA");
        if (isFollowing) {
            return;
        }
        // The second argument is !isFollowing, which is true here because of the early return
        // above.
        PraiseModel.get().praise(userInfo.getUid(), !isFollowing).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String result) {
                onFollowResult(result);
            }

            @Override
            public void onErrorMsg(String msg) {
                ToastUtil.show(msg);
            }

            // Chooses the follow or unfollow update from isFollowing as it stands when the
            // response arrives.
            private void onFollowResult(String result) {
                if (!isFollowing) {
                    onFollowSuccess(true);
                } else {
                    onUnfollowSuccess(true);
                }
            }
        });
    }

    /**
     * Reached from a follow tap and from room event 14. The statistic is recorded even when
     * success is false.
     */
    @SuppressLint("CheckResult")
    private void onFollowSuccess(boolean success) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MORE_ROOM_FOLLOW, "公屏-点击关注");
        if (success) {
            isFollowing = true;
            updateFollowButton();
            ToastUtil.show(BasicConfig.INSTANCE.getAppContext().getResources().getString(R.string.fan_success));
            // Asks for the target's info again and ignores the result.
            UserModel.get().getUserInfo(targetUid).subscribe();
            // Following the room owner sends a tip into the room with the viewer's cached nick,
            // except when the viewer is a super admin or the room's screen is closed.
            if (AvRoomDataManager.get().isRoomOwner(String.valueOf(targetUid))) {
                if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                    return;
                }
                if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                    return;
                }
                RoomTipAttachment attachment = new RoomTipAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP, CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER);
                attachment.setUid(AvRoomDataManager.get().getRoomUid());
                attachment.setNick(UserModel.get().getCacheLoginUserInfo().getNick());
                // The sent message is also added to the close-screen message list.
                ChatRoomManager.getInstance().sendCustomMsg(AvRoomDataManager.get().getRoomId(), attachment).subscribe(chatRoomMessage -> {
                    ChatRoomManager.getInstance().addCloseScreenMessages(chatRoomMessage);
                });
            }
        }
    }

    /**
     * Reached from room event 15; it only flips the flag, updates the button and refetches the
     * target's info.
     */
    private void onUnfollowSuccess(boolean success) {
        if (success) {
            isFollowing = false;
            updateFollowButton();
            UserModel.get().getUserInfo(targetUid).subscribe();
        }
    }

    /**
     * Returns seat actions for the user with the given uid, chosen by the logged-in viewer's role.
     * For each role the order is mute toggle, seat up/down, lock toggle. With no current room it
     * returns an empty list.
     */
    public List<TextView> buildMicMenuItems(String viewerUid) {
        List<TextView> micOrderList = new ArrayList<>();
        RoomMicInfo micInfo = null;
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return micOrderList;
        }

        // The code treats Integer.MIN_VALUE as no seat; mute and lock actions need both a position
        // and that seat's RoomMicInfo.
        int position = AvRoomDataManager.get().getMicPosition(viewerUid);
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo != null) {
            micInfo = roomQueueInfo.mRoomMicInfo;
        }
        //自己
        boolean isMySelf = false;
        // True when the uid passed in is the logged-in user, meaning the card shows the viewer.
        if (Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), viewerUid)) {
            isMySelf = true;
        }
        //管理员
        boolean isViewerAdmin = false;
        if (AvRoomDataManager.get().isRoomAdmin(viewerUid)) {
            isViewerAdmin = true;
        }
        //房主
        boolean isViewerOwner = false;
        if (AvRoomDataManager.get().isRoomOwner(viewerUid)) {
            isViewerOwner = true;
        }
        //管理员或者房主
        boolean isViewerOwnerOrAdmin = false;
        if (isViewerOwner || isViewerAdmin) {
            isViewerOwnerOrAdmin = true;
        }
        //是否在麦上
        boolean isViewerOnMic = false;
        if (AvRoomDataManager.get().isOnMic(viewerUid)) {
            isViewerOnMic = true;
        }

        //房主
        if (AvRoomDataManager.get().isRoomOwner()) {
            if (!isMySelf) {
                if (position != Integer.MIN_VALUE && micInfo != null) {
                    if (micInfo.isMicMute()) {
                        micOrderList.add(createOpenMicItem(position));
                    } else {
                        micOrderList.add(createCloseMicItem(position));
                    }
                }
                if (isViewerOnMic) {
                    micOrderList.add(createSendAwayItem());
                } else {
                    micOrderList.add(createUpMicItem());
                }
                if (position != Integer.MIN_VALUE && micInfo != null) {
                    if (micInfo.isMicLock()) {
                        micOrderList.add(createUnlockMicItem(position));
                    } else {
                        micOrderList.add(createLockMicItem(position));
                    }
                }
            }
            // 超级管理员
        } else if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            if (!isViewerOwner) {
                if (isMySelf) {
                    if (isViewerOnMic) {
                        micOrderList.add(createDownMicItem());
                    }
                } else {
                    if (position != Integer.MIN_VALUE && micInfo != null) {
                        if (!micInfo.isMicMute()) {
                            micOrderList.add(createCloseMicItem(position));
                        }
                    }
                    if (position != Integer.MIN_VALUE && micInfo != null
                            && !micInfo.isMicLock()) {
                        micOrderList.add(createLockMicItem(position));
                    }
                    if (isViewerOnMic && !isViewerOwner) {
                        micOrderList.add(createSendAwayItem());
                    }
                }
            }
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            //个人
            if (isMySelf) {
                if (position != Integer.MIN_VALUE && micInfo != null) {
                    if (micInfo.isMicMute()) {
                        micOrderList.add(createOpenMicItem(position));
                    } else {
                        micOrderList.add(createCloseMicItem(position));
                    }
                }

                if (isViewerOnMic) {
                    micOrderList.add(createDownMicItem());
                } else {
                    micOrderList.add(createUpMicItem());
                }

                if (position != Integer.MIN_VALUE && micInfo != null) {
                    if (micInfo.isMicLock()) {
                        micOrderList.add(createUnlockMicItem(position));
                    } else {
                        micOrderList.add(createLockMicItem(position));
                    }
                }
                // 他人
            } else {
                // A muted seat can always be reopened, but an open seat may be muted only when it
                // does not belong to the owner or an admin. Example: an ordinary user on an open,
                // unlocked seat gives close mic, send away, lock.
                if (position != Integer.MIN_VALUE && micInfo != null) {
                    if (micInfo.isMicMute()) {
                        micOrderList.add(createOpenMicItem(position));
                    } else if (!isViewerOwnerOrAdmin) {
                        micOrderList.add(createCloseMicItem(position));
                    }
                }
                if (isViewerOnMic) {
                    if (!isViewerOwner) {
                        micOrderList.add(createSendAwayItem());
                    }

                } else {
                    // In leave mode the admin may not pull the owner onto a seat.
                    if (AvRoomDataManager.get().isLeaveMode()) {
                        if (!isViewerOwner)
                            micOrderList.add(createUpMicItem());
                    } else {
                        micOrderList.add(createUpMicItem());
                    }
                }
                if (position != Integer.MIN_VALUE && micInfo != null) {
                    if (micInfo.isMicLock()) {
                        micOrderList.add(createUnlockMicItem(position));
                    } else {
                        micOrderList.add(createLockMicItem(position));
                    }
                }
            }
        } else {
            // Ordinary members only get step-down, and only on their own card while seated.
            if (isMySelf) {
                if (isViewerOnMic) {
                    micOrderList.add(createDownMicItem());
                }
            }
        }

        return micOrderList;
    }

    /**
     * Plain centred 14 sp label; its width is replaced later by the post in setupBottomButtons.
     */
    private TextView createMenuItem(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        textView.setTextSize(14);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    /**
     * Clears the target seat's gift value, waits 500 ms, then loads all room values; the dialog
     * closes at once without waiting for this chain.
     */
    private TextView createClearGiftItem() {
        TextView textView = this.createMenuItem("清除礼物值");
        textView.setOnClickListener(v -> {
            GiftValueModel.get().clearSingleMicValue(targetUid)
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .flatMap(value -> GiftValueModel.get().getAll())
                    .subscribe(new DontWarnObserver<RoomGiftValue>() {
                        @Override
                        public void accept(RoomGiftValue value, String errMsg) {
                            super.accept(value, errMsg);
                            // A null value ends quietly. Otherwise any error message is shown, and
                            // only an error-free result updates the local totals, broadcasts them
                            // to the room and posts UpdateGiftValueEvent.
                            if (value == null) {
                                return;
                            }
                            if (errMsg != null) {
                                ToastUtil.show(errMsg);
                                return;
                            }
                            ToastUtil.show("清除成功");
                            GiftValueMrg.get().updateRoomGiftValue(value, true);
                            GiftValueMrg.get().sendRoomGiftValueMsg(value);
                            EventBus.getDefault().post(new UpdateGiftValueEvent(value));
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFORMATION_CLEAR_CHARM, "点击资料卡-清除魅力值的总次数");
                        }
                    });
            dismiss();
        });

        return textView;
    }

    /**
     * Step-down is offered only on the viewer's own card, so it always moves the logged-in user,
     * whatever the target.
     */
    private TextView createDownMicItem() {
        TextView textView = this.createMenuItem("下麦旁听");
        textView.setOnClickListener(v -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_LEAVE_SEAT, "资料卡片-下麦旁听");
            downMicIfOwnerAllows();
            dismiss();
        });
        return textView;
    }

    /**
     * Without a current room it does nothing; otherwise it leaves the logged-in user's seat.
     */
    private void downMicIfOwnerAllows() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        downMicChecked();
    }

    private void downMicChecked() {
        downCurrentUserMic();
    }

    private void downCurrentUserMic() {
        long viewerUid = AuthModel.get().getCurrentUid();
        // Uses the viewer's current seat position, looked up at tap time.
        int position = AvRoomDataManager.get().getMicPosition(viewerUid);
        ChatRoomManager.getInstance().downMicroPhoneBySdk(position).subscribe();
    }

    /**
     * Mutes the seat at the position captured when the menu was built. With no current room it
     * returns before dismiss, so the card stays open.
     */
    private TextView createCloseMicItem(final int position) {
        TextView textView = this.createMenuItem("闭麦");
        textView.setOnClickListener(v -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_close_mic_click, "资料卡片-闭麦");
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            ChatRoomManager.getModel().closeMicroPhone(position, roomInfo.getUid())
                    .subscribe(chatRoomMessage -> {
                        // A super admin's mute also sends a ban message for that seat.
                        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                            SuperAdminSendMsgManager.sendBanMicItemMsg(roomInfo, position);
                        }
                    });
            dismiss();
        });

        return textView;
    }

    /**
     * Unmutes the seat captured at build time; with no current room the card stays open.
     */
    private TextView createOpenMicItem(final int position) {
        TextView textView = this.createMenuItem("开麦");
        textView.setOnClickListener(v -> {
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            ChatRoomManager.getModel().openMicroPhone(position, roomInfo.getUid()).subscribe();
            dismiss();
        });

        return textView;
    }

    /**
     * Locking is refused with a toast in queue mode, and the card stays open; the request sends
     * the room uid and the session ticket.
     */
    private TextView createLockMicItem(final int position) {
        TextView textView = this.createMenuItem("锁麦");
        textView.setOnClickListener(v -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_LOCK, "资料卡片-锁麦");
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            if (AvRoomDataManager.get().isQueuingMicro()) {
                ToastUtil.showMessage("排麦模式不可以锁麦哦！");
                return;
            }
            ChatRoomManager.getModel().lockMicroPhone(position, String.valueOf(roomInfo.getUid()), AuthModel.get().getTicket())
                    .subscribe(roomQueueInfoList -> {
                        // As with muting, a super admin's lock also sends a message about it.
                        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                            SuperAdminSendMsgManager.sendLockMicroPhonMsg(roomInfo, position);
                        }
                    });
            dismiss();
        });

        return textView;
    }

    /**
     * Same queue-mode refusal as locking; on success the card closes without a result callback.
     */
    private TextView createUnlockMicItem(final int position) {
        TextView textView = this.createMenuItem("解锁");
        textView.setOnClickListener(v -> {
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            if (AvRoomDataManager.get().isQueuingMicro()) {
                ToastUtil.showMessage("排麦模式不可以解锁哦！");
                return;
            }
            ChatRoomManager.getModel().unLockMicroPhone(position, roomInfo.getUid() + "", AuthModel.get().getTicket()).subscribe();
            dismiss();
        });
        return textView;
    }

    /**
     * Swaps the card to a 4-column seat picker instead of closing it; a target who is not a room
     * member gets a toast and the card closes.
     */
    private TextView createUpMicItem() {
        TextView textView = this.createMenuItem("抱Ta上麦");
        textView.setOnClickListener(v -> {
            if (AvRoomDataManager.get().getChatRoomMember(String.valueOf(targetUid)) == null) {
                ToastUtil.show(context.getString(R.string.tips_member_not_in_room));
                dismiss();
                return;
            }

            switchMicPanel(true);
            RecyclerView micRecyclerView = findViewById(R.id.recycler_view_mic);
            // The adapter reports a number one above the seat position; tapping 1 requests
            // position 0.
            UpMicAdapter upMicAdapter = new UpMicAdapter(integer -> {
                // The owner in leave mode cannot be pulled onto a seat until leave mode is turned
                // off.
                if (AvRoomDataManager.get().isLeaveMode() && targetUid == AvRoomDataManager.get().getRoomUid()) {
                    ToastUtil.show(context.getString(R.string.tips_close_leave_mode_first));
                    dismiss();
                    return;
                }

                // A robot target is refused with the level tip, and the seat
                // grid stays open.
                if (userInfo != null && userInfo.getDefUser() == UserInfo.USER_TYPE_ROBOT) {
                    ToastUtil.show(context.getString(R.string.unable_to_up_mic_by_level));
                    return;
                }

                final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }

                // On success the count-down manager is told about the same seat; failures are only
                // logged. The card closes without waiting.
                ChatRoomManager.getModel().upMicroPhone(integer - 1, String.valueOf(targetUid),
                        String.valueOf(roomInfo.getRoomId()), true)
                        .subscribe((result, throwable) -> {
                            if (throwable != null) {
                                LogUtil.e("UserInfoDialog", "createInviteMicItem: " + throwable.getMessage());
                            } else {
                                MicCountDownTimerManager.getInstance().requestUpMic(integer - 1);
                            }
                        });
                dismiss();

            });

            micRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            micRecyclerView.setAdapter(upMicAdapter);
        });
        return textView;
    }

    /**
     * Whether the target is seated is checked again at tap time, since the menu may be stale. If
     * not seated, nothing happens and the card stays open.
     */
    private TextView createSendAwayItem() {
        TextView textView = this.createMenuItem("抱Ta下麦");
        textView.setOnClickListener(v -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_INFO_SEND_AWAY, "资料卡片-抱他下麦");
            final boolean onUpMic = AvRoomDataManager.get().isOnMic(targetUid);
            if (onUpMic) {
                sendAwayFromMic();
            }
        });
        return textView;
    }

    /**
     * Needs both the room and the loaded profile, since the kick request carries the target's
     * nick. The card closes only after a successful kick.
     */
    @SuppressLint("CheckResult")
    private void sendAwayFromMic() {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || userInfo == null) {
            return;
        }
        ChatRoomManager.getInstance().kickMicroPhoneBySdk(targetUid, userInfo.getNick(),
                roomInfo.getRoomId())
                .subscribe(messages -> {
                    // The returned messages are shown locally and handed to KickModel before the
                    // card closes; errors are only printed.
                    SuperAdminSendMsgManager.locadShowMsg(messages);
                    KickModel.get().onSendRoomMessageSuccess(messages);
                    dismiss();
                }, Throwable::printStackTrace);
    }
}
