/*
 * Shows a feedback form with a content field and a contact field, and adds a 提交 action to the
 * title bar that sends both to the server. onCreate loads the layout, logs a statistics event and
 * binds the views before installing the action, because the action's handler reads the bound
 * fields. Submission goes through HomeModel as a reactive call bound to the activity lifecycle. An
 * error shows its message as a toast, and success goes to onSubmitSuccess, which closes the page.
 */
package com.dratavan.cutesound.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

/**
 * <p> 意见反馈页面 </p>
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentEdit;
    private EditText contactEdit;
    private TitleBar titleBar;
    private LinearLayout feedbackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FEEDBACK, "意见反馈");
        initTitleBar("我要反馈");
        bindViews();
        initExtras();
        setupSubmitAction();
    }

    /**
     * 设置提交 title
     */
    private void setupSubmitAction() {
        titleBar.setActionTextColor(getResources().getColor(R.color.text_1A1A1A));
        titleBar.addAction(new TitleBar.TextAction("提交") {
            @SuppressLint("CheckResult")
            @Override
            public void performAction(View view) {
                // Both fields are required. If either is empty, the keyboard is hidden from both
                // fields so the snackbar on feedbackLayout is not covered, and nothing is sent.
                if (((contentEdit.getText().toString()).length() == 0) || (contactEdit.getText().toString().length() == 0)) {
                    KeyboardUtils.hideKeyboard(FeedbackActivity.this, contentEdit);
                    KeyboardUtils.hideKeyboard(FeedbackActivity.this, contactEdit);
                    Snackbar.make(feedbackLayout, R.string.text_feed_back_tips, Snackbar.LENGTH_SHORT).show();
                } else {
                    // The callback receives either a result or a throwable, never both.
                    // bindToLifecycle disposes the request when the activity reaches the matching
                    // lifecycle event.
                    HomeModel.get().commitFeedback(contentEdit.getText().toString(), contactEdit.getText().toString()).compose(bindToLifecycle()).subscribe((s, throwable) -> {
                        if (throwable != null) {
                            showToast(throwable.getMessage());
                        } else {
                            onSubmitSuccess();
                        }
                    });
                }
            }
        });
    }

    private void bindViews() {
        contentEdit = (EditText) findViewById(R.id.edt_content);
        contactEdit = (EditText) findViewById(R.id.edt_contact);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
    }

    private void initExtras() {
    }

    public void onSubmitSuccess() {

        getDialogManager().showProgressWithMessage(this, "正在上传请稍后...");
        toast("提交成功");
        finish();
    }

    /**
     * Used by the submit callback to show the server's error message.
     */
    public void showToast(String msg) {
        toast(msg);
    }


}
