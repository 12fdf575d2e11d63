/*
 * Loads find-page data from FindModel and maps each response onto four fixed panel slots and an
 * observable advert list for data-binding layouts to render. The constructor registers the four
 * panel fields in order, so response panel i always fills slot i. The owner must call loadData;
 * the subscription follows the hall fragment's lifecycle, and a failure only shows a toast. A
 * click on the first panel opens its URL in a web view. Clicks on the other panels and on every
 * advert go through RouterHandler by skip type.
 */
package com.dratavan.cutesound.home.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.widget.Toast;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.home.adapter.FindAdvListAdapter;
import com.dratavan.cutesound.home.fragment.HomeHallFragment;
import com.dratavan.cutesound.ui.im.RouterHandler;
import com.dratavan.cutesound.ui.webview.ImmersiveStatusBarWebViewActivity;
import com.dratavan.xchat_android_core.find.FindAdvInfo;
import com.dratavan.xchat_android_core.find.FindInfo;
import com.dratavan.xchat_android_core.find.FindModel;
import com.dratavan.xchat_android_core.find.FindPanelInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;

public class FindViewModel {

    private Context context;
    private HomeHallFragment lifecycleProvider;

    public final ObservableField<Boolean> panelVisible = new ObservableField<>();
    public ObservableField<FindPanelItem> panelOne = new ObservableField<>();
    public ObservableField<FindPanelItem> panelTwo = new ObservableField<>();
    public ObservableField<FindPanelItem> panelThree = new ObservableField<>();
    public ObservableField<FindPanelItem> panelFour = new ObservableField<>();
    /**
     * The order in this list is the slot order, so bindPanels can write response entry i into
     * panels.get(i).
     */
    ArrayList<ObservableField<FindPanelItem>> panels = new ArrayList<>();

    public final ObservableField<Boolean> advVisible = new ObservableField<>();
    public final ObservableArrayList<FindAdvItem> advs = new ObservableArrayList<>();

    public final ObservableField<Boolean> loading = new ObservableField<>();
    public final ObservableField<Boolean> showEmpty = new ObservableField<>();

    public final ObservableField<String> pageTitle = new ObservableField<>();
    public final ObservableField<String> pageSubtitle = new ObservableField<>();
    public final ObservableField<String> pageHint = new ObservableField<>();
    public final ObservableField<String> pageFooter = new ObservableField<>();
    public final ObservableField<Boolean> showBanner = new ObservableField<>();

    public ObservableArrayList<FamilyRankItem> familyItems = new ObservableArrayList<>();

    public FindAdvListAdapter adapter;

    public FindViewModel(Context context, HomeHallFragment lifecycleProvider) {
        this.context = context;
        this.lifecycleProvider = lifecycleProvider;
        panels.add(panelOne);
        panels.add(panelTwo);
        panels.add(panelThree);
        panels.add(panelFour);
        // init has an empty body, so the adapter is built immediately with the advert item layout.
        init();
        createAdapter();
    }

    public void createAdapter() {
        adapter = new FindAdvListAdapter(R.layout.item_fragment_find_adv);
    }

    public void init() {
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        // bindToLifecycle ends the stream at the fragment's matching lifecycle event, so a late
        // response is not bound after the fragment has gone.
        FindModel.get().loadFindData()
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(response -> {
                    // Each response rebinds both sections: panels first, then adverts.
                    bindPanels(response);
                    bindAdvs(response);
                }, throwable -> Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * A null panel list hides the whole panel area. Otherwise every one of the four slots receives
     * a fresh item. For example, a response with 2 panels fills slots 0 and 1 with visible items
     * and gives slots 2 and 3 hidden items. Entries past the fourth are ignored.
     */
    private void bindPanels(FindInfo findInfo) {
        if (findInfo.getPanelList() != null) {
            panelVisible.set(true);
            for (int i = 0; i < panels.size(); i++) {
                if (i < findInfo.getPanelList().size()) {
                    FindPanelInfo info = findInfo.getPanelList().get(i);
                    FindPanelItem item = new FindPanelItem();
                    item.icon.set(info.getPanelPic());
                    item.visible.set(true);
                    item.name.set(info.getPanelName());
                    // The index is copied into a final local so the lambda can capture it. Slot 0
                    // always opens its URL in a web view, whatever its skip type.
                    final int index = i;
                    item.clickListener.set(() -> {
                        if (index == 0) {
                            ImmersiveStatusBarWebViewActivity.start(context, info.getSkipUrl());
                        } else {
                            openSkipTarget(info.getSkipType(), info.getSkipUrl());
                        }
                    });
                    // Setting a new object on the field notifies the bound views, rather than
                    // changing the old item in place.
                    panels.get(i).set(item);
                } else {
                    FindPanelItem item = new FindPanelItem();
                    item.visible.set(false);
                    panels.get(i).set(item);
                }
            }
        } else {
            panelVisible.set(false);
        }
    }

    /**
     * A null or empty advert list turns off both advVisible and showBanner. That branch leaves
     * advs untouched.
     */
    private void bindAdvs(FindInfo findInfo) {
        if (!ListUtils.isListEmpty(findInfo.getAdvList())) {
            advVisible.set(true);
            showBanner.set(true);
            // Clearing first means a repeated load replaces the adverts instead of adding to them.
            advs.clear();
            for (FindAdvInfo info : findInfo.getAdvList()) {
                FindAdvItem item = new FindAdvItem();
                item.icon.set(info.getAdvIcon());
                item.name.set(info.getAdvName());
                item.expired.set(info.isExpired());
                // Each lambda captures its own info, so a click routes by that advert's skip type
                // and URI.
                item.clickListener.set(() -> {
                    openSkipTarget(info.getSkipType(), info.getSkipUri());
                });
                advs.add(item);
            }
        } else {
            advVisible.set(false);
            showBanner.set(false);
        }
    }

    /**
     * All routed clicks from panels and adverts pass through here with the fragment's context.
     */
    private void openSkipTarget(int skipType, String skipUri) {
        RouterHandler.handle(context, skipType, skipUri);
    }


}
