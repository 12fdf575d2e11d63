/*
 * Sends follow and unfollow requests and checks follow state through a lazily created singleton.
 * praise maps its boolean to the server's type code, 1 to follow and 2 to unfollow, sends the
 * current uid and ticket, and posts a PraiseEvent whose failed flag is false on success and true
 * on any error. isPraised asks about any pair of uids, not only the current user.
 */
package com.dratavan.xchat_android_core.praise;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Following ("praising") users and rooms (a room is followed through its owner's uid).
 */
public class PraiseModel {

    private static final int TYPE_PRAISE = 1;
    private static final int TYPE_CANCEL = 2;

    /**
     * Volatile so the double-checked get never hands out a half-built instance.
     */
    private static volatile PraiseModel instance;

    private final Api api;

    /**
     * The lock is taken only while no instance exists, and the second check keeps two racing
     * threads from building two models.
     */
    public static PraiseModel get() {
        if (instance == null) {
            synchronized (PraiseModel.class) {
                if (instance == null) {
                    instance = new PraiseModel();
                }
            }
        }
        return instance;
    }

    private PraiseModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Follows (praise true) or unfollows the user; emits the server's message on the main
     * thread. PraiseEvent reports the outcome either way.
     */
    public Single<String> praise(long likedUid, boolean praise) {
        // praise(42, false) sends likedUid 42 with type 2. doOnSuccess and doOnError run before
        // the subscriber's callbacks, and the error still reaches the subscriber afterwards.
        return api.praise(AuthModel.get().getCurrentUid(), likedUid, praise ? TYPE_PRAISE : TYPE_CANCEL,
                AuthModel.get().getTicket())
                .compose(RxHelper.<String>handleIgnoreData())
                .doOnSuccess(s -> EventBus.getDefault().post(new PraiseEvent(false, likedUid, praise)))
                .doOnError(e -> EventBus.getDefault().post(new PraiseEvent(true, likedUid, praise)));
    }

    /**
     * Whether uid follows likedUid; on the main thread.
     */
    public Single<Boolean> isPraised(long uid, long likedUid) {
        return api.isPraised(uid, likedUid)
                .compose(RxHelper.<Boolean>handleCommon());
    }

    private interface Api {

        @POST("/fans/like")
        Single<ServiceResult<String>> praise(@Query("uid") long uid,
                                             @Query("likedUid") long likedUid,
                                             @Query("type") int type,
                                             @Query("ticket") String ticket);

        /**
         * The followed user goes as isLikeUid here, while the follow call names it likedUid.
         */
        @GET("/fans/islike")
        Single<ServiceResult<Boolean>> isPraised(@Query("uid") long uid,
                                                 @Query("isLikeUid") long isLikeUid);
    }
}
