/*
 * Builds the family management menu locally and routes each tap, by item id, to the matching
 * screen or a web dialog. The menu is a fixed list of up to four items: currency management (only
 * when the current user's family exists and has money enabled), then member management, family
 * info, and anchor income management. onItemClick dispatches on the stored id. The web dialog it
 * may open is kept in a field so onDestroy can dismiss it.
 */
package com.dratavan.cutesound.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.fragment.WebDialogFragment;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.family.mvp.view.FamilyManageView;
import com.dratavan.cutesound.family.presenter.FamilyManagePresenter;
import com.dratavan.cutesound.family.view.adapter.FamilyManageAdapter;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.family.bean.FamilyManageItemInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(FamilyManagePresenter.class)
public class FamilyManageActivity extends BaseMvpActivity<FamilyManageView, FamilyManagePresenter> implements BaseQuickAdapter.OnItemClickListener, FamilyManageView {

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyManageActivity.class);
        context.startActivity(intent);
    }

    private FamilyManageAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Holds the most recent anchor income web dialog; only onDestroy reads it, and it stays null
     * until that item is tapped.
     */
    private WebDialogFragment manageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage_activty);
        initTitleBar(getString(R.string.family_manage_title));
        recyclerView = findViewById(R.id.rv_family_manage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int color = getResources().getColor(R.color.white);
        // 15dp converted to pixels
        int itemHeight = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
        // Decorates the menu rows with the white color and the 15dp pixel height computed above.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(color, 0, itemHeight, false);
        recyclerView.addItemDecoration(spaceItemDecoration);
        List<FamilyManageItemInfo> data = new ArrayList<>();
        // getMyFamily is checked for null first, so isOpenMoney is never called on a missing
        // family and the currency item is simply left out.
        if (FamilyModel.Instance().getMyFamily() != null && FamilyModel.Instance().getMyFamily().isOpenMoney()) {
            FamilyManageItemInfo item = new FamilyManageItemInfo();
            // Ids, not positions, drive onItemClick; for example, without a family the list holds
            // ids 2, 3, 4, so tapping position 0 still opens member management.
            item.setId(1);
            item.setName("公会币管理");
            item.setImg(R.drawable.ic_family_manage_currency);
            data.add(item);
        }
        FamilyManageItemInfo member = new FamilyManageItemInfo();
        member.setId(2);
        member.setName("成员管理");
        member.setImg(R.drawable.ic_family_manage_member);
        data.add(member);
        FamilyManageItemInfo info = new FamilyManageItemInfo();
        info.setId(3);
        info.setName("公会信息");
        info.setImg(R.drawable.ic_family_manage_info);
        data.add(info);
        FamilyManageItemInfo income = new FamilyManageItemInfo();
        income.setId(4);
        income.setName("主播收益管理");
        income.setImg(R.drawable.ic_income_management);
        data.add(income);

        adapter = new FamilyManageAdapter(data);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FamilyManageItemInfo item = (FamilyManageItemInfo) adapter.getData().get(position);
        // An id outside 1 to 4 falls through every branch and the tap does nothing.
        if (1 == item.getId()) {
            FamilyCurrencyActivity.start(this);
        } else if (2 == item.getId()) {
            // The 3 becomes the member list's memberType extra, which that screen hands to its
            // adapter and search page.
            FamilyMemberListActivity.start(this, 3);
        } else if (3 == item.getId()) {
            FamilyInfoActivity.start(this);
        } else if (4 == item.getId()) {
            // The field is replaced on each tap, so only the latest dialog is dismissed in
            // onDestroy.
            manageDialog = WebDialogFragment.newInstance(UriProvider.getFamilyAnchorManageUrl());
            manageDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy; the null check covers the case where the income item
        // was never tapped.
        if (manageDialog != null) {
            manageDialog.dismiss();
        }
        super.onDestroy();
    }
}
