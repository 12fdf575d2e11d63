/*
 * Each public method forwards to one call of the private Api interface and composes an RxHelper
 * transformer on the result. Calls that return data use handleCommon, and list results also pass
 * ArrayList::new. Plain actions use handleIgnoreData and emit a String. Some methods read both uid
 * and ticket from AuthModel when called. Others send only the uid, and the two background-music
 * calls send neither. deleteWork, getWorksList and getWorksTotalInfo take uid and ticket from the
 * caller, while delComment and getMsgList take only the uid. The single instance lives in the
 * Helper holder class.
 */
package com.dratavan.xchat_android_core.friendscircle;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;
import com.dratavan.xchat_android_core.friendscircle.bean.MsgCounter;
import com.dratavan.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_core.friendscircle.bean.WorksTotalInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 萌圈 (voice works): the feeds, a work's likes, plays and comments, publishing with background
 * music, and the user's notices about their works. Requests are made as the logged-in user; every
 * result is delivered on the main thread, a failed result as an error with the server's message.
 */
public class FCModel extends BaseModel {

    /**
     * The Retrofit proxy is created once, together with the model, and every method shares it.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * The instance is kept in the Helper holder class, which is initialised on its first access,
     * so get() needs no lock of its own.
     */
    public static FCModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Read anew on every request rather than cached, so a change of logged-in account applies from
     * the next call onward.
     */
    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    private static String ticket() {
        return AuthModel.get().getTicket();
    }

    // region works

    /**
     * A random work for the swipe feed.
     */
    public Single<WorksInfo> worksRandom() {
        // With Retrofit's RxJava adapter, the request runs when the returned Single is subscribed,
        // and runs again for each new subscription.
        return api.worksRandom(uid(), ticket())
                .compose(RxHelper.handleCommon());
    }

    /**
     * The work id is sent together with the viewer's uid and ticket as query parameters.
     */
    public Single<WorksInfo> worksGet(String worksId) {
        return api.worksGet(worksId, uid(), ticket())
                .compose(RxHelper.handleCommon());
    }

    /**
     * The comments flown over the work as barrage.
     */
    public Single<List<CommentInfo>> getBarrage(String worksId) {
        // Sends the uid without a ticket; like the other list calls, it hands ArrayList::new to
        // handleCommon.
        return api.getBarrage(worksId, uid())
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Likes the work, or takes the like back when the user already likes it.
     */
    public Single<String> worksLike(String worksId) {
        // Posts the same form of worksId, uid and ticket whether the like is being added or taken
        // back; the client does not choose between the two.
        return api.worksLike(worksId, uid(), ticket())
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Counts one play of the work.
     */
    public Single<String> worksPlay(String worksId) {
        // Posts only the work id and the uid, with no ticket.
        return api.worksPlay(worksId, uid())
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Both uid and ticket come from the caller, not from AuthModel, so whatever pair the caller
     * passes is the pair that is sent.
     */
    public Single<String> deleteWork(String worksId, long uid, String ticket) {
        return api.deleteWork(worksId, uid, ticket)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * The works of the users the user follows, newest first.
     */
    public Single<List<WorksInfo>> getWorksFollows(int page, int pageSize) {
        // page and pageSize are sent as pageNo and pageSize.
        return api.getWorksFollows(uid(), ticket(), page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * The works targetUid published, or with liked the works targetUid liked.
     */
    public Single<List<PersonalHomepageWorksListInfo>> getWorksList(long uid, long targetUid, int page, int pageSize,
                                                                     String ticket, boolean liked) {
        // The liked flag goes out as a query parameter, so one endpoint serves both the published
        // list and the liked list; uid and ticket come from the caller.
        return api.getWorksList(uid, targetUid, page, pageSize, ticket, liked)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<WorksTotalInfo> getWorksTotalInfo(long uid, String ticket, long targetUid) {
        // The caller supplies uid and ticket, and targetUid names the user whose totals are
        // requested.
        return api.getWorksTotalInfo(uid, ticket, targetUid)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Whether the user may publish now; a refusal is an error carrying the server's reason.
     */
    public Single<String> worksCheck() {
        // Returns the same Single of String as the other action calls, so callers can treat the
        // request as a pass-or-fail check before publishing.
        return api.worksCheck(uid(), ticket())
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Publishes a work from uploaded files. duration is in seconds and atUids joins the mentioned
     * uids with commas. The publish screen sends open and notifyFans as true and no topic or
     * background-music id.
     */
    public Single<String> worksSave(String cover, String url, int duration, String atUids, boolean open,
                                    String topicId, String bgmId, String content, boolean notifyFans) {
        // Each argument is posted as a form field of the same name. Retrofit leaves out any @Field
        // whose value is null, so a null topicId or bgmId does not appear in the form at all.
        return api.worksSave(uid(), ticket(), cover, url, duration, atUids, open, topicId, bgmId, content, notifyFans)
                .compose(RxHelper.handleIgnoreData());
    }

    // endregion

    // region comments

    public Single<List<CommentInfo>> getCommentList(String worksId, int page, int pageSize) {
        // Sends the viewer's uid with no ticket; page is sent as pageNo.
        return api.getCommentList(worksId, uid(), page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * The replies to one comment.
     */
    public Single<List<CommentInfo>> getReplyList(String commentId, int page, int pageSize) {
        // Keyed by commentId instead of worksId; apart from that it pages the same way as
        // getCommentList.
        return api.getReplyList(commentId, uid(), page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Writes a comment (type 1) or a reply (2 to the comment parentId, 3 to one of its replies).
     * targetUid is whom it answers (the work's owner for a comment); atUids joins the mentioned
     * uids with commas. Emits the stored comment.
     */
    public Single<CommentInfo> saveComment(String worksId, String parentId, String content, String atUids,
                                           int type, long targetUid) {
        // Unlike the other write calls, this one composes handleCommon, so the CommentInfo
        // returned by the server reaches the caller. For example, a reply to a reply sends type 3,
        // the top comment's id as parentId and the replied-to author as targetUid.
        return api.saveComment(uid(), ticket(), worksId, parentId, content, atUids, type, targetUid)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Likes the comment, or takes the like back.
     */
    public Single<String> likeComment(String commentId) {
        // Has the same request shape as worksLike, with commentId in place of worksId.
        return api.likeComment(commentId, uid(), ticket())
                .compose(RxHelper.handleIgnoreData());
    }

    public Single<String> delComment(long uid, String commentId) {
        // The uid is the one the caller passes, while the ticket is read from AuthModel.
        return api.delComment(commentId, uid, ticket())
                .compose(RxHelper.handleIgnoreData());
    }

    // endregion

    // region background music

    public Single<List<GroupBgm>> getGroupBgmList() {
        // Sends neither a uid nor a ticket.
        return api.getGroupBgmList()
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * One page of a catalogue of the background-music library.
     */
    public Single<List<FCBgmInfo>> getBgmList(String catalogId, int page, int pageSize) {
        // Also sent without any user identity; page is sent as pageNo.
        return api.getBgmList(catalogId, page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    // endregion

    // region notices and follows

    /**
     * The user's notices of one type: 1 likes, 2 @-mentions, 3 comments.
     */
    public Single<List<MsgListInfo>> getMsgList(long uid, int type, int page, int pageSize) {
        // The uid comes from the caller and the ticket from AuthModel; type selects one notice
        // list per call.
        return api.getMsgList(uid, ticket(), type, page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<MsgCounter> getMsgCounter() {
        // Sent with the logged-in user's uid and ticket; all the counters arrive together in one
        // MsgCounter.
        return api.getMsgCounter(uid(), ticket())
                .compose(RxHelper.handleCommon());
    }

    /**
     * size users to follow, for a user whose followed feed is empty.
     */
    public Single<List<FCAttentionUserInfo>> getRecommentUser(int size) {
        // size is sent unchanged as a query parameter, along with the uid and no ticket.
        return api.getRecommendUser(uid(), size)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Follows every uid of the comma-joined list.
     */
    public Single<String> batchFollow(String uids) {
        // uids is posted as a single field, for example 101,102,103, so one request covers the
        // whole list.
        return api.batchFollow(uid(), ticket(), uids)
                .compose(RxHelper.handleIgnoreData());
    }

    // endregion

    private interface Api {

        /**
         * Every path starts with a slash, so Retrofit resolves it from the host root of the base
         * URL and drops any path the base URL carries.
         */
        @GET("/works/random")
        Single<ServiceResult<WorksInfo>> worksRandom(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/works/get")
        Single<ServiceResult<WorksInfo>> worksGet(@Query("worksId") String worksId, @Query("uid") long uid,
                                                  @Query("ticket") String ticket);

        @GET("/works/barrage")
        Single<ServiceResult<List<CommentInfo>>> getBarrage(@Query("worksId") String worksId, @Query("uid") long uid);

        @FormUrlEncoded
        @POST("/works/like")
        Single<ServiceResult<Object>> worksLike(@Field("worksId") String worksId, @Field("uid") long uid,
                                                @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/works/play")
        Single<ServiceResult<Object>> worksPlay(@Field("worksId") String worksId, @Field("uid") long uid);

        @FormUrlEncoded
        @POST("/works/delete")
        Single<ServiceResult<Object>> deleteWork(@Field("worksId") String worksId, @Field("uid") long uid,
                                                 @Field("ticket") String ticket);

        @GET("/works/follows")
        Single<ServiceResult<List<WorksInfo>>> getWorksFollows(@Query("uid") long uid, @Query("ticket") String ticket,
                                                               @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @GET("/works/list")
        Single<ServiceResult<List<PersonalHomepageWorksListInfo>>> getWorksList(@Query("uid") long uid,
                                                                                @Query("targetUid") long targetUid,
                                                                                @Query("pageNo") int pageNo,
                                                                                @Query("pageSize") int pageSize,
                                                                                @Query("ticket") String ticket,
                                                                                @Query("liked") boolean liked);

        @GET("/works/total")
        Single<ServiceResult<WorksTotalInfo>> getWorksTotalInfo(@Query("uid") long uid, @Query("ticket") String ticket,
                                                                @Query("targetUid") long targetUid);

        @GET("/works/check")
        Single<ServiceResult<Object>> worksCheck(@Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * The booleans open and notifyFans are written into the form as the text true or false.
         */
        @FormUrlEncoded
        @POST("/works/save")
        Single<ServiceResult<Object>> worksSave(@Field("uid") long uid, @Field("ticket") String ticket,
                                                @Field("cover") String cover, @Field("url") String url,
                                                @Field("duration") int duration, @Field("atUids") String atUids,
                                                @Field("open") boolean open, @Field("topicId") String topicId,
                                                @Field("bgmId") String bgmId, @Field("content") String content,
                                                @Field("notifyFans") boolean notifyFans);

        @GET("/works/comment/list")
        Single<ServiceResult<List<CommentInfo>>> getCommentList(@Query("worksId") String worksId, @Query("uid") long uid,
                                                                @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        @GET("/works/comment/replies")
        Single<ServiceResult<List<CommentInfo>>> getReplyList(@Query("commentId") String commentId, @Query("uid") long uid,
                                                              @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        /**
         * Declares ServiceResult of CommentInfo rather than Object, which matches the handleCommon
         * that saveComment composes.
         */
        @FormUrlEncoded
        @POST("/works/comment/save")
        Single<ServiceResult<CommentInfo>> saveComment(@Field("uid") long uid, @Field("ticket") String ticket,
                                                       @Field("worksId") String worksId, @Field("parentId") String parentId,
                                                       @Field("content") String content, @Field("atUids") String atUids,
                                                       @Field("type") int type, @Field("targetUid") long targetUid);

        @FormUrlEncoded
        @POST("/works/comment/like")
        Single<ServiceResult<Object>> likeComment(@Field("commentId") String commentId, @Field("uid") long uid,
                                                  @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/works/comment/delete")
        Single<ServiceResult<Object>> delComment(@Field("commentId") String commentId, @Field("uid") long uid,
                                                 @Field("ticket") String ticket);

        @GET("/works/bgm/group")
        Single<ServiceResult<List<GroupBgm>>> getGroupBgmList();

        @GET("/works/bgm/list")
        Single<ServiceResult<List<FCBgmInfo>>> getBgmList(@Query("catalogId") String catalogId,
                                                          @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

        /**
         * type, pageNo and pageSize go out alongside uid and ticket; type selects which notice
         * list is returned.
         */
        @GET("/works/msg/list")
        Single<ServiceResult<List<MsgListInfo>>> getMsgList(@Query("uid") long uid, @Query("ticket") String ticket,
                                                            @Query("type") int type, @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);

        @GET("/works/msg/counter")
        Single<ServiceResult<MsgCounter>> getMsgCounter(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/works/recommend/users")
        Single<ServiceResult<List<FCAttentionUserInfo>>> getRecommendUser(@Query("uid") long uid, @Query("size") int size);

        /**
         * Posts to a fans path rather than a works path, with the comma-joined uids as a single
         * field.
         */
        @FormUrlEncoded
        @POST("/fans/batch/like")
        Single<ServiceResult<Object>> batchFollow(@Field("uid") long uid, @Field("ticket") String ticket,
                                                  @Field("uids") String uids);
    }

    /**
     * The holder class is loaded only when INSTANCE is first read, so the model is built once,
     * under the JVM's class-initialisation lock.
     */
    private static final class Helper {
        private static final FCModel INSTANCE = new FCModel();
    }
}
