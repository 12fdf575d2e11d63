package com.dratavan.cutesound.family.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.family.presenter.FamilyMemberCurrencyPresenter;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.utils.MoneyFormatter;

/**
 * The family currency of the user's family as a whole: its balance in the title and the month's
 * bills of every member, as FamilyMemberCurrencyActivity shows them for one member. The title bar
 * leads to the member list to pay a member (mode 2) or to pick one for that member's bills (mode 4).
 */
@BindPresenter(FamilyMemberCurrencyPresenter.class)
public class FamilyCurrencyActivity extends FamilyMemberCurrencyActivity {

    /**
     * No member is given, so the bills are the whole family's.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyCurrencyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.addAction(new TitleBar.TextAction("转账") {
            @Override
            public void performAction(View view) {
                FamilyMemberListActivity.start(FamilyCurrencyActivity.this, 2);
            }
        });
        mTitleBar.addAction(new TitleBar.TextAction("成员账单") {
            @Override
            public void performAction(View view) {
                FamilyMemberListActivity.start(FamilyCurrencyActivity.this, 4);
            }
        });
    }

    /** The balance is read again each time the screen shows, as transfers change it. */
    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) {
            return;
        }
        FamilyModel.Instance().loadFamilyBalance(family.getFamilyId())
                .compose(bindToLifecycle())
                .subscribe(balance -> {
                    if (mTitleBar != null) {
                        mTitleBar.setTitle(getString(R.string.family_currency_balance_title,
                                MoneyFormatter.format(balance)));
                    }
                }, e -> toast(e.getMessage()));
    }
}
