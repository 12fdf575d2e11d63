/*
 * Lets the user switch the backend environment between release, staging and debug through a radio
 * group. Each radio button carries its Env.EnvType as a view tag, and the button whose tag matches
 * the current environment is checked before the change listener is attached, so the initial check
 * does not trigger a switch. Choosing another button changes the environment, clears the saved
 * host data, logs out and closes the page, asking the user to restart the app.
 */
package com.dratavan.cutesound.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class LabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        RadioButton rbLive = findViewById(R.id.rb_release);
        rbLive.setTag(Env.EnvType.Release);
        RadioButton rbTest = findViewById(R.id.rb_staging);
        rbTest.setTag(Env.EnvType.Staging);
        RadioButton rbDev = findViewById(R.id.rb_debug);
        rbDev.setTag(Env.EnvType.Debug);

        Env.EnvType currentEnv = Env.getCurrentEnv();
        // With no current environment the page returns before the listener is set, so the radio
        // group cannot change anything.
        if (currentEnv == null) {
            toast("发生了一个错误，请找开发");
            return;
        }
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View childAt = radioGroup.getChildAt(i);
            if (childAt.getTag() == currentEnv) {
                radioGroup.check(childAt.getId());
                break;
            }
        }

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View view = findViewById(checkedId);
            Object tag = view.getTag();
            if (!(tag instanceof Env.EnvType)) {
                toast("发生了一些错误，请找开发或者重新打开app");
                return;
            }
            toast("请手动关闭APP重新打开！！");
            Env.changeEnv((Env.EnvType) tag);
            // The stored AvailableHost value and the saved init-data host list are emptied along
            // with the environment change.
            SharedPreferenceUtils.remove("AvailableHost");
            DemoCache.saveInitDataApiHost(new ArrayList<>());
            AuthModel.get().logout().subscribe();
            finish();
        });
    }
}
