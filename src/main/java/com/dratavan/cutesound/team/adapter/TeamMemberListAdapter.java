/*
 * Binds team members into a management list. Each row gets the avatar, nickname and formatted id,
 * then badges and the operation button's content are decided from two inputs. One input is the
 * member's role (1 owner, 2 manager, 3 member, per the inline comments). The other is memberType,
 * fixed at construction: 1 shows remove, 2 toggles manager, 3 toggles ban, and any other value
 * hides the operation button. Whether the button shows also depends on whether the row is the
 * current user and on the current user's role in TeamModel's current team.
 */
package com.dratavan.cutesound.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;

public class TeamMemberListAdapter extends BaseAdapter {
    public interface OnMemberOperationListener {
        void onOperation(int position, TeamMemberInfo info, int type);
    }

    private Context context;
    /**
     * Must be set before any operation button can be tapped, since the click handler calls it
     * without a null check.
     */
    private OnMemberOperationListener listener;

    /**
     * Fixed for the life of the adapter and passed back to the listener with every operation.
     */
    private int memberType;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember((BindingViewHolder) helper, (TeamMemberInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindMember(helper, (TeamMemberInfo) item);
    }

    public TeamMemberListAdapter(Context context, int memberType) {
        // Uses the default row layout with data-binding variable id 18.
        this(R.layout.item_team_member_list, 18, context, memberType);
    }

    public TeamMemberListAdapter(int layoutResId, int bindingVariableId, Context context, int memberType) {
        super(layoutResId, bindingVariableId);
        this.context = context;
        this.memberType = memberType;
    }

    protected void bindMember(BindingViewHolder helper, TeamMemberInfo item) {
        helper.getBinding();
        HeadImageView avatar = (HeadImageView) helper.getView(R.id.iv_avatar);
        ImageView iv_user_office_position = (ImageView) helper.getView(R.id.iv_user_office_position);
        TextView tvNickname = (TextView) helper.getView(R.id.tv_name);
        TextView tvErbanNo = (TextView) helper.getView(R.id.tv_erban_id);

        // An empty avatar URL loads the default drawable resource instead. The placeholder and
        // error images are the same drawable.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getAvatar()) ? R.drawable.default_avatar : item.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(avatar);
        tvNickname.setText(item.getNick());
        // The id number is converted to text and inserted into the family_member_erban_id string
        // resource.
        tvErbanNo.setText(context.getString(R.string.family_member_erban_id, String.valueOf(item.getErbanNo())));

        View btnMemberOperation = helper.getView(R.id.btn_member_operation);
        ImageView crown = helper.getView(R.id.crown);

        ImageView btnRemoveMember = helper.getView(R.id.btn_remove_member);
        TextView btnBan = helper.getView(R.id.btn_ban);
        TextView btnUnBan = helper.getView(R.id.btn_unban);
        TextView btnSetManager = helper.getView(R.id.btn_set_manager);
        TextView btnRemoveManager = helper.getView(R.id.btn_remove_manager);

        //当前用户在群里的角色
        int teamRole = TeamModel.get().getCurrentTeamInfo().getRole();

        // Owner rows show the crown and patriarch tag and never the operation button. Manager and
        // member rows hide the button on the current user's own row, or when the viewer's role is
        // 3. For example, a viewer with role 3 sees no button on any row, and a viewer with role 2
        // sees it on every row except the owner's and their own.
        switch (item.getRole()) {
            case 1://群主
                crown.setVisibility(View.VISIBLE);
                iv_user_office_position.setVisibility(View.VISIBLE);
                iv_user_office_position.setImageResource(R.mipmap.ic_patriarch_tag);
                btnMemberOperation.setVisibility(View.GONE);
                break;

            case 2://管理
                crown.setVisibility(View.GONE);
                iv_user_office_position.setVisibility(View.VISIBLE);
                iv_user_office_position.setImageResource(R.drawable.icon_family_office_position_manager);
                btnMemberOperation.setVisibility((item.getUid() == AuthModel.get().getCurrentUid() || teamRole == 3) ? View.GONE : View.VISIBLE);
                break;

            case 3://成员
                crown.setVisibility(View.GONE);
                iv_user_office_position.setVisibility(View.GONE);
                btnMemberOperation.setVisibility((item.getUid() == AuthModel.get().getCurrentUid() || teamRole == 3) ? View.GONE : View.VISIBLE);
        }

        // Cases 1 to 3 only choose which child button appears and keep the visibility set by the
        // role switch. The default case hides the whole operation button regardless of role.
        switch (memberType) {
            case 1:
                btnRemoveMember.setVisibility(View.VISIBLE);
                btnBan.setVisibility(View.GONE);
                btnUnBan.setVisibility(View.GONE);
                btnSetManager.setVisibility(View.GONE);
                btnRemoveManager.setVisibility(View.GONE);
                break;
            case 2:
                btnRemoveMember.setVisibility(View.GONE);
                btnBan.setVisibility(View.GONE);
                btnUnBan.setVisibility(View.GONE);
                // On a manager row the option is remove manager, and on other rows set manager.
                // Owner rows already have the operation button hidden.
                if (item.getRole() == 2) {
                    btnRemoveManager.setVisibility(View.VISIBLE);
                    btnSetManager.setVisibility(View.GONE);
                } else {
                    btnRemoveManager.setVisibility(View.GONE);
                    btnSetManager.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                btnRemoveMember.setVisibility(View.GONE);
                btnRemoveManager.setVisibility(View.GONE);
                btnSetManager.setVisibility(View.GONE);
                // Disabled members are offered unban, and others ban.
                if (item.isDisable()) {
                    btnBan.setVisibility(View.GONE);
                    btnUnBan.setVisibility(View.VISIBLE);
                } else {
                    btnBan.setVisibility(View.VISIBLE);
                    btnUnBan.setVisibility(View.GONE);
                }
                break;
            default:
                btnMemberOperation.setVisibility(View.GONE);
                break;
        }
        btnMemberOperation.setOnClickListener(v -> {
            // The position is read when the button is tapped rather than captured at bind, so it
            // follows inserts and removals made after binding.
            listener.onOperation(helper.getAdapterPosition(), item, memberType);
        });

        avatar.setOnClickListener(v -> {
            // Avatar taps open the profile page for the member's uid.
            UserNavigator.openUserInfoPage(context, item.getUid());
        });
    }

    public void setListener(OnMemberOperationListener listener) {
        this.listener = listener;
    }

}
