/*
 * Loads images into ImageViews with Glide, most entry points first rewriting the URL and then
 * handing it to a shared request builder such as loadWithFallback or loadPlaceholder. When a URL
 * contains the image CDN host, a method appends "?imageslim" if the URL has no query yet, then a
 * "|imageView2/1/w/W/h/H" suffix whose W and H are fixed per method. URLs on other hosts are
 * loaded unchanged. Avatar methods use the female flag to choose between circle cropping with
 * default_user_head and plain loading with default_avatar. Most requests go through the
 * application context, so they are not tied to an activity's lifecycle.
 */
package com.dratavan.cutesound.ui.paging;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.utils.BlurTransformation;

import java.io.File;

public class ImageLoader {

    /**
     * Shows the URL circle-cropped, with default_user_head as placeholder and error image; unlike
     * loadAvatar it adds no size suffix and does not special-case an empty URL.
     */
    public static void loadUserHead(Context context, String url, ImageView imageView) {
        loadWithFallback(context, url, imageView, R.drawable.default_user_head);
    }

    /**
     * Asks for 100 by 100 through buildThumbUrl. Female avatars are circle-cropped with
     * default_user_head, others are left uncropped with default_avatar, and for an empty URL
     * default_user_head is already shown by the time null comes back.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, boolean female) {
        StringBuilder urlBuilder = buildThumbUrl(context, imageView, url);
        if (urlBuilder == null) {
            return;
        } else {
            if (female) {
                loadWithFallback(context, urlBuilder.toString(), imageView, R.drawable.default_user_head);
            } else {
                loadPlaceholder(context, urlBuilder.toString(), imageView, R.drawable.default_avatar);
            }
        }
    }

    @Nullable
    private static StringBuilder buildThumbUrl(Context context, ImageView imageView, String url) {
        if (StringUtil.isEmpty(url)) {
            loadResource(context, imageView, R.drawable.default_user_head);
            return null;
        }
        StringBuilder urlBuilder;
        urlBuilder = new StringBuilder(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuilder.append("?imageslim");
            }
            urlBuilder.append("|imageView2/1/w/100/h/100");
        }
        return urlBuilder;
    }

    /**
     * Chooses the fallback the same way as loadAvatar but at 150 by 150; an empty URL returns
     * without touching the view, so whatever image it held stays.
     */
    public static void loadMediumAvatar(Context context, String url, ImageView imageView, boolean female) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        StringBuffer urlBuffer = new StringBuffer(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuffer.append("?imageslim");
            }
            urlBuffer.append("|imageView2/1/w/150/h/150");
        }
        if (female) {
            loadWithFallback(context, urlBuffer.toString(), imageView, R.drawable.default_user_head);
        } else {
            loadPlaceholder(context, urlBuffer.toString(), imageView, R.drawable.default_avatar);
        }
    }

    /**
     * Despite its name this is loadAvatar with female false: a 100 by 100 request, uncropped, with
     * default_avatar as placeholder.
     */
    public static void loadImage(final Context context, final String url, final ImageView iv) {
        loadAvatar(context, url, iv, false);
    }

    /**
     * Goes through the 150-pixel loadImageSized with default_user_head, so unlike the other
     * loadUserHead there is no circle crop.
     */
    public static void loadUserHead(final String url, final ImageView iv) {
        loadImage(url, iv, R.drawable.default_user_head);
    }

    public static void loadImage(final String url, final ImageView iv, final int placeHolderId) {
        loadImageSized(url, iv, placeHolderId, 150);
    }

    public static void loadImageSized(final String url, final ImageView iv, final int placeHolderId, final int size) {
        StringBuilder urlBuilder = new StringBuilder(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuilder.append("?imageslim");
            }
            urlBuilder.append("|imageView2/1/w/");
            urlBuilder.append(size);
            urlBuilder.append("/h/");
            urlBuilder.append(size);
        }
        loadPlaceholder(iv.getContext(), urlBuilder.toString(), iv, placeHolderId);
    }

    /**
     * An empty URL is still sent to Glide as a null model instead of returning early, so the view
     * is reset to default_cover rather than keeping an old image. Other URLs are centre-cropped at
     * 220 by 220 and rounded by common_cover_round_size.
     */
    public static void loadCover(Context context, String url, ImageView iv) {
        StringBuilder urlBuilder = StringUtil.isEmpty(url) ? null : new StringBuilder(url);
        if (urlBuilder != null && url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuilder.append("?imageslim");
            }
            urlBuilder.append("|imageView2/1/w/220/h/220");
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped shape
        // that fills the view.
        GlideApp.with(context.getApplicationContext())
                .load(urlBuilder != null ? urlBuilder.toString() : null)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(
                        new CenterCrop(),
                        new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(iv);
    }

    /**
     * Asks for a 720 by 1280 variant with no placeholder or transform, caching on disk with
     * strategy ALL; an empty URL leaves the view untouched.
     */
    public static void loadLarge(final Context context, final String url, final ImageView iv) {
        if (StringUtil.isEmpty(url))
            return;
        StringBuilder urlBuilder = new StringBuilder(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuilder.append("?imageslim");
            }
            urlBuilder.append("|imageView2/1/w/720/h/1280");
        }
        GlideApp.with(context.getApplicationContext())
                .load(urlBuilder.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * Asks for a 660 by 220 variant, centre-cropped and rounded by dp_10 turned into pixels; it
     * has only a default_cover placeholder and no error drawable.
     */
    public static void loadBanner(final Context context, final String url, final ImageView iv) {
        if (StringUtil.isEmpty(url))
            return;
        StringBuffer urlBuffer = new StringBuffer(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuffer.append("?imageslim");
            }
            urlBuffer.append("|imageView2/1/w/660/h/220");
        }
        GlideApp.with(context.getApplicationContext())
                .load(urlBuffer.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_10)))
                .placeholder(R.drawable.default_cover)
                .into(iv);
    }

    /**
     * corners is passed straight to RoundedCorners. loadBanner instead resolves dp_10 into pixels first.
     */
    public static void loadBannerRounded(final Context context, final String url, final
    ImageView iv, int corners) {
        if (StringUtil.isEmpty(url))
            return;
        StringBuffer urlBuffer = new StringBuffer(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuffer.append("?imageslim");
            }
            urlBuffer.append("|imageView2/1/w/660/h/220");
        }
        GlideApp.with(context.getApplicationContext())
                .load(urlBuffer.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(corners))
                .placeholder(R.drawable.default_cover)
                .into(iv);
    }

    /**
     * Asks for a 150 by 150 variant through loadPlaceholder with default_cover, uncropped and
     * without animation.
     */
    public static void loadThumb(final Context context, final String url, final ImageView iv) {
        if (StringUtil.isEmpty(url))
            return;
        StringBuffer urlBuffer = new StringBuffer(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuffer.append("?imageslim");
            }
            urlBuffer.append("|imageView2/1/w/150/h/150");
        }
        loadPlaceholder(context, urlBuffer.toString(), iv, R.drawable.default_cover);
    }

    /**
     * Loads a blurred 75 by 75 image and keeps the view's current drawable as placeholder, so the
     * old picture stays visible until the new one is ready. Strategy RESOURCE caches the
     * transformed result on disk.
     */
    public static void loadFadeThumb(Context context, final String url, final ImageView iv) {
        if (StringUtil.isEmpty(url))
            return;
        StringBuffer urlBuffer = new StringBuffer(url);
        if (url.contains("img.cdn.example")) {
            if (!url.contains("?")) {
                urlBuffer.append("?imageslim");
            }
            urlBuffer.append("|imageView2/1/w/75/h/75");
        }
        GlideApp.with(context.getApplicationContext())
                .load(urlBuffer.toString())
                .dontTransform()
                .dontAnimate()
                .override(75, 75)
                .centerInside()
                .placeholder(iv.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {
                    // Returning true stops Glide from setting the target itself, so this listener
                    // places the drawable and, for any resource that is not the first, fades it
                    // from alpha 0 to 1 over 500 ms.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        iv.setImageDrawable(resource);
                        // fade in unless this is the first resource
                        if (!isFirstResource) {
                            iv.setAlpha(0.f);
                            iv.animate().alpha(1f).setDuration(500).start();
                        }
                        return true;
                    }

                    // Returning false leaves the failure to Glide's own handling for the view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .transforms(new BlurTransformation(context, 10, 1))
                .into(iv);
    }

    /**
     * Both listener methods return true and set the view themselves, so on failure the image comes
     * from onLoadFailed rather than from Glide's error drawable. The drawable handed to
     * onResourceReady is already circle-cropped.
     */
    public static void loadWithFallback(Context context, String imgUrl, final ImageView imageView, int fallbackResourceId) {
        GlideApp.with(context.getApplicationContext())
                .load(imgUrl)
                .transform(new CircleCrop())
                .placeholder(fallbackResourceId)
                .error(fallbackResourceId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageView.setImageResource(fallbackResourceId);
                        return true;
                    }

                })
                .into(imageView);
    }

    /**
     * Centre-crops and rounds by cornerRadius, given in pixels, with animation off;
     * fallbackResourceId serves as both placeholder and error image.
     */
    public static void loadRounded(Context context, String imgUrl, ImageView imageView, int fallbackResourceId, int cornerRadius) {
        GlideApp.with(context.getApplicationContext())
                .load(imgUrl)
                .dontAnimate()
                .placeholder(fallbackResourceId)
                .transforms(
                        new CenterCrop(),
                        new RoundedCorners(cornerRadius))
                .error(fallbackResourceId)
                .into(imageView);
    }

    /**
     * Plain load with no transform, used by the avatar and thumbnail methods above for uncropped
     * results.
     */
    public static void loadPlaceholder(Context context, String imgUrl, ImageView imageView, int fallbackResourceId) {
        GlideApp.with(context.getApplicationContext())
                .load(imgUrl)
                .dontAnimate()
                .placeholder(fallbackResourceId)
                .error(fallbackResourceId)
                .into(imageView);
    }

    /**
     * Loads a drawable resource id instead of a URL; buildThumbUrl uses it to show the default
     * head for an empty URL.
     */
    public static void loadResource(Context context, ImageView imageView, int fallbackResourceId) {
        GlideApp.with(context.getApplicationContext())
                .load(fallbackResourceId)
                .placeholder(fallbackResourceId)
                .error(fallbackResourceId)
                .into(imageView);
    }

    public static void loadFile(Context context, File file, ImageView imageView) {
        GlideApp.with(context.getApplicationContext())
                .load(file)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Adds no size suffix and no placeholder: the URL goes to Glide as given.
     */
    public static void loadOriginal(Context context, String imgUrl, ImageView imageView) {
        GlideApp.with(context.getApplicationContext())
                .load(imgUrl)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadCropped(Context context, String imgUrl, ImageView imageView, int fallbackResourceId) {
        GlideApp.with(context.getApplicationContext())
                .load(imgUrl)
                .centerCrop()
                .dontAnimate()
                .placeholder(fallbackResourceId)
                .into(imageView);
    }

    /**
     * Unlike the other methods, this binds the request to the given context, so when that context
     * is an activity the request follows its lifecycle. It rounds the corners without cropping
     * first.
     */
    public static void loadRoundedCover(Context context, String imgUrl, ImageView imageView) {
        GlideApp.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(
                        new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }
}
