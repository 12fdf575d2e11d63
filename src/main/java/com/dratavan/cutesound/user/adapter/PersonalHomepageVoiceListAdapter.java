/*
 * Binds a user's voice works into fixed-size grid cells. The constructor derives a cover height
 * and a row height from the screen width once, and bindVoice applies them to each holder. It then
 * fills in the cover, review badge, title, like and play counts, publish date and an mm:ss
 * duration.
 */
package com.dratavan.cutesound.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_library.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonalHomepageVoiceListAdapter extends BaseQuickAdapter<PersonalHomepageWorksListInfo, BaseViewHolder> {

    /**
     * Half of the screen width left after subtracting 55dp. For example, a 1080px screen at
     * density 3 gives (1080 - 165) / 2 = 457px after integer division.
     */
    private int coverHeight;
    /**
     * Cover height plus 60dp for the text below it; in the same example that is 457 + 180 = 637px.
     */
    private int itemHeight;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public PersonalHomepageVoiceListAdapter(Context context, int layoutResId, @Nullable List<PersonalHomepageWorksListInfo> data) {
        super(layoutResId, data);
        coverHeight = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 55.0)) / 2;
        itemHeight = coverHeight + ScreenUtil.dip2px(context, 60.0);
    }

    @Override
    public void remove(int position) {
        // The position indexes mData, but the notification adds the header count because the
        // adapter's positions include the header rows ahead of the data.
        mData.remove(position);
        this.notifyItemRemoved(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(final BaseViewHolder holder, PersonalHomepageWorksListInfo item) {

        bindVoice(holder, item);
    }

    protected void bindVoice(BaseViewHolder holder, PersonalHomepageWorksListInfo info) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = itemHeight;
        holder.itemView.setLayoutParams(layoutParams);

        ImageView ivCover = (ImageView) holder.getView(R.id.iv_cover);
        ViewGroup.LayoutParams coverLayoutParams = ivCover.getLayoutParams();
        coverLayoutParams.height = coverHeight;
        ivCover.setLayoutParams(coverLayoutParams);

        View mask = holder.getView(R.id.mask);
        // Status 5 shows the damage drawable centered instead of loading the cover, and hides the
        // mask. Every other status loads the cover center-cropped with a default placeholder and
        // shows the mask.
        if (info.getStatus() == 5) {
            ivCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivCover.setImageResource(R.drawable.damage);
            mask.setVisibility(View.GONE);
        } else {
            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadPlaceholder(mContext, info.getCover(), ivCover, R.drawable.default_cover);
            mask.setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.iv_voice_in_review).setVisibility(info.getStatus() == 2 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_title, info.getContent());
        holder.setText(R.id.tv_likeCount, String.valueOf(info.getLikeCount()));
        holder.setText(R.id.tv_voice_play_count, String.valueOf(info.getPlayCount()));
        // Date reads createTime as epoch milliseconds.
        holder.setText(R.id.tv_publish_time, dateFormat.format(new Date(info.getCreateTime())));
        int second = info.getDuration();
        int min = second / 60;
        int sec = second % 60;
        String minStr = min + "";
        String secStr = sec + "";
        // Both parts are zero-padded to two digits, but minutes are not capped. For example, 125
        // seconds gives 02:05 and 3725 seconds gives 62:05.
        if (min < 10) {
            minStr = "0" + min;
        }
        if (sec < 10) {
            secStr = "0" + sec;
        }
        minStr += ":" + secStr;
        holder.setText(R.id.tv_duration, minStr);
    }
}
