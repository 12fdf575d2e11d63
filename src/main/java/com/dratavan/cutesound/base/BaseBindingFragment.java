/*
 * Inflates the fragment's view from the layout id in the subclass's BindingLayout annotation and
 * binds it, keeping the binding in mBinding; getRootLayoutId reports that same id, and the
 * find-views and listener hooks are left empty.
 */
package com.dratavan.cutesound.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.xchat_android_library.annotation.BindingLayout;

public abstract class BaseBindingFragment<V extends ViewDataBinding> extends BaseFragment {

    public V mBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the returned root is handed back to the
        // fragment machinery; a subclass without the annotation fails here with a
        // NullPointerException on value().
        mBinding = DataBindingUtil.bind(inflater.inflate(getClass().getAnnotation(BindingLayout.class).value(), container, false));
        return mBinding.getRoot();
    }

    @Override
    public int getRootLayoutId() {
        return getClass().getAnnotation(BindingLayout.class).value();
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }

}
