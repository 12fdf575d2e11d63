/*
 * A dialog that asks for a countdown length in minutes, clamps it to 120 while typing, and on
 * confirmation starts a room countdown through AvRoomModel in seconds. The text watcher enforces
 * the cap, and onViewClicked validates the entry and converts it. The dialog closes once the
 * countdown call succeeds, or shows the error message if it fails. The pending subscription and
 * the view bindings are released when the window detaches.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

public class CustomTimeDialog extends AppCompatDialog implements TextWatcher {
    private Unbinder unbinder;
    private Disposable countdownDisposable;

    @BindView(R.id.edit_time)
    EditText editTime;

    public CustomTimeDialog(Context context) {
        super(context, R.style.dialog_soft_input_show);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 将背景设置成透明色
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.dip2px(295);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.5f;
            params.gravity = Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fragment_custom_time);
        unbinder = ButterKnife.bind(this, this);

        // Right after listening for edits, forces the soft keyboard open for the time field.
        editTime.addTextChangedListener(this);
        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editTime, InputMethodManager.SHOW_FORCED);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // An empty entry and 0 both show the same prompt toast and keep the dialog open.
                String time = editTime.getText().toString();
                if(TextUtils.isEmpty(time)){
                    ToastUtil.show("请输入倒计时时间!");
                    return;
                }
                // The watcher has already clamped entries above 120, so t is at most 120 here;
                // e.g. 5 minutes is sent as 300 seconds.
                int t = Integer.parseInt(time);
                if(t == 0){
                    ToastUtil.show("请输入倒计时时间!");
                    return;
                }

                // minutes to seconds
                startCountdown3(t * 60);
                break;
        }
    }

    private void startCountdown3(int seconds) {
        StatUtil.onEvent("room_countdown_click", "语音房_麦位倒计时点击确认按钮");
        // The dialog closes only on success; on failure it stays open and toasts the error
        // message. The disposable is kept so that detaching cancels a call still pending.
        countdownDisposable = AvRoomModel.get().startCountdown(seconds).subscribe(result -> {
            dismiss();
        }, throwable -> ToastUtil.show(throwable.getMessage()));
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null if no countdown was ever started.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        unbinder.unbind();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit. An entry above 120, e.g. 150, is replaced by "120" with the
        // cursor at index 3, its end, and a toast is shown. The setText re-enters this method, but
        // 120 passes the check, so it stops there.
        String str = s.toString();
        if(TextUtils.isEmpty(str)){
            return;
        }
        int t = Integer.valueOf(str);
        if(t > 120){
            editTime.setText("120");
            editTime.setSelection(3);
            ToastUtil.show("最长不能超过120分哦~");
        }
    }
}
