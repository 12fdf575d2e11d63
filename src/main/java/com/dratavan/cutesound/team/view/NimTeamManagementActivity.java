/*
 * Shows and edits one chat team's settings, with the team id passed in by start(). onResume loads
 * the team from TeamModel's cache, or from TeamHttpApi on a miss, binds it, and calls applyRole to
 * hide the rows and buttons the user's role may not use. The two switches, the row clicks,
 * dissolve or quit, the icon upload callback and the share callbacks all work on the shared
 * teamInfo field, so most of them do nothing until it has loaded. Successful edits are written
 * back into TeamModel's cache so that the next onResume sees them.
 */
package com.dratavan.cutesound.team.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingTakePhotoActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.databinding.TeamInfoBinding;
import com.dratavan.cutesound.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.cutesound.team.api.TeamHttpApi;
import com.dratavan.cutesound.ui.widget.DialogMenuItem;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.ui.widget.ShareListeners;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@BindingLayout(value = R.layout.activity_team_management)
public class NimTeamManagementActivity extends BaseBindingTakePhotoActivity<TeamInfoBinding> implements BaseBindingTakePhotoActivity.OnUploadListener, ShareDialog.ShareListener {
    /**
     * Taken from the launching intent and used as the cache key and API argument in onResume and
     * the clear-history action; it stays null if there is no intent.
     */
    private String teamId;
    private TeamHttpApi teamApi;
    /**
     * Null until onResume fills it from the cache or the network; click and switch handlers check
     * it before acting.
     */
    private TeamInfo teamInfo;
    /**
     * Kept in a field so onInAppShare can dismiss the dialog that the title bar action opened.
     */
    private ShareDialog shareDialog;

    /**
     * Puts the team id under the same extra key that init reads back.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.text_team_info_title));
        this.mBinding.setClickListener(this);
        setOnUploadListener(this);
        this.teamApi = new TeamHttpApi();
        if (getIntent() != null) {
            this.teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        }
        // Each tap on the share icon builds a new ShareDialog with this activity as its listener,
        // so its choices come back through onInAppShare and onPlatformSelected.
        this.mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                NimTeamManagementActivity.this.shareDialog = new ShareDialog(NimTeamManagementActivity.this);
                NimTeamManagementActivity.this.shareDialog.setListener(NimTeamManagementActivity.this);
                NimTeamManagementActivity.this.shareDialog.show();
            }

            @Override
            public int getDrawable() {
                return R.drawable.icon_title_share;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        this.mBinding.promptSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(final boolean isOn) {
                // Disabling the switch while the request runs stops overlapping toggles; the
                // callback turns it back on whether the request fails or succeeds.
                NimTeamManagementActivity.this.mBinding.promptSwitch.setEnabled(false);
                if (NimTeamManagementActivity.this.teamInfo != null) {
                    // The old value is captured before the request so that a failure can put the
                    // switch back to it.
                    final boolean isPromt = NimTeamManagementActivity.this.teamInfo.isPromt();
                    // bindToLifecycle drops the callback once the activity ends, so the UI is not
                    // touched afterwards.
                    NimTeamManagementActivity.this.teamApi.updatePromt(NimTeamManagementActivity.this.teamInfo.getId(), String.valueOf(AuthModel.get().getCurrentUid()), Boolean.valueOf(isOn)).compose(NimTeamManagementActivity.this.bindToLifecycle()).subscribe((result, throwable) -> {
                        NimTeamManagementActivity.this.mBinding.promptSwitch.setEnabled(true);
                        if (throwable != null) {
                            throwable.printStackTrace();
                            NimTeamManagementActivity.this.toast("\u64cd\u4f5c\u5931\u8d25");
                            // restore the previous state without notifying the listener
                            NimTeamManagementActivity.this.mBinding.promptSwitch.setOn(isPromt, true, false);
                            return;
                        }
                        // On success the local copy and the cache under the team's tid both get
                        // the new flag, so a later onResume shows it.
                        NimTeamManagementActivity.this.teamInfo.setPromt(isOn);
                        TeamModel.get().setTeamInfoCache(NimTeamManagementActivity.this.teamInfo.getTid(), NimTeamManagementActivity.this.teamInfo);
                    });
                }
            }
        });
        this.mBinding.verifySwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(final boolean isOn) {
                if (NimTeamManagementActivity.this.teamInfo == null) {
                    return;
                }
                // Unlike the prompt switch, this disables only after the null check, so the switch
                // stays usable when no team is loaded.
                NimTeamManagementActivity.this.mBinding.verifySwitch.setEnabled(false);
                // The value to restore on failure comes from TeamModel's current team info, not
                // from the teamInfo field.
                final boolean isVerify = TeamModel.get().getCurrentTeamInfo().isVerify();
                NimTeamManagementActivity.this.teamApi.updateVerify(NimTeamManagementActivity.this.teamInfo.getId(), Boolean.valueOf(isOn)).compose(NimTeamManagementActivity.this.bindToLifecycle()).subscribe((teamInfo, throwable) -> {
                    NimTeamManagementActivity.this.mBinding.verifySwitch.setEnabled(true);
                    if (throwable != null) {
                        throwable.printStackTrace();
                        NimTeamManagementActivity.this.toast("\u66f4\u65b0\u52a0\u5165\u65b9\u5f0f\u5931\u8d25");
                        // Same restore call as the prompt switch: the switch returns to the value
                        // captured before the request.
                        NimTeamManagementActivity.this.mBinding.verifySwitch.setOn(isVerify, true, false);
                        return;
                    }
                    // The verify flag, the cache entry and the label all come from the team info
                    // the server returns, not from the switch position.
                    NimTeamManagementActivity.this.teamInfo.setVerify(teamInfo.isVerify());
                    TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                    NimTeamManagementActivity.this.mBinding.joinAuthText.setText(teamInfo.isVerify() ? NimTeamManagementActivity.this.getString(R.string.text_team_join_auth_on) : NimTeamManagementActivity.this.getString(R.string.text_team_join_auth_off));
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, for example after editing the name elsewhere, so
        // cached edits show up without a new request.
        this.teamInfo = TeamModel.get().getTeamInfoCache(this.teamId);
        if (this.teamInfo == null) {
            // Cache miss: an error shows its message and closes the screen; a non-null result is
            // cached under teamId, bound, labelled and role-filtered, which is the same work the
            // cache-hit path does below.
            this.teamApi.getTeamInfo(this.teamId).subscribe((teamInfo, throwable) -> {
                if (throwable != null) {
                    toast(throwable.getMessage());
                    finish();
                } else if (teamInfo != null) {
                    TeamModel.get().setTeamInfoCache(this.teamId, teamInfo);
                    this.mBinding.setTeamInfo(teamInfo);
                    this.teamInfo = teamInfo;
                    this.mBinding.joinAuthText.setText(teamInfo.isVerify() ? getString(R.string.text_team_join_auth_on) : getString(R.string.text_team_join_auth_off));
                    applyRole(teamInfo.getRole());
                }
            });
            return;
        }
        // Cache hit: the cached team is bound directly with no network call.
        this.mBinding.setTeamInfo(this.teamInfo);
        this.mBinding.joinAuthText.setText(this.teamInfo.isVerify() ? getString(R.string.text_team_join_auth_on) : getString(R.string.text_team_join_auth_off));
        applyRole(this.teamInfo.getRole());
    }

    // role 1: owner, 2: manager, 3: ordinary member
    private void applyRole(int role) {
        // Role 1 keeps every row and only swaps the dissolve text and hides leave; roles 2 and 3
        // hide dissolve and more rows; any other value leaves the layout as inflated.
        if (role == 1) {
            this.mBinding.dissolveButton.setText(R.string.btn_text_delete_team);
            this.mBinding.leaveButton.setVisibility(View.GONE);
            doNothing();
        } else if (role == 2) {
            this.mBinding.leaveButton.setText(R.string.btn_text_quit_team);
            this.mBinding.dissolveButton.setVisibility(View.GONE);
            this.mBinding.rowTwo.setVisibility(View.GONE);
            this.mBinding.rowThree.setVisibility(View.GONE);
        } else if (role == 3) {
            this.mBinding.leaveButton.setText(R.string.btn_text_quit_team);
            this.mBinding.dissolveButton.setVisibility(View.GONE);
            this.mBinding.rowSeven.setVisibility(View.GONE);
            this.mBinding.teamIconMoreIcon.setVisibility(View.GONE);
            this.mBinding.teamNameMoreIcon.setVisibility(View.GONE);
            this.mBinding.rowThree.setVisibility(View.GONE);
            this.mBinding.rowTwo.setVisibility(View.GONE);
        }
    }

    private void doNothing() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 102 is this screen's request code. The session type defaults to 1 when the extra is
        // absent.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            // The result intent supplies the target uid and a session type, and the shared data is
            // the team currently bound to the layout.
            IMNetEaseManager.get().sendSharingTeamMessage(intent.getIntExtra("EXTRA_SESSION_TYPE", 1), intent.getStringExtra("EXTRA_TARGET_UID"), this.mBinding.getTeamInfo());
        }
    }

    @Override
    public void onClick(View view) {
        // The dissolve and leave buttons are handled by role below; every other view is matched by
        // id.
        if (view != this.mBinding.dissolveButton && view != this.mBinding.leaveButton) {
            switch (view.getId()) {
                case R.id.rl_clear_chat_history:
                    showClearChatDialog();
                    return;
                case R.id.rl_set_team_managers:
                    // Ordinary members (role 3) get no response here, which matches applyRole
                    // hiding these rows for them.
                    if (this.teamInfo != null && this.teamInfo.getRole() != 3) {
                        TeamMemberListActivity.start(this, this.teamInfo.getTid(), this.teamInfo.getId(), 2);
                        return;
                    }
                    return;
                case R.id.rl_team_icon:
                    if (this.teamInfo != null && this.teamInfo.getRole() != 3) {
                        showTakePhotoOperationDialog();
                        return;
                    }
                    return;
                case R.id.rl_team_member_count:
                    if (this.teamInfo != null) {
                        // The list mode is chosen from the current team's role: role 1 or 2 opens
                        // mode 1 and role 3 opens mode 0. For example, a manager (role 2) tapping
                        // the member count gets mode 1, while the manager and mute rows pass modes
                        // 2 and 3.
                        int role = TeamModel.get().getCurrentTeamInfo().getRole();
                        if (role == 1 || role == 2) {
                            TeamMemberListActivity.start(this, this.teamInfo.getTid(), this.teamInfo.getId(), 1);
                        } else {
                            TeamMemberListActivity.start(this, this.teamInfo.getTid(), this.teamInfo.getId(), 0);
                        }
                        return;
                    }
                    return;
                case R.id.rl_team_mute_member:
                    if (this.teamInfo != null && this.teamInfo.getRole() != 3) {
                        TeamMemberListActivity.start(this, this.teamInfo.getTid(), this.teamInfo.getId(), 3);
                        return;
                    }
                    return;
                case R.id.rl_team_name:
                    if (this.teamInfo != null && this.teamInfo.getRole() != 3) {
                        UpdateTeamNameActivity.start(this, this.teamInfo.getTid());
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else if (this.teamInfo != null) {
            int role = this.teamInfo.getRole();
            if (role == 1) {
                showDeleteTeamDialog();
            } else if (role == 2 || role == 3) {
                showQuitTeamDialog();
            }
        }
    }

    private void showClearChatDialog() {
        List<DialogMenuItem> list = new ArrayList<>();
        // Choosing the item clears history through the API, tells the message panel to clear the
        // same team's messages, then shows a fixed toast.
        DialogMenuItem dialogMenuItem = new DialogMenuItem(getString(R.string.text_clear_chat_history), () -> {
            this.teamApi.clearChatHistory(this.teamId);
            MessageListPanelHelper.getInstance().notifyClearMessages(this.teamId);
            toast("\u6e05\u7a7a\u6210\u529f");
        });
        dialogMenuItem.setTextColor(ContextCompat.getColor(this, R.color.color_ff0000));
        list.add(dialogMenuItem);
        // If no dialog manager is available, the menu is simply not shown.
        CommonDialog2 dialogManager = getDialogManager();
        if (dialogManager != null) {
            dialogManager.showPopupList(list, getString(R.string.cancel));
        }
    }

    private void showDeleteTeamDialog() {
        // deleteTeam runs only if the user confirms.
        getDialogManager().showSpannedConfirmDialog(getString(R.string.tips_delete_team), this::deleteTeam);
    }

    final void deleteTeam() {
        // Sends both the team id and the team's uid. On success it posts a TeamEvent with
        // operation 1 and closes the screen; on failure it shows a toast that includes the error
        // message and stays open.
        this.teamApi.deleteTeam(this.teamInfo.getId(), this.teamInfo.getUid()).compose(bindToLifecycle()).subscribe((result, throwable) -> {
            if (throwable != null) {
                throwable.printStackTrace();
                toast("\u5220\u9664\u5931\u8d25" + throwable.getMessage());
                return;
            }
            toast("\u5220\u9664\u6210\u529f");
            AppEventBus.get().post(new TeamEvent().setOperation(1));
            finish();
        });
    }

    private void showQuitTeamDialog() {
        // The dialog text has three parts with the team name in the middle; quitTeam runs on
        // confirm.
        getDialogManager().showColoredTextDialog(new String[]{"\u9000\u51fa\u540e\u5c06\u6536\u4e0d\u5230\u7fa4\u6d88\u606f\uff0c\u786e\u8ba4\u9000\u51fa", this.teamInfo.getName(), "\u603b\u7fa4\u5417\uff1f"}, this::quitTeam);
    }

    final void quitTeam() {
        // Works like deleteTeam with only the team id, but posts operation 2 on success.
        this.teamApi.quitTeam(this.teamInfo.getId()).compose(bindToLifecycle()).subscribe((result, throwable) -> {
            if (throwable != null) {
                throwable.printStackTrace();
                toast("\u9000\u51fa\u5931\u8d25" + throwable.getMessage());
                return;
            }
            toast("\u9000\u51fa\u6210\u529f");
            AppEventBus.get().post(new TeamEvent().setOperation(2));
            finish();
        });
    }

    @Override
    public void onInAppShare() {
        // The share dialog is closed before the friend picker opens, so it is not left behind when
        // the user returns.
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
        }
        FamilySelectFriendActivity.start(this, new FamilySelectFriendActivity.OnFriendSelectedListener() {
            @Override
            public void onFriendSelected(Activity activity, long uid) {
                // Uses session type 1 with the picked uid, the same type onActivityResult falls
                // back to when no type is given.
                IMNetEaseManager.get().sendSharingTeamMessage(1, String.valueOf(uid), NimTeamManagementActivity.this.teamInfo);
            }
        });
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // External sharing sends the family id, icon and name. The result stays bound until
        // DESTROY, and the success message or the error message is shown as a toast.
        if (this.teamInfo != null) {
            ShareModel.get().shareFamilyTeam(platform, this.teamInfo.getFamilyId(), this.teamInfo.getIcon(), this.teamInfo.getName()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onSuccess(String message) {
                    showMessage(message);
                }

                public void showMessage(String message) {
                    NimTeamManagementActivity.this.toast(message);
                }

                @Override
                public void onError(Throwable throwable) {
                    NimTeamManagementActivity.this.toast(throwable.getMessage());
                }
            });
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onUploadSuccess(final String url) {
        // Called after the base activity uploads the chosen photo and reports its URL, because
        // init registered this activity as the upload listener. On success the new URL is loaded
        // straight into the icon view, and the returned team is cached under its tid.
        this.teamApi.updateTeamIcon(this.teamInfo.getId(), url).compose(bindToLifecycle()).subscribe((teamInfo, throwable) -> {
            if (throwable != null) {
                throwable.printStackTrace();
                toast("\u66f4\u65b0\u7fa4\u5934\u50cf\u5931\u8d25");
                return;
            }
            GlideApp.with(this).load(url).dontAnimate().into(this.mBinding.teamIcon);
            TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
        });
    }

    @Override
    public void onReport() {
        // A report choice from the share flow unregisters this activity from ShareListeners.
        ShareListeners.removeListener(this);
    }

    @Override
    public void onDelete() {
        // A delete choice clears this activity's entries from ShareListeners.
        ShareListeners.clearListener(this);
    }
}
