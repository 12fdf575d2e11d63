/*
 * Family plaza screen, made of a banner carousel, a weekly family ranking, customer-service
 * details and links to more families, a service chat and an instruction page. On the first resume
 * and on each pull-to-refresh, loadData fires the plaza-info and weekly-rank requests together.
 * Each request emits one step whether it succeeds or fails, and an observer counts the steps so
 * the refresh spinner stops only once both have reported. Customer-service info is fetched again
 * on every resume. Clicks on the title bar action, the rank rows and the three layouts each open a
 * different screen.
 */
package com.dratavan.cutesound.family.view.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.family.contract.view.FamilyPlazaView;
import com.dratavan.cutesound.family.presenter.FamilyPlazaPresenter;
import com.dratavan.cutesound.family.view.adapter.BannerPagerAdapter;
import com.dratavan.cutesound.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.cutesound.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.family.bean.CustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(value = FamilyPlazaPresenter.class)
public class FamilyPlazaActivity extends BaseMvpActivity<FamilyPlazaView, FamilyPlazaPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FamilyPlazaView {
    private RollPagerView bannerView;
    private TextView getMoreText;
    private RecyclerView rankRecycler;
    private BannerPagerAdapter bannerAdapter;
    private FamilyWeeklyRankBoardAdapter rankAdapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout familyContainer;
    private LinearLayout customServiceLayout;
    private LinearLayout instructionLayout;
    private TextView hotlineText;
    private TextView customerServiceIdText;
    /**
     * Starts true so that only the first onResume loads data with the spinner showing; later loads
     * come from pull-to-refresh.
     */
    private boolean needRefresh = true;
    private View bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_plaza);
        initTitleBar(getString(R.string.family_plaza));
        // Adds an icon-only action, since getText returns null, that opens the family search
        // screen.
        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                FamilySearchActivity.start(FamilyPlazaActivity.this);
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_family_list_search;
            }

            @Override
            public String getText() {
                return null;
            }
        });

        refreshLayout = findViewById(R.id.srl_refresh_container);
        bannerView = findViewById(R.id.rpv_family_plaza);
        familyContainer = findViewById(R.id.ll_family_container);
        rankRecycler = findViewById(R.id.rv_list);
        getMoreText = findViewById(R.id.tv_get_more);
        customServiceLayout = findViewById(R.id.ll_family_customer_service);
        instructionLayout = findViewById(R.id.ll_family_instruction);
        hotlineText = findViewById(R.id.tv_customer_service_hotline);
        customerServiceIdText = findViewById(R.id.tv_customer_service_id);
        bannerLayout = findViewById(R.id.rl_banner);

        refreshLayout.setOnRefreshListener(this);

        // The banner fills the screen width and is one third as tall; for example, a 1080 px wide
        // screen gives a 1080 by 360 px banner.
        int widthPixels = DensityUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = widthPixels;
        layoutParams.height = widthPixels / 3;
        bannerView.setLayoutParams(layoutParams);

        // The selected indicator is a white rounded 9 by 4 shape; the others are 4 by 4 in
        // color_66FFFFFF. Sizes and radius go through Util.dip2px.
        bannerView.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(this, Color.WHITE, getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable makeFocusDrawable() {
                GradientDrawable cursor = new GradientDrawable();
                cursor.setColor(Color.WHITE);
                cursor.setCornerRadius(Util.dip2px(getContext(), 2f));
                cursor.setSize(Util.dip2px(getContext(), 9f), Util.dip2px(getContext(), 4f));
                return cursor;
            }

            @Override
            public Drawable makeNormalDrawable() {
                GradientDrawable normal = new GradientDrawable();
                normal.setColor(getContext().getResources().getColor(R.color.color_66FFFFFF));
                normal.setCornerRadius(Util.dip2px(getContext(), 2f));
                normal.setSize(Util.dip2px(getContext(), 4f), Util.dip2px(getContext(), 4f));
                return normal;
            }
        });
        // Starts with an empty list; showBanners fills it once the plaza info arrives.
        bannerAdapter = new BannerPagerAdapter(new ArrayList<>(), this);
        bannerView.setAdapter(bannerAdapter);
        // Sets the auto-play delay to 3000 and the page animation duration to 500 before the
        // carousel is shown.
        bannerView.setPlayDelay(3000);
        bannerView.setAnimationDurtion(500);
        bannerView.setVisibility(View.VISIBLE);

        rankRecycler.setItemAnimator(null);
        rankRecycler.setFocusable(false);
        rankRecycler.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds the divider decoration only when none is attached, so it cannot be added twice.
        if (rankRecycler.getItemDecorationCount() == 0) {
            rankRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1, false));
        }
        rankAdapter = new FamilyWeeklyRankBoardAdapter(this, null);
        // The clicked row is looked up by position in the adapter's current data, and its id opens
        // that family's home page.
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<RankingFamilyInfo> familys = adapter.getData();
                RankingFamilyInfo rankingFamilyInfo = familys.get(position);
                FamilyHomeActivity.start(FamilyPlazaActivity.this, rankingFamilyInfo.getId());
            }
        });
        rankRecycler.setAdapter(rankAdapter);

        getMoreText.setOnClickListener(this);
        customServiceLayout.setOnClickListener(this);
        instructionLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so returning to this screen later does not reload it
        // automatically.
        if (needRefresh) {
            needRefresh = false;
            refreshLayout.setRefreshing(true);
            loadData();
        }

        // Runs on every resume, including the first, so the hotline text is refreshed each time
        // the screen comes back.
        getMvpPresenter().getCustomServiceInfo().subscribe(new SingleObserver<FamilyCustomServiceInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable != null && d != null) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onSuccess(FamilyCustomServiceInfo familyCustomServiceInfo) {
                showCustomServiceInfo(familyCustomServiceInfo);
            }

            @Override
            public void onError(Throwable e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Walks all service entries. Type 1 sets a fixed hint string and ignores the entry's content,
     * type 2 formats its content into the hotline text, and any other type is skipped. If several
     * entries share a type, the last one wins.
     */
    public void showCustomServiceInfo(FamilyCustomServiceInfo familyCustomServiceInfo) {
        List<CustomServiceInfo> services = familyCustomServiceInfo.getServices();
        for (int i = 0; i < services.size(); i++) {
            CustomServiceInfo customServiceInfo = services.get(i);
            if (customServiceInfo.getType() == 1) {
                customerServiceIdText.setText(getResources().getString(R.string.family_customer_service_hint));
            } else if (customServiceInfo.getType() == 2) {
                hotlineText.setText(String.format(getResources().getString(R.string.family_customer_service_hotline), customServiceInfo.getContent()));
            }
        }
    }

    public void showToast(String message) {
        toast(message);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are routed by view id: more families, a chat with the service account, or the
        // instruction web page.
        if (id == getMoreText.getId()) {
            FamilyListActivity.start(this);
        } else if (id == customServiceLayout.getId()) {
            // First fetches the customer-service account, then opens a peer-to-peer chat with the
            // returned string; a failure shows a toast instead.
            getMvpPresenter().getCustomServiceAccount().subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    if (mCompositeDisposable != null && d != null) {
                        mCompositeDisposable.add(d);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    NimP2PMessageActivity.start(FamilyPlazaActivity.this, s);
                }

                @Override
                public void onError(Throwable e) {
                    toast(e.getMessage());
                }
            });
        } else if (id == instructionLayout.getId()) {
            CommonWebViewActivity.start(this, UriProvider.getFamilyInstructionUrl());
        }
    }

    /**
     * SwipeRefreshLayout shows its own spinner when pulled, so this only has to start the two
     * requests.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Wraps the two independent requests in one Observable. Inside subscribe both requests are
     * started together, and each emits 1 exactly once, on success or on error, so the observer
     * below always receives two steps.
     */
    private void loadData() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                getMvpPresenter().getFamilyPlazaInfo().subscribe(new SingleObserver<FamilyPlazaInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(FamilyPlazaInfo familyPlazaInfo) {
                        // Banners are applied before the step is emitted, so they are already in
                        // place when the spinner may stop.
                        showBanners(familyPlazaInfo);

                        emitter.onNext(1);
                    }

                    public void showBanners(FamilyPlazaInfo familyPlazaInfo) {
                        // An empty banner list hides the whole banner area; otherwise the area is
                        // shown and the adapter gets the new list.
                        if (CollectionUtils.isEmpty(familyPlazaInfo.getBanners())) {
                            bannerLayout.setVisibility(View.GONE);
                        } else {
                            bannerLayout.setVisibility(View.VISIBLE);
                            bannerAdapter.setBanners(familyPlazaInfo.getBanners());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        emitter.onNext(1);
                    }
                });

                getMvpPresenter().getWeeklyRankList().subscribe(new SingleObserver<RespFamilyRankList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(RespFamilyRankList respFamilyRankList) {
                        emitter.onNext(1);

                        showRanks(respFamilyRankList);
                    }

                    public void showRanks(RespFamilyRankList respFamilyRankList) {

                        // With no families, the ranking container and the more link are both
                        // hidden and the adapter keeps its old data.
                        if (CollectionUtils.isEmpty(respFamilyRankList.getFamilys())) {
                            familyContainer.setVisibility(View.GONE);
                            getMoreText.setVisibility(View.GONE);
                            return;
                        }
                        familyContainer.setVisibility(View.VISIBLE);
                        // Uses the count reported by the server, not the list size. A count of 6
                        // hides the more link, while 7 shows it.
                        if (respFamilyRankList.getCount() <= 6) {
                            getMoreText.setVisibility(View.GONE);
                        } else {
                            getMoreText.setVisibility(View.VISIBLE);
                        }
                        // setNewData replaces the previous rows, so refreshing does not append
                        // duplicates.
                        rankAdapter.setNewData(respFamilyRankList.getFamilys());
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onNext(1);

                        toast(e.getMessage());
                    }
                });
            }
        }).subscribe(new Observer() {
            Disposable disposable;
            int count = 0;

            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is kept so onStepDone can end the stream once both steps are in.
                disposable = d;
                if (mCompositeDisposable != null && d != null) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(Object o) {
                onStepDone((Integer) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // The banner and the rank request each report one step; refreshing stops after both.
            public void onStepDone(Integer i) {
                // For example, the banner request succeeds and adds 1 (count 1, spinner keeps
                // going), then the rank request fails and adds 1 (count 2): the spinner stops and
                // the stream is disposed.
                count += i;
                if (count == 2) {
                    refreshLayout.setRefreshing(false);
                    disposable.dispose();
                }
            }
        });
    }
}
