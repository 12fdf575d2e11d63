/*
 * Runs the gold transfer screen, where the user picks a preset or types an amount and enters a
 * target account. A give click looks that account up and stores the found user in pendingUser and
 * the amount in giveAmount, then a confirm dialog is shown. A PasswordEvent of type 4, delivered
 * over EventBus, sends giveGold using those two fields. The balance comes from GetWalletInfoEvent
 * and SendGoldSuccessEvent, so the activity stays registered from onCreate to onDestroy. Recently
 * used accounts are saved in SharedPreferences as a JSON array, newest last, at most ten.
 */
package com.dratavan.cutesound.ui.wallet.sendgold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.bills.activities.ChargeBillsActivity;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.cutesound.ui.wallet.adapter.AccountRecordAdapter;
import com.dratavan.xchat_android_library.utils.SimpleTextWatcher;
import com.dratavan.cutesound.ui.widget.password.PasswordDialog;
import com.dratavan.cutesound.ui.widget.password.PasswordEvent;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.cutesound.utils.SpanStringBuilder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.pay.GoldGiveModel;
import com.dratavan.xchat_android_core.pay.IGoldGiveModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.GiveInfo;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.SendGoldSuccessEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.MoneyFormatter;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendGoldActivity extends BaseActivity {
    @BindView(R.id.tv_wall_gold_remain)
    TextView tvWallGoldRemain;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_give_value)
    TextView tvGiveValue;
    @BindView(R.id.rv_gold)
    RecyclerView rvGold;
    @BindView(R.id.et_custom_input)
    EditText etCustomInput;
    @BindView(R.id.btn_give)
    Button btnGive;
    @BindView(R.id.tv_my_give_record)
    TextView tvMyGiveRecord;
    @BindView(R.id.sv_container)
    ScrollView svContainer;
    @BindView(R.id.record_layout)
    LinearLayout recordLayout;
    @BindView(R.id.clear_btn)
    ImageView clearBtn;
    @BindView(R.id.record_list)
    RecyclerView recordList;
    @BindView(R.id.close_btn)
    TextView closeBtn;


    /**
     * Preset grid; its selection is the amount used when the custom field is empty.
     */
    private SendGoldListAdpater sendGoldAdapter;
    private IGoldGiveModel giveModel = new GoldGiveModel();
    /**
     * User found by the latest lookup; onPasswordEvent reads it, and it is reset to null when a
     * give starts and after each transfer result, so a later password event without a new lookup
     * sends nothing.
     */
    private UserInfo pendingUser;
    /**
     * Amount captured when the lookup succeeds; the password step sends this stored value, not the
     * fields' current text.
     */
    private int giveAmount = 0;

    private AccountRecordAdapter accountRecordAdapter;
    private ArrayList<String> recentAccounts = new ArrayList<>();   //最近转赠账号记录
    private int maxRecentAccounts = 10;    //最多保存记录


    /**
     * Opens the screen only for a cached logged-in user with both a bound phone and a payment
     * password; otherwise it shows a toast and starts nothing.
     */
    public static void startIfEligible(Context context) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtil.show("用户信息为空，请重新登录");
            return;
        }

        if (!userInfo.isBindPhone() || !userInfo.isBindPaymentPwd()) {
            ToastUtil.show("请去绑定手机/设置支付密码");
            return;
        }

        context.startActivity(new Intent(context, SendGoldActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_gold);
        ButterKnife.bind(this);
        initTitleBar(getString(R.string.gold_give));
        EventBus.getDefault().register(this);

        // The returned value is ignored here; the balance on screen comes from onGetWalletInfo,
        // which reads PayModel's cached wallet.
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();

        // Must run before initInputs, whose watchers and prefilled account call updateGiveButtons,
        // which reads sendGoldAdapter.
        initGiveList();
        initInputs();

        // The subscription is disposed when the activity is destroyed. On success only the first
        // preset is marked selected, and select(0) sets the adapter's own selection to match.
        giveModel.getGiveItemList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<GiveInfo>>() {
                    @Override
                    public void accept(List<GiveInfo> giveInfos, String errorMsg) {
                        super.accept(giveInfos, errorMsg);

                        if (errorMsg != null) {
                            toast(errorMsg);
                            return;
                        }

                        for (int i = 0; i < giveInfos.size(); i++) {
                            giveInfos.get(i).setSelected(i == 0);
                        }
                        sendGoldAdapter.setNewData(giveInfos);
                        sendGoldAdapter.select(0);
                        updateGiveButtons();
                    }
                });
    }

    private void initGiveList() {
        rvGold.setLayoutManager(new GridLayoutManager(context, 2));
        rvGold.addItemDecoration(new GridSpacingDecoration(context, 2, 15));
        sendGoldAdapter = new SendGoldListAdpater();
        rvGold.setAdapter(sendGoldAdapter);
        sendGoldAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing the custom field fires its watcher, which clears the adapter selection.
                // Selecting the tapped position only after that keeps the new choice.
                etCustomInput.setText("");
                etCustomInput.clearFocus();
                sendGoldAdapter.select(position);
                updateGiveButtons();
            }
        });
    }

    private void initInputs() {
        etAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateGiveButtons();
            }
        });

        etCustomInput.clearFocus();
        etCustomInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the custom amount, even clearing it, drops the preset choice so the
                // typed value takes over.
                sendGoldAdapter.clearSelection();
                updateGiveButtons();
            }
        });

        //历史记录数据初始化
        //赠送记录
        String recordStr = String.valueOf(SharedPreferenceUtils.get("sendGoldRecord", ""));
        // Reads at most maxRecentAccounts entries from the front of the stored array. For stored
        // [a, b, c] the list becomes a, b, c and the account field shows c, the newest.
        if (!TextUtils.isEmpty(recordStr)) {
            try {
                JSONArray recordArray = JSON.parseArray(recordStr);
                int listSize = Math.min(recordArray.size(), maxRecentAccounts);
                for (int i = 0; i < listSize; i++) {
                    recentAccounts.add(recordArray.get(i).toString());
                }
                if (recentAccounts.size() > 0) {
                    // Setting this text fires the account watcher, so updateGiveButtons already
                    // runs during startup.
                    etAccount.setText(recentAccounts.get(recentAccounts.size() - 1));
                }
            } catch (Exception e) {
                // A malformed value is only logged; the list keeps whatever was added before the
                // failure.
                Log.e("sendGold", "JsonParse error: " + e.getMessage());
            }
        }
        accountRecordAdapter = new AccountRecordAdapter();
        recordList.setLayoutManager(new GridLayoutManager(this, 2));
        recordList.addItemDecoration(new SpacingDecoration(
                com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F), true));
        recordList.setAdapter(accountRecordAdapter);
        // The record grid shows the same recentAccounts list that the give and clear actions
        // change, and each of them calls setNewData again.
        accountRecordAdapter.setNewData(recentAccounts);
        accountRecordAdapter.setOnItemClickListener((adapter, view, position) ->
                etAccount.setText(String.valueOf(adapter.getItem(position))));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        // The event payload is not read; a missing cached wallet leaves the display unchanged.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo == null) {
            return;
        }

        showRemainGold(walletInfo.goldNum);
    }

    private void showRemainGold(double goldNum) {
        tvWallGoldRemain.setText(MoneyFormatter.format(goldNum));
    }

    private void updateGiveButtons() {
        if (TextUtils.isEmpty(etCustomInput.getText().toString())) {
            etCustomInput.setBackgroundResource(R.drawable.shape_gold_input_false);
        } else {
            etCustomInput.setBackgroundResource(R.drawable.shape_gold_input_true);
        }

        //account empty
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            btnGive.setEnabled(false);
        } else {
            if (sendGoldAdapter.hasSelection()) {
                btnGive.setEnabled(true);
            } else if (!TextUtils.isEmpty(etCustomInput.getText().toString())) {
                btnGive.setEnabled(true);
            } else {
                btnGive.setEnabled(false);
            }
        }
    }

    @OnClick({R.id.et_account, R.id.btn_give, R.id.tv_my_give_record, R.id.clear_btn, R.id.close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_account:
                recordLayout.setVisibility(recordLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_give:
                // Cleared first so a password event that arrives before this lookup finishes finds
                // no user.
                pendingUser = null;

                getDialogManager().showProgressDialog(context);
                // On success the user and the amount read at that moment are stored, and the
                // confirm dialog opens only for a positive amount; on error a toast is shown and
                // pendingUser stays null.
                UserModel.get().getSimpleUser(etAccount.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<UserInfo>() {
                            @Override
                            public void accept(UserInfo userInfo, String errorMsg) {
                                super.accept(userInfo, errorMsg);
                                getDialogManager().dismissDialog();

                                if (errorMsg != null) {
                                    toast(errorMsg);
                                    return;
                                }
                                pendingUser = userInfo;

                                giveAmount = getGiveAmount();
                                if (checkAmount()) {
                                    showConfirmDialog(userInfo);
                                }
                            }
                        });


                //赠送记录
                for (int i = 0; i < recentAccounts.size(); i++) {
                    if (recentAccounts.get(i).equals(etAccount.getText().toString())) {
                        recentAccounts.remove(i);
                        break;
                    }
                }
                recentAccounts.add(etAccount.getText().toString());
                if (recentAccounts.size() > maxRecentAccounts) recentAccounts.remove(0);
                accountRecordAdapter.setNewData(recentAccounts);
                SharedPreferenceUtils.put("sendGoldRecord", JSON.toJSONString(recentAccounts));
                break;
            case R.id.tv_my_give_record:
                startActivity(new Intent(context, ChargeBillsActivity.class));
                break;
            case R.id.clear_btn:
                recordLayout.setVisibility(View.GONE);
                recentAccounts.clear();
                // An empty stored string is skipped at startup without parsing.
                SharedPreferenceUtils.put("sendGoldRecord", "");
                accountRecordAdapter.setNewData(recentAccounts);
                break;
            case R.id.close_btn:
                recordLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void showConfirmDialog(UserInfo user) {
        View dialogView = View.inflate(context, R.layout.dialog_custom_confirm_send_gold, null);
        ImageView ivAvatar = (ImageView) dialogView.findViewById(R.id.iv_avatar);
        TextView tvInfo = (TextView) dialogView.findViewById(R.id.tv_info);
        TextView tvSendNumber = (TextView) dialogView.findViewById(R.id.tv_send_number);

        ImageLoader.loadUserHead(user.getAvatar(), ivAvatar);
        tvInfo.setText(getString(R.string.send_gold_confirm_info, NameFormatter.format(user.getNick()), String.valueOf(user.getErbanNo())));

        SpanStringBuilder builder = new SpanStringBuilder();
        builder.append("转赠")
                .append(String.valueOf(giveAmount), new ForegroundColorSpan(getResources().getColor(R.color.color_FE4C62)))
                .append("萌币？");
        tvSendNumber.setText(builder.build());

        // The dialog's buttons are handled by SendGoldConfirmListener, which receives this
        // activity.
        getDialogManager().showCustomViewDialog(dialogView, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), false, new SendGoldConfirmListener(this));
    }

    /**
     * Package-private and final, so classes in this package can call it but subclasses cannot
     * replace it.
     */
    final void showPasswordDialog() {
        hideIME();
        // the same type is checked in onPasswordEvent
        PasswordDialog.newInstance(4).show(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEvent(PasswordEvent event) {
        // The empty check comes before the type check, so it fires for password events of any
        // type.
        if (TextUtils.isEmpty(event.getPassword())) {
            toast("密码为空");
            return;
        }

        // EventBus delivers every PasswordEvent here, so events from other password dialogs stop
        // at this switch.
        switch (event.getType()) {
            case 4:
                break;
            default:
                return;
        }

        // Rechecks the stored amount. pendingUser is null when the lookup failed or a transfer has
        // already returned.
        if (!checkAmount()) {
            return;
        }

        if (pendingUser == null) {
            return;
        }

        getDialogManager().showProgressDialog(context, "", false, false, null);
        giveModel.giveGold(pendingUser.getUid(), giveAmount, event.getPassword())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<Integer>() {
                    @Override
                    public void accept(Integer integer, String errorMsg) {
                        super.accept(integer, errorMsg);
                        getDialogManager().dismissDialog();
                        // Cleared on both success and error, so another transfer needs a fresh
                        // lookup.
                        pendingUser = null;

                        if (errorMsg != null) {
                            toast(errorMsg);
                            return;
                        }
                        toast("转赠成功");
                    }
                });
    }

    /**
     * A non-empty custom field wins over the preset and is converted with LevelUtil.toInteger; an
     * empty field returns the adapter's selected amount.
     */
    public int getGiveAmount() {
        String customAmount = etCustomInput.getText().toString();
        if (!TextUtils.isEmpty(customAmount)) {
            return LevelUtil.toInteger(customAmount);
        }
        return sendGoldAdapter.getSelectedAmount();
    }

    private boolean checkAmount() {
        if (giveAmount <= 0) {
            toast("请输入有效金额");
        }
        return giveAmount > 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGoldSuccessEvent(SendGoldSuccessEvent event) {
        if (event.getData() == null) {
            return;
        }

        showRemainGold(event.getData());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        hideIME();
        super.finish();
    }

}
