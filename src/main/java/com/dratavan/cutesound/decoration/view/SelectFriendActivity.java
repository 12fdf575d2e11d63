/*
 * Lets the user pick a friend, a followed user, a fan or, when eligible, a team, either as the
 * recipient of a decoration gift or as an invite or share target. The static starters put the
 * target type (under the key "isCar"), the item and an operator code into the intent, and init
 * reads them to build three or four list pages. The child lists call confirmSend for a person or
 * sendFamilyInvite for a team. For gift types 1–3, a confirmation dialog leads to
 * DecorationGiftSender. For type 4, the chosen uid and name are returned through setResult, with
 * session type 1 for a person or 2 for a team, and the activity finishes.
 */
package com.dratavan.cutesound.decoration.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.databinding.IndicatorViewPagerBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.decoration.model.DecorationGiftSender;
import com.dratavan.cutesound.decoration.view.adapter.DecorationTabAdapter;
import com.dratavan.cutesound.home.fragment.AttentionFragment;
import com.dratavan.cutesound.team.view.TeamListFragment;
import com.dratavan.cutesound.ui.im.friend.FriendListFragment;
import com.dratavan.cutesound.ui.relation.FansFragment;
import com.dratavan.cutesound.ui.search.SearchActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import java.util.ArrayList;
import java.util.List;

@BindingLayout(value = R.layout.activity_select_friend)
public class SelectFriendActivity extends BaseBindingActivity<IndicatorViewPagerBinding> implements DecorationTabAdapter.OnTabClickListener {
  /**
   * These defaults describe three tabs; init replaces both together when a team tab is added.
   */
  private int tabCount = 3;
  private String[] titles = {"好友", "关注", "粉丝"};
  /**
   * Read from KEY_SECOND_OPERATOR. A value of 0 (no extra) disables the team tab and leaves the
   * confirm title empty.
   */
  private int operatorCode = 0;

  /**
   * Only the item that matches targetType is used later. The others may be null.
   */
  public static void startGift(Context context, int targetType, CarInfo car, HeadWearInfo wearInfo, BgInfo bg) {
    Intent intent = new Intent(context, SelectFriendActivity.class);
    intent.putExtra("isCar", targetType);
    intent.putExtra("carInfo", car);
    intent.putExtra("wearInfo", wearInfo);
    intent.putExtra("bgInfo", bg);
    context.startActivity(intent);
  }

  /**
   * Uses 100 both as the operator code and as the request code. Since 100 matches neither 101 nor
   * 104, confirmSend shows an empty prompt in this mode.
   */
  public static void startForStarResult(Activity context, boolean selectFriendForInvite) {
    Intent intent = new Intent(context, SelectFriendActivity.class);
    intent.putExtra("isCar", 4);
    intent.putExtra("KEY_SECOND_OPERATOR", 100);
    intent.putExtra("isSelectFrienStar", selectFriendForInvite);
    context.startActivityForResult(intent, 100);
  }

  /**
   * 分享给好友
   */
  public static void startShare(Activity activity) {
    Intent intent = new Intent(activity, SelectFriendActivity.class);
    // Operator 104 makes the confirm dialog ask whether to share the work, and the result comes
    // back under request code 104.
    intent.putExtra("isCar", 4);
    intent.putExtra("KEY_SECOND_OPERATOR", 104);
    activity.startActivityForResult(intent, 104);
  }

  /**
   * 分享给好友
   */
  public static void startShareFromFragment(Fragment fragment) {
    Intent intent = new Intent(fragment.getContext(), SelectFriendActivity.class);
    intent.putExtra("isCar", 4);
    intent.putExtra("KEY_SECOND_OPERATOR", 104);
    fragment.startActivityForResult(intent, 104);
  }

  private boolean hasTeam;

  @Override
  public void init() {
    // A missing extra falls back to 1, a headwear gift.
    targetType = this.getIntent().getIntExtra("isCar", 1);
    // Missing extras give null here, and confirmSend then returns silently for that gift type.
    car = (CarInfo) this.getIntent().getSerializableExtra("carInfo");
    headWear = (HeadWearInfo) this.getIntent().getSerializableExtra("wearInfo");
    bg = (BgInfo) this.getIntent().getSerializableExtra("bgInfo");
    operatorCode = this.getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0);
    boolean selectFrienStar = this.getIntent().getBooleanExtra("isSelectFrienStar", false);
    initTitleBar("");
    if (selectFrienStar) {
      // The search icon is added only in star-selection mode. getText returns null, so only the
      // drawable is shown.
      mTitleBar.addAction(new TitleBar.Action() {
        @Override
        public String getText() {
          return null;
        }

        @Override
        public int getDrawable() {
          return R.drawable.ic_search_home;
        }

        @Override
        public void performAction(View view) {
          SearchActivity.startSelectFriend(SelectFriendActivity.this, true);
        }
      });
    }
    List<TabInfo> tabs = new ArrayList<>(2);
    tabs.add(new TabInfo(1, "好友"));
    tabs.add(new TabInfo(2, "关注"));
    tabs.add(new TabInfo(3, "粉丝"));
    // The team tab needs a family, contact-selection mode and a non-zero operator code. For
    // example, startShare with a family gives four tabs, while startGift never does.
    hasTeam = FamilyModel.Instance().getMyFamily() != null && targetType == 4 && operatorCode != 0;
    if (hasTeam) {
      tabCount = 4;
      titles = new String[]{"好友", "关注", "粉丝", "群"};
      tabs.add(new TabInfo(4,getString(R.string.tab_title_team)));
    }
    mBinding.viewPager.setOffscreenPageLimit(tabCount);
    // buildFragments reads hasTeam, so hasTeam must be computed before this line.
    mBinding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), buildFragments(), titles));
    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdjustMode(true);
    DecorationTabAdapter adapter = new DecorationTabAdapter(this, tabs, 3);
    adapter.setOnTabClickListener(this);
    commonNavigator.setAdapter(adapter);
    mBinding.viewIndicator.setNavigator(commonNavigator);
    MagicIndicatorHelper.bind(mBinding.viewIndicator, mBinding.viewPager);
  }

  private List<Fragment> buildFragments() {
    List<Fragment> fragments = new ArrayList<>();
    // The first argument is true for gift types and false for contact selection, and each list
    // also receives targetType.
    fragments.add(FriendListFragment.newInstance(targetType == 4 ? false : true, targetType));
    fragments.add(AttentionFragment.newInstance(targetType == 4 ? false : true, targetType));
    fragments.add(FansFragment.newInstance(targetType == 4 ? false : true, targetType));
    if (hasTeam) {
      fragments.add(TeamListFragment.newInstance(targetType));
    }
    return fragments;
  }

  // 1 头饰，2 座驾，3 背景，4 选择联系人
  private int targetType;

  @Override
  public void onTabClick(int index) {
    mBinding.viewPager.setCurrentItem(index);
  }

  private CarInfo car;
  private HeadWearInfo headWear;

  private BgInfo bg;

  public void confirmSend(String uid, String avatar, String showName) {
    String title;
    if (targetType == 2 && car != null) {
      title = "您将赠送给" + showName + "“" + car.getName() + "”\n有效期" + car.getDays() + "天";
    } else if (targetType == 1 && headWear != null) {
      title = "您将赠送给" + showName + "“" + headWear.getName() + "”\n有效期" + headWear.getDays() + "天";
    } else if (targetType == 3 && bg != null) {
      title = "您将赠送给" + showName + "“" + bg.getName() + "”\n有效期" + bg.getDays() + "天";
    } else if (targetType == 4) {
      String title1 = "";
      if (101 == operatorCode) {
        title1 = getResources().getString(R.string.family_invite_friends_slogan);
      } else if (104 == operatorCode) {
        title1 = "是否分享该作品？";
      }
      getDialogManager().showUserConfirmDialog(avatar, showName, title1, new CommonDialog2.OkCancelCallback() {
        @Override
        public void onConfirm() {
          Intent intent = new Intent();
          intent.putExtra("EXTRA_TARGET_UID", uid);
          intent.putExtra("EXTRA_TARGET_NAME", showName);
          // Session type 1 marks a single user, as opposed to the 2 that sendFamilyInvite sends
          // for a team.
          intent.putExtra("EXTRA_SESSION_TYPE", 1);
          setResult(RESULT_OK, intent);
          finish();
        }

        @Override
        public void onCancel() {

        }
      });
      return;
    } else {
      // A gift type whose item is null ends here without any dialog.
      return;
    }

    SpannableString spannableString = new SpannableString(title);

    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
    if (!TextUtils.isEmpty(showName)) {
      // Offset 5 is the length of the prefix 您将赠送给, so the span covers exactly the name. For
      // example, showName "Tom" styles characters 5 to 8 (exclusive).
      spannableString.setSpan(relativeSizeSpan, 5, showName.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(foregroundColorSpan, 5, showName.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    getDialogManager().showTitleOkCancelDialog("购买提示", spannableString, "确定", "取消", new CommonDialog2.OkCancelCallback() {
      @Override
      public void onCancel() {
        getDialogManager().dismiss();
      }

      @Override
      public void onConfirm() {
        sendGift(uid);
      }
    });
  }

  /**
   * 选择群作为邀请或分享对象
   */
  public void sendFamilyInvite(String uid, String avatar, String showName) {
    // Outside contact-selection mode, a team tap does nothing.
    if (targetType == 4) {
      String title1 = "";
      if (101 == operatorCode) {
        title1 = getResources().getString(R.string.family_invite_friends_slogan);
      } else if (104 == operatorCode) {
        title1 = "是否分享该作品？";
      }
      getDialogManager().showUserConfirmDialog(avatar, showName, title1, new CommonDialog2.OkCancelCallback() {
        @Override
        public void onConfirm() {
          Intent intent = new Intent();
          intent.putExtra("EXTRA_TARGET_UID", uid);
          intent.putExtra("EXTRA_TARGET_NAME", showName);
          intent.putExtra("EXTRA_SESSION_TYPE", 2);
          setResult(RESULT_OK, intent);
          finish();
        }

        @Override
        public void onCancel() {

        }
      });
    }
  }

  private void sendGift(String uid) {
    // bindToLifecycle stops delivery once the activity is destroyed. On success a tip dialog
    // appears but the activity stays open; on failure the error message is toasted.
    DecorationGiftSender.get().sendGift(targetType, headWear, car, bg, uid)
        .compose(bindToLifecycle())
        .subscribe(result -> getDialogManager().showTipDialog("赠送成功"), throwable -> toast(throwable.getMessage()));
  }
}
