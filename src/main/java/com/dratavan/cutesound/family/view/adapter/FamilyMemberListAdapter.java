/*
 * Shows family members in a single row layout whose controls and click handling depend on a mode
 * fixed at construction. Every row gets a gender icon, an avatar, a name, a formatted erban
 * number, level and charm level images, and a patriarch tag and crown for position 10. The mode
 * decides what a tap does: popularity mode reports item clicks, member mode offers removal for
 * members other than the patriarch, selection mode reports picks, and ordinary mode adds nothing.
 * Avatar taps are reported in every mode, and all callbacks go to the listener from setListener
 * and are dropped while it is null.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

import java.util.List;

public class FamilyMemberListAdapter extends BaseQuickAdapter {
    // 1.普通成员 2.家族人气 3.家族成员 4.选择成员
    private int mode;
    private Context context;
    private OnMemberActionListener listener;

    public interface OnMemberActionListener {
        // 移除家族成员
        void onRemoveClick(FamilyMemberInfo item);

        // 列表中单击条目
        void onItemClick(FamilyMemberInfo item);

        // 列表中单击头像
        void onAvatarClick(FamilyMemberInfo item);

        // 选择用户
        void onSelectClick(FamilyMemberInfo item);
    }

    public FamilyMemberListAdapter(Context context, @Nullable List<FamilyMemberInfo> data, int mode) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMemberItem(helper, (FamilyMemberInfo) item);
    }

    protected void bindMemberItem(BaseViewHolder helper, final FamilyMemberInfo item) {
        CircleImageView civAvatar = helper.getView(R.id.civ_avatar);
        ImageView iv_patriarch_tag = helper.getView(R.id.iv_patriarch_tag);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_erban_id = helper.getView(R.id.tv_erban_id);
        ImageView ivMemberRemove = helper.getView(R.id.iv_member_remove);
        ImageView crown = helper.getView(R.id.crown);

        // Gender 1 shows the man icon, and every other value, including 0, shows the women icon.
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_man);
        } else {
            helper.setImageResource(R.id.iv_gender, R.drawable.icon_women);
        }
        // An empty icon loads the default avatar resource directly instead of going through the
        // error path.
        GlideApp.with(this.context)
                .load(TextUtils.isEmpty(item.getIcon()) ? R.drawable.default_avatar : item.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(civAvatar);
        tv_name.setText(item.getName());
        // The erban number is turned into a String before formatting, so the resource's
        // placeholder receives text.
        tv_erban_id.setText(String.format(this.context.getResources().getString(R.string.family_member_erban_id), String.valueOf(item.getErbanNo())));

        // Level images load only when a URL is present. Both are cleared first so an empty URL
        // leaves iv_level or iv_charm_level blank.
        ImageView ivLevel = helper.getView(R.id.iv_level);
        ImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
        // Clearing also cancels any load still pending for a member previously bound to this
        // recycled view, so a late result cannot overwrite this row's level images.
        GlideApp.with(this.context).clear(ivLevel);
        GlideApp.with(this.context).clear(ivCharmLevel);
        ivLevel.setImageDrawable(null);
        ivCharmLevel.setImageDrawable(null);
        if(item.getUserLevelVo() != null) {
            if(!TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
                GlideApp.with(this.context)
                        .load(item.getUserLevelVo().getExperUrl())
                        .into((ImageView) helper.getView(R.id.iv_level));
            }
            if(!TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(this.context)
                        .load(item.getUserLevelVo().getCharmUrl())
                        .into((ImageView) helper.getView(R.id.iv_charm_level));
            }
        }

        // Position 10 marks the patriarch; both views are set back to GONE for other positions
        // because rows are recycled.
        if(item.getPosition() == 10) {
            iv_patriarch_tag.setVisibility(View.VISIBLE);
            crown.setVisibility(View.VISIBLE);
        } else {
            iv_patriarch_tag.setVisibility(View.GONE);
            crown.setVisibility(View.GONE);
        }
        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onAvatarClick(item);
                }
            }
        });
        // The item handler is set only in modes 2 and 4, and because the mode never changes, rows
        // in modes 1 and 3 never pick up one from an earlier binding.
        if (mode == 2) {// 2.家族人气
            ivMemberRemove.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        } else if (mode == 3) {// 3.家族成员
            // The patriarch row hides the remove icon, so onRemoveClick is never raised for
            // position 10.
            if (item.getPosition() == 10) {// 族长 不能删除
                ivMemberRemove.setVisibility(View.GONE);
            } else {
                ivMemberRemove.setVisibility(View.VISIBLE);
                ivMemberRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onRemoveClick(item);
                        }
                    }
                });
            }
        } else if (mode == 1) {// 1.普通成员
            ivMemberRemove.setVisibility(View.GONE);
        } else if (mode == 4) {// 4.选择成员
            ivMemberRemove.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onSelectClick(item);
                    }
                }
            });
        }
    }

    public void setListener(OnMemberActionListener listener) {
        this.listener = listener;
    }
}
