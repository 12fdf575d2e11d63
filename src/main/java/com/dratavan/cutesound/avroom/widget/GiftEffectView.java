/*
 * Shows an animated banner for a gift sent in a room. showGiftEffect fills in the sender, gift and
 * receiver views, slides and fades the container in, picks a backdrop by total price and, when the
 * gift has one, plays an SVGA animation over a fading backdrop. A GiftEffectHandler holding this
 * view weakly receives message 0 six seconds later and calls hideGiftEffect, which slides the
 * container off the right edge; cancelHide drops that pending message. The end of the slide-out
 * reaches the caller through GiftEffectListener.onEffectEnd, and the SVGA callback onFinished
 * hides the SVGA backdrop.
 */
package com.dratavan.cutesound.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftEffectInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GiftEffectView extends RelativeLayout implements SVGACallback {

    private ImageView backgroundImage, giftLightBg;
    private CircleImageView giftImage;
    private CircleImageView benefactorAvatar;
    private CircleImageView receiverAvatar;
    private TextView benefactorNick;
    private TextView receiverNick;
    private TextView giftName;
    private TextView giftNumber;
    private RelativeLayout container;

    private SVGAImageView svgaImageView;
    private View svgaBackground;
    /**
     * Created in initViews; the delayed message 0 it receives is what starts the slide-out.
     */
    private GiftEffectHandler handler;
    private GiftEffectListener effectListener;

    /**
     * Set at the start of every showGiftEffect call. Cleared when the slide-out ends and a
     * listener is registered, or when the call finds no gift info.
     */
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public GiftEffectView(Context context) {
        super(context);
        initViews();
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setGiftEffectListener(GiftEffectListener listener) {
        this.effectListener = listener;
    }

    private void initViews() {
        // Attaching to this view means the findViewById calls below find the inflated children
        // inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        handler = new GiftEffectHandler(this);

        container = findViewById(R.id.container);

        backgroundImage = findViewById(R.id.img_bg);
        giftLightBg = findViewById(R.id.gift_light_bg);
        giftImage = findViewById(R.id.gift_img);
        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        receiverAvatar = findViewById(R.id.receiver_avatar);
        benefactorNick = findViewById(R.id.benefactor_nick);
        receiverNick = findViewById(R.id.receiver_nick);
        giftNumber = findViewById(R.id.gift_number);
        giftName = findViewById(R.id.gift_name);

        svgaImageView = findViewById(R.id.svga_imageview);
        // Registering this view routes the player's onFinished, onStep and onRepeat to the
        // overrides below.
        svgaImageView.setCallback(this);
        // Together with one loop, the last frame is cleared when the run stops, and onFinished() then hides
        // the backdrop.
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1); //设置循环次数

        svgaBackground = findViewById(R.id.svga_imageview_bg);
    }

    public void showGiftEffect(GiftEffectInfo info) {
        // Set before any early return. A call that finds no gift info clears it and reports the end.
        showing = true;
        //查找列表中是否有这个礼物的信息
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
        // The gift found by id is preferred; the gift carried in the effect info is used when the
        // lookup finds nothing or finds an entry without an image URL.
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = info.getGift();
        }
        // With no gift from either source, the end is reported at once, with no slide-in and no
        // hide timer.
        if (giftInfo == null) {
            showing = false;
            if (effectListener != null) {
                effectListener.onEffectEnd();
            }
            return;
        }
        // The sender avatar goes through loadOriginal, while the single receiver's avatar below
        // goes through loadImage.
        ImageLoader.loadOriginal(benefactorAvatar.getContext(), info.getAvatar(), benefactorAvatar);
        ImageLoader.loadOriginal(giftImage.getContext(), giftInfo.getGiftUrl(), giftImage);
        benefactorNick.setText(info.getNick());
        giftNumber.setText("X" + info.getGiftNum());
        giftName.setText(giftInfo.getGiftName());

        container.setVisibility(VISIBLE);

        //收礼人显示处理
        if (info.getGiftReceiveType() == GiftEffectInfo.GIFT_RECEIVE_TYPE_SINGLE) {// 个人
            // Single mode reads only the first target, so the target list must not be empty here.
            GiftReceiver receiver = info.getTargetUsers().get(0);
            ImageLoader.loadImage(receiverAvatar.getContext(), receiver.getAvatar(), receiverAvatar);
            receiverNick.setText(receiver.getNick());
        } else if (info.getGiftReceiveType() == GiftEffectInfo.GIFT_RECEIVE_TYPE_ALL) { //全麦
            // The all-mic and multi-mic modes show the app icon instead of a receiver avatar.
            receiverAvatar.setImageResource(R.drawable.ic_launcher);
            receiverNick.setText("全麦");
        } else if (info.getGiftReceiveType() == GiftEffectInfo.GIFT_RECEIVE_TYPE_MULTI) {//多麦
            receiverAvatar.setImageResource(R.drawable.ic_launcher);

            StringBuilder builder = new StringBuilder();
            //具体麦的信息
            List<GiftReceiver> targetUsers = info.getTargetUsers();
            // Receivers not found in the mic queue are skipped; for example, targets on positions
            // 0 and 2 give "1麦,3麦," before the trailing comma is cut.
            for (GiftReceiver target : targetUsers) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(target.getUid() + "");
                if (roomQueueInfo == null)
                    continue;
                builder.append(roomQueueInfo.mRoomMicInfo.getPosition() + 1);
                builder.append("麦");
                builder.append(",");
            }
            // Only the last comma is removed; if no target was on a mic, the nick stays empty.
            if (builder.length() > 0) {
                builder.replace(builder.lastIndexOf(","), builder.length(), "");
            }
            receiverNick.setText(builder.toString());
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.light_bg_rotate_anim);
        // A linear interpolator keeps the light behind the gift turning at a constant speed.
        animation.setInterpolator(new LinearInterpolator());
        giftLightBg.setAnimation(animation);

        Point point = new Point();
        //获取窗口的宽度长度

        point.x = ScreenUtils.getScreenWidth(getContext()) / 2;
        // The slide-in starts 400 dp to the left of its resting spot.
        int offsetDistance = UIUtil.dip2px(getContext(), 400);
        float startPosition = -offsetDistance;
        // The end value centres the container when its left edge is at x 0; for a 1080 px wide
        // screen and a 600 px container it is 540 - 300 = 240.
        float endPosition = point.x - container.getWidth() / 2;
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(container, "translationX", startPosition, endPosition)
                .setDuration(500);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimator.start();

        // The fade runs for the same 500 ms as the slide, so both end together.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f).setDuration(500);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.start();

        // Every receiver pays the full amount; for example, price 100, count 3 and two targets
        // give 600, which picks the first backdrop. Below 520 the backdrop image is left
        // unchanged.
        int totalPrice = giftInfo.getGoldPrice() * info.getGiftNum() * info.getTargetUsers().size();
        if (totalPrice >= 520 && totalPrice < 4999) {// 只是显示520以上的背景
            backgroundImage.setImageResource(R.drawable.icon_gift_effect_bg_1);
        } else if (totalPrice >= 4999 && totalPrice < 9999) {
            backgroundImage.setImageResource(R.drawable.icon_gift_effect_bg_2);
        } else if (totalPrice >= 9999) {
            backgroundImage.setImageResource(R.drawable.icon_gift_effect_bg_3);
        }
        // Message 0 is the only one the handler acts on; it calls hideGiftEffect after six seconds
        // unless cancelHide removes it first.
        handler.sendEmptyMessageDelayed(0, 6000);


        // A malformed SVGA URL is only printed, and the banner still shows without the animation.
        if (giftInfo.isHasVggPic() && !StringUtil.isEmpty(giftInfo.getVggUrl()))
            try {
                loadSvga(giftInfo.getVggUrl());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
    }

    private void loadSvga(String url) throws MalformedURLException {
        // The room-wide flag in AvRoomDataManager can turn off SVGA playback for every gift.
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        SVGAParser parser = new SVGAParser(getContext());
        parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (svgaImageView == null)
                    return;
                // The parsed animation is played once because of the loop count set in initViews.
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.startAnimation();
                // The backdrop appears only after a successful parse; an error leaves it hidden.
                svgaBackground.setVisibility(VISIBLE);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(svgaBackground, "alpha", 0f, 2f).setDuration(800);
                alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimator.start();
            }

            // 加载失败
            @Override
            public void onError() {
            }
        });
    }

    private void hideGiftEffect() {

        // The slide-out runs from the container's current x to the screen width, past the right
        // edge.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(container, "translationX", container.getX(),
                ScreenUtils.getScreenWidth(getContext())).setDuration(500);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimator.start();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f).setDuration(500);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The end is reported when the slide finishes; showing is cleared only when a listener is
        // registered.
        translationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (effectListener != null) {
                    showing = false;
                    effectListener.onEffectEnd();
                }
            }
        });
        alphaAnimator.start();
    }

    public void cancelHide() {
        // With the message gone, the banner stays on screen until a later showGiftEffect posts a
        // new one.
        handler.removeMessages(0);
    }

    @Override
    public void onFinished() {
        // Runs when the single SVGA loop ends; the backdrop is hidden to match the cleared last
        // frame.
        svgaBackground.setVisibility(GONE);
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onRepeat() {

    }

    /**
     * Static with a weak reference, so the six-second pending message does not keep the view
     * alive.
     */
    private static class GiftEffectHandler extends Handler {

        private WeakReference<GiftEffectView> viewRef;

        GiftEffectHandler(GiftEffectView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null)
                return;
            GiftEffectView view = viewRef.get();
            // A collected view or a message other than 0 is ignored.
            if (view == null || msg.what != 0)
                return;
            view.hideGiftEffect();
        }
    }

    public interface GiftEffectListener {
        void onEffectEnd();
    }
}
