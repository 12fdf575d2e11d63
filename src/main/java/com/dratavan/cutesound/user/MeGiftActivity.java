/*
 * Builds a two-page screen for the signed-in user, with a gift page and a car page in a ViewPager
 * under a tab strip. onCreate inflates the layout and binds the views through ButterKnife.
 * setupViews then wires the back button, the pager and the tab strip, and passes the current uid
 * from AuthModel to both pages. Tab clicks reach the pager through onItemClick, and the view
 * bindings made in onCreate are released in onDestroy.
 */
package com.dratavan.cutesound.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.application.XChatApplication;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.home.adapter.ColorTabAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.cutesound.user.presenter.MeGiftPresenter;
import com.dratavan.cutesound.user.view.UserPageView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(MeGiftPresenter.class)
public class MeGiftActivity extends BaseMvpActivity<UserPageView, MeGiftPresenter> implements ColorTabAdapter.OnItemClickListener, UserPageView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tab)
    MagicIndicator indicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_gift);
        // Must come after setContentView, because the binding looks up the three ids in the
        // inflated content. The returned Unbinder is kept so that onDestroy can clear the fields.
        unbinder = ButterKnife.bind(this);
        // Runs after binding because it dereferences ivBack, viewPager and indicator.
        setupViews();
    }

    private void setupViews() {
        ivBack.setOnClickListener(v -> finish());
        List<Fragment> mFragments = new ArrayList<>();
        long currentUid = AuthModel.get().getCurrentUid();
        mFragments.add(PersonalHomepageUserInfoFragment.newInstance(currentUid));
        mFragments.add(PersonalLabelCarFragment.newInstance(currentUid));
        // Tab order must match fragment order, so position 0 is the gift page and position 1 the
        // car page. This lets onItemClick pass a tab position straight to the pager.
        List<TabInfo> data = new ArrayList<>(mFragments.size());
        data.add(new TabInfo(1, this.getString(R.string.label_gift)));
        data.add(new TabInfo(2, this.getString(R.string.label_car)));
        String[] titles = new String[]{this.getString(R.string.label_gift),
                this.getString(R.string.label_car)};
        // With two pages and a limit of 2, neither fragment is torn down when the user switches
        // between them.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        CommonNavigator commonNavigator = new CommonNavigator(XChatApplication.getInstance());
        commonNavigator.setAdjustMode(true);
        ColorTabAdapter adapter = new ColorTabAdapter(XChatApplication.getInstance(), data);
        adapter.setOnItemClickListener(this);
        commonNavigator.setAdapter(adapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onItemClick(int position) {
        // The tab adapter's position is used unchanged as the pager index.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Valid once per bind; the binding class throws IllegalStateException if unbind is called
        // a second time.
        unbinder.unbind();
    }
}
