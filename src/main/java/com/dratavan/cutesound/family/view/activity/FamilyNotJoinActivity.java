/*
 * Shown to a user who has no family. Its one button closes this screen and posts a
 * SelectFamilyEvent on the default EventBus for whichever subscribers listen to it.
 */
package com.dratavan.cutesound.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.family.event.SelectFamilyEvent;

import org.greenrobot.eventbus.EventBus;

public class FamilyNotJoinActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyNotJoinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_not_join);

        initTitleBar(getString(R.string.family_mine));
        // finish only marks the activity to close and does not return early, so the event is still
        // posted right after it.
        findViewById(R.id.to_join_btn).setOnClickListener(view -> {
            finish();
            EventBus.getDefault().post(new SelectFamilyEvent());
        });
    }
}
