/*
 * Runs the decoration store screen, where a user browses cars and headwear in a two-page tab pager
 * and buys or sends the selected item. The selection handlers store the chosen item on the shared
 * DecorationStoreController and set isRenew. The buy and send buttons then run onBuyClicked,
 * showPurchaseDialog, and either the gift sender or a per-type purchase method chosen by the type
 * field. The user profile is loaded into the controller on start and on every resume, and no
 * purchase dialog opens until that load has produced a user. Purchase results are mapped to
 * recharge prompts, off-shelf notices, toasts or success dialogs, and some results also refresh
 * the matching list fragment.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.databinding.ActivityDecorationStoreBinding;
import com.dratavan.cutesound.decoration.model.DecorationGiftSender;
import com.dratavan.cutesound.decoration.helper.DecorationStoreController;
import com.dratavan.cutesound.decoration.view.adapter.DecorationTabAdapter;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen backed by the bound store layout; it also listens for indicator tab taps so that a tapped
 * tab moves the ViewPager.
 */
@BindingLayout(value = R.layout.activity_decoration_store)
public class DecorationStoreActivity extends BaseBindingActivity<ActivityDecorationStoreBinding> implements DecorationTabAdapter.OnTabClickListener {
    /**
     * Id of the user whose store is shown, read from the intent and 0 when the extra is absent; it
     * is passed as a string to both fragments and to the gift sender.
     */
    private long userId;
    /**
     * True when the loaded profile belongs to the logged-in account; it is mirrored into the
     * binding and the controller each time user info arrives.
     */
    private boolean isSelf;
    /**
     * Chooses which selected item the buy and send actions use: 1 is headwear, 2 is car and 3 is
     * background. It changes only through setType and stays 0 until then.
     */
    private int type;
    /**
     * Holds the loaded user, the current car, headwear and background selections, and the self
     * flag that every handler here reads and writes.
     */
    private DecorationStoreController storeController;
    /**
     * Page to open at start, 0 when not supplied; it is also handed to both list fragments.
     */
    private int initialPosition;
    private CarListFragment carFragment;
    private HeadwearListFragment headwearFragment;

    /**
     * Created in init, so loadCarSvga can only run after init.
     */
    private SVGAParser svgaParser;
    /**
     * Whether the current selection is already owned, which feeds the purchase message. Car and
     * headwear selection both overwrite it, so the latest selection wins.
     */
    private boolean isRenew;

    /**
     * Adds no position extra, so the screen opens on page 0, the car tab.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * The same position picks the starting pager page and is passed to both fragments.
     */
    public static void startAtPosition(Context context, long userId, int position) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void init() {

        // The status bar spacer gets the bar height as both its height and top padding, and the
        // title row grows by the same amount; for example, a 60px bar turns a 120px title row into
        // 180px.
        int bar = TitleBar.getStatusBarHeight();
        mBinding.statusBarView.getLayoutParams().height = bar;
        //调整paddingTop.
        mBinding.statusBarView.setPadding(0, bar, 0, 0);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.llTitle.getLayoutParams();
        layoutParams.height += bar;
        mBinding.llTitle.setLayoutParams(layoutParams);

        // Logs a store-opened statistics event each time init runs.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SHOPPING_MALL, "装扮商城");
        userId = getIntent().getLongExtra("userId", 0L);
        initialPosition = getIntent().getIntExtra("position", 0);
        // Registers this activity as the layout presenter so the bound click handlers reach
        // onClick.
        mBinding.setPresenter(this);
        // The controller must exist before refreshUserInfo, which writes the user into it.
        storeController = new DecorationStoreController(mBinding);
        svgaParser = new SVGAParser(this);

        // Tab order is car first, then headwear, matching the fragment list below so index 0 means
        // car in both the indicator and the pager.
        List<TabInfo> titles = new ArrayList<>(2);
        titles.add(new TabInfo(1, "座驾"));
        titles.add(new TabInfo(2, "头饰"));

        DecorationTabAdapter adapter = new DecorationTabAdapter(
                this, titles, 0);
        adapter.setSelectedColor(ContextCompat.getColor(this, R.color.color_6C62F5));
        adapter.setNormalColor(ContextCompat.getColor(this, R.color.color_333333));
        adapter.setHintColor(ContextCompat.getColor(this, R.color.color_999999));
        adapter.setLineHeight(2.0F);
        adapter.setLineRadius(4.0F);
        adapter.setSelectedTextSize(17.0F);
        adapter.setNormalTextSize(15.0F);
        adapter.setOnTabClickListener(this);

        // Adjust mode spreads the two tabs evenly between the 80dp left and right paddings.
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setLeftPadding(DensityUtil.dp2px(this, 80.0));
        navigator.setRightPadding(DensityUtil.dp2px(this, 80.0));
        navigator.setAdapter(adapter);
        mBinding.magicIndicator.setNavigator(navigator);
        // Keeps the indicator in step with page swipes; onTabClick covers taps in the other
        // direction.
        MagicIndicatorHelper.bindViewPager(mBinding.magicIndicator, mBinding.viewPager);
        List<Fragment> fragments = new ArrayList<>();

        carFragment = CarListFragment.newInstance(initialPosition, userId + "");
        headwearFragment = HeadwearListFragment.newInstance(initialPosition, userId + "");

        // The headwear fragment is marked visible before it is attached to the pager.
        headwearFragment.setUserVisibleHint(true);
        // init fragments
        fragments.add(carFragment);
        fragments.add(headwearFragment);
        String[] pageTitles = {"座驾", "头饰"};
        // Pager pages are the car and headwear fragments in that order, titled to match the
        // indicator.
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles));
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pushes the selected page index into the binding so the layout can change with
                // the current tab.
                mBinding.setTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // An offscreen limit of 3 is above the two pages, so neither fragment is destroyed, which
        // keeps carFragment and headwearFragment usable for updateItem after purchases.
        mBinding.viewPager.setCurrentItem(initialPosition);
        mBinding.viewPager.setOffscreenPageLimit(3);

        refreshUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the screen returns to the foreground, so the avatar,
        // headwear and ownership flag follow current data.
        refreshUserInfo();
    }

    @SuppressLint("CheckResult")
    private void refreshUserInfo() {
        // The BiConsumer gets a null user when the request fails, and that null is still stored on
        // the controller, so showPurchaseDialog refuses to open. bindToLifecycle drops results
        // that arrive after the lifecycle ends.
        UserModel.get().getUserInfo(userId, true)
                .compose(bindToLifecycle())
                .subscribe((user, throwable) -> {
                    storeController.userInfo = user;
                    if (user != null) {
                        // Ownership is a plain uid comparison against the logged-in account.
                        isSelf = user.getUid() == AuthModel.get().getCurrentUid();

                        // bind data
                        mBinding.setIsSelf(isSelf);
                        storeController.self = isSelf;

                        ImageLoader.loadOriginal(DecorationStoreActivity.this, user.getAvatar(), mBinding.ivAvatar);
                        HeadWearInfo info = user.getUserHeadwear();
                        // The headwear overlay loads only when the user wears headwear with a
                        // non-empty effect; otherwise the image view is left as it was.
                        if (info != null && !TextUtils.isEmpty(info.getEffect())) {
                            NobleUtil.loadHeadWear(info.getEffect(), mBinding.ivHeadwear);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the switch routes by view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The send button and the buy button share one path, and only the give flag differs.
            case R.id.tv_send:
                onBuyClicked(true);
                break;
            case R.id.tv_buy:
                onBuyClicked(false);
                break;
            case R.id.tv_edit:
                MyDecorationActivity.start(DecorationStoreActivity.this, 0);
                break;
            case R.id.tv_go_send:
                // When the controller flags web gifting, a web page built for the current type
                // opens; otherwise the friend picker opens with all three current selections.
                if (storeController.useWebGift) {
                    CommonWebViewActivity.start(this, storeController.buildWebUrl(type));
                } else {
                    SelectFriendActivity.startGift(this, type,
                            storeController.car, storeController.headwear, storeController.bg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks only the selection that matches type. For example, type 2 with no car selected does
     * nothing, while a missing headwear does not block a car purchase.
     */
    private void onBuyClicked(boolean give) {
        if (type == 2 && storeController.car == null) {
            return;
        }

        if (type == 1 && storeController.headwear == null) {
            return;
        }

        if (type == 3 && storeController.bg == null) {
            return;
        }

        showPurchaseDialog(give);
    }

    private void showPurchaseDialog(boolean give) {
        // Requires a loaded profile; without it no dialog is shown.
        if (storeController.userInfo == null) {
            return;
        }

        // The dialog text depends on type, on whether the item is a renewal, and on whether it is
        // a gift.
        SpannableString message = storeController.buildPurchaseMessage(type, isRenew, give);
        getDialogManager().showFourTextDialog("购买提示", message, "确定", "取消",
                new CommonDialog2.OkCancelCallback() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // Sending always goes through the gift sender with all three selections
                        // whatever the type, while buying dispatches by type to a dedicated
                        // method.
                        if (give) {
                            DecorationGiftSender.get()
                                    .sendGift(type, storeController.headwear, storeController.car, storeController.bg, userId + "")
                                    .compose(bindToLifecycle())
                                    .subscribe((s, throwable) -> {
                                        if (throwable != null) {
                                            // A balance error offers a recharge screen, an
                                            // off-shelf error shows a notice, and any other error
                                            // toasts its message.
                                            if (throwable instanceof BalanceNotEnoughExeption) {
                                                getDialogManager().showOkCancelDialog("余额不足，请充值", true,
                                                        new CommonDialog2.OkCancelAdapter() {
                                                            @Override
                                                            public void onConfirm() {
                                                                ChargeActivity.start(DecorationStoreActivity.this);
                                                            }
                                                        });
                                            } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                                                getDialogManager().showOkCancelDialog("该饰品已下架，无法购买！", true, null);
                                            } else {
                                                toast(throwable.getMessage());
                                            }
                                        } else {
                                            // A successful gift shows a simple acknowledgement
                                            // dialog.
                                            getDialogManager().showKnownDialog("赠送成功");
                                        }
                                    });
                        } else if (type == 1) {
                            buyHeadwear(give);
                        } else if (type == 2) {
                            buyCar(storeController.car, give);
                        } else if (type == 3) {
                            buyBackground();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void buyBackground() {
        // Uses the same error mapping as gifting, then picks its success text from the
        // background's status.
        storeController.buyBackground()
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (throwable != null) {
                        if (throwable instanceof BalanceNotEnoughExeption) {
                            getDialogManager().showOkCancelDialog("余额不足，请充值", true,
                                    new CommonDialog2.OkCancelAdapter() {
                                        @Override
                                        public void onConfirm() {
                                            ChargeActivity.start(DecorationStoreActivity.this);
                                        }
                                    });

                        } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                            getDialogManager().showOkDialogWithCallback("该背景已下架，无法购买！", true, null);
                        } else {
                            toast(throwable.getMessage());
                        }
                    } else {
                        // Status 1 counts as an owned background, so the success text says renewed
                        // rather than bought.
                        if (storeController.bg.getStatus() == 1) {
                            getDialogManager().showKnownDialog("续费成功");
                        } else {
                            getDialogManager().showKnownDialog("购买成功");
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the car preview is visible, back closes the preview instead of leaving the screen.
        if (mBinding.layoutCarPreview.getVisibility() == View.VISIBLE) {
            storeController.hidePreview();
        } else {
            super.onBackPressed();
        }
    }

    // region event handlers.
    public void onCarSelected(CarInfo carInfo) {
        // Ignores null items and ids of 0 or below, leaving the previous selection and isRenew
        // unchanged.
        if (carInfo == null || carInfo.getCarId() <= 0) {
            return;
        }

        storeController.car = carInfo;
        // True for a car held and valid: days left and status 3.
        isRenew = (carInfo.getRemainingDay() > 0 && carInfo.getStatus() == 3);
        // Called after the car and isRenew are set, so the controller redraws with the new
        // selection.
        storeController.refreshCar();
    }

    public void onHeadwearSelected(HeadWearInfo headwearInfo) {
        // Same guard as for cars: null or non-positive ids keep the previous selection.
        if (headwearInfo == null || headwearInfo.getHeadwearId() <= 0) {
            return;
        }

        storeController.headwear = headwearInfo;
        // True for headwear held (status 1).
        isRenew = (headwearInfo.getStatus() == 1);
        // Redraws after the stored headwear and isRenew are updated.
        storeController.refreshHeadwear();
    }

    /**
     * Ignores invalid cars; otherwise shows the preview layer before loading, because the SVGA
     * callback skips rendering while the layer is gone.
     */
    public void showCarPreview(CarInfo carInfo) {
        if (carInfo == null || carInfo.getCarId() <= 0) {
            return;
        }

        mBinding.layoutCarPreview.setVisibility(View.VISIBLE);

        // load car svga.
        loadCarSvga(carInfo.getEffect());

        // bind actions.
        mBinding.btnClosePreview.setOnClickListener(v -> {
            // The close button hides the preview through the controller, as the back key does.
            storeController.hidePreview();
        });
    }
    // endregion

    private void buyHeadwear(boolean give) {
        // The purchase uses the stored headwear, with its id sent as a string.
        storeController.buyHeadwear(storeController.headwear.getHeadwearId() + "", "1")
                .compose(bindToLifecycle())
                .subscribe((s, throwable) -> {
                    if (throwable != null) {
                        if (throwable instanceof BalanceNotEnoughExeption) {
                            getDialogManager().showOkCancelDialog("余额不足，请充值", true,
                                    new CommonDialog2.OkCancelAdapter() {
                                        @Override
                                        public void onConfirm() {
                                            ChargeActivity.start(DecorationStoreActivity.this);
                                        }
                                    });
                        } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                            getDialogManager().showOkDialogWithCallback("该头饰已下架，无法购买！", true, null);
                        } else {

                            // Unmapped failures log a buy or give failure event, chosen by give,
                            // before toasting the message.
                            if (!give) {
                                StatisticManager.Instance().onEvent(
                                        StatisticsProtocol.Event.EVENT_MY_MALL_BUY_HEADWEAR_FAILED,
                                        "装扮商城-购买头饰失败");
                            } else {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MALL_GIVE_HEADWEAR_FAILED,
                                        "装扮商城-赠送头饰失败");
                            }
                            toast(throwable.getMessage());
                        }
                        // Returning on failure skips the list refresh and the isRenew reset below.
                        return;
                    } else if (storeController.headwear.getStatus() == 1) {
                        getDialogManager().showKnownDialog("续费成功");

                    } else {
                        if (!give) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MALL_BUY_HEADWEAR,
                                    "购买头饰成功");
                        } else {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MALL_GIVE_HEADWEAR,
                                    "装扮商城-赠送头饰成功");
                        }
                        getDialogManager().showKnownDialog("购买成功");

                    }

                    //刷新列表项
                    if (headwearFragment != null && headwearFragment.getAdapter() != null) {
                        headwearFragment.getAdapter().updateItem(storeController.headwear);
                    }
                    isRenew = false;
                    storeController.refreshState();
                });
    }


    private void buyCar(CarInfo carInfo, boolean give) {
        // The progress dialog is dismissed first in the callback, whatever the outcome.
        getDialogManager().showProgressCancelable(this, "加载中...", true);
        // Unlike the other requests here, this one stays subscribed until destroy rather than
        // following the general lifecycle binding.
        CarModel.get().buyThisCar(carInfo.getCarId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((result, throwable) -> {
                    getDialogManager().dismiss();
                    if (throwable != null) {
                        // Any throwable is reported as a network failure, with no further mapping.
                        Toast.makeText(this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
                    } else if (result != null && result.getCode() == 2103) {
                        getDialogManager().showOkCancelDialog("余额不足，请充值", true,
                                new CommonDialog2.OkCancelAdapter() {
                                    @Override
                                    public void onConfirm() {
                                        ChargeActivity.start(DecorationStoreActivity.this);
                                    }
                                });
                    } else if (result != null && result.getCode() == 6202) {
                        getDialogManager().showOkDialogWithCallback("该车辆已下架，无法购买！", true, null);
                    } else if (result != null && result.isSuccess()) {

                        // Status 3 is the same owned marker that onCarSelected uses for isRenew,
                        // so it selects the renewal text.
                        if (carInfo.getStatus() == 3) {
                            getDialogManager().showKnownDialog("续费成功");

                        } else {
                            if (!give) {
                                StatisticManager.Instance().onEvent(
                                        StatisticsProtocol.Event.EVENT_MY_MALL_BUY_CAR,
                                        "装扮商城-购买座驾成功");
                            } else {
                                StatisticManager.Instance().onEvent(
                                        StatisticsProtocol.Event.EVENT_MY_MALL_GIVE_CAR,
                                        "装扮商城-赠送座驾成功");
                            }
                            getDialogManager().showKnownDialog("购买成功");

                        }
                        // On success, the car list row for this car is refreshed.
                        if (carFragment != null && carFragment.getAdapter() != null) {
                            carFragment.getAdapter().updateItem(carInfo);
                        }
                    } else if (result != null && !result.isSuccess()) {
                        if (!give) {
                            StatisticManager.Instance().onEvent(
                                    StatisticsProtocol.Event.EVENT_MY_MALL_BUY_CAR_FAILED,
                                    "装扮商城-购买座驾失败");
                        } else {
                            StatisticManager.Instance().onEvent(
                                    StatisticsProtocol.Event.EVENT_MY_MALL_GIVE_CAR_FAILED,
                                    "装扮商城-赠送座驾失败");
                        }
                        // The toast joins the numeric code and the server message directly, with
                        // no separator.
                        Toast.makeText(this, "购买失败：错误码 " + result.getCode() + result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {

                        // Reached only when there is neither a result nor a throwable, and treated
                        // as an unknown failure.
                        if (!give) {
                            StatisticManager.Instance().onEvent(
                                    StatisticsProtocol.Event.EVENT_MY_MALL_BUY_CAR_FAILED,
                                    "装扮商城-购买座驾失败");
                        } else {
                            StatisticManager.Instance().onEvent(
                                    StatisticsProtocol.Event.EVENT_MY_MALL_GIVE_CAR_FAILED,
                                    "装扮商城-赠送座驾失败");
                        }
                        Toast.makeText(this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadCarSvga(String url) {

        try {
            // A null or malformed URL throws here; the catch below prints it and shows no toast.
            URL u = new URL(url);
            svgaParser.parse(u, new SVGAParser.ParseCallback() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Parsing is asynchronous, so the result may arrive after the preview was
                    // closed; in that case nothing is drawn.
                    if (mBinding.layoutCarPreview.getVisibility() == View.GONE) {
                        return;
                    }
                    if (mBinding.svgaImageView == null) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    // A loop count of -1 keeps the animation repeating, and clearing after stop
                    // blanks the view once it is stopped.
                    mBinding.svgaImageView.setLoops(-1);
                    mBinding.svgaImageView.setImageDrawable(drawable);
                    mBinding.svgaImageView.startAnimation();
                    mBinding.svgaImageView.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    // A failed parse shows a network toast and leaves the preview layer open.
                    Toast.makeText(DecorationStoreActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabClick(int position) {
        // Moving the pager also fires onPageSelected, which updates the bound tab position.
        mBinding.viewPager.setCurrentItem(position);
    }
}
