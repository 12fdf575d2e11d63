/*
 * Feeds a ViewPager with one ImageView per UserPhoto. Each view is created when the pager asks for
 * a page and removed when the pager drops it. The created view itself is the page key, which
 * isViewFromObject compares by identity. A click listener set later still reaches existing pages,
 * because each page reads the field at tap time.
 */
package com.dratavan.cutesound.ui.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

/**
 * One full-size photo per page; a tap on a photo is passed to the OnPhotoClickListener.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Kept by reference; a null list gives zero pages.
     */
    private final List<UserPhoto> photos;
    private OnPhotoClickListener onPhotoClickListener;

    public PhotoPagerAdapter(Context context, List<UserPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Photos here are loaded with loadLarge, for full-screen viewing.
        ImageLoader.loadLarge(context, photos.get(position).getPhotoUrl(), imageView);
        imageView.setOnClickListener(v -> {
            // The listener is read when the tap happens; while it is null, taps are ignored. The
            // page position is not passed on.
            if (onPhotoClickListener != null) {
                onPhotoClickListener.onClick();
            }
        });
        // The view is added at match-parent size so the photo fills the page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    public interface OnPhotoClickListener {
        void onClick();
    }
}
