/*
 * Shows the weekly family ranking: each row has a rounded cover, a name, and an id and member
 * count from string resources, plus a medal image for the first three places. A row's place is its
 * index in the adapter's current data, found by matching family ids.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;

import java.util.List;

public class FamilyWeeklyRankBoardAdapter extends BaseQuickAdapter {
    private Context context;

    public FamilyWeeklyRankBoardAdapter(Context context, @Nullable List<RankingFamilyInfo> data) {
        super(R.layout.item_family_weekly_rank_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRankItem(helper, (RankingFamilyInfo) item);
    }

    protected void bindRankItem(BaseViewHolder helper, RankingFamilyInfo family) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ImageLoader.loadRounded(this.context, family.getIcon(), ivCover, R.drawable.default_cover, 15);
        TextView tvFamilyName = helper.getView(R.id.tv_family_name);
        TextView tvFamilyId = helper.getView(R.id.tv_family_id);
        TextView tvMemberCount = helper.getView(R.id.tv_family_member_count);
        ImageView rankIv = helper.getView(R.id.rank);

        tvFamilyName.setText(family.getName());
        tvFamilyId.setText(String.format(this.context.getResources().getString(R.string.family_id), family.getId()));
        tvMemberCount.setText(String.format(this.context.getResources().getString(R.string.family_member_count), String.valueOf(family.getMemberCount())));
        // findRank scans the whole list for each bound row, so binding n rows costs about n
        // squared id comparisons; if two entries share an id, both get the place of the first.
        int rank = findRank(getData(), family);
        // Index 0, 1 and 2 map to the first, second and third medals; for example, a family at
        // index 1 shows guild_charm_second, while index 3 or a not-found -1 hides the image.
        if (rank == 0) {
            rankIv.setImageResource(R.drawable.guild_charm_first);
            rankIv.setVisibility(View.VISIBLE);
        } else if (rank == 1) {
            rankIv.setImageResource(R.drawable.guild_charm_second);
            rankIv.setVisibility(View.VISIBLE);
        } else if (rank == 2) {
            rankIv.setImageResource(R.drawable.guild_charm_third);
            rankIv.setVisibility(View.VISIBLE);
        } else {
            rankIv.setVisibility(View.GONE);
        }
    }

    private int findRank(List<RankingFamilyInfo> datalist, RankingFamilyInfo family) {
        for (int i = 0; i < datalist.size(); ++i) {
            // Ids are compared with equals, so they match by value; the loop returns the first
            // match, and -1 when the family is not in the list.
            if (family.getId().equals(datalist.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }
}
