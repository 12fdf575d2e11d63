/*
 * Binds family members into a selectable list used when adding members to a team. Each row's add
 * icon mirrors the member's select flag, and a row tap asks the listener to select or deselect
 * that member. The adapter itself never changes the flag, so the listener must update the member
 * and refresh the row before the icon changes. Both convert overloads lead to bindMember.
 */
package com.dratavan.cutesound.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

public class AddTeamMemberAdapter extends BaseAdapter {
    public interface OnMemberSelectListener {
        void onSelect(FamilyMemberInfo info);

        void onDeselect(FamilyMemberInfo info);
    }

    /**
     * Optional. While it is null, row taps do nothing.
     */
    private OnMemberSelectListener listener;
    protected Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember((BindingViewHolder) helper, (FamilyMemberInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindMember(helper, (FamilyMemberInfo) item);
    }

    public AddTeamMemberAdapter(Context context) {
        // Uses the default row layout with data-binding variable id 18.
        this(R.layout.item_add_team_member, 18, context);
    }

    public AddTeamMemberAdapter(int layoutResId, int bindingVariableId, Context context) {
        super(layoutResId, bindingVariableId);
        this.context = context;
    }

    protected void bindMember(BindingViewHolder helper, FamilyMemberInfo item) {
        // The base class binds the item first, and the views below are then adjusted on top of
        // that binding.
        super.convert(helper, item);
        final FamilyMemberInfo info = item;
        ImageView iv_member_add = (ImageView) helper.getView(R.id.iv_member_add);
        ImageView ivCrown = helper.getView(R.id.crown);
        ImageView ivPosition = helper.getView(R.id.iv_user_office_position);
        // Selection is shown through the icon's selected state, so the layout's state drawable
        // decides how it looks.
        iv_member_add.setSelected(info.isSelect());

        helper.getView(R.id.ll_member_layout).setOnClickListener(v -> {
            if (listener != null) {
                // The flag is checked at tap time, not at bind time, so a change made since
                // binding picks the opposite callback.
                if (info.isSelect()) {
                    listener.onDeselect(info);
                } else {
                    listener.onSelect(info);
                }
            }
        });

        // Only position 10 shows the crown and office tag. Every other value hides both, which
        // matters because rows are recycled.
        if (info.getPosition() == 10) {
            ivCrown.setVisibility(View.VISIBLE);
            ivPosition.setVisibility(View.VISIBLE);
        } else {
            ivCrown.setVisibility(View.GONE);
            ivPosition.setVisibility(View.GONE);
        }
    }

    public void setListener(OnMemberSelectListener listener) {
        this.listener = listener;
    }
}
