/*
 * Shows a full-window bottom sheet that asks the user to follow, filled with the avatar and
 * nickname held by AvRoomDataManager. onCreate inflates the layout and binds the views through
 * ButterKnife. onStart loads the current values into those views, and onStop releases the binding.
 * Tapping the follow button posts a RoomAttentionEvent on the default EventBus and closes the
 * sheet, which leaves the follow action itself to subscribers of that event.
 */
package com.dratavan.cutesound.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.event.RoomAttentionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 提示关注房主
 */

public class RoomAttentionDialog extends BottomSheetDialog {
    /**
     * avatarView and nickView are assigned by the ViewBinding during onCreate and set back to null
     * by unbind in onStop.
     */
    @BindView(R.id.iv_avatar)
    ImageView avatarView;
    @BindView(R.id.tv_nick)
    TextView nickView;

    /**
     * Holds what ButterKnife.bind returns, so onStop can clear the bound views and the follow
     * button's click listener.
     */
    private Unbinder binder;

    public RoomAttentionDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_room_attention);
        binder = ButterKnife.bind(this);

        // design_bottom_sheet is the support library's sheet container. When it is found, the
        // sheet is made non-hideable, so dragging it down cannot hide it, while the collapsed
        // state stays allowed.
        FrameLayout container = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (container != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(container);
            behavior.setSkipCollapsed(false);
            behavior.setHideable(false);
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog window spans the full screen width and height.
        layoutParams.width = -1;
        layoutParams.height = -1;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The values are read on each start rather than once in onCreate, so the sheet shows
        // whatever avatar and nickname AvRoomDataManager holds at the moment it appears.
        ImageLoader.loadUserHead(getContext(), AvRoomDataManager.get().avatar, avatarView);
        nickView.setText(AvRoomDataManager.get().nick);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This clears avatarView, nickView and the button listener. A second unbind on the same
        // binder throws IllegalStateException.
        binder.unbind();
    }

    @OnClick({R.id.tv_attention})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_attention:
                // The dialog does no following itself: it only announces the tap through the event
                // and then dismisses.
                EventBus.getDefault().post(new RoomAttentionEvent());
                dismiss();
                break;
        }
    }
}
