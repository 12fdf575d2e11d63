/*
 * Queues gift and magic events from the room and shows them one at a time, oldest first. Each
 * showGift overload turns its message into an Item (sender avatar and nick, receiver text, name,
 * icon, count and an optional SVGA URL), and enqueue starts showNext when nothing is on screen.
 * showNext fills and slides in the banner, may start playSvga and posts bannerEnd. The next item
 * is taken only after the banner has ended and any SVGA has finished or failed, which onBannerEnd
 * and onFinished check through svgaPlaying and the banner's visibility. release empties the queue
 * and stops showNext until the next enqueue.
 */
package com.dratavan.cutesound.avroom.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.utils.SvgaUtils;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

/**
 * 房间礼物、魔法特效。Every gift or magic received in the room is queued and shown in arrival
 * order: a banner "sender 送给 receiver gift xN" for three seconds and, for a gift that has an
 * SVGA effect, the full-screen animation while the room's gift effects are on.
 */
public class GiftV2View extends FrameLayout implements SVGACallback {

    /**
     * Milliseconds from showNext to bannerEnd; the 400 ms slide-in is part of it.
     */
    private static final long BANNER_DURATION = 3000;

    /**
     * Items waiting to be shown; the one on screen has already been polled off.
     */
    private final LinkedList<Item> queue = new LinkedList<>();
    private SVGAImageView svgaView;
    private LinearLayout banner;
    private CircleImageView avatarView;
    private TextView textView;
    private ImageView giftImage;
    private TextView numberView;
    private SVGAParser parser;
    /**
     * True while an item's banner or SVGA is on screen; enqueue starts showNext only when this is
     * false.
     */
    private boolean showing;
    /**
     * True from playSvga until the SVGA finishes, fails to load or its URL fails to parse; while
     * it is set, the end of the banner does not advance the queue.
     */
    private boolean svgaPlaying;
    /**
     * Set by release and cleared by the next enqueue; showNext and the parse callback stop while
     * it holds.
     */
    private boolean released;

    /**
     * A single Runnable instance, so postDelayed and removeCallbacks refer to the same callback.
     */
    private final Runnable bannerEnd = this::onBannerEnd;

    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        parser = new SVGAParser(context);
        svgaView = new SVGAImageView(context);
        // One pass per effect; with this view as callback, onFinished runs at the end of it and
        // moves the queue on.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setCallback(this);
        svgaView.setVisibility(GONE);
        // Added before the banner, so the banner is drawn on top of the animation.
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(6);
        banner.setPadding(padding, padding, dp(12), padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(dp(24));
        banner.setBackground(background);

        avatarView = new CircleImageView(context);
        banner.addView(avatarView, new LinearLayout.LayoutParams(dp(36), dp(36)));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setMaxLines(2);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(6);
        banner.addView(textView, textParams);
        giftImage = new ImageView(context);
        LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        giftParams.leftMargin = dp(6);
        banner.addView(giftImage, giftParams);
        numberView = new TextView(context);
        numberView.setTextColor(0xFFFFD557);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numberParams.leftMargin = dp(4);
        banner.addView(numberView, numberParams);

        LayoutParams bannerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.TOP | Gravity.START;
        // The banner sits 150 dp below the top and 10 dp from the start edge of this view.
        bannerParams.topMargin = dp(150);
        bannerParams.leftMargin = dp(10);
        banner.setVisibility(GONE);
        addView(banner, bannerParams);
    }

    /**
     * 礼物发给麦上多人（一次一份）
     */
    public void showGift(GiftMultiReceiverInfo info) {
        if (info == null) return;
        // Exactly one receiver shows that receiver's nick; a null list, an empty one or several
        // receivers show the generic 麦上用户, e.g. three receivers give 麦上用户.
        String target = info.getTargetUsers() == null || info.getTargetUsers().size() != 1
                ? "麦上用户" : info.getTargetUsers().get(0).getNick();
        enqueueGift(info.getAvatar(), info.getNick(), target, info.getGiftId(), info.getGift(), info.getGiftNum());
    }

    /**
     * 批量送礼：数量按份数计
     */
    public void showGiftBatch(GiftMultiReceiverInfo info) {
        if (info == null) return;
        // A null list counts as zero receivers and reads 0位麦上用户; three receivers give 3位麦上用户, one
        // gives that receiver's nick. The count shown is getGiftNum as carried, not multiplied by
        // receivers.
        int receivers = info.getTargetUsers() == null ? 0 : info.getTargetUsers().size();
        String target = receivers == 1 ? info.getTargetUsers().get(0).getNick() : receivers + "位麦上用户";
        enqueueGift(info.getAvatar(), info.getNick(), target, info.getGiftId(), info.getGift(), info.getGiftNum());
    }

    public void showGift(GiftReceiveInfo info) {
        if (info == null) return;
        enqueueGift(info.getAvatar(), info.getNick(), info.getTargetNick(), info.getGiftId(), info.getGift(), info.getGiftNum());
    }

    public void showGift(MultiGiftReceiveInfo info) {
        if (info == null) return;
        // Whole-mic gifts name no single receiver; the banner says 全麦.
        enqueueGift(info.getAvatar(), info.getNick(), "全麦", info.getGiftId(), info.getGift(), info.getGiftNum());
    }

    public void showGift(MagicReceivedInfo info) {
        if (info == null) return;
        enqueueMagic(info.getAvatar(), info.getNick(), info.getTargetNick(), info.getMagicId(), info.getNumber());
    }

    public void showGift(MultiMagicReceivedInfo info) {
        if (info == null) return;
        enqueueMagic(info.getAvatar(), info.getNick(), "全麦", info.getMagicId(), info.getNumber());
    }

    /**
     * Drops what is queued and stops what plays; called when the room screen goes away.
     */
    public void release() {
        // Stays true until the next enqueue resets it, so both showNext and a parse that completes
        // later stop.
        released = true;
        queue.clear();
        removeCallbacks(bannerEnd);
        if (svgaView.isAnimating()) {
            // Passing true also clears the frame the animation left on screen.
            svgaView.stopAnimation(true);
        }
        svgaView.setVisibility(GONE);
        banner.setVisibility(GONE);
        showing = false;
        svgaPlaying = false;
    }

    private void enqueueGift(String avatar, String nick, String target, int giftId, GiftInfo carried, int number) {
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
        // The cached catalogue entry is preferred; the gift carried in the message stands in for
        // one that is not (or not yet) in the catalogue.
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = carried;
        }
        // With neither a usable catalogue entry nor a carried gift the event is dropped without a
        // banner, e.g. a catalogue entry with an empty URL and a null carried gift.
        if (giftInfo == null) return;
        // The SVGA URL is taken only when the gift says it has one; otherwise the item shows just
        // the banner.
        String svga = giftInfo.isHasVggPic() ? giftInfo.getVggUrl() : null;
        enqueue(new Item(avatar, nick, target, giftInfo.getGiftName(), giftInfo.getGiftUrl(), number, svga));
    }

    private void enqueueMagic(String avatar, String nick, String target, int magicId, int number) {
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        // An id missing from the magic catalogue still shows a banner, named 魔法 and without an
        // icon; magic items never carry an SVGA.
        String name = magicInfo == null ? "魔法" : magicInfo.getName();
        String icon = magicInfo == null ? null : magicInfo.getIcon();
        enqueue(new Item(avatar, nick, target, name, icon, number, null));
    }

    private void enqueue(Item item) {
        // Lets a view that was released take new events again.
        released = false;
        queue.add(item);
        // While something is showing, the item waits; the end of the current banner or SVGA takes
        // it off the queue.
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        Item item = queue.poll();
        // An empty queue or a released view ends the chain; showing is cleared so the next enqueue
        // starts it again.
        if (item == null || released) {
            showing = false;
            return;
        }
        showing = true;
        ImageLoader.loadUserHead(getContext(), item.avatar, avatarView);
        // E.g. nick A, target B and name Rose read "A 送给 B" over "Rose"; a null part prints as
        // empty.
        textView.setText((item.nick == null ? "" : item.nick) + " 送给 "
                + (item.target == null ? "" : item.target) + "\n" + (item.name == null ? "" : item.name));
        if (TextUtils.isEmpty(item.icon)) {
            giftImage.setImageDrawable(null);
        } else {
            ImageLoader.loadOriginal(getContext(), item.icon, giftImage);
        }
        // A count of 5 reads x5.
        numberView.setText("x" + item.number);
        banner.setVisibility(VISIBLE);
        // Slides the banner in from 300 dp left of its place over 400 ms.
        ObjectAnimator.ofFloat(banner, "translationX", -dp(300), 0).setDuration(400).start();
        // The room's gift-effect switch is read when the item is shown, not when it was queued.
        if (!TextUtils.isEmpty(item.svga) && AvRoomDataManager.get().mIsNeedGiftEffect) {
            playSvga(item.svga);
        }
        // The banner ends after BANNER_DURATION even when an SVGA is still running.
        postDelayed(bannerEnd, BANNER_DURATION);
    }

    private void onBannerEnd() {
        banner.setVisibility(GONE);
        // A running SVGA holds the queue; onFinished moves it on.
        if (!svgaPlaying) {
            showNext();
        }
    }

    private void playSvga(String url) {
        try {
            // Set before parsing starts, so a bannerEnd that runs while the file loads leaves the
            // queue to the SVGA.
            svgaPlaying = true;
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // A parse that completes after release shows nothing and only clears the flag.
                    if (released) {
                        svgaPlaying = false;
                        return;
                    }
                    SvgaUtils.bindSvga(videoItem, svgaView);
                    svgaView.setVisibility(VISIBLE);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    svgaPlaying = false;
                    // If the banner is already gone nothing else will advance the queue, so the
                    // failure does; otherwise bannerEnd will.
                    if (banner.getVisibility() != VISIBLE) {
                        showNext();
                    }
                }
            });
        } catch (MalformedURLException e) {
            // A bad URL leaves only the banner; bannerEnd then moves on, since svgaPlaying is
            // false.
            svgaPlaying = false;
        }
    }

    @Override
    public void onFinished() {
        svgaView.setVisibility(GONE);
        svgaPlaying = false;
        // With the banner still up, bannerEnd advances the queue instead, so only one of the two
        // takes the next item.
        if (banner.getVisibility() != VISIBLE) {
            showNext();
        }
    }

    @Override
    public void onStep(int frame, double percentage) {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the pending end-of-banner callback from running once the view is detached.
        removeCallbacks(bannerEnd);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // Converts dp to whole pixels, truncated: 6 dp at density 1.5 gives 9 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One queued event as it will be shown; svga null means banner only.
     */
    private static class Item {
        final String avatar;
        final String nick;
        final String target;
        final String name;
        final String icon;
        final int number;
        final String svga;

        Item(String avatar, String nick, String target, String name, String icon, int number, String svga) {
            this.avatar = avatar;
            this.nick = nick;
            this.target = target;
            this.name = name;
            this.icon = icon;
            this.number = number;
            this.svga = svga;
        }
    }
}
