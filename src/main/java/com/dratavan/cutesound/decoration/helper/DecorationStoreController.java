package com.dratavan.cutesound.decoration.helper;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityDecorationStoreBinding;
import com.dratavan.cutesound.decoration.model.DecorationModel;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

/**
 * <p> 装扮商城 </p>
 * The state of DecorationStoreActivity: the user whose store it is, whether that is the viewer,
 * the car, headwear and background chosen, and what the screen shows for them (the headwear tried
 * on the avatar, the price with the buy or renew label, the car preview). It also builds the purchase prompts
 * and runs the headwear and background purchases.
 */
public class DecorationStoreController {

    private static final int TYPE_HEADWEAR = 1;
    private static final int TYPE_CAR = 2;
    private static final int TYPE_BACKGROUND = 3;

    public UserInfo userInfo;
    public boolean self;
    public CarInfo car;
    public HeadWearInfo headwear;
    public BgInfo bg;
    /**
     * Gifts go through the web gift page instead of the native friend picker.
     */
    public boolean useWebGift;

    private final ActivityDecorationStoreBinding binding;
    /**
     * The type of the item chosen last, whose state refreshState shows.
     */
    private int currentType;

    public DecorationStoreController(ActivityDecorationStoreBinding binding) {
        this.binding = binding;
    }

    /**
     * The web gift page for the chosen item of the type.
     */
    public String buildWebUrl(int type) {
        int id = 0;
        if (type == TYPE_HEADWEAR && headwear != null) {
            id = headwear.getHeadwearId();
        } else if (type == TYPE_CAR && car != null) {
            id = car.getCarId();
        } else if (type == TYPE_BACKGROUND && bg != null) {
            id = bg.getId();
        }
        return UriProvider.giveAway() + "?type=" + type + "&id=" + id;
    }

    /**
     * "您将花费 N 萌币购买/续费/赠送…" for the chosen item of the type, the price highlighted: the
     * renewal price when isRenew, else the price.
     */
    public SpannableString buildPurchaseMessage(int type, boolean isRenew, boolean give) {
        String name = "";
        int price = 0;
        int days = 0;
        if (type == TYPE_HEADWEAR && headwear != null) {
            name = headwear.getName();
            price = isRenew ? headwear.getRenewPrice() : headwear.getPrice();
            days = headwear.getDays();
        } else if (type == TYPE_CAR && car != null) {
            name = car.getName();
            price = isRenew ? car.getRenewPrice() : car.getPrice();
            days = car.getDays();
        } else if (type == TYPE_BACKGROUND && bg != null) {
            name = bg.getName();
            price = isRenew ? bg.getRenewPrice() : bg.getPrice();
            days = bg.getDays();
        }
        String priceText = String.valueOf(price);
        String action;
        if (give) {
            String nick = userInfo != null && !TextUtils.isEmpty(userInfo.getNick()) ? userInfo.getNick() : "TA";
            action = "赠送给" + nick;
        } else {
            action = isRenew ? "续费" : "购买";
        }
        String prefix = "您将花费";
        String message = prefix + priceText + "萌币" + action + "“" + name + "”\n有效期" + days + "天";
        SpannableString spannable = new SpannableString(message);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FE4C62")), prefix.length(),
                prefix.length() + priceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Closes the car preview and stops its animation.
     */
    public void hidePreview() {
        binding.svgaImageView.stopAnimation(true);
        binding.layoutCarPreview.setVisibility(View.GONE);
    }

    public void refreshCar() {
        currentType = TYPE_CAR;
        refreshState();
    }

    /**
     * Tries the chosen headwear on the avatar.
     */
    public void refreshHeadwear() {
        currentType = TYPE_HEADWEAR;
        if (headwear != null) {
            String url = TextUtils.isEmpty(headwear.getEffect()) ? headwear.getPic() : headwear.getEffect();
            NobleUtil.loadHeadWear(url, binding.ivHeadwear);
        }
        refreshState();
    }

    /**
     * Shows the price and days of the item chosen last: the renewal price with "续费" for an item
     * the user holds (a valid car, an owned headwear or background), else the price with "购买".
     */
    public void refreshState() {
        int price = 0;
        int days = 0;
        boolean owned = false;
        if (currentType == TYPE_CAR && car != null) {
            owned = car.getStatus() == 3 && car.getRemainingDay() > 0;
            price = owned ? car.getRenewPrice() : car.getPrice();
            days = car.getDays();
        } else if (currentType == TYPE_HEADWEAR && headwear != null) {
            owned = headwear.getStatus() == 1;
            price = owned ? headwear.getRenewPrice() : headwear.getPrice();
            days = headwear.getDays();
        } else if (currentType == TYPE_BACKGROUND && bg != null) {
            owned = bg.getStatus() == 1;
            price = owned ? bg.getRenewPrice() : bg.getPrice();
            days = bg.getDays();
        } else {
            return;
        }
        binding.tvPrice.setText(String.valueOf(price));
        binding.tvDays.setText("/" + days + "天");
        binding.tvBuy.setText(owned ? R.string.text_decoration_renew : R.string.text_decoration_buy);
    }

    public Single<String> buyHeadwear(String headwearId, String type) {
        return DecorationModel.get().buyHeadwear(headwearId, type);
    }

    public Single<String> buyBackground() {
        if (bg == null) {
            return Single.error(new IllegalStateException("没有选择背景"));
        }
        return DecorationModel.get().buyBackground(bg.getId());
    }
}
