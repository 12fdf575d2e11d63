/*
 * Home screen of the public chat hall. It hosts PublicChatHallMainFragment in fl_container, wires
 * the back and more buttons, and builds a popup menu with three entries. The entries open the
 * related-to-me screen, the report wall web page and the help web page, and each dismisses the
 * popup afterwards. Back presses go to the fragment first. Blacklisted users get a toast, but the
 * screen still opens.
 */
package com.dratavan.cutesound.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.public_chat_hall.fragment.PublicChatHallMainFragment;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.zyyoona7.lib.EasyPopup;

/**
 * 公聊大厅首页
 */
public class PublicChatHallHomeActivity extends BaseActivity {

    private PublicChatHallMainFragment mainFragment;
    private EasyPopup popupMenu;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        // With SINGLE_TOP, an instance already at the top of the task is reused instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_chat_hall);
        initViews();
    }

    protected void initViews() {
        initTitleBar("公聊大厅");

        findView(R.id.ib_back).setOnClickListener(v -> finish());

        findView(R.id.ib_more).setOnClickListener(v -> {
            // popupMenu is built later in initViews by initPopupMenu; a click can only come after
            // initViews has finished, so the menu exists by then.
            popupMenu.showAtAnchorView(v,
                    2,
                    4,
                    UIUtil.dip2px(this, -15),
                            UIUtil.dip2px(this, 15));
        });

        // Looks the fragment up by tag first so that, after recreation, the instance restored by
        // the fragment manager is reused rather than a second copy being added.
        mainFragment = (PublicChatHallMainFragment) getSupportFragmentManager()
                .findFragmentByTag(PublicChatHallMainFragment.class.getSimpleName());
        if (mainFragment == null) {
            mainFragment = PublicChatHallMainFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, mainFragment, PublicChatHallMainFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        initPopupMenu();

        // Only shows a toast; the activity is not finished.
        if (PublicChatHallDataManager.get().isInBlacklist()) {
            ToastUtil.show("您因违规暂无法进入公聊大厅，有疑问请联系客服");
        }
    }

    private void initPopupMenu() {
        // Dims fl_container while the popup is open and closes it on an outside touch. Its size is
        // fixed at 130 by 148 dp.
        popupMenu = new EasyPopup(this)
                .setContentView(R.layout.menu_public_chat_hall_home)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimView((ViewGroup) findViewById(R.id.fl_container))
                .setWidth(UIUtil.dip2px(this, 130))
                .setHeight(UIUtil.dip2px(this, 148))
                .createPopup();

        // All three menu entries use this activity as their listener, so their clicks arrive in
        // onClick.
        popupMenu.getView(R.id.tv_related_to_me).setOnClickListener(PublicChatHallHomeActivity.this);
        popupMenu.getView(R.id.tv_face_wall).setOnClickListener(PublicChatHallHomeActivity.this);
        popupMenu.getView(R.id.tv_help).setOnClickListener(PublicChatHallHomeActivity.this);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back; the activity closes only when the
        // fragment returns false.
        if (!mainFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_face_wall) {
            // Appends the hall's uid to the report wall URL as the roomUid query parameter.
            CommonWebViewActivity.start(this, UriProvider.getReportWallUrl() +
                    "?roomUid=" + PublicChatHallDataManager.get().getPublicChatHallUid());
            popupMenu.dismiss();
        } else if (id == R.id.tv_related_to_me) {
            PublicChatHallRelatedToMeActivity.start(this);
            popupMenu.dismiss();
        } else if (id == R.id.tv_help) {
            CommonWebViewActivity.start(this, UriProvider.getPublicChatHallHelpUrl());
            popupMenu.dismiss();
        }
    }
}
