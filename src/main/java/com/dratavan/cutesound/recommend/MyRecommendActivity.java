package com.dratavan.cutesound.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;

/**
 * 我的推荐位: how many home recommendation cards the signed-in user holds, with the rules page
 * that explains how a card buys a recommendation slot.
 */
public class MyRecommendActivity extends BaseActivity {

    private TextView cardNumText;

    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * @param type the card list a notice links to (kept on the intent as "type"); this screen
     *             shows the one list there is
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyRecommendActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        initTitleBar(getString(R.string.my_recommend_title));
        cardNumText = findViewById(R.id.tv_recommend_card_num);
        findViewById(R.id.tv_recommend_help).setOnClickListener(v ->
                CommonWebViewActivity.start(this, UriProvider.getRecommendHelpUrl()));
        loadCardNum();
    }

    @SuppressLint("CheckResult")
    private void loadCardNum() {
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(userInfo -> cardNumText.setText(
                        getString(R.string.my_recommend_card_num, userInfo.recommendCardNum)),
                        throwable -> toast(throwable.getMessage()));
    }
}
