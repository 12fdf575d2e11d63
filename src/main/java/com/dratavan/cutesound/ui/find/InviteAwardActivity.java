/*
 * Shows the signed-in user's invite code, fetched once through UserModel.getShareCode when the
 * screen is created, and copies it to the clipboard on tap. The code is kept in shareCode as well
 * as being shown, and copying reads that field.
 */
package com.dratavan.cutesound.ui.find;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.user.UserModel;

/**
 * 邀请奖励: the signed-in user's invite code (POST user/shareCode), which a new user enters when
 * completing the profile so the inviter is rewarded; the code can be copied.
 */
public class InviteAwardActivity extends BaseActivity {

    private TextView codeText;
    /**
     * Null until the request succeeds. A failed request only shows a toast and leaves it null, so
     * copying does nothing.
     */
    private String shareCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteAwardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_award);
        initTitleBar(getString(R.string.invite_award_title));
        codeText = findViewById(R.id.tv_invite_code);
        findViewById(R.id.tv_copy_invite_code).setOnClickListener(v -> copyCode());
        loadShareCode();
    }

    @SuppressLint("CheckResult")
    private void loadShareCode() {
        UserModel.get().getShareCode()
                .compose(bindToLifecycle())
                .subscribe(code -> {
                    shareCode = code;
                    codeText.setText(code);
                }, throwable -> toast(throwable.getMessage()));
    }

    private void copyCode() {
        // Nothing to copy until the code has arrived.
        if (TextUtils.isEmpty(shareCode)) return;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service there is no copy and no toast.
        if (cm != null) {
            // The clip holds the code alone, as plain text.
            cm.setPrimaryClip(ClipData.newPlainText("text", shareCode));
            toast(R.string.invite_code_copied);
        }
    }
}
