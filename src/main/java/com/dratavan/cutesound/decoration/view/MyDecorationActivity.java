/*
 * Hosts a two-page pager (car list, then headwear list) under a tab indicator, shows a price bar
 * for whatever item a child page reports, and previews effects in an overlay inflated from a
 * ViewStub. Child pages report their choice through showCarPrice, showHeadWearPrice or
 * showBgPrice, which store the item and switch the button between buy and renew. The buy buttons
 * then act on the item that matches tabType: a car opens the purchase dialog, headwear goes to the
 * headwear fragment and a background goes to BgBuyHelper. The overlay is inflated on the first
 * preview and only shown or hidden after that. Every path that hides it also clears its drawable.
 */
package com.dratavan.cutesound.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityMyDecorationBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.decoration.view.widget.CarBuyDialog;
import com.dratavan.cutesound.decoration.view.adapter.DecorationTabAdapter;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.LoadingDialog;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 我的装扮：车库、头饰的预览与购买 </p>
 */

@BindingLayout(value = R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<ActivityMyDecorationBinding> implements View.OnClickListener, DecorationTabAdapter.OnTabClickListener, DecorationView {
  /**
   * Holds the overlay layout until the first showOverlay inflates it. After that, a non-null
   * overlayLayout is the sign that inflation has happened.
   */
  private ViewStub viewStub;
  private RelativeLayout overlayLayout;
  private SVGAParser svgaParser;
  private SVGAImageView svgaImageView;
  /**
   * Initial pager page. 0 is the car list and 1 is the headwear list, following the order of the
   * fragments list.
   */
  private int position;
  private HeadWearListFragment headWearFragment;
  private CarListFragment2 carFragment;

  public void setTabType(int tabType) {
    this.tabType = tabType;
  }

  /**
   * Chooses which stored selection the buy button acts on in onClick. The default 2 means car, and
   * only setTabType changes it. This numbering (1 headwear, 2 car) differs from the tab ids built
   * in initViews.
   */
  private int tabType = 2;// 1 头饰，2 座驾，3 背景
  private BgBuyHelper bgBuyHelper;

  public static void start(Context context, int position) {
    Intent intent = new Intent(context, MyDecorationActivity.class);
    intent.putExtra("position", position);
    context.startActivity(intent);
  }

  @Override
  protected boolean needSteepStateBar() {
    return false;
  }

  @Override
  protected void init() {
    svgaParser = new SVGAParser(this);
    bgBuyHelper = new BgBuyHelper(this);
    // With no extra, the activity opens on page 0, the car list.
    position = getIntent().getIntExtra("position", 0);
    initViews();
  }

  private ImageView ivBack;
  private ViewPager viewPager;
  private MagicIndicator magicIndicator;

  private void initViews() {
    ivBack = mBinding.ivBack;
    viewPager = mBinding.viewPager;
    viewStub = mBinding.viewStub.getViewStub();
    magicIndicator = mBinding.magicIndicator;
    actionButton = mBinding.tvBuy;
    priceText = mBinding.tvPrice;
    durationText = mBinding.tvDays;
    priceLayout = mBinding.llPrice;
    actionButton.setOnClickListener(this);
    List<TabInfo> tabs = new ArrayList<>(2);
    tabs.add(new TabInfo(1, "车库"));
    tabs.add(new TabInfo(2, "头饰"));
    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdjustMode(true);
    DecorationTabAdapter adapter = new DecorationTabAdapter(this, tabs, 0);
    adapter.setOnTabClickListener(this);
    commonNavigator.setAdapter(adapter);
    magicIndicator.setNavigator(commonNavigator);
    MagicIndicatorHelper.bind(magicIndicator, viewPager);
    ivBack.setOnClickListener(this);
    fragments = new ArrayList<>();
    headWearFragment = new HeadWearListFragment();
    // Hands the fragment this activity as its DecorationView, whose overridden methods here
    // include showCarPrice, onEffectUrlReceived, onCarSelected and isFirstLoad.
    carFragment = CarListFragment2.newInstance(this);
    // Insertion order must match the tab order (car, then headwear) so that onTabClick indexes and
    // the position extra land on the right page.
    fragments.add(carFragment);
    fragments.add(headWearFragment);
    // A limit equal to the page count keeps both fragments alive while the user swipes between
    // them.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        // The count comes from tabs, not fragments. Both hold 2 entries, and a tab added without a
        // fragment would make getItem go out of range.
        return tabs.size();
      }

      @Override
      public Fragment getItem(int position) {
        // Returns the pre-built instances. FragmentPagerAdapter asks for an item only when the
        // manager has no fragment for that position.
        return fragments.get(position);
      }
    });
    viewPager.setCurrentItem(position);
  }

  private CarInfo selectedCar;
  private TextView actionButton;
  private TextView priceText;
  private TextView durationText;
  private LinearLayout priceLayout;
  private boolean buyMode;

  @Override
  public void onBackPressed() {
    // With the preview showing, back only closes the preview and does not leave the screen.
    if (overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE) {
      svgaImageView.clearAnimation();
      svgaImageView.setImageDrawable(null);
      overlayLayout.setVisibility(View.GONE);
    } else {
      // When the overlay exists but is hidden, the drawable is still cleared before the activity
      // finishes.
      if (overlayLayout != null && svgaImageView != null) {
        svgaImageView.clearAnimation();
        svgaImageView.setImageDrawable(null);
        overlayLayout.setVisibility(View.GONE);
      }
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_back) {
      finish();
      hideOverlay();
    } else if (v.getId() == R.id.tv_buy_cancel) {
      hideOverlay();
    } else if (v.getId() == R.id.tv_buy || v.getId() == R.id.tv_buy_now) {
      // The selection must match tabType. For example, when tabType is 2 and only selectedHeadWear
      // is set, the click does nothing.
      if (selectedCar != null && selectedCar.getCarId() > 0 && tabType == 2) {
        onCarSelected(selectedCar);
      } else if (tabType == 1 && selectedHeadWear != null) {
        headWearFragment.buy(selectedHeadWear);
      } else if (tabType == 3 && selectedBg != null) {
        bgBuyHelper.buy(selectedBg);
      }
    }
  }

  private void hideOverlay() {
    if (overlayLayout != null) {
      // Passing true to stopAnimation also clears the current frame. The overlayLayout guard
      // matters because svgaImageView is only assigned when the overlay is inflated.
      svgaImageView.stopAnimation(true);
      svgaImageView.setImageDrawable(null);
      overlayLayout.setVisibility(View.GONE);
    }
  }

  private HeadWearInfo selectedHeadWear;

  @Override
  public void showCarPrice(CarInfo car) {
    // The car is stored even when it is null or its id is not positive, so a later buy click finds
    // no usable car and does nothing.
    selectedCar = car;
    if (car != null && car.getCarId() > 0) {
      priceLayout.setVisibility(View.VISIBLE);
      durationText.setText("/" + car.getDays() + "天");

      // Renew requires status 3 and remaining days of at least 0. For example, status 3 with 0
      // days left shows the renew price, while status 3 with -1 days left shows the buy price.
      // showBuyCarDialog uses the negation of this test, so the dialog mode agrees with the label.
      if (car.getRemainingDay() >= 0 && car.getStatus() == 3) {
        priceText.setText(car.getRenewPrice() + "");
        actionButton.setText("续费");
        buyMode = false;
      } else {
        priceText.setText(car.getPrice() + "");
        actionButton.setText("购买");
        buyMode = true;
      }
    } else {
      priceLayout.setVisibility(View.GONE);
    }
  }

  public void showHeadWearPrice(HeadWearInfo headWearInfo) {
    selectedHeadWear = headWearInfo;
    if (headWearInfo != null && headWearInfo.getHeadwearId() > 0) {
      priceLayout.setVisibility(View.VISIBLE);
      durationText.setText("/" + headWearInfo.getDays() + "天");

      // Headwear counts as renewable on status 1 alone, with no remaining-day check, unlike cars.
      if (headWearInfo.getStatus() == 1) {
        priceText.setText(headWearInfo.getRenewPrice() + "");
        buyMode = false;
        actionButton.setText("续费");
      } else {
        priceText.setText(headWearInfo.getPrice() + "");
        buyMode = true;
        actionButton.setText("购买");
      }
    } else {
      priceLayout.setVisibility(View.GONE);
    }
  }

  private BgInfo selectedBg;

  /**
   * Follows the headwear rules: the item is stored for BgBuyHelper, and status 1 selects the renew
   * price.
   */
  public void showBgPrice(BgInfo bgInfo) {
    selectedBg = bgInfo;
    if (bgInfo != null && bgInfo.getId() > 0) {
      priceLayout.setVisibility(View.VISIBLE);
      durationText.setText("/" + bgInfo.getDays() + "天");

      if (bgInfo.getStatus() == 1) {
        priceText.setText(bgInfo.getRenewPrice() + "");
        buyMode = false;
        actionButton.setText("续费");
      } else {
        priceText.setText(bgInfo.getPrice() + "");
        buyMode = true;
        actionButton.setText("购买");
      }
    } else {
      priceLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onEffectUrlReceived(String effectUrl) {
    // The overlay must exist first, because the parse callback reads its visibility and draws into
    // svgaImageView.
    showOverlay();
    playEffect(effectUrl);
  }

  /**
   * A background with an effect plays it as SVGA; otherwise its picture is loaded into the same
   * view. For a null background or a non-positive id, the overlay still opens but nothing new is
   * loaded into it.
   */
  public void previewBg(BgInfo bgInfo) {
    showOverlay();
    if (bgInfo != null && bgInfo.getId() > 0) {
      if (!TextUtils.isEmpty(bgInfo.getEffect())) {
        playEffect(bgInfo.getEffect());
      } else {
        ImageLoader.loadOriginal(this, bgInfo.getPic(), svgaImageView);
      }
    }
  }


  /**
   * A ViewStub can inflate only once. The first call therefore inflates the stub and wires the
   * listeners, and later calls only make the overlay visible.
   */
  private void showOverlay() {
    if (overlayLayout == null) {
      overlayLayout = (RelativeLayout) viewStub.inflate();
      // Making the overlay clickable lets it consume taps so they do not reach the pager beneath
      // it.
      overlayLayout.setOnClickListener(this);
      svgaImageView = overlayLayout.findViewById(R.id.svga_car_play);
      tvBuyNow = overlayLayout.findViewById(R.id.tv_buy_now);
      tvBuyCancel = overlayLayout.findViewById(R.id.tv_buy_cancel);
      overlayLayout.findViewById(R.id.iv_close).setOnClickListener(view -> {
        if (overlayLayout != null) {
          svgaImageView.stopAnimation(true);
          svgaImageView.setImageDrawable(null);
          overlayLayout.setVisibility(View.GONE);
        }
      });
      tvBuyNow.setOnClickListener(this);
      tvBuyCancel.setOnClickListener(this);
    } else {
      overlayLayout.setVisibility(View.VISIBLE);
    }
  }

  private TextView tvBuyNow;
  private TextView tvBuyCancel;

  private void playEffect(String effectUrl) {
    try {
      // A malformed URL throws here and is only printed below, leaving the overlay open with no
      // animation.
      URL url = new URL(effectUrl);
      svgaParser.parse(url, new SVGAParser.ParseCallback() {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
          // Parsing is asynchronous. If the overlay was closed before the parse finished, the
          // result is dropped rather than played in a hidden view.
          if (overlayLayout.getVisibility() == View.GONE) return;
          if (svgaImageView == null) return;
          SVGADrawable drawable = new SVGADrawable(videoItem);
          svgaImageView.setLoops(-1);
          svgaImageView.setImageDrawable(drawable);
          svgaImageView.startAnimation();
          // With this set, stopping the player leaves the view blank instead of frozen on the last
          // frame.
          svgaImageView.setClearsAfterStop(true);
        }

        @Override
        public void onError() {
          Toast.makeText(MyDecorationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("CheckResult")
  private void showBuyCarDialog(CarInfo car) {
    if (car == null || car.getCarId() <= 0) {
      return;
    }
    // This local deliberately recomputes the mode instead of reading the field, using the inverse
    // of showCarPrice's renew test.
    boolean buyMode = false;
    if (car.getRemainingDay() < 0 || car.getStatus() != 3) {
      buyMode = true;
    }
    // buyDialog is assigned before any purchase callback can run, so the callback dismisses this
    // dialog. Opening another dialog replaces the reference.
    buyDialog = new CarBuyDialog(MyDecorationActivity.this, buyMode, car, carInfo -> {
      LoadingDialog loadingDialog = new LoadingDialog(MyDecorationActivity.this);
      loadingDialog.show();
      CarModel.get().buyThisCar(carInfo.getCarId())
          .subscribe((result, e) -> {
            loadingDialog.dismiss();
            if (buyDialog != null) {
              buyDialog.dismiss();
            }
            if (e != null) {
              Toast.makeText(MyDecorationActivity.this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
            } else {
              // Code 2103 offers a recharge screen and 6202 shows an off-shelf notice. Any other
              // code is treated as success or failure by isSuccess, and a null result gives the
              // unknown-error toast.
              if (result != null && result.getCode() == 2103) {
                getDialogManager().showOkCancelDialog("余额不足，请充值", true, new CommonDialog2.OkCancelAdapter() {
                  @Override
                  public void onConfirm() {
                    ChargeActivity.start(MyDecorationActivity.this);
                  }
                });
              } else if (result != null && result.getCode() == 6202) {
                getDialogManager().showOkDialog("该车辆已下架，无法购买！", true, null);
              } else if (result != null && result.isSuccess()) {
                if (carFragment != null) {
                  if (carFragment.getAdapter() != null) {
                    // Only the car list adapter is told about the purchase. The price bar keeps
                    // its old label until a new selection is reported.
                    carFragment.getAdapter().onCarBought(carInfo);
                  }
                }
              } else if (result != null && !result.isSuccess()) {
                Toast.makeText(MyDecorationActivity.this, "购买失败：错误码 " + result.getCode()
                    + result.getMessage(), Toast.LENGTH_SHORT).show();
              } else {
                Toast.makeText(MyDecorationActivity.this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
              }
            }
          });
    });
    buyDialog.show();
  }

  @Override
  public void onCarSelected(CarInfo car) {
    showBuyCarDialog(car);
  }

  private CarBuyDialog buyDialog;

  @Override
  public boolean isFirstLoad() {
    // Returns true on the first call for this activity instance and false on every later call.
    boolean isFirst = firstLoad;
    firstLoad = false;
    return isFirst;
  }

  private boolean firstLoad = true;
  private List<Fragment> fragments;

  @Override
  public void onTabClick(int index) {
    viewPager.setCurrentItem(index);
  }
}
