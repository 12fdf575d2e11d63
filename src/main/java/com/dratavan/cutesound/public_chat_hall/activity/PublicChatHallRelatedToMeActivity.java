/*
 * Screen titled "与我相关" that only hosts RelatedToMeFragment in fl_container.
 */
package com.dratavan.cutesound.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.public_chat_hall.fragment.RelatedToMeFragment;

/**
 * 与我相关
 */
public class PublicChatHallRelatedToMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_chat_hall_related_to_me);
        initViews();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallRelatedToMeActivity.class);
        context.startActivity(intent);
    }

    protected void initViews() {
        initTitleBar("与我相关");

        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is not duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, RelatedToMeFragment.newInstance(), RelatedToMeFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
