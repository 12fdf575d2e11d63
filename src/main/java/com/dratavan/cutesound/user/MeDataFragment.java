/*
 * Handles the taps on a user menu screen. The layout's menu items call back into onMenuItemClick
 * through the presenter set on the binding in initiate. Each item id either opens another screen
 * right away or first logs a statistics event and then opens a screen or web page. The fragment
 * keeps no state of its own, and the current user id is read from AuthModel at click time.
 */
package com.dratavan.cutesound.user;

import android.content.Intent;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.UserMenuBinding;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.patriarch.PatriarchModeActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

@BindingLayout(R.layout.fragment_me_data)
public class MeDataFragment extends BaseBindingFragment<UserMenuBinding> {

    @Override
    public void initiate() {
        // The binding's click expressions call methods on the presenter object, so this must be
        // set before any menu item can reach onMenuItemClick.
        mBinding.setPresenter(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_me_data;
    }

    @Override
    public void onFindViews() {

    }

    /**
     * Picks the action by the tapped view's id; an id that is not listed falls to default and is
     * ignored.
     */
    public void onMenuItemClick(View v) {
        switch (v.getId()) {
            case R.id.me_item_patriarch_mode:
                Intent intent = new Intent(getActivity(), PatriarchModeActivity.class);
                startActivity(intent);
                break;
            case R.id.me_item_wallet:
                UserNavigator.openWallet(getActivity());
                break;
            case R.id.me_item_level:
                // The level event is logged before the web page opens, and the page URL carries
                // the current uid as its uid query parameter.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_HOMEPAGE_LEVEL,
                        "我的等级");
                CommonWebViewActivity.start(getActivity(), UriProvider.JAVA_WEB_URL + "/ms/modules/level/index.html?uid=" + AuthModel.get().getCurrentUid());
                break;
            case R.id.me_item_charge:
                // Charging logs two separate events, one through StatisticManager and one through
                // StatUtil, before the charge screen opens.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_RECHARGE, "充值");
                StatUtil.onEvent("my_coin_recharge_click", "我的萌币_萌币充值");
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;
            case R.id.me_item_car:
                // The decoration store is opened for the current user's uid, so it always shows
                // the viewer's own store.
                DecorationStoreActivity.start(getActivity(), AuthModel.get().getCurrentUid());
                break;
            case R.id.me_item_gift:
                startActivity(new Intent(getActivity(), MeGiftActivity.class));
                break;
            case R.id.me_item_certification:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CERTIFICATION,
                        "实名认证");
                CommonWebViewActivity.start(getActivity(), UriProvider.getMengshengRealNamePage());
                break;
            default:
                break;
        }
    }
}
