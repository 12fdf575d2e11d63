// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), not served: the platform's client is
// plain. A user-info request (sign-in) signs in a stand-in identity of this platform - the same
// user each time, with a new access token - and a share is taken; the listener hears onComplete
// on the main thread once the client has answered.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** Action codes passed to the listener: user info is 8 (the code callers check), share 9. */
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    /** The stand-in user's picture: a plain grey square (PNG). */
    private static final String USER_ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mPYSyJgGNUwqmH4agAAbew3HwtzIAkAAAAASUVORK5CYII=";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The stand-in acts as the platform's client, so a request goes on to it instead of failing as
     * "not installed".
     */
    public boolean isClientValid() {
        return true;
    }

    /** Whether a sign-in is stored (removeAccount drops it). */
    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Sign-in through the platform: the stand-in user is authorised and its info handed over. */
    public void showUser(String account) {
        db.put("userID", getName() + "-openid");
        db.put("unionid", getName() + "-unionid");
        db.put("token", UUID.randomUUID().toString());
        db.put("nickname", getName() + "用户");
        db.put("icon", USER_ICON);
        answer(ACTION_USER_INFOR, db.copy());
    }

    /** Sharing: the platform takes the share. */
    public void share(ShareParams params) {
        answer(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void answer(int action, HashMap<String, Object> result) {
        final PlatformActionListener l = listener;
        if (l != null) {
            MAIN.post(() -> l.onComplete(this, action, result));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
