/*
 * Binds MyIncomeActivity's annotated fields: three views are looked up by id and the title string
 * is read from resources. unbind nulls the view fields and can run only once.
 */
package com.dratavan.cutesound.ui.income.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
    private MyIncomeActivity target;

    @UiThread
    public MyIncomeActivity_ViewBinding(MyIncomeActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so
        // the layout must hold all three views.
        target.diamondBalanceTextView = Utils.findRequiredViewAsType(view, R.id.tv_my_income_diamond_balance,
                "field \'diamondBalanceTextView\'", TextView.class);
        target.exchangeGoldButton = Utils.findRequiredViewAsType(view, R.id.btn_my_income_exchange_gold,
                "field \'exchangeGoldButton\'", SuperTextView.class);
        target.withdrawButton = Utils.findRequiredViewAsType(view, R.id.btn_my_income_withdraw,
                "field \'withdrawButton\'", SuperTextView.class);
        Context context = view.getContext();
        Resources res = context.getResources();
        // The title string comes from the resources of the view's context, not from the view tree.
        target.titleContent = res.getString(R.string.my_income);
    }


    @Override
    @CallSuper
    public void unbind() {
        MyIncomeActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled; titleContent keeps its string.
        target.diamondBalanceTextView = null;
        target.exchangeGoldButton = null;
        target.withdrawButton = null;
    }
}
