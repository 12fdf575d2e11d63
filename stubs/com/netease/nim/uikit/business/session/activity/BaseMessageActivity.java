// Stand-in for NIM UIKit's BaseMessageActivity (com.netease.nim.uikit.business.session.activity),
// not served: a chat screen - the subclass's layout, its toolbar, and the MessageFragment it
// creates, put into the fragment's container view. The session id is the start Intent's
// "account" extra.
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseMessageActivity extends RxAppCompatActivity {
    protected String sessionId;
    private Toolbar toolbar;
    private MessageFragment messageFragment;

    protected abstract MessageFragment createMessageFragment();

    protected abstract int getLayoutId();

    /** Sets up the toolbar, usually through setToolBar; may do nothing. */
    protected abstract void setupToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (needSteepStateBar()) {
            StatusBarUtil.transparencyBar(this);
        }
        if (blackStatusBar()) {
            StatusBarUtil.StatusBarLightMode(this);
        }
        setupToolBar();
        sessionId = getIntent().getStringExtra("account");
        messageFragment = createMessageFragment();
        if (messageFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(messageFragment.getContainerId(), messageFragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Input-panel actions start their pickers from the activity.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Whether the screen lays out under a transparent status bar. */
    protected boolean needSteepStateBar() {
        return true;
    }

    /** Whether the status bar icons are dark. */
    public boolean blackStatusBar() {
        return true;
    }

    public void setToolBar(int toolBarId, ToolBarOptions options) {
        toolbar = findViewById(toolBarId);
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        if (options.titleId != 0) {
            toolbar.setTitle(options.titleId);
        }
        if (options.titleString != null) {
            toolbar.setTitle(options.titleString);
        }
        if (options.logoId != 0) {
            toolbar.setLogo(options.logoId);
        }
        if (options.isNeedNavigate) {
            if (options.navigateId != 0) {
                toolbar.setNavigationIcon(options.navigateId);
            }
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void setSubTitle(String subTitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subTitle);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }
}
