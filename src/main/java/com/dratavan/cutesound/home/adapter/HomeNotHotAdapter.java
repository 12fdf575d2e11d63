/*
 * Binds room cards for the non-hot home tabs: online count, title, lock background, a corner tag
 * image, a category badge and a rounded cover. The tag and badge loads use Glide listeners that
 * resize their ImageView to a fixed height, with a width kept to the image's aspect ratio, and
 * then set the drawable themselves. The pixel sizes are read from dimension resources on every
 * bind and held in fields that those listeners read.
 */
package com.dratavan.cutesound.home.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class HomeNotHotAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * Corner radius in pixels for the default cover, set in convertRoom.
     */
    private int cornerRadius;
    /**
     * Fixed heights in pixels for the tag and badge views; both are set from the same tag_height
     * dimension.
     */
    private int tagHeight;
    private int badgeHeight;

    protected HomeNotHotAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        convertRoom(helper, item);
    }

    protected void convertRoom(BaseViewHolder helper, HomeRoom item) {
        if (item == null) {
            return;
        }
        // The cover radius of ImageLoader.loadCover, and the tag height that MicSeatAdapter uses.
        cornerRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
        tagHeight = badgeHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.tag_height);
        // The online count is passed as the format argument of online_number_text.
        helper.setText(R.id.tv_online_number, mContext.getString(R.string.online_number_text, item.getOnlineNum()))
                .setText(R.id.title, item.getTitle())
                .setVisible(R.id.lock_bg, !TextUtils.isEmpty(item.getRoomPwd()));
        ImageView ivTabLabel = helper.getView(R.id.iv_tab_label);
        // 角标
        GlideApp.with(mContext).
                load(TextUtils.isEmpty(item.tagPict) ? R.mipmap.ic_tag_default : item.tagPict)
                .placeholder(R.mipmap.ic_tag_default)
                .error(R.mipmap.ic_tag_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Example: a 120x40 drawable with tagHeight 48 gives radio 0.333 and width
                        // round(48 / 0.333) = 144, so the view becomes 144x48.
                        float radio = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                        int width = Math.round(tagHeight / radio);
                        int height = tagHeight;
                        // The cast needs the tag view's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTabLabel.getLayoutParams();
                        params.width = width;
                        params.height = height;
                        ivTabLabel.setLayoutParams(params);
                        ivTabLabel.setImageDrawable(resource);
                        // Returning true tells Glide the drawable was already applied here, so it
                        // does not set it on the target again.
                        return true;
                    }
                })
                .into(ivTabLabel);
        ImageView iv_tab_category = helper.getView(R.id.iv_tab_category);
        // The badge view is hidden when there is no badge URL, and it is resized like the tag when
        // one loads.
        iv_tab_category.setVisibility(TextUtils.isEmpty(item.badge) ? View.GONE : View.VISIBLE);
        GlideApp.with(mContext).load(item.badge)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        float radio = (resource.getIntrinsicHeight() + 0.0f) / resource.getIntrinsicWidth();
                        int width = Math.round(badgeHeight / radio);
                        int height = badgeHeight;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_tab_category.getLayoutParams();
                        params.width = width;
                        params.height = height;
                        iv_tab_category.setLayoutParams(params);
                        iv_tab_category.setImageDrawable(resource);
                        return true;
                    }
                })
                .into(iv_tab_category);
        ImageView coverView = helper.getView(R.id.iv_cover);
        // Rooms without an avatar get the default cover with a center crop and the same corner
        // radius.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.loadCover(mContext, item.getAvatar(), coverView);
        } else {
            GlideApp
                    .with(mContext)
                    .load(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover)
                    .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                    .into(coverView);
        }
    }
}
