/*
 * Lists family groups, each with a rounded cover, a name and a member count, and splits rows by
 * group.isExists(). Existing groups show an arrow and make the whole row call onEnterClick, while
 * the others show a join button that calls onJoinClick. Both callbacks go to the listener given to
 * setListener and are dropped while it is null.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.family.bean.FamilyGroupInfo;

import java.util.List;

public class FamilyGroupAdapter extends BaseQuickAdapter {
    private Context context;
    private OnGroupClickListener listener;

    public FamilyGroupAdapter(Context context, @Nullable List<FamilyGroupInfo> data) {
        super(R.layout.item_family_group, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindGroup(helper, (FamilyGroupInfo) item);
    }

    protected void bindGroup(BaseViewHolder helper, final FamilyGroupInfo group) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        TextView tvFamilyGroupName = helper.getView(R.id.tv_family_group_name);
        TextView tvFamilyGroupDesc = helper.getView(R.id.tv_family_group_desc);
        TextView tvJoinGroup = helper.getView(R.id.tv_join_group);
        ImageView ivArrowRight = helper.getView(R.id.iv_arrow_right);

        // An empty icon loads the default cover resource directly rather than waiting for the
        // error image; the picture is center-cropped first and then given corners rounded by 15
        // pixels.
        GlideApp.with(this.context)
                .load(TextUtils.isEmpty(group.getIcon()) ? R.drawable.default_cover : group.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .transforms(new CenterCrop(),
                        new RoundedCorners(15))
                .into(ivCover);
        tvFamilyGroupName.setText(group.getName());
        // The count is followed by a fixed suffix, so 12 members shows as "12人".
        tvFamilyGroupDesc.setText(group.getMemberCount() + "人");
        if(group.isExists()) {
            tvJoinGroup.setVisibility(View.GONE);
            // Rows are recycled, so each branch sets the handler it uses and clears the other one,
            // so a row that switches state never keeps a stale handler for a previously bound
            // group.
            tvJoinGroup.setOnClickListener(null);
            ivArrowRight.setVisibility(View.VISIBLE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onEnterClick(group);
                    }
                }
            });
        } else {
            tvJoinGroup.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.GONE);
            tvJoinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onJoinClick(group);
                    }
                }
            });
            helper.itemView.setOnClickListener(null);
        }
    }

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the bound FamilyGroupInfo; onEnterClick fires only for groups whose
     * isExists() is true, and onJoinClick only for those where it is false.
     */
    public interface OnGroupClickListener {
        void onEnterClick(FamilyGroupInfo group);
        void onJoinClick(FamilyGroupInfo group);
    }
}
