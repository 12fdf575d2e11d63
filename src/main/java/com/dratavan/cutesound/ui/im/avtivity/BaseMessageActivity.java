package com.dratavan.cutesound.ui.im.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.MessageFragment;
import com.netease.nim.uikit.common.activity.ToolBarOptions;

/**
 * Base of the chat screens (P2P and team, and their in-room variants): the subclass's layout, its
 * toolbar, and the MessageFragment it creates, put into the fragment's container view. The session
 * id (the other account, or the team id) is the start Intent's "account" extra. The status bar is
 * styled by BaseActivity; subclasses override needSteepStateBar/blackStatusBar.
 */
public abstract class BaseMessageActivity extends BaseActivity {
    protected String sessionId;
    private Toolbar toolbar;
    private MessageFragment messageFragment;

    protected abstract MessageFragment createMessageFragment();

    protected abstract int getLayoutId();

    /**
     * Sets up the toolbar, usually through setToolBar; screens without a toolbar do nothing.
     */
    protected abstract void setupToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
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
        // The input panel's actions start their pickers from the activity.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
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
}
