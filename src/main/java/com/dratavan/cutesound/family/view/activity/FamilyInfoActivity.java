/*
 * Fills the screen twice through showFamily: first at once from the model's cached family, then
 * again with what loadFamilySimpleInfo returns. With no family it shows a toast and finishes
 * before any view is filled. The request is bound to the activity's lifecycle, so an answer that
 * comes after closing is not shown.
 */
package com.dratavan.cutesound.family.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;

/**
 * The information of the user's family for its leader: icon, name, id, member count and the
 * currency's name.
 */
public class FamilyInfoActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyInfoActivity.class));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_info);
        initTitleBar(getString(R.string.family_info_title));

        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        // Checked before showFamily, which reads every field of the family.
        if (family == null) {
            toast("你还没有加入公会");
            finish();
            // The return stops onCreate, because finish only schedules the close.
            return;
        }
        showFamily(family);
        // An error only shows a toast, and the cached values stay on screen.
        FamilyModel.Instance().loadFamilySimpleInfo(family.getFamilyId())
                .compose(bindToLifecycle())
                .subscribe(this::showFamily, e -> toast(e.getMessage()));
    }

    private void showFamily(FamilyInfo family) {
        // Every field is set on each call, so the second call replaces all the cached values.
        ImageLoader.loadRounded(this, family.getFamilyIcon(), (ImageView) findViewById(R.id.iv_family_icon),
                R.drawable.default_cover, 15);
        ((TextView) findViewById(R.id.tv_family_name)).setText(family.getFamilyName());
        ((TextView) findViewById(R.id.tv_family_id)).setText(
                String.format(getString(R.string.family_id), family.getFamilyId()));
        ((TextView) findViewById(R.id.tv_family_member_count)).setText(
                String.format(getString(R.string.family_member_count), String.valueOf(family.getMemberCount())));
        ((TextView) findViewById(R.id.tv_family_money_name)).setText(family.getMoneyName());
    }
}
