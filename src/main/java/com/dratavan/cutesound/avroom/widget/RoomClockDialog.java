/*
 * Bottom-sheet dialog for starting a room countdown. The user picks one of three preset durations
 * or a custom option, and OK either asks AvRoomModel to start the countdown or opens
 * CustomTimeDialog. A successful start dismisses the dialog, a failure shows the error message as
 * a toast and leaves the dialog open, and the pending request is disposed when the window
 * detaches.
 */
package com.dratavan.cutesound.avroom.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

public class RoomClockDialog extends BottomSheetDialog {

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    private Disposable mCountdownDisposable;

    protected RoomClockDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_clock);
        // Binds the annotated fields and click handlers to this dialog's content view.
        ButterKnife.bind(this, this);
        setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        // The sheet container from the design library is looked up by id, so a missing container
        // just skips the behaviour setup.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // -1 is the library's automatic peek height value.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(-1);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen; the transparent background and zero
        // dim let the room stay visible behind it.
        params.width = -1;
        params.height = -1;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // Minutes become seconds: 1, 3 and 5 give 60, 180 and 300; with no button checked,
                // OK does nothing.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_time_1:
                        startRoomCountdown(1 * 60);
                        break;
                    case R.id.rb_time_3:
                        startRoomCountdown(3 * 60);
                        break;
                    case R.id.rb_time_5:
                        startRoomCountdown(5 * 60);
                        break;
                    case R.id.rb_time_x:
                        // The custom choice opens a separate dialog and closes this one without
                        // starting a countdown.
                        new CustomTimeDialog(getContext()).show();
                        dismiss();
                        break;
                }
                break;
        }
    }

    private void startRoomCountdown(int timeInSeconds) {
        // The statistics event is sent on each OK, before the request is made.
        StatUtil.onEvent("room_countdown_click", "语音房_麦位倒计时点击确认按钮");
        mCountdownDisposable = AvRoomModel.get()
                .startCountdown(timeInSeconds)
                .subscribe(aVoid -> dismiss(), throwable -> ToastUtil.show(throwable.getMessage()));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops a request still in flight from calling dismiss after the window is gone.
        if (mCountdownDisposable != null) {
            mCountdownDisposable.dispose();
        }
    }
}
