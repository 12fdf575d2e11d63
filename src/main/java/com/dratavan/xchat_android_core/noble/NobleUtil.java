/*
 * Static helpers for ranked-user cosmetics: they classify resource names with getResourceType,
 * resolve them to local PNG paths under NobleDataManager's resource path, to URLs or to colors,
 * and load them into views through Glide or by decoding the bitmap directly. Headwear sprite
 * sheets are split into frames by ImageSplitter and played as looping AnimationDrawables.
 * Chat-room messages and members are read through their extension maps, or through a userInfo JSON
 * string parsed with fastjson, to get levels, rights, cars and user flags. The mock builders
 * return the input, null or a transparent color unless BasicConfig reports a debuggable build. The
 * class keeps no state of its own and asks the NobleDataManager singleton for config on every
 * call.
 */
package com.dratavan.xchat_android_core.noble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ImageSplitter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 贵族工具类
 *
 */
public class NobleUtil {

    /**
     * Gives false for every level, so the member overload further down also yields false whenever
     * its id parses.
     */
    public static boolean canShowHaloOrNot(int needLevel) {
        return false;
    }

    /**
     * 是否可显示进场欢迎语
     */
    public static boolean canShowEnterRoomWelcome(int value) {
        return false;
    }

    /**
     * 是否允许踢上麦
     */
    public static boolean canKickMicroOrNot(int level) {
        return true;
    }

    /**
     * 是否允许踢上麦
     */
    public static boolean canKickMicroOrNot(String level) {
        return true;
    }

    /**
     * 皇帝推荐理由
     */
    public static String getEmperorRecommendTag(int level) {
        // Returns an empty string when the level has no config or an empty recommend list;
        // otherwise only the first entry is used.
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) {
            return "";
        }
        List<String> data = config.getRecommend();
        if (CollectionUtils.isEmpty(data)) {
            return "";
        }
        return data.get(0);
    }

    public static String getBadgeByLevel(int level) {
        return "";
    }

    public static String getSmallBadgeByLevel(int level) {
        // Returns an empty string when the level has no config, so callers cannot tell a missing
        // level from an empty badge list.
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) {
            return "";
        }
        return getSmallBadge(config.getBadge(), level);
    }

    private static String getSmallBadge(List<String> list, int level) {
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }

        // Each branch, including the fallback for levels outside 1 to 7, returns the first badge;
        // for example level 3 with badges [a, b] gives a.
        if (level == 1) {
            return list.get(0);
        } else if (level == 2) {
            return list.get(0);
        } else if (level == 3) {
            return list.get(0);
        } else if (level == 4) {
            return list.get(0);
        } else if (level == 5) {
            return list.get(0);
        } else if (level == 6) {
            return list.get(0);
        } else if (level == 7) {
            return list.get(0);
        }
        return list.get(0);
    }

    private static String getBiggerBadge(List<String> list, int level) {
        return "";
    }

    public static String getBannerByLevel(int level) {
        return "";
    }

    private static String getRandomNobleResource(List<String> list) {
        return "";
    }

    /**
     * 计算颜色
     */
    public static int getColor(String nobleColor) {
        // Only a non-empty value that getResourceType classifies as a color (a leading '#') is
        // parsed: characters 1-2, 3-4 and 5-6 are read as hex red, green and blue, so "#1A2B3C"
        // gives 26, 43, 60 with alpha fixed at 255.
        if (!TextUtils.isEmpty(nobleColor) && getResourceType(nobleColor) == 3) {
            Integer red = 255;
            Integer green = 255;
            Integer blue = 255;
            // A short or non-hex value throws inside the try; channels parsed before the failure
            // keep their value and the rest stay 255, so "#12" gives red 18 with green and blue
            // 255.
            try {
                red = Integer.valueOf(nobleColor.substring(1, 3), 16);
                green = Integer.valueOf(nobleColor.substring(3, 5), 16);
                blue = Integer.valueOf(nobleColor.substring(5, 7), 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Color.argb(255, red, green, blue);
        }
        // Null, empty or non-color input becomes opaque white.
        return Color.argb(255, 255, 255, 255);
    }

    /**
     * debug模式下生成随机贵族信息
     */
    public static UserInfo setRandomMockNobleInfo(UserInfo userInfo) {
        // Release builds get the input object back. The level is drawn from 0 to getNobleCounts()
        // inclusive, so a count of 7 gives one of 8 values.
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return userInfo;
        }
        int count = NobleDataManager.get().getNobleCounts();
        return setMockNobleInfo(userInfo, new Random().nextInt(count + 1));
    }

    private static UserInfo setMockNobleInfo(UserInfo userInfo, int level) {
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return userInfo;
        }
        // A level without config returns the input itself; otherwise the noble info is attached to
        // a new UserInfo built from the input, and that object is returned.
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) {
            return userInfo;
        }
        UserInfo mockUserInfo = new UserInfo(userInfo);
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setLevel(level);
        nobleInfo.setBadge(getBiggerBadge(config.getBadge(), level));
        nobleInfo.setCardBg(getRandomNobleResource(config.getCardBg()));
        nobleInfo.setZoneBg(getRandomNobleResource(config.getZoneBg()));
        nobleInfo.setOpenEffect(getRandomNobleResource(config.getBanner()));
        nobleInfo.setBanner(getRandomNobleResource(config.getBanner()));
        nobleInfo.setHeadWear(getRandomNobleResource(config.getHeadWear()));
        nobleInfo.setHalo(getRandomNobleResource(config.getHalo()));
        nobleInfo.setBubble(getRandomNobleResource(config.getBubble()));
        mockUserInfo.setNobleInfo(nobleInfo);
        return mockUserInfo;
    }

    /**
     * debug模式下生成模拟贵族信息
     */
    public static NobleInfo getMockNobleInfo() {
        // Returns null outside debuggable builds. The fixed sample values set first remain the
        // result when the randomly drawn level has no config; otherwise every field is overwritten
        // from that level's config.
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return null;
        }
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setLevel(7);
        nobleInfo.setBadge("badge_13");
        nobleInfo.setCardBg("https://img.example/cardbg_7.png");
        nobleInfo.setZoneBg("https://img.example/zonebg_7.png");
        nobleInfo.setOpenEffect("banner_7");
        nobleInfo.setBanner("banner_7");
        nobleInfo.setHeadWear("headwear_4");
        nobleInfo.setHalo("#FF9622");
        nobleInfo.setBubble("bubble_4.9_android");
        int count = NobleDataManager.get().getNobleCounts();
        // Same range as setRandomMockNobleInfo: 0 up to and including the config count.
        int level = new Random().nextInt(count + 1);
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) {
            return nobleInfo;
        }
        nobleInfo.setLevel(level);
        nobleInfo.setBadge(getBiggerBadge(config.getBadge(), level));
        nobleInfo.setCardBg(getRandomNobleResource(config.getCardBg()));
        nobleInfo.setZoneBg(getRandomNobleResource(config.getZoneBg()));
        nobleInfo.setOpenEffect(getRandomNobleResource(config.getBanner()));
        nobleInfo.setBanner(getRandomNobleResource(config.getBanner()));
        nobleInfo.setHeadWear(getRandomNobleResource(config.getHeadWear()));
        nobleInfo.setHalo(getRandomNobleResource(config.getHalo()));
        nobleInfo.setBubble(getRandomNobleResource(config.getBubble()));
        return nobleInfo;
    }

    public static int getRandomColor() {
        // Non-debuggable builds get Color.TRANSPARENT. Otherwise one of four fixed hex strings is
        // picked at random and converted by getColor.
        if (!BasicConfig.INSTANCE.isDebuggable()) {
            return Color.TRANSPARENT;
        }
        String[] size = {"#767BFC", "#9E64F9", "#E43B57", "#FF9622"};
        return getColor(size[new Random().nextInt(size.length)]);
    }

    /**
     * Each name starts with "bubble", so getResourceType classifies the result as type 5.
     */
    public static String getRandomBubble() {
        String[] res = new String[]{
                "bubble_1.9", "bubble_2.9", "bubble_3.9", "bubble_4.9"
        };
        int random = new Random().nextInt(res.length);
        return res[random];
    }

    /**
     * Sets a resource as the background of any View. Nothing happens when NobleDataManager has no
     * resource path or the name is empty.
     */
    public static void loadResource(Context context, String name, View targetView) {
        String resourcePath = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(resourcePath) || TextUtils.isEmpty(name)) {
            return;
        }
        String localPath;
        // Plain names map to resourcePath/name.png, URLs are used as given, and colors return
        // early. Bubble names try resourcePath/name_android.png first and then
        // resourcePath/name.png, and return if neither exists; for example "bubble_2" with path /r
        // tries /r/bubble_2_android.png and then /r/bubble_2.png.
        int type = getResourceType(name);
        if (type == 1) {
            localPath = resourcePath + File.separator + name + ".png";
        } else if (type == 2) {
            localPath = name;
        } else if (type == 3) {
            return;
        } else if (type == 5) {
            localPath = resourcePath + File.separator + name + "_android.png";
            if (!new File(localPath).exists()) {
                localPath = resourcePath + File.separator + name + ".png";
                if (!new File(localPath).exists()) {
                    return;
                }
            }
        } else {
            localPath = "";
        }
        // Bubbles are decoded straight from the file on the calling thread so the bitmap's
        // nine-patch chunk can be read; every other type goes through Glide.
        if (type == 5) {
            Bitmap bitmap = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(localPath);
                bitmap = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
            }
            // A file that cannot be opened or decoded leaves the current background unchanged.
            if (bitmap == null) {
                return;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            // A valid chunk gives a stretchable background. Its padding is 8dp left and right,
            // rounded to pixels, and a third of the bitmap height top and bottom; density 2.0 with
            // a 90px-high bitmap gives 16, 30, 16, 30.
            if (NinePatch.isNinePatchChunk(chunk) && chunk != null) {
                float density = context.getResources().getDisplayMetrics().density;
                int defaultPadding = (int) (density * 8 + 0.5f);
                int p = bitmap.getHeight() / 3;
                targetView.setBackground(new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(defaultPadding, p, defaultPadding, p), null));
            } else {
                // Without a nine-patch chunk the bubble is drawn as a plain stretched bitmap.
                targetView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }
        } else {
            // Glide caches only the source data on disk and applies no transformation. The custom
            // ViewTarget sends the drawable to setBackground, so this works for any View type, not
            // just ImageView.
            GlideApp.with(targetView.getContext()).load(localPath)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontTransform()
                    .into(new ViewTarget<View, Drawable>(targetView) {
                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
        }
    }

    public static void loadResource(String name, ImageView imageView) {
        loadResource(name, imageView, 0);
    }

    /**
     * Same path mapping as the View overload, without the bubble branch: only plain names and URLs
     * get a path, and colors return early. resourceId is shown as Glide's placeholder while the
     * load runs.
     */
    public static void loadResource(String name, ImageView imageView, int resourceId) {
        String resourcePath = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(resourcePath) || TextUtils.isEmpty(name)) {
            return;
        }
        String localPath = "";
        int type = getResourceType(name);
        if (type == 1) {
            localPath = resourcePath + File.separator + name + ".png";
        } else if (type == 2) {
            localPath = name;
        } else if (type == 3) {
            return;
        }
        // FIT_XY is set before loading so the image fills the view's bounds without keeping its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideApp.with(imageView.getContext()).load(localPath)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(resourceId)
                .dontTransform()
                .into(imageView);
    }

    /**
     * Guards against view reuse: the URL is stored as the view's tag and the old image is cleared.
     * Frames are applied only if the tag still equals this URL when the bitmap arrives, so a
     * recycled view that has since been given another URL is not overwritten.
     */
    public static void loadHeadWears(String url, final ImageView imageView) {
        imageView.setTag(url);
        imageView.setImageDrawable(null);

        // The request uses the application context and submit(), so it is not tied to the view's
        // lifecycle and only the listener puts frames on screen. dontTransform passes the sheet to
        // the splitter at its decoded size.
        GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (url.equals(imageView.getTag())) {
                            // This loader calls ImageSplitter.splits with the URL and bitmap,
                            // while the others call split with the bitmap alone. Each frame shows
                            // for 200 ms, and setOneShot(false) makes the animation loop.
                            List<Drawable> drawables = ImageSplitter.splits(url, resource);
                            final AnimationDrawable animationDrawable = new AnimationDrawable();
                            for (int i = 0; i < drawables.size(); i++) {
                                animationDrawable.addFrame(drawables.get(i), 200);
                            }
                            imageView.setImageDrawable(animationDrawable);
                            animationDrawable.setOneShot(false);
                            animationDrawable.start();
                        }
                        // Returning false lets Glide finish its own handling; with submit() there
                        // is no view target for it to update.
                        return false;
                    }

                }).submit();
    }

    /**
     * Same sprite-sheet animation as loadHeadWears but without the tag check, so a late response
     * replaces whatever the view shows by then.
     */
    public static void loadHeadWear(String url, final ImageView imageView) {
        GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        List<Drawable> drawables = ImageSplitter.split(resource);

                        final AnimationDrawable animationDrawable = new AnimationDrawable();
                        for (int i = 0; i < drawables.size(); i++) {
                            animationDrawable.addFrame(drawables.get(i), 200);
                        }
                        imageView.setImageDrawable(animationDrawable);
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();
                        return false;
                    }
                }).submit();
    }

    /**
     * Behaves exactly like loadHeadWear: split the bitmap, 200 ms frames, looping.
     */
    public static void loadPreviewHeadWear(String url, final ImageView imageView) {
        GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        List<Drawable> drawables = ImageSplitter.split(resource);

                        final AnimationDrawable animationDrawable = new AnimationDrawable();
                        for (int i = 0; i < drawables.size(); i++) {
                            animationDrawable.addFrame(drawables.get(i), 200);
                        }
                        imageView.setImageDrawable(animationDrawable);
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();
                        return false;
                    }
                }).submit();
    }

    /**
     * Before calling, the caller must set the view's tag under tagKey to tag. Frames are applied
     * only while that keyed tag is non-null and equal to tag; otherwise the decoded bitmap is
     * dropped.
     */
    public static void loadMicHeadWear(String url, final ImageView imageView, final int tagKey, final String tag) {
        GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (imageView.getTag(tagKey) == null) {
                            return false;
                        }
                        if (!imageView.getTag(tagKey).equals(tag)) {
                            return false;
                        }
                        List<Drawable> drawables = ImageSplitter.split(resource);
                        final AnimationDrawable animationDrawable = new AnimationDrawable();
                        for (int i = 0; i < drawables.size(); i++) {
                            animationDrawable.addFrame(drawables.get(i), 200);
                        }
                        imageView.setImageDrawable(animationDrawable);
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();
                        return false;
                    }
                }).submit();
    }

    /**
     * Behaves like loadHeadWear, with no check against view reuse.
     */
    public static void loadStoreHeadWear(String url, final ImageView imageView) {
        GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        List<Drawable> drawables = ImageSplitter.split(resource);
                        final AnimationDrawable animationDrawable = new AnimationDrawable();
                        for (int i = 0; i < drawables.size(); i++) {
                            animationDrawable.addFrame(drawables.get(i), 200);
                        }
                        imageView.setImageDrawable(animationDrawable);
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();
                        return false;
                    }
                }).submit();
    }

    /**
     * Returns the sender's experLevelName from the message extension as a string. The result is
     * null when the message, the sender id or the extension is missing.
     */
    public static String getNobleLevel(ChatRoomMessage message) {
        if (message == null) return null;

        String uid = "";
        // getAccount throws NullPointerException for a custom message without an attachment; that
        // exception is swallowed here and treated as no sender.
        try {
            uid = getAccount(message);
        } catch (NullPointerException ignore) {
        }

        if (TextUtils.isEmpty(uid)) return null;

        Map<String, String> extension = getExtension(message, uid);
        if (extension == null) {
            return null;
        }

        return getLevel(extension.get("experLevelName"));
    }

    /**
     * Only plain names (type 1) resolve, to resourcePath/name.png; URLs, colors, svga and bubble
     * names get an empty string.
     */
    public static String getLocalResourcePath(String name) {
        String resourcePath = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(resourcePath) || TextUtils.isEmpty(name)) {
            return "";
        }
        String localPath = "";
        int type = getResourceType(name);
        if (type == 1) {
            localPath = resourcePath + File.separator + name + ".png";
        }
        return localPath;
    }

    /**
     * 获取头饰入场效果图
     */
    public static String getHeadResource(ChatRoomMember chatRoomMember) {
        // Prefers the headwear's effect image and falls back to its static pic when the effect is
        // empty. A missing member, custom info, user JSON or headwear gives an empty string.
        if (chatRoomMember == null || chatRoomMember.getCustomInfo() == null) {
            return "";
        }

        UserInfo userInfo = getUserInfo(chatRoomMember);
        if (userInfo == null)
            return "";
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        if (headWearInfo == null)
            return "";
        String effect = headWearInfo.getEffect();
        if (TextUtils.isEmpty(effect)) {
            effect = headWearInfo.getPic();
        }
        return effect;
    }

    /**
     * 获取原始值
     */
    public static Object getResource(String name, ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null || chatRoomMember.getCustomInfo() == null) {
            return "";
        }

        Map<String, String> extension = getExtension(chatRoomMember);
        if (extension == null) {
            return "";
        }

        // String.valueOf turns a missing key into the text "null" rather than a null reference.
        return String.valueOf(extension.get(name));
    }

    /**
     * 获取UserInfo
     */
    private static UserInfo getUserInfo(ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null)
            return null;
        Map extension = chatRoomMember.getCustomInfo();
        if (extension == null)
            return null;
        String userInfoStr = (String) extension.get("userInfo");
        // fastjson parses the userInfo JSON string from the member's custom info; the result is
        // null if the map has no such key.
        UserInfo userInfo = JSON.parseObject(userInfoStr, UserInfo.class);
        return userInfo;
    }

    /**
     * Maps a resource key to the matching flag of the level's NobleRight, and "badge" counts if
     * any of the three medal flags is set. Unknown keys match no case and keep the default true,
     * so "cardbg" at a level that has rights returns true. A level of 0 or below, an empty key or
     * no rights for the level give false.
     */
    private static boolean hasRightToDo(String typeName, int level) {
        if (level <= 0 || TextUtils.isEmpty(typeName)) {
            return false;
        }
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
        if (nobleRight == null) {
            return false;
        }
        boolean hasRight = true;
        switch (typeName) {
            case "open_effect":
                hasRight = nobleRight.isOpenEffect();
                break;
            case "badge":
                hasRight = nobleRight.isUserMedal() || nobleRight.isRoomMedal() || nobleRight.isScreenMedal();
                break;
            case "banner":
                hasRight = nobleRight.isEnterNotice();
                break;
            case "headwear":
                hasRight = nobleRight.isMicDecorate();
                break;
            case "bubble":
                hasRight = nobleRight.isChatBubble();
                break;
            case "halo":
                hasRight = nobleRight.isMicHalo();
                break;
        }
        return hasRight;
    }

    private static boolean hasRightToDo(String typeName, ChatRoomMember chatRoomMember) {
        if (TextUtils.isEmpty(typeName) || chatRoomMember == null) {
            return false;
        }

        // A level of 0 covers a missing extension, a missing key and an unsupported value type,
        // and all of them mean no rights.
        int level = getLevel(chatRoomMember);
        if (level == 0) {
            return false;
        }

        return hasRightToDo(typeName, level);
    }

    private static int getLevel(ChatRoomMember chatRoomMember) {
        Object level = null;
        Map<String, String> extension = getExtension(chatRoomMember);
        if (extension == null) {
            return 0;
        }
        level = extension.get("experLevelName");
        if (level == null) {
            return 0;
        }
        // The level may arrive as a String or an Integer. A non-numeric string makes
        // Integer.valueOf throw NumberFormatException, which is not caught here.
        if (level instanceof String) {
            return Integer.valueOf((String) level);
        } else if (level instanceof Integer) {
            return (Integer) level;
        }
        return 0;
    }

    /**
     * Turns a String or Integer level into text; null or any other type gives null.
     */
    private static String getLevel(Object levelObject) {
        String level = null;
        if (levelObject == null) {
            return level;
        }
        if (levelObject instanceof String) {
            level = (String) levelObject;
        } else if (levelObject instanceof Integer) {
            level = String.valueOf(levelObject);
        }
        return level;
    }

    /**
     * Text, tip and notification messages use the sender id. Custom room-tip and face attachments
     * use the uid they carry, and other custom messages fall back to the sender. Any other message
     * type leaves the initial empty uid.
     */
    private static String getAccount(ChatRoomMessage message) throws NullPointerException {
        String uid = "";
        switch (message.getMsgType()) {
            case text:
            case tip:
            case notification:
                uid = String.valueOf(message.getFrom());
                break;
            case custom:
                // The cast assumes every custom message carries a CustomAttachment; a null
                // attachment raises the NullPointerException that getNobleLevel catches.
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP) {
                    uid += ((RoomTipAttachment) customAttachment).getUid();
                } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
                    uid += ((FaceAttachment) customAttachment).getUid();
                } else {
                    uid = String.valueOf(message.getFrom());
                }
                break;
        }
        return uid;
    }

    /**
     * 获取原始值
     */
    public static String getResource(String name, ChatRoomMessage message, String uid) {
        // Returns the named value from the sender's extension only when the sender has a positive
        // level and hasRightToDo allows that key. For example, name "bubble" at level 3 needs
        // NobleRight(3).isChatBubble(). Any failed check yields an empty string.
        if (message == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) return "";

        Map<String, String> extension = getExtension(message, uid);
        if (extension == null) {
            return "";
        }

        String level = getLevel(extension.get("experLevelName"));
        // A non-numeric level string makes Integer.valueOf throw NumberFormatException here.
        if (TextUtils.isEmpty(level) || Integer.valueOf(level) <= 0) return "";

        if (!hasRightToDo(name, Integer.valueOf(level))) {
            return "";
        }

        Object origin = extension.get(name);
        if (origin == null) {
            return "";
        }

        // The cast assumes the stored value is a String.
        return (String) origin;
    }

    public static String getResource(String name, ChatRoomMessage message) {
        return "";
    }

    public static UserInfo setCompletedNobleInfo(UserInfo userInfo) {
        return userInfo;
    }

    public static String getLevel(String name, ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null || chatRoomMember.getCustomInfo() == null) {
            return "";
        }
        Map<String, String> extension = getExtension(chatRoomMember);
        if (extension == null) {
            return "";
        }
        // Returns the raw extension value for any key, or an empty string when the key is absent
        // or its value is empty.
        String res = extension.get(name);
        if (TextUtils.isEmpty(res))
            return "";
        return res;
    }

    /**
     * 获取载具名称
     */
    public static String getCarName(String name, ChatRoomMessage message) {
        // Reads the car from the user info embedded in the message; the result is an empty string
        // when either is missing.
        UserInfo userInfo = getUserInfo(message);
        if (userInfo == null)
            return "";
        CarInfo userCarport = userInfo.getCarInfo();
        if (userCarport == null)
            return "";
        return userCarport.getName();
    }

    /**
     * 获取等级图标
     */
    public static String getLevel(String name, ChatRoomMessage message) {
        UserInfo userInfo = getUserInfo(message);
        if (userInfo == null)
            return "";
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        if (userLevelVo == null) {
            return "";
        }
        String level;
        // Only "experUrl" and "charmUrl" are recognized; any other name gives an empty string.
        switch (name) {
            case "experUrl":
                level = userLevelVo.getExperUrl();
                break;
            case "charmUrl":
                level = userLevelVo.getCharmUrl();
                break;
            default:
                level = "";
                break;
        }
        return level;
    }

    public static boolean getIsOfficial(String name, ChatRoomMessage message) {
        return getIsDefUser(message);
    }

    public static boolean getIsDefUser(ChatRoomMessage message) {
        if (message == null) {
            return false;
        }
        UserInfo userInfo = getUserInfo(message);
        if (userInfo == null)
            return false;
        // True only when the parsed user's defUser equals UserInfo.USER_TYPE_OFFICIAL.
        return userInfo.getDefUser() == UserInfo.USER_TYPE_OFFICIAL;
    }

    public static boolean getIsNewUser(String name, ChatRoomMessage chatRoomMember) {
        return getIsNewUser(name, chatRoomMember, null);
    }

    public static boolean getIsNewUser(String name, ChatRoomMessage chatRoomMember, String account) {
        // False when the message carries no parseable user info.
        UserInfo userInfo = getUserInfo(chatRoomMember);
        if (userInfo == null)
            return false;
        return userInfo.isNewUser();
    }

    private static UserInfo getUserInfo(ChatRoomMessage message) {
        if (message == null)
            return null;
        // The local extension is checked first. When it is absent, a notification takes the source
        // member's custom info and any other message takes its own custom info.
        Map extension = message.getLocalExt();
        // 兼容本地字段获取
        if (extension == null) {
            if (message.getMsgType() == MsgTypeEnum.notification) {
                ChatRoomNotification notification = message.getNotification();
                if (notification == null) {
                    return null;
                }
                ChatRoomMember source = notification.getSource();
                if (source == null) {
                    return null;
                }
                extension = source.getCustomInfo();
            } else {
                extension = message.getCustomInfo();
            }
        }
        if (extension == null) {
            return null;
        }
        String userInfoStr = (String) extension.get("userInfo");
        UserInfo userInfo = JSON.parseObject(userInfoStr, UserInfo.class);
        return userInfo;
    }

    public static CarInfo getCarInfo(ChatRoomMessage message) {
        UserInfo userInfo = getUserInfo(message);
        if (userInfo == null)
            return null;
        // Copies the carport into carInfo before reading it back, so the returned CarInfo is the
        // carport value.
        userInfo.setCarInfo(userInfo.getUserCarport());
        return userInfo.getCarInfo();
    }

    private static Map<String, String> getExtension(ChatRoomMessage message, String uid) {
        Map extension = new HashMap<String, String>();
        // 兼容本地字段获取
        Map localExt = message.getLocalExt();
        if (localExt != null) {
            String userInfo = (String) localExt.get("userInfo");
            extension = (Map) JSON.parse(userInfo);
        }

        // When the message's custom info is present, the map AppChatRoomExtensionHelper converts
        // from it wins. Only otherwise is the userInfo JSON from the local extension used, and
        // with neither the result is an empty map.
        return message.getCustomInfo() != null
                ? AppChatRoomExtensionHelper.convertToMap(message.getCustomInfo()) : extension;
    }

    private static Map<String, String> getExtension(ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null || chatRoomMember.getCustomInfo() == null) {
            return null;
        }
        return AppChatRoomExtensionHelper.convertToMap(chatRoomMember.getCustomInfo());
    }

    public static boolean needShowSvgaOpenEffect(int level) {
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        if (config == null) {
            return false;
        }
        List<String> data = config.getOpenEffect();
        if (CollectionUtils.isEmpty(data)) {
            return false;
        }

        // True only when the level's first open-effect entry ends in ".svga", ignoring case, which
        // is the same test getResourceType uses for type 4.
        return data.get(0).toLowerCase().endsWith(".svga");
    }

    public static String getOpenEffectByLevel(int level) {
        return null;
    }

    /**
     * noblePeriod is a millisecond timestamp; the result is the days remaining, rounded up, and 0
     * once the time has passed. With 36 hours left the division gives 1.5, which becomes 2.
     */
    public static int getNobleExpire(long noblePeriod) {
        long now = System.currentTimeMillis();
        if (now > noblePeriod) {
            return 0;
        }
        return (int) Math.ceil((noblePeriod - now) / (1000f * 60 * 60 * 24));
    }

    public static boolean canShowHaloOrNot(ChatRoomMember chatRoomMember) {
        if (chatRoomMember == null) {
            return false;
        }
        // A non-numeric or out-of-range id makes Integer.valueOf throw NumberFormatException
        // before the int overload is reached.
        String uidStr = String.valueOf(chatRoomMember.getUserId());
        if (TextUtils.isEmpty(uidStr)) {
            return false;
        }
        return canShowHaloOrNot(Integer.valueOf(uidStr));
    }

    public static boolean canShowEnterRoomWelcome(String uidStr) {
        if (TextUtils.isEmpty(uidStr)) {
            return false;
        }
        // Integer.valueOf throws NumberFormatException for a non-numeric uidStr.
        return canShowEnterRoomWelcome(Integer.valueOf(uidStr));
    }

    /**
     * Decodes synchronously from the mapped path; a URL name is opened as a file path. When
     * opening or decoding fails, a BitmapDrawable wrapping a null bitmap is still returned. Null
     * comes back only when the resource path or the name is empty.
     */
    public static Drawable getDrawable(Context context, String name) {
        String resourcePath = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(resourcePath) || TextUtils.isEmpty(name)) {
            return null;
        }
        String localPath;
        int type = getResourceType(name);
        if (type == 1) {
            localPath = resourcePath + File.separator + name + ".png";
        } else if (type == 2) {
            localPath = name;
        } else {
            localPath = "";
        }
        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(localPath);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Closes the stream if one was opened; a failure to close is logged and does not reach the
     * caller.
     */
    private static void closeQuietly(FileInputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 贵族资源类型：-1 空，1 本地图片，2 网络地址，3 颜色，4 svga，5 气泡
     */
    public static int getResourceType(String name) {
        // The checks run in a fixed order and the first match wins: an http link ending in ".svga"
        // is 4, not 2, and "#bubble" is 3, not 5. Any name matching none of the checks is treated
        // as a plain local image (1).
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        if (name.toLowerCase().endsWith(".svga")) {
            return 4;
        }
        if (name.toLowerCase().startsWith("http")) {
            return 2;
        }
        if (name.startsWith("#")) {
            return 3;
        }
        if (name.toLowerCase().startsWith("bubble")) {
            return 5;
        }
        return 1;
    }

    public static String getNobleName(int level) {
        return "";
    }

    public static String getNobleName(String uidStr) {
        return "";
    }

    public static int getNobleRightItemCounts(int value) {
        return 0;
    }
}
