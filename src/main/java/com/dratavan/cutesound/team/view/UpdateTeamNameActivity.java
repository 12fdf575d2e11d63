/*
 * Renames a family group chat known by its tid. The current name is prefilled from TeamModel's
 * cache. The title bar's save action sends the trimmed name with the cached team's server id. On
 * success the returned team replaces the cache entry and a TeamEvent is posted on AppEventBus
 * before the screen closes.
 */
package com.dratavan.cutesound.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.team.api.TeamHttpApi;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;

/**
 * Renames a family group chat (owner and managers). The new name is saved on the server, kept in
 * TeamModel's cache, and the open chat screens reload the team.
 */
public class UpdateTeamNameActivity extends BaseActivity {
    private EditText nameEdit;
    private String tid;

    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, UpdateTeamNameActivity.class);
        intent.putExtra("EXTRA_TEAM_TID", tid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_team_name);
        tid = getIntent().getStringExtra("EXTRA_TEAM_TID");
        initTitleBar(getString(R.string.title_update_team_name));
        // The save action is added only when the base activity has a title bar; without one there
        // is no way to save.
        if (mTitleBar != null) {
            mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.text_save)) {
                @Override
                public void performAction(View view) {
                    save();
                }
            });
        }
        nameEdit = findViewById(R.id.et_team_name);
        // With no cached team the field starts empty. Otherwise the cursor is placed after the
        // prefilled name.
        TeamInfo teamInfo = TeamModel.get().getTeamInfoCache(tid);
        if (teamInfo != null) {
            nameEdit.setText(teamInfo.getName());
            nameEdit.setSelection(nameEdit.getText().length());
        }
    }

    @SuppressLint("CheckResult")
    private void save() {
        TeamInfo teamInfo = TeamModel.get().getTeamInfoCache(tid);
        String name = nameEdit.getText().toString().trim();
        // The name is checked before the cache, so an empty name is refused even when the team is
        // unknown.
        if (TextUtils.isEmpty(name)) {
            toast("请输入群名称");
            return;
        }
        // Without the cached team there is no server id to send, so the screen just closes.
        if (teamInfo == null) {
            finish();
            return;
        }
        new TeamHttpApi().updateTeamName(teamInfo.getId(), name)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    // The team as returned by the server replaces the cached one, so later reads
                    // by tid see the new name.
                    TeamModel.get().setTeamInfoCache(tid, result);
                    // Posted after the cache update, so anything reacting to the event by reading
                    // the cache by tid already sees the new name.
                    AppEventBus.get().post(new TeamEvent().setOperation(2));
                    toast("修改成功");
                    finish();
                });
    }
}
