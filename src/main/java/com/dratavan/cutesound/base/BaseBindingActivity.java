/*
 * Sets the activity's content view through data binding, taking the layout id from the subclass's
 * BindingLayout annotation, keeps the binding in mBinding, and only then calls the subclass's init
 * hook so that init can use the bound views.
 */
package com.dratavan.cutesound.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.dratavan.xchat_android_library.annotation.BindingLayout;

public abstract class BaseBindingActivity<V extends ViewDataBinding> extends BaseActivity implements View.OnClickListener {

    public V mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getClass().getAnnotation(BindingLayout.class)
                .value());
        this.init();
    }

    protected abstract void init();

    @Override
    public void onClick(View view) {

    }
}
