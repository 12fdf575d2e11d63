/*
 * Binds TeamInfo items into list rows that show the team icon and name. Taps on the row container
 * are registered as child clicks, so they reach the adapter's item-child click listener instead of
 * being handled here. selectedPosition can be set from outside through its setter.
 */
package com.dratavan.cutesound.team.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public class TeamListAdapter extends BaseAdapter {

    private Context context;
    private int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTeam((BindingViewHolder) helper, (TeamInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindTeam(helper, (TeamInfo) item);
    }

    public TeamListAdapter(int layoutResId, int bindingVariableId, Context context) {
        super(layoutResId, bindingVariableId);
        this.context = context;
    }

    public TeamListAdapter(Context context) {
        // Uses the default row layout with data-binding variable id 23.
        this(R.layout.item_team_list, 23, context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    protected void bindTeam(BindingViewHolder helper, TeamInfo item) {
        // Applies the base data binding before the icon and name are set by hand.
        super.convert(helper, item);
        ImageView avatar = helper.getView(R.id.iv_avatar);
        TextView tvNickname = (TextView) helper.getView(R.id.tv_team_name);
        // Registers the container as a clickable child. The item-child click listener set on this
        // adapter receives the view and the position.
        helper.addOnClickListener(R.id.ll_container);
        ImageLoader.loadAvatar(context, item.getIcon(), avatar, true);
        tvNickname.setText(item.getName());
    }
}
