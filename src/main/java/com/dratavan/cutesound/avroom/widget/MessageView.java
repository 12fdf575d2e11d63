/*
 * Renders a room's chat and event feed as a scrolling list of styled text rows inside a
 * FrameLayout. On attach it appends the messages cached by AvRoomDataManager to a list that the
 * inner adapter reads directly. It then subscribes on the main thread to the room's message stream
 * and appends each arrival. It scrolls to each new row unless the user has dragged away, in which
 * case a bottom tip offers a jump back. The adapter picks a binder from the message type and the
 * attachment's first and second codes, and each binder composes its row with MessageTextBuilder
 * from coloured spans, click spans and inline icons. Name taps leave as user-id strings through
 * clickConsumer, while prize and red-packet taps go to the BallListener.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.entity.IMMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.common.widget.ClickableDrawableSpan;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.RecyclerViewDivider;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.CandyMakeWish;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.NotiRedPacket;
import com.dratavan.xchat_android_core.gift.bean.RobRedPacket;
import com.dratavan.xchat_android_core.im.custom.bean.AuctionAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CandyMakeWishAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyBagAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPackageAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RobRedPackageAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxCritAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomNoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceiver;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.room.bean.RoomMessageViewNoticeInfo;
import com.dratavan.xchat_android_core.room.event.OpenRoomIntroEvent;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.LevelUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * 弹幕
 */
public class MessageView extends FrameLayout {
    /**
     * The single RecyclerView that holds every row; it is created in initViews and added as the
     * first child, so the tip view added later draws above it.
     */
    private RecyclerView messageList;
    /**
     * Floating "new messages below" pill anchored to the bottom; scrollToLatest shows it while
     * auto-scroll is off, and a tap on it or an idle scroll near the end hides it.
     */
    private TextView scrollTipView;
    /**
     * Colours are resolved once in initViews so every bind reuses plain ints; whiteColor is full
     * white and whiteTransparentColor comes from a 50% white resource.
     */
    private int whiteColor;

    private int whiteTransparentColor;
    /**
     * appColor marks clickable nicknames and highlightColor marks prefixes, amounts and titles
     * across the binders below.
     */
    private int appColor;
    private int highlightColor;

    /**
     * Bubble padding that applyTipBackground sets on each row that takes the tip background.
     */
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * Size of small inline badges such as the official mark, the new-user mark and the lucky-bag
     * icon.
     */
    private int iconWidth;
    private int iconHeight;

    private MessageAdapter messageAdapter;
    /**
     * Backing list passed by reference to the adapter in initViews, so the view and the adapter
     * always read the same data; each change here must be followed by the matching notify call on
     * messageAdapter, and it runs on the main thread because the subscription observes there.
     */
    private List<ChatRoomMessage> messages = new LinkedList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Set in onAttachedToWindow and disposed in onDetachedFromWindow, so a detach is expected only
     * after an attach has assigned it.
     */
    private Disposable msgSubscription;
    /**
     * Pixel sizes for the noble notice icon height, the two face sizes, the level badge and the
     * gift and magic icons; all are converted from dp in initViews.
     */
    private int systemIconSize;
    private int largeFaceSize;
    private int faceSize;
    private int levelIconWidth;
    private int levelIconHeight;
    private int giftIconSize;
    /**
     * Receives box-prize and red-packet taps from span handlers; while it is null those taps do
     * nothing.
     */
    private BallListener ballListener;
    /**
     * 是否允许自动滚屏至列表底部
     */
    private volatile boolean autoScrollEnabled = true;

    /**
     * Every constructor funnels into the three-argument one, so initViews always runs and the
     * list, adapter and tip exist before any message arrives.
     */
    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Receives a tapped user's id as a decimal string from name spans and from row clicks; every
     * caller checks it for null first, so leaving it unset just disables those taps.
     */
    private Consumer<String> clickConsumer;

    public void setClickConsumer(Consumer<String> clickConsumer) {
        this.clickConsumer = clickConsumer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Appends the room's cached history to the shared list before subscribing, so rows already
        // received are shown before live ones arrive.
        List<ChatRoomMessage> result = AvRoomDataManager.get().getChatRoomMessages();
        if (!CollectionUtils.isEmpty(result)) {
            messages.addAll(result);
        }
        // Jumps without animation to the last row so the newest cached message is visible as soon
        // as the view opens.
        messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        // Live messages are moved to the main thread because addMessage touches the list, the
        // adapter and views.
        msgSubscription = AvRoomDataManager.get().getChatRoomMsgProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addMessage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops live delivery before the view leaves the window so no further rows are added to a
        // detached list.
        msgSubscription.dispose();
        super.onDetachedFromWindow();
    }

    /**
     * Builds the list and the tip view in code and wires the scroll rules that decide when
     * auto-scroll turns off and back on.
     */
    private void initViews(@NonNull Context context) {
        whiteColor = ContextCompat.getColor(context, R.color.white);
        whiteTransparentColor = ContextCompat.getColor(context, R.color.white_transparent_50);
        appColor = ContextCompat.getColor(context, R.color.appColor);
        highlightColor = ContextCompat.getColor(context, R.color.color_FFEA7F);
        horizontalPadding = DensityUtils.dip2px(context, 11);
        verticalPadding = DensityUtils.dip2px(context, 6);
        iconWidth = DensityUtils.dip2px(context, 15);
        iconHeight = DensityUtils.dip2px(context, 15);

        systemIconSize = DensityUtils.dip2px(context, 14);
        largeFaceSize = DensityUtils.dip2px(context, 22);
        faceSize = DensityUtils.dip2px(context, 30);
        levelIconHeight = DensityUtils.dip2px(context, 15);
        // Keeps the level badge at a 114:45 width-to-height ratio; for example, if the height
        // converts to 30 px, the width is 30 * 114 / 45 = 76 px, with integer division dropping
        // the fraction.
        levelIconWidth = levelIconHeight * 114 / 45;
        giftIconSize = DensityUtils.dip2px(context, 35);

        // Vertical, not reversed, so index 0 is the oldest row at the top and the newest row is at
        // the bottom.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        messageList = new RecyclerView(context);
        messageList.setLayoutParams(params);
        // A 60 px vertical fading edge softens rows that scroll off the top or bottom, and
        // over-scroll glow is disabled.
        messageList.setFadingEdgeLength(60);
        messageList.setVerticalFadingEdgeEnabled(true);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageList.setHorizontalScrollBarEnabled(false);
        addView(messageList);
        messageList.setLayoutManager(layoutManager);
        // RecyclerViewDivider draws a transparent gap between rows along the layout manager's
        // orientation.
        messageList.addItemDecoration(new RecyclerViewDivider(
                context, layoutManager.getOrientation(), 16, R.color.transparent));

        messageAdapter = new MessageAdapter(getContext());
        messageAdapter.setItems(messages);
        messageList.setAdapter(messageAdapter);
        // All animation durations are zero and change animations are turned off, so inserts, trims
        // and rebinds take effect at once instead of cross-fading reused rows.
        messageList.setItemAnimator(new MessageItemAnimator());
        messageList.getItemAnimator().setAddDuration(0);
        messageList.getItemAnimator().setChangeDuration(0);
        messageList.getItemAnimator().setMoveDuration(0);
        messageList.getItemAnimator().setRemoveDuration(0);

        ((SimpleItemAnimator)messageList.getItemAnimator()).setSupportsChangeAnimations(false);

        //弹幕列表底部新消息提示
        scrollTipView = new TextView(context);
        // A fixed 115 by 27 dp pill placed along the bottom edge of the frame.
        LayoutParams tipParams =
                new LayoutParams(DensityUtils.dip2px(context, 115), DensityUtils.dip2px(context, 27));
        tipParams.gravity = Gravity.BOTTOM;
        // Centres the pill horizontally: half the screen width minus about half the pill's width,
        // e.g. a 1080 px screen at 3x gives 540 - 171 = 369 px, so the 345 px pill spans 369 to
        // 714 with its centre near 540.
        tipParams.leftMargin = UIUtil.getScreenWidth(context) / 2 - UIUtil.dip2px(context, (double) 57);
        scrollTipView.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
        scrollTipView.setGravity(Gravity.CENTER);
        scrollTipView.setText(context.getString(R.string.message_view_bottom_tip));
        scrollTipView.setTextColor(context.getResources().getColor(R.color.color_666666));
        scrollTipView.setLayoutParams(tipParams);
        scrollTipView.setVisibility(View.GONE);
        // Tapping the tip hides it, re-enables auto-scroll and animates to the last row, so the
        // next arrivals follow the bottom again.
        scrollTipView.setOnClickListener(v -> {
            Logger.e("MessageView", "mMessageAdapter.getItemCount()->" + messageAdapter.getItemCount());
            scrollTipView.setVisibility(View.GONE);
            autoScrollEnabled = true;
            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        });
        addView(scrollTipView);

        // Auto-scroll turns off as soon as the user drags and turns back on only when the list
        // settles near the end.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Any drag, even a small one, stops new arrivals from pulling the list down
                    // until the settle check below passes.
                    autoScrollEnabled = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // NO_POSITION appears when no row is laid out, such as with an empty list, and
                    // then auto-scroll is re-enabled.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                        autoScrollEnabled = true;
                    }

                    // "Near the end" means the last visible index is within three of the final
                    // index; with 100 rows, a last visible index of 97 passes and 96 does not.
                    // Trimming runs only here, while the user is looking at the bottom, so removed
                    // head rows are out of sight.
                    if (lastVisibleItemPosition >= recyclerView.getAdapter().getItemCount() - 3) {
                        autoScrollEnabled = true;
                        scrollTipView.setVisibility(View.GONE);
                        trimMessages();
                    }
                }
            }
        });
    }

    public void setBallInterface(BallListener ballInterface) {
        this.ballListener = ballInterface;
    }

    /**
     * Method reference target for the live subscription; it drops the index that
     * addMessageAndScroll returns.
     */
    public void addMessage(ChatRoomMessage message) {
        addMessageAndScroll(message);
    }

    /**
     * Appends one message and returns its index, or -1 for null; with 10 existing rows the new one
     * gets index 10.
     */
    public int addMessageAndScroll(ChatRoomMessage item) {
        if (item == null) {
            return -1;
        }

        messages.add(item);
        // The item is added to the shared list before notifying, so getItemCount() - 1 is already
        // the new row's position.
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
        scrollToLatest();
        return messages.size() - 1;
    }

    /**
     * Drops the oldest rows one by one until at most 2000 remain; at 2003 rows, three head
     * removals happen, each notified at position 0 because the next oldest row shifts there.
     */
    private void trimMessages() {
        while(messages.size() > 2000){
            Log.i("keepSizeUnderLimit",  "size" +messages.size());
            messages.remove(0);
            messageAdapter.notifyItemRemoved(0);
        }
    }

    /**
     * With auto-scroll on, every arrival animates to the bottom. With it off, the tip appears
     * instead and the position is kept, unless the list has grown past 3000 rows.
     */
    private void scrollToLatest() {
        if (!autoScrollEnabled) {
            scrollTipView.setVisibility(VISIBLE);
            // Past 3000 rows the list scrolls to the bottom even while the user reads history; if
            // it then settles near the end, the idle check re-enables auto-scroll and trims back
            // to 2000.
            if (messageAdapter.getItemCount() > 3000) {
                messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
            }
        } else {
            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    /**
     * Empties the feed in place, so the adapter's list reference stays valid, and resets the
     * scroll state so the next message follows the bottom.
     */
    public void clearMessages() {
        if (messageAdapter != null) {
            messages.clear();
            messageAdapter.notifyDataSetChanged();
        }

        if (scrollTipView != null) {
            autoScrollEnabled = true;
            scrollTipView.setVisibility(GONE);
        }
    }

    /**
     * 设置是否自动滚屏至底端
     */
    public void setNeedAutoScroll(boolean autoScroll) {
        // When set false, later arrivals show the tip instead of moving the list, until a drag
        // ends near the bottom or the tip is tapped.
        autoScrollEnabled = autoScroll;
    }

    /**
     * Callbacks from span taps inside rows: onBallClick comes from a box-prize name,
     * onRedPacketClick from red-packet text or its rob link.
     */
    public interface BallListener {
        void onBallClick();

        //点击红包
        void onRedPacketClick(NotiRedPacket notiRedPacket);
    }

    public interface ItemClickListener {

    }

    public interface MessageClickListener {

    }

    private ItemClickListener itemClickListener;

    public void setOnClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private MessageClickListener messageClickListener;

    public void setOnClick(MessageClickListener messageClickListener) {
        this.messageClickListener = messageClickListener;
    }

    /**
     * Turns each ChatRoomMessage into one TextView row. It also serves as that row's click
     * listener, resolving the tapped message back from the view tag.
     */
    private class MessageAdapter extends RecyclerView.Adapter implements View.OnClickListener{

        private List<ChatRoomMessage> items;
        private Context context;

        public MessageAdapter(Context context) {
            this.context = context;
        }


        /**
         * Keeps the list reference rather than a copy, so the outer view's adds, trims and clears
         * are what this adapter counts and binds.
         */
        public void setItems(List<ChatRoomMessage> items) {
            this.items = items;
        }

        /**
         * One layout is used for every view type, since all message kinds render as styled text in
         * the same TextView.
         */
        public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chatrrom_msg, parent, false));
        }

        public void bindItem(MessageViewHolder viewHolder, int position) {
            ChatRoomMessage item = items.get(position);
            bindMessage(viewHolder, item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MessageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMessageHolder(parent, viewType);
        }

        /**
         * Holders are recycled, so each bind first resets line spacing, colour, click listener,
         * tag, visibility and text before a type-specific binder fills the row. Dispatch uses the
         * message type first, and for custom messages the attachment's first and second codes. A
         * binder that returns early leaves the row with the empty text set here.
         */
        protected void bindMessage(MessageViewHolder holder, ChatRoomMessage message) {
            if (message == null) {
                return;
            }
            TextView contentView = holder.contentView;
            contentView.setLineSpacing(0, 1);
            contentView.setTextColor(Color.WHITE);
            contentView.setOnClickListener(this);
            // The tag carries the message to onClick, which needs it to find the user id for a row
            // tap.
            contentView.setTag(message);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText("");

            // Only UnsupportedOperationException is turned into the "not supported" text; other
            // exceptions from casts or missing fields are not caught here.
            try {
                if (message.getMsgType() == MsgTypeEnum.tip) {
                    applyTipBackground(contentView);
                    // A tip whose text matches the gift-effects string resource is shown with the
                    // same styled notice as the gift-effect room update, not as raw text.
                    if (Objects.equals(BasicConfig.INSTANCE.getString(R.string.gift_effects), message.getText())) { //关闭礼物特效通知，特殊处理
                        bindGiftEffectOff(contentView);
                    } else if ("可点击房间话题查看本房间玩法".equals(message.getText()) || message.getText().contains("[房间公告]")) {
                        contentView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        contentView.setText(message.getText());
                    } else {
                        contentView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        contentView.setText(message.getText());
                    }
                } else if (message.getMsgType() == MsgTypeEnum.text) {
                    applyTipBackground(contentView);
                    bindTextMessage(message, contentView);
                } else if (message.getMsgType() == MsgTypeEnum.notification) {
                    applyTipBackground(contentView);
                    bindEnterRoom(message, contentView);
                } else if (message.getMsgType() == MsgTypeEnum.custom) {
                    // Custom messages are expected to carry a CustomAttachment subclass matching
                    // their first/second codes; each branch casts to the class that its binder
                    // reads.
                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                    int first = customAttachment.getFirst();
                    int second = customAttachment.getSecond();
                    // Auction, follow-tip, red-packet, candy-wish and unknown headers do not call
                    // applyTipBackground, unlike the other branches.
                    if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_AUCTION) {
                        bindAuction(message, contentView, customAttachment);
                    } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP) {
                        if (second != CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER) {
                            applyTipBackground(contentView);
                            bindShareTip(contentView, ((RoomTipAttachment) customAttachment), message);
                        } else {
                            bindFollowTip(message, contentView, ((RoomTipAttachment) message.getAttachment()));
                        }
                    } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                        applyTipBackground(contentView);
                        if (second == CustomAttachment.CUSTOM_MSG_SUB_LUCKY_GIFT) {
                            bindLuckyBag(contentView, ((LuckyBagAttachment) customAttachment));
                        } else {
                            bindGift(contentView, ((GiftAttachment) customAttachment), message);
                        }
                    } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
                        applyTipBackground(contentView);
                        if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT) {
                            bindMultiGift(contentView, ((MultiGiftAttachment) customAttachment), message);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT) {
                            bindLuckyBag(contentView, ((LuckyBagAttachment) customAttachment));
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT) {
                            bindGiftBatch(contentView, (GiftBatchAttachment) customAttachment, message);
                        }
                    } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
                        contentView.setLineSpacing(DensityUtils.dip2px(context, 6), 1);
                        applyTipBackground(contentView);
                        bindFaceMessage(contentView, ((FaceAttachment) customAttachment), message);
                    } else if (first == CustomAttachment.CUSTOM_MESS_HEAD_NOBLE) {
                        applyTipBackground(contentView);
                        bindNobleNotice(message, contentView);
                    } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC) {
                        applyTipBackground(contentView);
                        if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {
                            bindMagic(contentView, ((MagicAttachment) customAttachment), message);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {
                            bindMagicAllMic(contentView, ((MagicAllMicAttachment) customAttachment), message);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC) {
                            bindMagicBatch(contentView, ((MagicBatchAttachment) customAttachment), message);
                        }
                    } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE) {
                        applyTipBackground(contentView);
                        // An invite, or any queue message without a handling admin nick, is
                        // treated as "put on mic" and shown only while the room is in queuing
                        // mode; the others are shown as "taken off mic".
                        if (second == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE || TextUtils.isEmpty(((RoomQueueMsgAttachment) customAttachment).handleNick)) {
                            if (AvRoomDataManager.get().isQueuingMicro()) {
                                bindQueueUp(contentView, (RoomQueueMsgAttachment) customAttachment);
                            } else {
                                // bindMessage sets the view back to VISIBLE at the start of each
                                // bind, so a reused holder is shown again.
                                contentView.setVisibility(View.GONE);
                            }
                        } else {
                            bindQueueDown(contentView, ((RoomQueueMsgAttachment) customAttachment));
                        }
                    } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC) {
                        applyTipBackground(contentView);
                        if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM) {
                            bindQueueLeaveRoom(contentView, (RoomQueueMsgAttachment) customAttachment);
                        } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK) {
                            bindQueueBlacklist(contentView, (RoomQueueMsgAttachment) customAttachment);
                        }
                    } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING) {
                        // Monster-hunting and KTV headers only get the bubble background, so their
                        // rows stay visible with empty text.
                        applyTipBackground(contentView);
                    } else if (first == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO) {
                        applyTipBackground(contentView);
                        if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO) {
                            bindHighQualityTip(contentView);
                        } else if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT) {
                            bindGiftEffectOff(contentView);
                        } else if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN) {//显示提示文案
                            bindTipText(contentView, message.getText());
                        } else if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_NOTICE) {//房间公告
                            bindRoomNotice(contentView, ((IMMessage) message));
                        }
                    } else if (first == CustomAttachment.CUSTOM_MSG_BOX) {
                        applyTipBackground(contentView);
                        bindBoxPrize(second, message, contentView);
                    } else if (first == CustomAttachment.CUSTOM_MSG_KTV) {
                        applyTipBackground(contentView);
                    } else if (first == CustomAttachment.CUSTOM_MSG_QUEUING_MIC) {
                        applyTipBackground(contentView);
                        // Queuing-mic sub-types split into mode on/off, which need no data, and
                        // free-mic set/cancel, which read the mic position from the attachment;
                        // unknown sub-types keep empty text.
                        switch (second) {
                            case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_MODE_OPEN:
                                bindQueueModeOn(contentView);
                                break;
                            case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_MODE_CLOSE:
                                bindQueueModeOff(contentView);
                                break;
                            case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_OPEN:
                                bindQueuingMicSet(contentView, message);
                                break;
                            case CustomAttachment.CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_CLOSE:
                                bindQueuingMicCancel(contentView, message);
                                break;
                            default:
                                break;
                        }
                    } else if (first == CustomAttachment.CUSTOM_NOTI_SUB_LUCKY_FIRST) {
                        // Red-packet notices: a send shows the sender and a link to the packet,
                        // and a rob shows who won how much; other sub-types keep empty text.
                        switch (second) {
                            case CustomAttachment.CUSTOM_NOTI_SUB_LUCKY_SEND:
                                bindRedPacket(contentView, message);
                                break;
                            case CustomAttachment.CUSTOM_NOTI_SUB_LUCKY_ROB:
                                bindRobRedPacket(contentView, message);
                                break;
                            default:
                        }
                    } else if (first == CustomAttachment.CUSTOM_NOTI_SUB_CANDY_WISH) {
                        if (second == CustomAttachment.CUSTOM_NOTI_SUB_CANDY_WISH_SCREEN) {
                            bindCandyWish(contentView, message);
                        }
                    } else {
                        // Any unrecognised header falls back to the same "not supported" resource
                        // text as the exception path.
                        contentView.setTextColor(Color.WHITE);
                        contentView.setText(contentView.getResources().getText(R.string.not_support_message_tip));
                    }
                }
            } catch (UnsupportedOperationException e) {
                contentView.setTextColor(Color.WHITE);
                contentView.setText(contentView.getResources().getText(R.string.not_support_message_tip));
            }
        }

        // 恭喜 xxx 获得上一轮许愿池的心愿礼物 (xx萌币)
        private void bindCandyWish(TextView textView, ChatRoomMessage message) {
            // The row is built only when the attachment carries wish data; otherwise it stays
            // empty.
            CandyMakeWish wish = (((CandyMakeWishAttachment) message.getAttachment()).getCandyMakeWish());
            if (wish == null) {
                return;
            }
            textView.setText(new MessageTextBuilder(textView)
                    .appendSpan(" 恭喜 ", new ForegroundColorSpan(whiteColor))
                    .appendSpans(wish.getNickName(), new ForegroundColorSpan(appColor)
                            , new ForegroundColorSpan(highlightColor), new LinkClickSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    if (clickConsumer != null) {
                                        if (message == null || wish == null) {
                                            return;
                                        }
                                        Single.just(String.valueOf(message.getFrom() > 0 ? message.getFrom() : wish.getUid()))
                                                .subscribe(clickConsumer);
                                    }
                                }
                            })
                    .appendSpans(" 获得上一轮许愿池的心愿礼物" + "  (" + wish.getAmount() + "萌币)" ,
                            new Object[]{new ForegroundColorSpan(whiteColor), new LinkClickSpan() {
                                @Override
                                public void onClick(@NonNull View view) {
                                    if (wish == null || context == null) {
                                        return;
                                    }

                                    // Tapping the reward sentence opens the wish's URL in the
                                    // in-app web view.
                                    CommonWebViewActivity.start(context, wish.getUrl());
                                }
                            }})
                    .build());
            // LinkMovementMethod routes taps inside the text to its click spans; without it the
            // LinkClickSpan handlers would not run.
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Two layouts depending on the packet type: 1 is a room packet and 2 is a server-wide
         * packet that names the room it was sent in. Any other type leaves the text empty but
         * still installs the movement method.
         */
        private void bindRedPacket(TextView textView, ChatRoomMessage message) {
            RedPackageAttachment attachment = ((RedPackageAttachment) message.getAttachment());
            NotiRedPacket redPacket = attachment.getNotiRedPacket();
            if (redPacket == null) {
                return;
            }
            // Type 1: the sender's name opens their profile, and the notify text opens the packet
            // through the BallListener.
            if (redPacket.getType() == 1) {
                textView.setText(new MessageTextBuilder(textView)
                        .appendSpans(" " + redPacket.getSendNick(), new Object[]{new ForegroundColorSpan(highlightColor), new LinkClickSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                if (clickConsumer != null) {
                                    Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(redPacket.getUid())).subscribe(clickConsumer);
                                }
                            }
                        }

                        })
                        .appendSpan(" 发了一个", new ForegroundColorSpan(whiteColor))
                        .appendDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.luckybag, null), iconWidth, iconHeight)
                        .appendSpans("," + redPacket.getNotifyText(), new Object[]{new ForegroundColorSpan(whiteColor), new LinkClickSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                if (ballListener != null) {
                                    ballListener.onRedPacketClick(redPacket);
                                }
                            }
                        }})
                        .build());
                // Removing the row click listener leaves the spans as the only tap targets, so a
                // tap on plain text does not also open a profile.
                textView.setOnClickListener(null);
            } else if (redPacket.getType() == 2) {
                // Type 2 adds the room title and a separate coloured link line for grabbing the
                // server-wide packet.
                textView.setText(new MessageTextBuilder(textView)
                                .appendSpans(" " + redPacket.getSendNick(), new Object[]{new ForegroundColorSpan(highlightColor), new LinkClickSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        if (clickConsumer != null) {
                                            Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(redPacket.getUid())).subscribe(clickConsumer);
                                        }
                                    }
                                }})
                                .appendSpan(" 在 ", new ForegroundColorSpan(whiteColor))
                                .appendSpan(redPacket.getTitle(), new ForegroundColorSpan(highlightColor))
                                .appendSpan(" 发了一个全服", new ForegroundColorSpan(whiteColor))
                                .appendDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.luckybag, null), iconWidth, iconHeight)
                                .appendSpan("," + redPacket.getNotifyText(), new ForegroundColorSpan(whiteColor))
                                .appendSpans("点我带你去抢全服福袋 >>", new Object[]{new ForegroundColorSpan(context.getResources().getColor(R.color.color_9d90f0)), new LinkClickSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        // The grab link acts only when the adapter's context is
                                        // AVRoomActivity and a BallListener is set.
                                        if (context instanceof AVRoomActivity) {
                                            if (ballListener != null) {
                                                ballListener.onRedPacketClick(redPacket);
                                            }
                                        }
                                    }
                                }})
                                .build());
                textView.setOnClickListener(null);
            }
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Announces who grabbed how many coins from whose packet; the sender's name sentence
         * reopens packet details through the listener.
         */
        private void bindRobRedPacket(TextView textView, ChatRoomMessage message) {
            RobRedPackageAttachment attachment = ((RobRedPackageAttachment) message.getAttachment());
            RobRedPacket robRedPacket = attachment.getRobRedPacket();
            textView.setText(new MessageTextBuilder(textView)
                    .appendSpan("恭喜", new ForegroundColorSpan(whiteColor))
                    .appendSpans(" " + robRedPacket.getRobNick() + " ", new Object[]{new ForegroundColorSpan(highlightColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(robRedPacket.getRobUid())).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 抢到了 ", new ForegroundColorSpan(whiteColor))
                    .appendSpan(" " + robRedPacket.getAmount() + " 萌币, ", new ForegroundColorSpan(highlightColor))
                    .appendSpans("感谢 " + robRedPacket.getSendNick() + "老板的福袋!", new Object[]{new ForegroundColorSpan(whiteColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (context instanceof AVRoomActivity && ballListener != null) {
                                // The listener takes a NotiRedPacket, so the rob result is wrapped
                                // in a new one before it is passed on.
                                NotiRedPacket notiRedPacket = new NotiRedPacket();
                                notiRedPacket.setRobRedPacket(robRedPacket);
                                ballListener.onRedPacketClick(notiRedPacket);
                            }
                        }
                    }})
                    .build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Lists every gift drawn from a lucky bag, one per line, under a header naming the sender.
         * The header verb depends on whether the attachment came under the single-gift header or
         * the multi-gift one.
         */
        private void bindLuckyBag(TextView textView, LuckyBagAttachment attachment) {
            GiftMultiReceiverInfo multiReceiverInfo = attachment.getLuckyGiftList();

            String sourceNick = multiReceiverInfo.getNick();
            // Nicknames over six characters are cut to their first six plus "...", e.g. "abcdefgh"
            // becomes "abcdef..."; receiver nicks below are cut the same way.
            if (!TextUtils.isEmpty(sourceNick) && sourceNick.length() > 6) {
                sourceNick = sourceNick.substring(0, 6) + "...";
            }
            List<GiftReceiveInfo> list = multiReceiverInfo.getTargetGiftVos();
            MessageTextBuilder builder = new MessageTextBuilder(textView);
            builder.appendSpan(sourceNick, new ForegroundColorSpan(whiteColor))
                    .appendSpan(attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT ? " 打赏" : " 全麦打赏 ", new ForegroundColorSpan(warmRed))
                    .appendSpan(" 一个福袋", new ForegroundColorSpan(whiteColor))
                    .appendSpan("，爆出了：", new ForegroundColorSpan(translucentWhite));
            for (GiftReceiveInfo giftReceiveInfo : list) {
                String nick = giftReceiveInfo.getNick();
                if (!TextUtils.isEmpty(nick) && nick.length() > 6) {
                    nick = nick.substring(0, 6) + "...";
                }
                // Prefers the local gift catalogue entry, but falls back to the gift embedded in
                // the message when the catalogue has none or it lacks an image URL; entries with
                // neither are skipped.
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = giftReceiveInfo.getGift();
                }
                if (giftInfo == null) {
                    continue;
                }
                // Each drawn gift becomes one line: price in coins, gift icon and receiver nick,
                // with labels in half-transparent white and values in full white.
                builder.appendSpan("\n价值", new ForegroundColorSpan(translucentWhite))//translucentWhite 半透明白
                        .appendSpan(giftInfo.getGoldPrice() + "萌币", new ForegroundColorSpan(whiteColor))//whiteColor 纯白色
                        .appendSpan("的礼物", new ForegroundColorSpan(translucentWhite))
                        .appendDrawable(giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                        .appendSpan("给", new ForegroundColorSpan(translucentWhite))
                        .appendSpan(nick, new ForegroundColorSpan(whiteColor))
                        .appendSpan("；", new ForegroundColorSpan(translucentWhite));

            }
            textView.setText(builder.build());
        }

        /**
         * Fixed announcements that an admin turned the queuing-mic mode on or off; no attachment
         * data is read.
         */
        private void bindQueueModeOn(TextView textView) {
            textView.setText(new MessageTextBuilder(textView)
                    .appendSpan("管理员", new ForegroundColorSpan(whiteColor))
                    .appendSpan("开启了", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan("排麦模式", new ForegroundColorSpan(whiteColor))
                    .build());
        }

        private void bindQueueModeOff(TextView textView) {
            textView.setText(new MessageTextBuilder(textView)
                    .appendSpan("管理员", new ForegroundColorSpan(whiteColor))
                    .appendSpan("关闭了", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan("排麦模式", new ForegroundColorSpan(whiteColor))
                    .build());
        }

        private void bindQueuingMicSet(TextView textView, ChatRoomMessage message) {
            QueuingMicAttachment attachment = ((QueuingMicAttachment) message.getAttachment());
            QueuingMicInfo queuingMicInfo = attachment.getQueuingMicInfo();

            // The mic position is converted with LevelUtil.toInteger and shown one-based, so a
            // stored position of 0 appears as " 1 麦".
            textView.setText(new MessageTextBuilder(textView)
                    .appendSpan("管理员设置", new ForegroundColorSpan(whiteColor))
                    .appendSpan(String.format(Locale.getDefault(), " %d 麦", LevelUtil.toInteger(queuingMicInfo.getMicPos()).intValue() + 1), new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan("为自由麦", new ForegroundColorSpan(whiteColor))
                    .build());
        }

        private void bindQueuingMicCancel(TextView textView, ChatRoomMessage message) {
            QueuingMicAttachment attachment = ((QueuingMicAttachment) message.getAttachment());
            QueuingMicInfo queuingMicInfo = attachment.getQueuingMicInfo();

            textView.setText(new MessageTextBuilder(textView)
                    .appendSpan("管理员关闭", new ForegroundColorSpan(whiteColor))
                    .appendSpan(String.format(Locale.getDefault(), " %d 麦", LevelUtil.toInteger(queuingMicInfo.getMicPos()).intValue() + 1), new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan("自由麦", new ForegroundColorSpan(whiteColor))
                    .build());
        }

        /**
         * 宝箱中奖通知
         */
        private void bindBoxPrize(int second, ChatRoomMessage message, TextView textView) {
            // A crit-start sub-type shows the server's message text as-is; every other box
            // sub-type is read as a prize win.
            if (second == CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_START) {
                RoomBoxCritAttachment boxCritAttachment = (RoomBoxCritAttachment) message.getAttachment();
                textView.setText(boxCritAttachment.getMsg());
            } else {
                RoomBoxPrizeAttachment prizeAttachment = (RoomBoxPrizeAttachment) message.getAttachment();
                MessageTextBuilder builder = new MessageTextBuilder(textView)
                        .appendSpan("厉害了 ", new ForegroundColorSpan(whiteTransparentColor))
                        .appendSpans(prizeAttachment.getNick() + " ", new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                if (clickConsumer != null) {
                                    Single.just(String.valueOf((message.getFrom() > 0 ? message.getFrom() : prizeAttachment.getUid()))).subscribe(clickConsumer);
                                }
                            }
                        }})
                        .appendSpan("在", new ForegroundColorSpan(whiteTransparentColor))
                        .appendSpan(prizeAttachment.getBoxTypeStr() ,new ForegroundColorSpan(whiteTransparentColor))
                        .appendSpan("中获得 ", new ForegroundColorSpan(whiteTransparentColor))
                        .appendSpans(prizeAttachment.getPrizeName(), new Object[]{new ForegroundColorSpan(Color.WHITE), new LinkClickSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                // Prize-name taps are ignored while the current user is a super
                                // admin; otherwise they trigger onBallClick.
                                if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                                    return;
                                }
                                if (ballListener != null) {
                                    ballListener.onBallClick();
                                }
                            }
                        }});
                // A count suffix appears only for more than one prize, e.g. 3 gives " x3 " and 1
                // adds nothing.
                if (prizeAttachment.getPrizeNum() > 1) {
                    builder.appendSpan(" x" + prizeAttachment.getPrizeNum() + " ", new ForegroundColorSpan(highlightColor));
                }
                textView.setOnClickListener(null);
                textView.setMovementMethod(new LinkMovementMethod());
                // The movement method and the cleared row listener are set before the text, so the
                // prize row's spans receive taps.
                textView.setText(builder.build());
            }
        }

        /**
         * System notices share one pattern: a highlighted "消息: " prefix followed by
         * half-transparent text. A null or empty body leaves only the prefix, because appendSpan
         * skips empty text.
         */
        private void bindHighQualityTip(TextView textView) {
            textView.setText(new MessageTextBuilder(textView).appendSpan("消息: ", new ForegroundColorSpan(highlightColor))
                    .appendSpan("管理员开启高音质模式 ", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        private void bindGiftEffectOff(TextView contentView) {
            contentView.setText(new MessageTextBuilder(contentView).appendSpan("消息: ", new ForegroundColorSpan(highlightColor))
                    .appendSpan("管理员已关闭房间内礼物特效，点击底部“更多”图标即可开启", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        private void bindTipText(TextView contentView, String text) {
            contentView.setText(new MessageTextBuilder(contentView).appendSpan("消息: ", new ForegroundColorSpan(highlightColor))
                    .appendSpan(text, new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * The room-notice body comes from the attachment's notice info tips rather than from the
         * message text.
         */
        private void bindRoomNotice(TextView textView, IMMessage msg) {
            RoomNoticeAttachment attachment = (RoomNoticeAttachment) msg.getAttachment();
            RoomMessageViewNoticeInfo roomMessageViewNoticeInfo = attachment.getRoomMessageViewNoticeInfo();
            textView.setText(new MessageTextBuilder(textView)
                    .appendSpan("消息: ", new ForegroundColorSpan(highlightColor))
                    .appendSpan(roomMessageViewNoticeInfo.getTips(), new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * Announces that an admin put the target on mic; only the target nick is shown, formatted
         * by NameFormatter, and it is not clickable.
         */
        private void bindQueueUp(TextView textView, RoomQueueMsgAttachment attachment) {
            String targetNick = NameFormatter.format(attachment.targetNick);
            textView.setText(new MessageTextBuilder(textView)
                    .appendSpan("管理员将 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan(targetNick, new ForegroundColorSpan(appColor))
                    .appendSpan(" 抱上麦 ", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * The target's name sends attachment.uid as-is, while the admin's name sends handleUid
         * converted to a string; the row click is cleared so only the names respond.
         */
        private void bindQueueDown(TextView textView, RoomQueueMsgAttachment attachment) {
            String admin = attachment.handleNick;
            admin = NameFormatter.format(admin);
            String targetNick = attachment.targetNick;
            targetNick = NameFormatter.format(targetNick);

            textView.setText(new MessageTextBuilder(textView)
                    .appendSpans(targetNick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(attachment.uid).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 被 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpans(admin, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(attachment.handleUid + "").subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 请下麦 ", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Same layout and click wiring as the mic-removal notice, ending with the
         * removed-from-room wording.
         */
        private void bindQueueLeaveRoom(TextView textView, RoomQueueMsgAttachment attachment) {
            String admin = attachment.handleNick;
            admin = NameFormatter.format(admin);
            String targetNick = attachment.targetNick;
            targetNick = NameFormatter.format(targetNick);

            textView.setText(new MessageTextBuilder(textView)
                    .appendSpans(targetNick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(attachment.uid).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 被 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpans(admin, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(attachment.handleUid + "").subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 请出房间 ", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Same layout as the other admin-action notices; here both name taps are guarded by a
         * non-empty target uid.
         */
        private void bindQueueBlacklist(TextView textView, RoomQueueMsgAttachment attachment) {
            String admin = attachment.handleNick;
            admin = NameFormatter.format(admin);
            String targetNick = attachment.targetNick;
            targetNick = NameFormatter.format(targetNick);

            textView.setText(new MessageTextBuilder(textView)
                    .appendSpans(targetNick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null && !TextUtils.isEmpty(attachment.uid)) {
                                Single.just(attachment.uid).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 被 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpans(admin, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null && !TextUtils.isEmpty(attachment.uid)) {
                                Single.just(attachment.handleUid + "").subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Clears the text and applies the rounded bubble background and padding; the branches call
         * this before their binder so the binder draws on a styled, empty row.
         */
        private void applyTipBackground(TextView contentView) {
            contentView.setText("");
            contentView.setBackgroundResource(R.drawable.shape_room_message_bg);
            contentView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        /**
         * Renders a chat line: optional official badge, optional new-user badge, level badge,
         * nickname and then ": text". Each badge is skipped when its drawable is null or its URL
         * is empty.
         */
        private void bindTextMessage(ChatRoomMessage message, TextView textView) {
            Map map = message.getCustomInfo();
            String experUrl = NobleUtil.getLevel("experUrl", message);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);

            boolean isOfficial = NobleUtil.getIsOfficial(UserInfo.IS_OFFICIAL, message);

            textView.setText(new MessageTextBuilder(textView)
                    .appendDrawable(isOfficial ? ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_user_official_13dp, null) : null, iconWidth, iconHeight)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendDrawable(experUrl, levelIconWidth, levelIconHeight)
                    .appendSpan(map == null ? "我" : NameFormatter.format(AppChatRoomExtensionHelper.getNick(map)), new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan("：" + message.getText(), new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .build());
        }

        /**
         * Three auction outcomes: start, finish and anything else, which is treated as a new bid.
         * A missing nick becomes "" so the bid line still builds.
         */
        private void bindAuction(ChatRoomMessage message, TextView contentView, CustomAttachment customAttachment) {
            String nick = AppChatRoomExtensionHelper.getNick(message.getCustomInfo());
            if (nick == null) {
                nick = "";
            }
            AuctionAttachment auctionAttachment = ((AuctionAttachment) customAttachment);
            MessageTextBuilder builder = new MessageTextBuilder(contentView);
            if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_AUCTION_START) {
                builder.appendSpan("房主 开启了竞拍", new ForegroundColorSpan(appColor));
            } else if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH) {
                // A finish with a positive top-bidder id names the winner, the first rival's
                // amount and the auctioned user; otherwise it reports that nobody bid.
                if (auctionAttachment.getAuctionInfo().getCurMaxUid() > 0) {
                    String userName = UserInfoHelper.getUserDisplayName(auctionAttachment.getAuctionInfo().getCurMaxUid() + "");
                    String auctUserName = UserInfoHelper.getUserDisplayName(auctionAttachment.getAuctionInfo().getAuctUid() + "");

                    builder.appendSpan(userName, new ForegroundColorSpan(appColor))
                            .appendText(" 以" + auctionAttachment.getAuctionInfo().getRivals().get(0).getAuctMoney() + "星币拍下 ")
                            .appendSpan(auctUserName, new ForegroundColorSpan(appColor));
                } else {
                    builder.appendSpan("房主  结束了竞拍，当前暂无人出价", new ForegroundColorSpan(appColor));
                }
            } else {
                builder.appendSpan(nick, new ForegroundColorSpan(appColor))
                        .appendText(" 出价" + auctionAttachment.getAuctionInfo().getRivals().get(0).getAuctMoney() + context.getString(R.string.label_start_coin));
            }
            contentView.setText(builder.build());
        }

        //张三 关注了房主
        private void bindFollowTip(ChatRoomMessage message, TextView contentView, RoomTipAttachment attachment) {
            // Only the nickname and a fixed phrase are shown; the message argument is unused here,
            // and taps fall through to the row click, which reads the uid from RoomTipAttachment.
            contentView.setText(new MessageTextBuilder(contentView)
                    .appendSpan(" " + attachment.getNick(), new ForegroundColorSpan(appColor))
                    .appendSpan(" 关注了房主 ", new ForegroundColorSpan(whiteColor))
                    .build());
        }

        //张三 分享了房间
        private void bindShareTip(TextView contentView, RoomTipAttachment attachment, ChatRoomMessage chatRoomMessage) {
            // Writes "" back into the attachment when the nick is empty, so later reads of this
            // same message also see a non-null nick.
            if (TextUtils.isEmpty(attachment.getNick())) {
                attachment.setNick("");
            }
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, chatRoomMessage);

            contentView.setText(new MessageTextBuilder(contentView)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpan(NameFormatter.format(attachment.getNick()), new ForegroundColorSpan(appColor))
                    .appendSpan(attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM ? " 分享了房间" : " 关注了房主", new ForegroundColorSpan(whiteTransparentColor))
                    .build());
        }

        /**
         * Builds one entry per face result with the sender's nick and the result images. Entries
         * whose face is unknown locally or that have no result indexes are skipped, and a newline
         * separates an entry from the next index.
         */
        private void bindFaceMessage(TextView textView, FaceAttachment faceAttachment, ChatRoomMessage chatRoomMessage) {
            MessageTextBuilder builder = new MessageTextBuilder(textView);
            List<FaceReceiveInfo> list = faceAttachment.getFaceReceiveInfos();
            for (int i = 0; i < list.size(); i++) {
                FaceReceiveInfo faceReceiveInfo = list.get(i);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
                if (faceReceiveInfo.getResultIndexes() != null && faceReceiveInfo.getResultIndexes().size() > 0 && faceInfo != null) {
                    String nick = faceReceiveInfo.getNick();
                    nick = NameFormatter.format(nick);
                    boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, chatRoomMessage);
                    builder
                            .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                            .appendSpan(nick, new ForegroundColorSpan(whiteTransparentColor))
                            .appendSpan(": " + (faceReceiveInfo.getResultIndexes().size() > 1 ? "\n" : ""), new ForegroundColorSpan(whiteTransparentColor));
                    List<Integer> resultIndexes = faceReceiveInfo.getResultIndexes();
                    int width = faceSize;
                    int height = faceSize;
                    for (Integer resultIndex : resultIndexes) {
                        // For face id 17 or English name "shaizi" the height shrinks to width /
                        // 1.36; e.g. a 90 px face becomes 90 x 66.
                        if (faceInfo.getId() == 17 || "shaizi".equals(faceInfo.getENName())) {
                            height = (int) (width / 1.36f);
                        }
                        // For face id 24 or "pukepai" the width becomes largeFaceSize and the
                        // height width / 0.7; e.g. 66 px wide gives 94 px tall.
                        if (faceInfo.getId() == 24 || "pukepai".equals(faceInfo.getENName())) {
                            width = largeFaceSize;
                            height = (int) (width / 0.7f);
                        }
                        builder.appendDrawable(faceInfo.getFacePath(resultIndex), width, height);
                    }
                    builder.appendText((list.size() - 1 != i) ? "\n" : "");
                }
            }
            textView.setText(builder.build());
        }

        /**
         * All-mic gift line: sender badge and nick, fixed phrase, gift icon and count. The icon is
         * skipped when the attachment has no gift.
         */
        private void bindMultiGift(TextView textView, MultiGiftAttachment multiGiftAttachment, ChatRoomMessage message) {
            GiftInfo giftInfo = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
            String nick = multiGiftAttachment.getMultiGiftReceiveInfo().getNick();
            nick = NameFormatter.format(nick);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            textView.setText(new MessageTextBuilder(textView)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpans(nick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                // Sender taps fall back to the current user's id when the message
                                // has no positive sender, which covers a locally echoed send.
                                Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(AuthModel.get().getCurrentUid())).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 全麦送出 ", new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .appendDrawable(giftInfo == null ? "" : giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                    .appendSpan("X" + multiGiftAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Batch gift line listing every recipient as a separate clickable name, followed by the
         * gift icon and count.
         */
        private void bindGiftBatch(TextView textView, GiftBatchAttachment giftBatchAttachment, ChatRoomMessage message) {

            GiftInfo giftInfo = giftBatchAttachment.getGiftMultiReceiverInfo().getGift();
            String nick = giftBatchAttachment.getGiftMultiReceiverInfo().getNick();
            nick = NameFormatter.format(nick);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);


            MessageTextBuilder builder = new MessageTextBuilder(textView)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpans(nick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(AuthModel.get().getCurrentUid())).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 送给 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));

            List<GiftReceiver> list = giftBatchAttachment.getGiftMultiReceiverInfo().getTargetUsers();
            for (GiftReceiver giftReceiver : list) {
                // Each recipient gets its own click span sending that recipient's uid, followed by
                // a comma.
                builder.appendSpans(giftReceiver.getNick(), new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (clickConsumer != null) {
                            Single.just(giftReceiver.getUid() + "").subscribe(clickConsumer);
                        }
                    }
                }}).appendText(",");
            }
            // Deletes the final character to drop the trailing comma; with recipients A and B,
            // "A,B," becomes "A,B". With no recipients it removes the last character of the
            // preceding " 送给 " text instead.
            builder.builder.delete(builder.builder.length() -1, builder.builder.length());
            builder.appendDrawable(giftInfo == null ? "" : giftInfo.getGiftUrl(), giftIconSize, giftIconSize)
                    .appendSpan(" X" + giftBatchAttachment.getGiftMultiReceiverInfo().getGiftNum(), new ForegroundColorSpan(getResources().getColor(R.color.white)));
            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Returns with empty text when the attachment has no magic info; the magic icon comes from
         * MagicModel by id and is skipped when unknown or blank.
         */
        private void bindMagicAllMic(TextView textView, MagicAllMicAttachment magicAllMicAttachment, ChatRoomMessage message) {
            MultiMagicReceivedInfo multiMagicReceivedInfo = magicAllMicAttachment.getMultiMagicReceivedInfo();
            if (multiMagicReceivedInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(multiMagicReceivedInfo.getMagicId());
            String nick = multiMagicReceivedInfo.getNick();
            nick = NameFormatter.format(nick);
            // When the explode flag is set, two extra spans announce the crit; when unset, both
            // strings are empty and appendSpan adds nothing.
            boolean isNeedShowExplode = multiMagicReceivedInfo.isNeedShowExplode();
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, message.getFrom() + "");
            textView.setText(new MessageTextBuilder(textView)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpans(nick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(AuthModel.get().getCurrentUid())).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 全麦施魔法 ", new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .appendDrawable(magicInfo == null ? "" : TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftIconSize, giftIconSize)
                    .appendSpan((isNeedShowExplode ? " 并 " : ""), new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .appendSpan((isNeedShowExplode ? " 触发暴击 " : ""), new ForegroundColorSpan(appColor))

                    .build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        private void bindMagicBatch(TextView textView, MagicBatchAttachment magicBatchAttachment, ChatRoomMessage message) {
            MagicMultiReceiverInfo magicMultiReceiverInfo = magicBatchAttachment.getMagicMultiReceiverInfo();
            if (magicMultiReceiverInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicMultiReceiverInfo.getMagicId());
            String nick = magicMultiReceiverInfo.getNick();
            nick = NameFormatter.format(nick);
            boolean isNeedShowExplode = magicMultiReceiverInfo.isNeedShowExplode();
            // The new-user check here passes the sender id explicitly, where chat rows use the
            // two-argument form.
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, message.getFrom() + "");


            MessageTextBuilder builder = new MessageTextBuilder(textView)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpans(nick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(AuthModel.get().getCurrentUid())).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 给 ", new ForegroundColorSpan(getResources().getColor(R.color.white)));

            List<MagicReceiver> list = magicMultiReceiverInfo.getTargetUsers();
            for (MagicReceiver magicReceiver : list) {
                builder.appendSpans(magicReceiver.getNick(), new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (clickConsumer != null) {
                            Single.just(magicReceiver.getUid() + "").subscribe(clickConsumer);
                        }
                    }
                }}).appendText(",");
            }
           // Drops the trailing comma after the last target nick, the same way the batch gift line
           // does.
           builder.builder.delete(builder.builder.length() -1, builder.builder.length());
            builder.appendSpan(" 施魔法 ", new ForegroundColorSpan(getResources().getColor(R.color.white)))

                    .appendDrawable(magicInfo == null ? "" : TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftIconSize, giftIconSize)
                    .appendSpan(" X" + magicMultiReceiverInfo.getNumber(), new ForegroundColorSpan(getResources().getColor(R.color.white)));

            builder.appendSpan((isNeedShowExplode ? " 并 " : ""), new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .appendSpan((isNeedShowExplode ? " 触发暴击 " : ""), new ForegroundColorSpan(appColor));

            textView.setText(builder.build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Single-target magic: both the sender and the target get a new-user badge check and their
         * own click span.
         */
        private void bindMagic(TextView textView, MagicAttachment magicAttachment, ChatRoomMessage message) {
            MagicReceivedInfo magicReceivedInfo = magicAttachment.getMagicReceivedInfo();
            if (magicReceivedInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
            boolean isNeedShowExplode = magicReceivedInfo.isNeedShowExplodeEffect();
            String nick = magicReceivedInfo.getNick();
            String targetNick = magicReceivedInfo.getTargetNick();

            nick = NameFormatter.format(nick);
            targetNick = NameFormatter.format(targetNick);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, message.getFrom() + "");
            // The target's badge is checked against the target uid, so sender and receiver can
            // show different badges.
            boolean isTargetNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, magicReceivedInfo.getTargetUid() + "");

            textView.setText(new MessageTextBuilder(textView)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpans(nick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(AuthModel.get().getCurrentUid())).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 给 ", new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .appendDrawable(isTargetNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpans(targetNick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(magicReceivedInfo.getTargetUid() + "").subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 施魔法 ", new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .appendDrawable(magicInfo == null ? "" : TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon(), giftIconSize, giftIconSize)
                    .appendSpan((isNeedShowExplode ? " 并 " : ""), new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .appendSpan((isNeedShowExplode ? " 触发暴击 " : ""), new ForegroundColorSpan(appColor))

                    .build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        /**
         * Single-target gift line; returns with empty text when the attachment has no receive
         * info.
         */
        private void bindGift(TextView textView, GiftAttachment giftAttachment, ChatRoomMessage message) {
            GiftReceiveInfo giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
            if (giftReceiveInfo == null) {
                return;
            }
            String nick = giftReceiveInfo.getNick();
            String targetNick = giftReceiveInfo.getTargetNick();

            nick = NameFormatter.format(nick);
            targetNick = NameFormatter.format(targetNick);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, message.getFrom() + "");
            boolean isTargetNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message, giftReceiveInfo.getTargetUid() + "");


            // Count shown as "X" plus the number, e.g. 5 gives "X5", placed after the gift icon.
            String giftNum = "X" + giftReceiveInfo.getGiftNum();
            textView.setText(new MessageTextBuilder(textView)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpans(nick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(message.getFrom() > 0 ? String.valueOf(message.getFrom()) : String.valueOf(AuthModel.get().getCurrentUid())).subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendSpan(" 送给 ", new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .appendDrawable(isTargetNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpans(targetNick, new Object[]{new ForegroundColorSpan(appColor), new LinkClickSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (clickConsumer != null) {
                                Single.just(giftReceiveInfo.getTargetUid() + "").subscribe(clickConsumer);
                            }
                        }
                    }})
                    .appendDrawable(giftReceiveInfo.getGift() == null ? "" : giftReceiveInfo.getGift().getGiftUrl(), giftIconSize, giftIconSize)
                    .appendSpan(giftNum, new ForegroundColorSpan(getResources().getColor(R.color.white)))
                    .build());
            textView.setOnClickListener(null);
            textView.setMovementMethod(new LinkMovementMethod());
        }

        // 进入房间，座驾
        private void bindEnterRoom(ChatRoomMessage message, TextView textView) {
            // Builds the "entered the room" line, optionally with a quoted vehicle name. Non-enter
            // notification types return after the background has been applied, leaving an empty
            // bubble.
            ChatRoomNotification notification = message.getNotification();
            String targetNick;
            List<String> targetNickList = new ArrayList<>();
            if (notification.getTargets() != null) {
                for (ChatRoomMember chatRoomMember : notification.getTargets()) {
                    targetNickList.add(chatRoomMember.getNick());
                }
            }

            String nick = notification.getSource().getNick();
            nick = NameFormatter.format(nick);
            // When the notification lists targets and the source nick is non-empty, the first
            // target's formatted nick replaces the source nick.
            if (!TextUtils.isEmpty(nick) && !CollectionUtils.isEmpty(targetNickList)) {
                targetNick = targetNickList.get(0);
                targetNick = NameFormatter.format(targetNick);
                nick = targetNick;
            }
            ChatRoomNotifyType notifyType = notification.getNotifyType();
            if (notifyType != ChatRoomNotifyType.ENTER) {
                return;
            }
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);

            boolean isOfficial = NobleUtil.getIsOfficial(UserInfo.IS_OFFICIAL, message);

            String carName = NobleUtil.getCarName("carName", message);
            if (!TextUtils.isEmpty(carName)) {
                // Quotes the vehicle name, e.g. Rocket becomes "Rocket", and the " 驾着 " connector
                // is added only when a vehicle is present.
                carName = "\"" + carName + "\"";
            }
            MessageTextBuilder builder = new MessageTextBuilder(textView)
                    .appendDrawable(isOfficial ? ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_user_official_13dp, null) : null, iconWidth, iconHeight)
                    .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                    .appendSpan(nick, new ForegroundColorSpan(appColor))
                    .appendSpan((TextUtils.isEmpty(carName) ? "" : " 驾着 "), new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan(carName, new ForegroundColorSpan(highlightColor))
                    .appendSpan(" 进入了房间 ", new ForegroundColorSpan(whiteTransparentColor));

            // A super-admin entry is shown as the fixed super-admin label instead of a nickname
            // when the current user owns the room or is an anchor; the prepared builder is then
            // unused and the row click is cleared.
            if (AppChatRoomMember.getAppMemberType(notification.getSource()).getValue() ==
                    AppMemberType.SUPER_ADMIN.getValue() &&
                    (AvRoomDataManager.get().isOwner(AuthModel.get().getCurrentUid()) || UserModel.get().getCacheLoginUserInfo().isAnchor())) {
                textView.setText(new MessageTextBuilder(textView)
                        .appendDrawable(isOfficial ? ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_user_official_13dp, null) : null, iconWidth, iconHeight)
                        .appendDrawable(isNewUser ? "https://img.app.example/newUserIcon.png" : "", iconWidth, iconHeight)
                        .appendSpan("超级管理员", new ForegroundColorSpan(appColor))
                        .appendSpan(" 进入了房间 ", new ForegroundColorSpan(whiteTransparentColor))
                        .build());
                textView.setOnClickListener(null);
            } else {
                textView.setText(builder.build());
            }
        }

        // 恭喜 xxx 在房间内[续费/开通]"贵族名"
        private void bindNobleNotice(ChatRoomMessage message, TextView contentView) {
            // Accepts only noble open and renew sub-types under the noble header; anything else,
            // or missing noble info, leaves the text empty.
            NobleAttachment attachment = (NobleAttachment) message.getAttachment();
            NobleInfo nobleInfo = attachment.nobleInfo;
            if (nobleInfo == null) {
                return;
            }
            int first = attachment.getFirst();
            if (first != CustomAttachment.CUSTOM_MESS_HEAD_NOBLE) {
                return;
            }
            int second = attachment.getSecond();
            if (second != CustomAttachment.CUSTOM_MESS_SUB_OPENNOBLE &&
                    second != CustomAttachment.CUSTOM_MESS_SUB_RENEWNOBLE) {
                return;
            }
            String nick = attachment.nick;
            nick = NameFormatter.format(nick);
            Drawable icon = context.getResources().getDrawable(R.drawable.ic_system_notification);
            // Scales the system icon's width to keep its intrinsic aspect ratio at systemIconSize
            // height; e.g. a 40 x 20 intrinsic icon at 42 px height gives 84 px width.
            int drawableWidth = (int) (icon.getIntrinsicWidth() / (icon.getIntrinsicHeight() + 0.0f) * systemIconSize);
            contentView.setText(new MessageTextBuilder(contentView)
                    .appendDrawable(icon, drawableWidth, systemIconSize)
                    .appendSpan(" 恭喜 ", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan(nick, new ForegroundColorSpan(appColor))
                    .appendSpan(" 在房间内" + (second == CustomAttachment.CUSTOM_MESS_SUB_RENEWNOBLE ? "续费" : "开通") + "\"", new ForegroundColorSpan(whiteTransparentColor))
                    .appendSpan(nobleInfo.getName(), new ForegroundColorSpan(highlightColor))
                    .appendText("\"")
                    .build());
        }

        /**
         * Row tap handler. It resolves a user id from the tagged message and passes it to
         * clickConsumer, except for tips, which may open the room intro instead. A resolved id of
         * 0 ends without any callback.
         */
        @Override
        public void onClick(View v) {
            ChatRoomMessage msg = (ChatRoomMessage) v.getTag();
            long uid = 0;
            if (msg.getMsgType() != MsgTypeEnum.tip) {
                if (msg.getMsgType() == MsgTypeEnum.text) {
                    // Chat rows use the sender id, falling back to the current user's id when it
                    // is 0.
                    uid = msg.getFrom();
                    if (uid == 0) {
                        uid = AuthModel.get().getCurrentUid();
                    }
                } else if (msg.getMsgType() == MsgTypeEnum.notification) {
                    // Notifications use the sender id, else the notification source's user id; a
                    // missing notification or source ends the tap.
                    uid = msg.getFrom();
                    if (uid == 0) {
                        if (msg.getNotification() == null) {
                            return;
                        }
                        ChatRoomMember source = msg.getNotification().getSource();
                        if (source == null) {
                            return;
                        }
                        uid = source.getUserId();
                    }
                } else if (msg.getMsgType() == MsgTypeEnum.custom) {
                    // Room tips use the attachment uid, and queue notices use the handling admin's
                    // uid or fall back to the sender; other custom headers leave the id at 0.
                    CustomAttachment customAttachment = (CustomAttachment) msg.getAttachment();
                    if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP) {
                        uid = ((RoomTipAttachment) customAttachment).getUid();
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE) {
                        uid = ((RoomQueueMsgAttachment) customAttachment).handleUid;
                        if (uid <= 0) {
                            uid = msg.getFrom();
                        }
                    } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING) {
                        customAttachment.getSecond();
                    }
                }
                if (uid == 0) {
                    return;
                }
                if (clickConsumer != null) {
                    Single.just(String.valueOf(uid)).subscribe(clickConsumer);
                }
            } else {
                String text = msg.getText();
                // Among tips, only the exact room-topic hint text reacts; it posts
                // OpenRoomIntroEvent on the app event bus.
                if (!TextUtils.isEmpty(text) && text.equals("可点击房间话题查看本房间玩法")) {
                    AppEventBus.get().post(new OpenRoomIntroEvent());
                }
            }
        }

        /**
         * Holds the single TextView that every binder writes into.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {
            TextView contentView;


            public MessageViewHolder(View itemView) {
                super(itemView);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }


    /**
     * Fluent helper that appends text, coloured or clickable spans and inline images into one
     * SpannableStringBuilder. Every append ignores empty text, empty URLs or null drawables, which
     * is how the binders make parts optional.
     */
    public static class MessageTextBuilder {
        private SpannableStringBuilder builder = new SpannableStringBuilder();

        private TextView textView;

        public MessageTextBuilder(TextView textView) {
            this.textView = textView;
        }

        /**
         * Appends plain text with no span; null or empty input leaves the builder unchanged.
         */
        public MessageTextBuilder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            builder.append(text);
            return this;
        }

        /**
         * Inserts one placeholder character covered by a ClickableDrawableSpan built from a
         * transparent ColorDrawable, the TextView and the URL; the requested size is passed along
         * with the URL.
         */
        public MessageTextBuilder appendDrawable(String url, int width, int height) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            int start = builder.length();
            // The image span needs at least one character to cover; this "-" is replaced visually
            // by the span.
            builder.append("-");
            ClickableDrawableSpan imageSpan = new ClickableDrawableSpan(new ColorDrawable(Color.TRANSPARENT), textView, url, width, height);
            builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Resource-drawable variant: the drawable's bounds are set to the requested size before it
         * is wrapped, so the span draws it at width by height.
         */
        public MessageTextBuilder appendDrawable(Drawable drawable, int width, int height) {
            if (drawable == null) {
                return this;
            }
            drawable.setBounds(0, 0, width, height);
            int start = builder.length();
            builder.append("-");
            builder.setSpan(new ClickableDrawableSpan(drawable), start, builder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Appends text and covers exactly that new range with one span, such as a
         * ForegroundColorSpan.
         */
        public MessageTextBuilder appendSpan(CharSequence text, Object what) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int start = builder.length();
            builder.append(text);
            // SPAN_INCLUSIVE_EXCLUSIVE does not extend a span over text appended at its end, so
            // later appends do not inherit the previous colour or click span.
            builder.setSpan(what, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Applies several spans to the same range; null entries are skipped, so callers can pass
         * optional spans in the array.
         */
        public MessageTextBuilder appendSpans(CharSequence text, Object... what) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            // The start is recorded before appending so every span covers only the new text, e.g.
            // appending "Bob" after 6 characters gives a span from 6 to 9.
            int start = builder.length();
            builder.append(text);
            for (int i = 0; i < what.length; i++) {
                if (what[i] != null) {
                    builder.setSpan(what[i], start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return this;
        }

        /**
         * Returns the live builder rather than a copy; appending after passing it to setText
         * changes the already-set text object.
         */
        public SpannableStringBuilder build() {
            return builder;
        }
    }

    public void onUpdate() {

    }

    /**
     * ARGB colour with alpha 0x80, white at about half opacity, used for the label parts of
     * lucky-bag lines.
     */
    private final int translucentWhite = 0x80ffffff;//半透白
    /**
     * Opaque colour used only for the lucky-bag header verb.
     */
    private final int warmRed = 0xffff42a8;
    private final int warmPink = 0xffff4362;

}
