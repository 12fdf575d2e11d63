/*
 * Lets the user name a new group chat for their family and, once the server has created it, opens
 * that chat in place of this form. The name is trimmed and must not be empty, and the user must
 * belong to a family, before TeamHttpApi.createTeam is called. The created team is stored in
 * TeamModel's cache under its tid before the chat screen starts.
 */
package com.dratavan.cutesound.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.team.api.TeamHttpApi;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.model.TeamModel;

/**
 * 创建公会群组: the user names a new group chat of their family; once the server made it, its chat
 * opens.
 */
public class CreateTeamMessageActivity extends BaseActivity {
    private EditText nameEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateTeamMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_message);
        initTitleBar(getString(R.string.title_create_team));
        nameEdit = findViewById(R.id.et_team_name);
        findViewById(R.id.btn_create_team).setOnClickListener(v -> createTeam());
    }

    @SuppressLint("CheckResult")
    private void createTeam() {
        // Trimming means a name made only of spaces counts as empty and is refused.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入群名称");
            return;
        }
        // With no family there is no familyId to create the group under, so nothing is sent.
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        if (myFamily == null) {
            toast("您还没有加入公会");
            return;
        }
        // The progress dialog is dismissed first thing in the callback, on success and on failure
        // alike.
        getDialogManager().showProgressDialog(this);
        new TeamHttpApi().createTeam(myFamily.getFamilyId(), name)
                .compose(bindToLifecycle())
                .subscribe((teamInfo, throwable) -> {
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    // Caching under the tid lets screens that read TeamModel's cache by tid, such
                    // as the member list and rename screens, use this team straight away.
                    TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                    toast("创建成功");
                    NimTeamMessageActivity.start(this, teamInfo.getTid());
                    // Finishing takes the form off the back stack, so leaving the chat does not
                    // return to it.
                    finish();
                });
    }
}
