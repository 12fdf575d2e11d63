package com.dratavan.xchat_android_core.family.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.bean.BillDateDivInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.dratavan.xchat_android_core.family.bean.TransactionRecordInfo;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.event.FamilyUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Families (公会): the user's own family (kept here once synced), the plaza and rankings, a
 * family's home, joining and leaving it and its group chats, and the leader's member and
 * family-currency administration. Requests are made as the logged-in user; results arrive on the
 * main thread, a failed result as an error with the server's message.
 */
public class FamilyModel extends BaseModel {

    private final Api api = ApiFactory.create(Api.class);

    /**
     * The user's family as last synced; null when the user is in none (or before the first sync).
     */
    private volatile FamilyInfo myFamily;

    public static FamilyModel Instance() {
        return Helper.INSTANCE;
    }

    private static long uid() {
        return AuthModel.get().getCurrentUid();
    }

    private static String ticket() {
        return AuthModel.get().getTicket();
    }

    public FamilyInfo getMyFamily() {
        return myFamily;
    }

    /**
     * Reloads the user's family and keeps it for getMyFamily, then posts a FamilyUpdateEvent.
     * Emits whether the user is in a family (a user in none is not an error).
     */
    public Single<Boolean> syncMyFamilyFromServer() {
        return api.getMyFamily(uid(), ticket())
                .compose(RxHelper.handleSchAndExce())
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        return Single.error(RxHelper.createThrowable(result));
                    }
                    myFamily = result.getData();
                    RxBus.post(new FamilyUpdateEvent());
                    return Single.just(myFamily != null);
                });
    }

    /**
     * The family the user uid belongs to; an error when they are in none.
     */
    public Single<FamilyInfo> loadFamilyIdByUid(String uid) {
        return api.getUserFamily(uid)
                .compose(RxHelper.handleCommon());
    }

    /**
     * The family's own fields and switches, without members, groups or games.
     */
    public Single<FamilyInfo> loadFamilySimpleInfo(String familyId) {
        return api.getFamilySimpleInfo(familyId)
                .compose(RxHelper.handleCommon());
    }

    /**
     * The family's home as the user sees it (with enterStatus and position for the user).
     */
    public Single<FamilyInfo> loadFamilyInfo(String familyId) {
        return api.getFamilyInfo(familyId, uid(), ticket())
                .compose(RxHelper.handleCommon());
    }

    public Single<FamilyPlazaInfo> loadFamilyPlazaInfo() {
        return api.getFamilyPlaza(uid())
                .compose(RxHelper.handleCommon());
    }

    /**
     * One page of a family ranking; type 2 is the weekly ranking.
     */
    public Single<RespFamilyRankList> loadFamilyRankingList(int type, String page, String pageSize) {
        return api.getFamilyRankingList(type, page, pageSize)
                .compose(RxHelper.handleCommon());
    }

    /**
     * The families whose name or id matches key.
     */
    public Single<List<RankingFamilyInfo>> searchFamily(String key) {
        return api.searchFamily(key)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<FamilyCustomServiceInfo> loadCustomServiceInfo() {
        return api.getCustomServiceInfo()
                .compose(RxHelper.handleCommon());
    }

    /**
     * The IM account of the families' customer service.
     */
    public Single<String> loadCustomServiceAccount() {
        return api.getCustomServiceAccount(uid())
                .compose(RxHelper.handleStringData());
    }

    /**
     * Applies to join the family with an optional message; emits the server's message.
     */
    public Single<String> joinFamily(String familyId, String message) {
        return api.joinFamily(uid(), ticket(), familyId, message)
                .compose(RxHelper.handleIgnoreData());
    }

    public Single<String> exitFamily(String familyId) {
        return api.exitFamily(uid(), ticket(), familyId)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * Applies to join a group chat of the user's family with an optional message.
     */
    public Single<String> joinGroup(String groupId, String message) {
        return api.joinGroup(uid(), ticket(), groupId, message)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * The leader invites targetUid into the family.
     */
    public Single<String> inviteMember(String familyId, long targetUid) {
        return api.inviteMember(uid(), ticket(), familyId, targetUid)
                .compose(RxHelper.handleIgnoreData());
    }

    public Single<RespFamilymember> loadFamilyMembers(String familyId, int page, int pageSize) {
        return api.getFamilyMembers(familyId, page, pageSize)
                .compose(RxHelper.handleCommon());
    }

    /**
     * The members whose nick or number matches key.
     */
    public Single<List<FamilyMemberInfo>> searchMember(String familyId, String key) {
        return api.searchMember(familyId, key)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    public Single<String> removeMember(String familyId, long targetUid) {
        return api.removeMember(uid(), ticket(), familyId, targetUid)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * The family's currency balance.
     */
    public Single<Double> loadFamilyBalance(String familyId) {
        return api.getFamilyBalance(uid(), ticket(), familyId)
                .compose(RxHelper.handleCommon());
    }

    /**
     * The leader pays amount of the family currency to the member targetUid.
     */
    public Single<String> transferCurrency(String familyId, long targetUid, double amount) {
        return api.transferCurrency(uid(), ticket(), familyId, targetUid, amount)
                .compose(RxHelper.handleIgnoreData());
    }

    /**
     * What went out and came in during the month of time (epoch milliseconds), for the whole
     * family or, with targetUid, for one member.
     */
    public Single<BillDateDivInfo> loadBillSummary(String familyId, String targetUid, String time) {
        return api.getBillSummary(uid(), ticket(), familyId, targetUid, time)
                .compose(RxHelper.handleCommon());
    }

    /**
     * One page of the transactions of the month of time, newest first.
     */
    public Single<List<TransactionRecordInfo>> loadBills(String familyId, String targetUid, String time,
                                                         int page, int pageSize) {
        return api.getBills(uid(), ticket(), familyId, targetUid, time, page, pageSize)
                .compose(RxHelper.handleCommon(ArrayList::new));
    }

    private interface Api {

        @GET("/family/my")
        Single<ServiceResult<FamilyInfo>> getMyFamily(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/family/user")
        Single<ServiceResult<FamilyInfo>> getUserFamily(@Query("uid") String uid);

        @GET("/family/simple")
        Single<ServiceResult<FamilyInfo>> getFamilySimpleInfo(@Query("familyId") String familyId);

        @GET("/family/get")
        Single<ServiceResult<FamilyInfo>> getFamilyInfo(@Query("familyId") String familyId, @Query("uid") long uid,
                                                        @Query("ticket") String ticket);

        @GET("/family/plaza")
        Single<ServiceResult<FamilyPlazaInfo>> getFamilyPlaza(@Query("uid") long uid);

        @GET("/family/rank")
        Single<ServiceResult<RespFamilyRankList>> getFamilyRankingList(@Query("type") int type,
                                                                       @Query("pageNo") String pageNo,
                                                                       @Query("pageSize") String pageSize);

        @GET("/family/search")
        Single<ServiceResult<List<RankingFamilyInfo>>> searchFamily(@Query("key") String key);

        @GET("/family/customService")
        Single<ServiceResult<FamilyCustomServiceInfo>> getCustomServiceInfo();

        @GET("/family/customService/account")
        Single<ServiceResult<String>> getCustomServiceAccount(@Query("uid") long uid);

        @FormUrlEncoded
        @POST("/family/apply")
        Single<ServiceResult<Object>> joinFamily(@Field("uid") long uid, @Field("ticket") String ticket,
                                                 @Field("familyId") String familyId, @Field("message") String message);

        @FormUrlEncoded
        @POST("/family/quit")
        Single<ServiceResult<Object>> exitFamily(@Field("uid") long uid, @Field("ticket") String ticket,
                                                 @Field("familyId") String familyId);

        @FormUrlEncoded
        @POST("/family/group/apply")
        Single<ServiceResult<Object>> joinGroup(@Field("uid") long uid, @Field("ticket") String ticket,
                                                @Field("groupId") String groupId, @Field("message") String message);

        @FormUrlEncoded
        @POST("/family/invite")
        Single<ServiceResult<Object>> inviteMember(@Field("uid") long uid, @Field("ticket") String ticket,
                                                   @Field("familyId") String familyId, @Field("targetUid") long targetUid);

        @GET("/family/member/list")
        Single<ServiceResult<RespFamilymember>> getFamilyMembers(@Query("familyId") String familyId,
                                                                 @Query("pageNo") int pageNo,
                                                                 @Query("pageSize") int pageSize);

        @GET("/family/member/search")
        Single<ServiceResult<List<FamilyMemberInfo>>> searchMember(@Query("familyId") String familyId,
                                                                   @Query("key") String key);

        @FormUrlEncoded
        @POST("/family/member/remove")
        Single<ServiceResult<Object>> removeMember(@Field("uid") long uid, @Field("ticket") String ticket,
                                                   @Field("familyId") String familyId, @Field("targetUid") long targetUid);

        @GET("/family/money/balance")
        Single<ServiceResult<Double>> getFamilyBalance(@Query("uid") long uid, @Query("ticket") String ticket,
                                                       @Query("familyId") String familyId);

        @FormUrlEncoded
        @POST("/family/money/transfer")
        Single<ServiceResult<Object>> transferCurrency(@Field("uid") long uid, @Field("ticket") String ticket,
                                                       @Field("familyId") String familyId,
                                                       @Field("targetUid") long targetUid, @Field("amount") double amount);

        @GET("/family/money/bill/summary")
        Single<ServiceResult<BillDateDivInfo>> getBillSummary(@Query("uid") long uid, @Query("ticket") String ticket,
                                                              @Query("familyId") String familyId,
                                                              @Query("targetUid") String targetUid,
                                                              @Query("time") String time);

        @GET("/family/money/bill/list")
        Single<ServiceResult<List<TransactionRecordInfo>>> getBills(@Query("uid") long uid, @Query("ticket") String ticket,
                                                                    @Query("familyId") String familyId,
                                                                    @Query("targetUid") String targetUid,
                                                                    @Query("time") String time,
                                                                    @Query("pageNo") int pageNo,
                                                                    @Query("pageSize") int pageSize);
    }

    private static final class Helper {
        private static final FamilyModel INSTANCE = new FamilyModel();
    }
}
