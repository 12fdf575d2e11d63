/*
 * Activity shown as a full-screen, title-less level-up popup. init spins the image one full turn
 * over 3 seconds, wires the close button, fills the texts from the isExper and name intent extras,
 * and schedules an automatic close.
 */
package com.dratavan.cutesound.ui.widget;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.databinding.DialogLevelUpBinding;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@BindingLayout(value = R.layout.dialog_level_up)
public class LevelUpDialog extends BaseBindingActivity<DialogLevelUpBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs ahead of
        // the base onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        mBinding.ivRotate.animate().rotation(360).setDuration(3000).start();

        mBinding.ivClose.setOnClickListener(v -> {
            finish();
        });

        // isExper defaults to true, which puts the name in the title with a fixed line below. When
        // it is false, the title is fixed and the name becomes the content.
        boolean isExper = getIntent().getBooleanExtra("isExper", true);
        mBinding.setIsExper(isExper);
        if (isExper) {
            mBinding.tvTitle.setText("— 恭喜您，升级为" + getIntent().getStringExtra("name") + " —");
            mBinding.tvContent.setText("等级越高就有更多特权等你哦");
        } else {
            mBinding.tvTitle.setText("— 恭喜您升级为 —");
            mBinding.tvContent.setText(getIntent().getStringExtra("name"));
        }
        // take(1) keeps only the first tick, so the activity finishes once, 5 seconds after init.
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        Observable.interval(5000L, 1000L, TimeUnit.MILLISECONDS)
                .take(1)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        finish();
                    }
                });
    }
}
