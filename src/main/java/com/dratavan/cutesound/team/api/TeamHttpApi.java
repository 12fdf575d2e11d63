package com.dratavan.cutesound.team.api;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The family group chats (teams) on the app's server: a team's info as the user sees it (role,
 * counters, switches), its members, and what its owner and managers change. A team is named by
 * its server id (TeamInfo.id) except where only its NIM team id (tid) is known. Requests are made
 * as the logged-in user; results arrive on the main thread, a failed result as an error with the
 * server's message.
 */
public class TeamHttpApi {

    private final Api api = ApiFactory.create(Api.class);

    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    private static String ticket() {
        return AuthModel.get().getTicket();
    }

    /**
     * The team of NIM team id tid, with the user's role in it.
     */
    public Single<TeamInfo> getTeamInfo(String tid) {
        return api.getTeamInfo(uid(), ticket(), tid)
                .compose(RxHelper.handleCommon());
    }

    /**
     * The user's family's group chats the user is in.
     */
    public Single<List<TeamInfo>> getMyTeams(String familyId) {
        return api.getMyTeams(uid(), ticket(), familyId)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    /**
     * Creates a group chat in the family; the user becomes its owner.
     */
    public Single<TeamInfo> createTeam(String familyId, String name) {
        return api.createTeam(uid(), ticket(), familyId, name)
                .compose(RxHelper.handleCommon());
    }

    /**
     * Whether the user uid gets notified of the team's messages.
     */
    public Single<String> updatePromt(int id, String uid, Boolean promt) {
        return api.updatePromt(uid, ticket(), id, promt)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Whether joining the team needs approval; emits the team as saved.
     */
    public Single<TeamInfo> updateVerify(int id, Boolean verify) {
        return api.updateVerify(uid(), ticket(), id, verify)
                .compose(RxHelper.handleCommon());
    }

    public Single<TeamInfo> updateTeamIcon(int id, String icon) {
        return api.updateTeamIcon(uid(), ticket(), id, icon)
                .compose(RxHelper.handleCommon());
    }

    public Single<TeamInfo> updateTeamName(int id, String name) {
        return api.updateTeamName(uid(), ticket(), id, name)
                .compose(RxHelper.handleCommon());
    }

    /**
     * The owner ownerUid dissolves the team.
     */
    public Single<String> deleteTeam(int id, long ownerUid) {
        return api.deleteTeam(ownerUid, ticket(), id)
                .compose(RxHelper.handleIgnoreData());
    }

    public Single<String> quitTeam(int id) {
        return api.quitTeam(uid(), ticket(), id)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Clears the team's chat history kept on this device.
     */
    public void clearChatHistory(String tid) {
        NIMClient.getService(MsgService.class).clearChattingHistory(tid, SessionTypeEnum.Team);
    }

    /**
     * One page of the members (owner first, then managers), 1-based.
     */
    public Single<List<TeamMemberInfo>> getMembers(int id, int page, int pageSize) {
        return api.getMembers(uid(), ticket(), id, page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<String> removeMember(int id, long targetUid) {
        return api.removeMember(uid(), ticket(), id, targetUid)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * The owner makes targetUid a manager, or a plain member again.
     */
    public Single<String> setManager(int id, long targetUid, boolean manager) {
        return api.setManager(uid(), ticket(), id, targetUid, manager)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Mutes targetUid in the team, or lets them speak again.
     */
    public Single<String> disableMember(int id, long targetUid, boolean disable) {
        return api.disableMember(uid(), ticket(), id, targetUid, disable)
                .compose(RxHelper.handleIgnoreData());
    }

    private interface Api {

        @GET("/family/team/get")
        Single<ServiceResult<TeamInfo>> getTeamInfo(@Query("uid") long uid, @Query("ticket") String ticket,
                                                    @Query("tid") String tid);

        @GET("/family/team/my")
        Single<ServiceResult<List<TeamInfo>>> getMyTeams(@Query("uid") long uid, @Query("ticket") String ticket,
                                                         @Query("familyId") String familyId);

        @FormUrlEncoded
        @POST("/family/team/create")
        Single<ServiceResult<TeamInfo>> createTeam(@Field("uid") long uid, @Field("ticket") String ticket,
                                                   @Field("familyId") String familyId, @Field("name") String name);

        @FormUrlEncoded
        @POST("/family/team/promt")
        Single<ServiceResult<Object>> updatePromt(@Field("uid") String uid, @Field("ticket") String ticket,
                                                  @Field("id") int id, @Field("promt") Boolean promt);

        @FormUrlEncoded
        @POST("/family/team/verify")
        Single<ServiceResult<TeamInfo>> updateVerify(@Field("uid") long uid, @Field("ticket") String ticket,
                                                     @Field("id") int id, @Field("verify") Boolean verify);

        @FormUrlEncoded
        @POST("/family/team/icon")
        Single<ServiceResult<TeamInfo>> updateTeamIcon(@Field("uid") long uid, @Field("ticket") String ticket,
                                                       @Field("id") int id, @Field("icon") String icon);

        @FormUrlEncoded
        @POST("/family/team/name")
        Single<ServiceResult<TeamInfo>> updateTeamName(@Field("uid") long uid, @Field("ticket") String ticket,
                                                       @Field("id") int id, @Field("name") String name);

        @FormUrlEncoded
        @POST("/family/team/delete")
        Single<ServiceResult<Object>> deleteTeam(@Field("uid") long uid, @Field("ticket") String ticket,
                                                 @Field("id") int id);

        @FormUrlEncoded
        @POST("/family/team/quit")
        Single<ServiceResult<Object>> quitTeam(@Field("uid") long uid, @Field("ticket") String ticket,
                                               @Field("id") int id);

        @GET("/family/team/member/list")
        Single<ServiceResult<List<TeamMemberInfo>>> getMembers(@Query("uid") long uid, @Query("ticket") String ticket,
                                                               @Query("id") int id, @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/family/team/member/remove")
        Single<ServiceResult<Object>> removeMember(@Field("uid") long uid, @Field("ticket") String ticket,
                                                   @Field("id") int id, @Field("targetUid") long targetUid);

        @FormUrlEncoded
        @POST("/family/team/member/manager")
        Single<ServiceResult<Object>> setManager(@Field("uid") long uid, @Field("ticket") String ticket,
                                                 @Field("id") int id, @Field("targetUid") long targetUid,
                                                 @Field("manager") boolean manager);

        @FormUrlEncoded
        @POST("/family/team/member/disable")
        Single<ServiceResult<Object>> disableMember(@Field("uid") long uid, @Field("ticket") String ticket,
                                                    @Field("id") int id, @Field("targetUid") long targetUid,
                                                    @Field("disable") boolean disable);
    }
}
