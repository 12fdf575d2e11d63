/*
 * Bottom-sheet style screen that hosts OnlineUserFragment under the title "在线成员", slides in on
 * open and out on finish, and closes on a tap on its root layout.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.fragment.OnlineUserFragment;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.databinding.FragmentContainerBinding;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

@BindingLayout(R.layout.activity_room_online_user)
public class RoomOnlineUserActivity extends BaseBindingActivity<FragmentContainerBinding> {

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomOnlineUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_common_bottom_dialog_in, 0);
    }

    @Override
    protected void init() {
        initTitleBar("在线成员");
        // The tag check stops a recreated activity from adding a second OnlineUserFragment over
        // the one the fragment manager restored; commitAllowingStateLoss lets the add go through
        // even after state was saved.
        if (getSupportFragmentManager().findFragmentByTag(OnlineUserFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new OnlineUserFragment(), OnlineUserFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        mBinding.rootLayout.setOnClickListener(view -> finish());
        // The dim background is set 100 ms after init rather than at once, after the slide-in
        // transition has begun.
        mBinding.rootLayout.postDelayed(() -> mBinding.rootLayout.setBackgroundColor(getResources().getColor(R.color.black_transparent_30)), 100);
    }

    @Override
    public void finish() {
        super.finish();
        // Has to follow super.finish to replace the default exit transition with the slide-out.
        overridePendingTransition(0, R.anim.anim_common_bottom_dialog_out);
    }
}
