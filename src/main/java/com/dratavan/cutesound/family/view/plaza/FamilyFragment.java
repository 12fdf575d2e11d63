/*
 * Shows the family plaza: a banner carousel, a paged weekly ranking of families, and either a card
 * for the user's own family or an entry for creating one. onFindViews binds the views, builds both
 * adapters and syncs the user's family from the server. The first onResume then calls
 * loadPlazaData, which runs the banner and ranking requests side by side and stops the refresh
 * spinner once both have reported. loadMoreRanks pages the ranking list from rankPage, which the
 * first-page load resets to 1. The family card is redrawn from FamilyModel's cached family on
 * every resume, on each FamilyUpdateEvent and after each server sync. Request and bus
 * subscriptions go into mCompositeDisposable, which onDestroy disposes and sets to null.
 */
package com.dratavan.cutesound.family.view.plaza;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.Util;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.FamilyPlazaBinding;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.family.contract.view.FamilyPlazaView;
import com.dratavan.cutesound.family.presenter.FamilyPlazaPresenter;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilyListActivity;
import com.dratavan.cutesound.family.view.activity.FamilySearchActivity;
import com.dratavan.cutesound.family.view.adapter.BannerPagerAdapter;
import com.dratavan.cutesound.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.cutesound.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.customer_server.CustomerServerModel;
import com.dratavan.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.family.event.FamilyUpdateEvent;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindPresenter(FamilyPlazaPresenter.class)
public class FamilyFragment extends BaseMvpFragment<FamilyPlazaView, FamilyPlazaPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FamilyPlazaView {
    /**
     * Only the first onResume starts the plaza load with the spinner; later resumes only redraw
     * the family card, and later reloads come from onRefresh.
     */
    private boolean isFirstResume = true;
    /**
     * Last ranking page shown. A non-empty first page sets it to 1 and each non-empty load-more
     * adds 1. For example, load-more asks for page 2 and success sets it to 2, so the next request
     * asks for page 3. Failures and empty pages leave it unchanged.
     */
    private int rankPage = 1;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout familyContainerLayout;
    private RollPagerView bannerRollView;
    private RecyclerView listRecyclerView;
    private TextView customerServiceHotlineText;
    private TextView getMoreText;
    private BannerPagerAdapter bannerPagerAdapter;
    private FamilyWeeklyRankBoardAdapter rankBoardAdapter;
    private FamilyPlazaBinding binding;
    private View bannerLayout;

    @Override
    public void onFindViews() {
        // updateMyFamilyCard returns early until this binding exists, so it is safe to call from
        // events that arrive before the views are found.
        binding = DataBindingUtil.bind(mView);
        refreshLayout = binding.refreshLayout;
        bannerRollView = binding.bannerRollView;
        familyContainerLayout = binding.familyContainerLayout;
        listRecyclerView = binding.listRecyclerView;
        getMoreText = binding.getMoreText;
        customerServiceHotlineText = binding.customerServiceHotlineText;
        bannerLayout = binding.bannerLayout;
        refreshLayout.setOnRefreshListener(this);
        // The banner is a third of the screen width high, so a 1080 px wide screen gives 360 px.
        // Without an activity the layout's own size is kept.
        if (getActivity() != null) {
            int width = DensityUtils.getScreenWidth(getActivity());
            ViewGroup.LayoutParams layoutParams = bannerRollView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width / 3;
            bannerRollView.setLayoutParams(layoutParams);
        }
        // The focused dot is a white pill and the other dots are translucent squares with rounded
        // corners, drawn from the two overrides below.
        bannerRollView.setHintView(new ColorPointHintView(mContext, Color.WHITE, getResources()
                .getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable makeFocusDrawable() {
                // makeFocusDrawable() and makeNormalDrawable() differ only in width and colour: 9 by 4 in white here against 4 by 4
                // in color_66FFFFFF below, with the same corner value.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.WHITE);
                drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                drawable.setSize(Util.dip2px(getContext(), 9), Util.dip2px(getContext(), 4));
                return drawable;
            }

            @Override
            public Drawable makeNormalDrawable() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getContext().getResources().getColor(R.color.color_66FFFFFF));
                drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                drawable.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
                return drawable;
            }
        });
        // The adapter starts empty; showBanners fills it when the plaza info arrives.
        bannerPagerAdapter = new BannerPagerAdapter(new ArrayList<>(), mContext);
        bannerRollView.setAdapter(bannerPagerAdapter);
        // A slide changes every 3000 ms, and each change animates over 500 ms.
        bannerRollView.setPlayDelay(3000);
        bannerRollView.setAnimationDurtion(500);
        bannerRollView.setVisibility(View.VISIBLE);

        // With no item animator, rows replaced by setNewData or appended by addData show at once,
        // without change animations.
        listRecyclerView.setItemAnimator(null);
        listRecyclerView.setFocusable(false);
        listRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Adds the 15 dp white spacing only if the list has no decoration yet, so running
        // onFindViews again on the same view does not double the gaps.
        if (listRecyclerView.getItemDecorationCount() == 0) {
            listRecyclerView.addItemDecoration(
                    new SpaceItemDecoration(
                            getResources().getColor(R.color.white),
                            0,
                            com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F),
                            false));
        }
        // The adapter starts with null data; showRankList supplies the first page later.
        rankBoardAdapter = new FamilyWeeklyRankBoardAdapter(mContext, null);
        rankBoardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast relies on every row being a RankingFamilyInfo. A tap opens that
                // family's home page by its id.
                RankingFamilyInfo interiorRank = (RankingFamilyInfo) adapter.getData().get(position);
                FamilyHomeActivity.start(mContext, interiorRank.getId());
            }
        });
        listRecyclerView.setAdapter(rankBoardAdapter);
        // The adapter calls this as the list nears its end, and loadMoreRanks reports the outcome
        // back through loadMoreComplete, loadMoreEnd or loadMoreFail.
        rankBoardAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreRanks();
            }
        }, listRecyclerView);
        getMoreText.setOnClickListener(this);
        binding.searchBarLayout.setOnClickListener(this);
        binding.familyCreateLayout.setOnClickListener(this);
        binding.myFamilyItem.setOnClickListener(this);
        // Refreshes the cached family from the server, then redraws the card from it; until then
        // the card reflects whatever was cached before.
        FamilyModel.Instance().syncMyFamilyFromServer().doOnSuccess(notNull -> {
            updateMyFamilyCard();
        }).subscribe();
    }

    @Override
    public void onSetListener() {
        // This subscription lives in mCompositeDisposable, so onDestroy's dispose ends it together
        // with the requests.
        RxBus.subscribe(FamilyUpdateEvent.class, mCompositeDisposable, new Consumer<FamilyUpdateEvent>() {
            @Override
            public void accept(FamilyUpdateEvent familyUpdateEvent) throws Exception {
                onFamilyUpdate(familyUpdateEvent);
            }

            public void onFamilyUpdate(FamilyUpdateEvent event) throws Exception {
                updateMyFamilyCard();
            }
        });
    }

    /**
     * 更新我的家族数据
     */
    public void updateMyFamilyCard() {
        if (binding == null) {
            return; // 防止binding尚未初始化时调用
        }
        // The user counts as having no family when nothing is cached or the cached id is empty. In
        // that case the create entry shows and the card hides.
        if (FamilyModel.Instance().getMyFamily() == null || TextUtils.isEmpty(FamilyModel.Instance().getMyFamily()
                .getFamilyId())) {
            //未加入家族
            binding.familyCreateLayout.setVisibility(View.VISIBLE);
            binding.myFamilyItem.setVisibility(View.GONE);
        } else {
            //已加入家族更新家族数据
            binding.familyCreateLayout.setVisibility(View.GONE);
            // The card's child views are looked up on each call, because the card is a plain view
            // inside the binding.
            ImageView ivCover = (ImageView) binding.myFamilyItem.findViewById(R.id
                    .iv_cover);
            TextView tvFamilyName = (TextView) binding.myFamilyItem.findViewById(R.id.tv_family_name);
            TextView tvFamilyId = (TextView) binding.myFamilyItem.findViewById(R.id.tv_family_id);
            TextView tvFamilyMemberCount = (TextView) binding.myFamilyItem.findViewById(R.id.tv_family_member_count);

            // Loads the family icon with rounded corners of 15, and shows default_cover until it
            // loads or if it fails.
            ImageLoader.loadRounded(mContext, FamilyModel.Instance().getMyFamily().getFamilyIcon(),
                    ivCover, R.drawable.default_cover, 15);
            tvFamilyName.setText(FamilyModel.Instance().getMyFamily().getFamilyName());
            // The id and the member count are put into the family_id and family_member_count
            // format strings. The count is turned into a String first, so the format receives
            // text.
            tvFamilyId.setText(String.format(mContext.getResources().getString(R.string.family_id),
                    FamilyModel.Instance().getMyFamily().getFamilyId()));
            tvFamilyMemberCount.setText(String.format(mContext.getResources().getString(R.string
                            .family_member_count),
                    String.valueOf(FamilyModel.Instance().getMyFamily().getMemberCount())));
            binding.myFamilyItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy. The subscriber method for this registration is
        // onLoginEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_family_plaza;
    }

    @Override
    public void initiate() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            // Shows the spinner by hand, because no pull started it; the counter in loadPlazaData
            // hides it once both requests report.
            refreshLayout.setRefreshing(true);
            loadPlazaData();
        }
        // Runs on every resume from cached data only, with no server call, so changes made on
        // other screens show on return.
        updateMyFamilyCard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposes pending requests and the RxBus subscription. The field is then set to null, and
        // the onSubscribe handlers check for that and skip adding later subscriptions.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    /**
     * Loads the plaza and the user's family again, as a pull on the list does; before the views
     * exist there is nothing to refresh.
     */
    public void refresh() {
        // refreshLayout is assigned in onFindViews, so before that the method does nothing.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reloads the banners and the first ranking page, which resets rankPage, and syncs the
        // family card in parallel. This sync does not take part in the spinner count.
        loadPlazaData();
        FamilyModel.Instance().syncMyFamilyFromServer().doOnSuccess(notNull -> {
            updateMyFamilyCard();
        }).subscribe();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id against the four views registered in onFindViews.
        int id = v.getId();
        if (id == getMoreText.getId()) {
            FamilyListActivity.start(mContext);
        } else if (id == binding.searchBarLayout.getId()) {//搜索公会
            FamilySearchActivity.start(mContext);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SEARCH_UNION, "搜索公会");
        } else if (id == binding.familyCreateLayout.getId()) {//创建公会
            // The create event is logged as soon as the dialog opens, whether or not the user
            // confirms; setUpUser, the customer-service call and its event run only on confirm.
            getDialogManager().showSpannedConfirmDialog("需要联系客服才能创建公会哦~", new CommonDialog2.OkCancelAdapter() {
                @Override
                public void onConfirm() {
                    /*** 保存用户信息*/
                    CustomerServerModel.getInstance().setUpUser();
                    /*** 联系客服**/
                    CustomerServerModel.getInstance().contactCustomerServer("", "公会", null).subscribe();
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_CUSTOMER_SERVICE, "创建公会-客服");
                }
            });
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_BUILD_UNION, "创建公会");
        } else if (id == binding.myFamilyItem.getId()) {//跳转家族详情
            // Uses the same membership test as updateMyFamilyCard, so a tap does nothing when no
            // family is cached.
            if (FamilyModel.Instance().getMyFamily() != null && !TextUtils.isEmpty(FamilyModel.Instance()
                    .getMyFamily().getFamilyId())) {
                FamilyHomeActivity.start(mContext, FamilyModel.Instance().getMyFamily().getFamilyId());
            }
        }
    }

    /**
     * 加载广场信息
     */
    private void loadPlazaData() {
        // Each of the two requests emits 1 once when it finishes, on success or failure, and the
        // Observer below sums these to know when both are done.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                //轮播广告
                getMvpPresenter().getFamilyPlazaInfo().subscribe(new SingleObserver<FamilyPlazaInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets onDestroy cancel the request. Once the
                        // composite is null it is not tracked.
                        if (mCompositeDisposable == null || d == null) {
                            return;
                        }
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(FamilyPlazaInfo plazaInfo) {
                        showBanners(plazaInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed banner request still emits 1, so the spinner can stop.
                        toast(e.getMessage());
                        emitter.onNext(1);
                    }

                    /**
                     * 显示广告
                     */
                    public void showBanners(FamilyPlazaInfo plazaInfo) {
                        // An empty banner list hides the whole banner area rather than showing an
                        // empty carousel.
                        if (CollectionUtils.isEmpty(plazaInfo.getBanners())) {
                            bannerLayout.setVisibility(View.GONE);
                        } else {
                            bannerLayout.setVisibility(View.VISIBLE);
                            bannerPagerAdapter.setBanners(plazaInfo.getBanners());
                        }
                        emitter.onNext(1);
                    }
                });
                //周榜
                getMvpPresenter().getWeeklyRankList().subscribe(new SingleObserver<RespFamilyRankList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null || d == null) {
                            return;
                        }
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespFamilyRankList interiorRankList) {
                        showRankList(interiorRankList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed ranking request also counts as finished, so the spinner does
                        // not stay on when this request fails.
                        emitter.onNext(1);
                        toast(e.getMessage());
                    }

                    /**
                     * 显示周榜
                     */
                    private void showRankList(RespFamilyRankList interiorRankList) {
                        // Progress is counted before the list is updated, and it is counted
                        // whether or not the page has rows.
                        emitter.onNext(1);
                        // An empty first page hides the ranking section and leaves rankPage as it
                        // was. A non-empty page replaces all rows and restarts paging at 1.
                        if (CollectionUtils.isEmpty(interiorRankList.getFamilys())) {
                            familyContainerLayout.setVisibility(View.GONE);
                        } else {
                            familyContainerLayout.setVisibility(View.VISIBLE);
                            rankBoardAdapter.setNewData(interiorRankList.getFamilys());
                            rankPage = 1;
                        }
                    }
                });
            }
        }).subscribe(new Observer<Integer>() {
            // The disposable is kept so handleProgress can end the stream itself, because the
            // source never calls onComplete.
            Disposable disposable;
            int count = 0; //两个请求各计1次，累计到2时结束刷新

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                if (mCompositeDisposable == null || d == null) {
                    return;
                }
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(Integer integer) {
                handleProgress(integer);
            }


            // For example, the banners succeed (count 1) and then the ranking fails (count 2). At
            // 2 the spinner stops and the stream is disposed. Each request emits once, so the
            // count does not go past 2 for one load.
            public void handleProgress(Integer integer) {
                count += integer;
                if (count == 2) {
                    refreshLayout.setRefreshing(false);
                    disposable.dispose();
                }
            }

            // The source never signals an error or completion, so this handler and onComplete have
            // nothing to do.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 加载更多排行
     */
    private void loadMoreRanks() {
        // Requests page rankPage + 1. RxHelper.bindFragment ties the request to this fragment's
        // lifecycle, and the subscription also goes into the composite.
        FamilyModel.Instance().loadFamilyRankingList(2, String.valueOf(rankPage + 1), String.valueOf(6))
                .compose(RxHelper.bindFragment(this))
                .subscribe(new SingleObserver<RespFamilyRankList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable == null || d == null) {
                            return;
                        }
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RespFamilyRankList interiorRankList) {
                        showMoreRanks(interiorRankList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                        // rankPage is not advanced, so a retry from the adapter asks for the same
                        // page again.
                        rankBoardAdapter.loadMoreFail();
                    }

                    /**
                     * 显示更多排行信息
                     */
                    private void showMoreRanks(RespFamilyRankList interiorRankList) {
                        if (CollectionUtils.isEmpty(interiorRankList.getFamilys())) {
                            // An empty page tells the adapter there is no more data, so it stops
                            // asking for more.
                            rankBoardAdapter.loadMoreEnd(true);
                        } else {
                            rankBoardAdapter.addData(interiorRankList.getFamilys());
                            rankBoardAdapter.loadMoreComplete();
                            // Advanced only after the rows are appended, so rankPage always names
                            // the last page shown.
                            rankPage++;
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
    }
}
