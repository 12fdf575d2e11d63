/*
 * Shows a whole-server gift notice as a borderless banner at the top of the screen, built in code
 * from the gift data. The banner holds the sender, receiver, gift name and count as text, then the
 * gift picture loaded by Glide. Subclasses supply only the banner colour and height, and the
 * picture size is derived from that height. The banner closes when tapped, or on its own after a
 * fixed delay that onStart starts and onStop cancels.
 */
package com.dratavan.cutesound.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * The notice of a gift sent to the whole server: who gave which gift to whom, with the gift's
 * picture, on a banner whose look depends on the level, shown for a few seconds (or until
 * tapped).
 */
public abstract class GiftAllServiceDialog extends Dialog {

    /**
     * How long the banner stays up, in milliseconds, counted afresh from each onStart.
     */
    private static final long SHOW_MILLIS = 5000;

    protected final AllServiceGiftProtocol.DataBean dataBean;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so onStop can remove the same Runnable that onStart posted.
     */
    private final Runnable autoDismiss = this::dismiss;

    public GiftAllServiceDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context);
        this.dataBean = dataBean;
    }

    /**
     * Colour of the banner for this level.
     */
    protected abstract int bannerColor();

    /**
     * Height of the banner in dp for this level.
     */
    protected abstract int bannerHeightDp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout banner = new LinearLayout(getContext());
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(bannerColor());
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        // Reads as nick, "送给", target nick, gift name and "x" plus the count, so a count of 3 ends
        // in " x3".
        text.setText(dataBean.getNick() + " 送给 " + dataBean.getTargetNick() + " "
                + dataBean.getGiftName() + " x" + dataBean.getGiftNum());
        banner.addView(text);
        ImageView giftImage = new ImageView(getContext());
        // The picture is 20dp smaller than the banner is tall: at 80dp and density 2 it is (80 -
        // 20) * 2 = 120 px square.
        int size = (int) ((bannerHeightDp() - 20) * density);
        banner.addView(giftImage, new LinearLayout.LayoutParams(size, size));
        banner.setOnClickListener(v -> dismiss());
        setContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (bannerHeightDp() * density)));
        Glide.with(getContext()).load(dataBean.getGiftUrl()).into(giftImage);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the banner's own colour and height show without
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        handler.postDelayed(autoDismiss, SHOW_MILLIS);
    }

    @Override
    protected void onStop() {
        // Removing the pending dismiss on stop keeps a stopped dialog from being dismissed later
        // by an old callback, and a new show starts a fresh delay.
        handler.removeCallbacks(autoDismiss);
        super.onStop();
    }
}
