/*
 * start puts the team id in an extra that onCreate reads back. The send button runs confirm, which
 * validates the input and opens the pay dialog; paying calls send, which posts the packet through
 * LuckyMoneyHttpApi and, only on success, messages the team and closes the screen.
 */
package com.dratavan.cutesound.luckymoney;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.luckymoney.api.LuckyMoneyHttpApi;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_library.utils.LevelUtil;

/**
 * 发红包: the user hands out a red packet in a family group chat - an amount of the family
 * currency split into a number of shares, with a greeting. After the payment is confirmed the
 * server makes the packet, and its message is sent to the team.
 */
public class LuckyMoneyCreationActivity extends BaseActivity {
    /**
     * Passed to IMNetEaseManager.sendLuckyMoneyMessage as the session type of the team chat.
     */
    private static final int SESSION_TYPE_TEAM = 2;

    private EditText amountEdit;
    private EditText numEdit;
    private EditText messageEdit;
    private String tid;

    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, LuckyMoneyCreationActivity.class);
        intent.putExtra("EXTRA_TEAM_TID", tid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_money_creation);
        tid = getIntent().getStringExtra("EXTRA_TEAM_TID");
        initTitleBar(getString(R.string.title_lucky_money_creation));
        amountEdit = findViewById(R.id.et_amount);
        numEdit = findViewById(R.id.et_count);
        messageEdit = findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        String amount = amountEdit.getText().toString().trim();
        int num = LevelUtil.parseInt(numEdit.getText().toString().trim());
        // Checks run in the order family, amount, count, and only the first failure is shown.
        if (family == null) {
            toast("您还没有加入公会");
            return;
        }
        // The amount is parsed only to validate it; the trimmed text itself is sent, so "0.50"
        // goes out as typed, while "abc" parses to 0 and is rejected.
        if (parseAmount(amount) <= 0) {
            toast("请输入红包金额");
            return;
        }
        if (num <= 0) {
            toast("请输入红包个数");
            return;
        }
        String coinName = family.getMoneyName() == null ? "" : family.getMoneyName();
        // family, amount and num are captured now, so edits made while the dialog is open are
        // ignored; the greeting is read later, in send.
        getDialogManager().showLuckyMoneyPayDialog(amount, "0", coinName, v -> send(family, amount, num));
    }

    private static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressLint("CheckResult")
    private void send(FamilyInfo family, String amount, int num) {
        String message = messageEdit.getText().toString().trim();
        // A blank greeting, including one of only spaces before the trim, is replaced by the
        // default text.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.lucky_money_default_message);
        }
        new LuckyMoneyHttpApi().send(family.getFamilyId(), tid, amount, num, message)
                .compose(bindToLifecycle())
                .subscribe((info, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    // On failure the screen stays open with the entered values so the user can try
                    // again; on success the packet returned by the server, not the local input,
                    // goes into the message.
                    IMNetEaseManager.get().sendLuckyMoneyMessage(SESSION_TYPE_TEAM, tid,
                            String.valueOf(AuthModel.get().getCurrentUid()), info);
                    finish();
                });
    }
}
