/*
 * Declares the room model's request methods: room info and entry, opening, joining and leaving
 * rooms, mic changes, countdowns, manager lists, red packets, blocking, favourites and activity
 * data. All but upMicForOurService and downMicForOurService return an RxJava Single or Observable,
 * which does its work only once the caller subscribes; those two return void.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.google.gson.JsonObject;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * 房间接口
 */

public interface  IRoomHttpBaseModel extends IModel
{

    public Single<RoomInfo> requestRoomInfo(String roomUid);

    public Single<RoomInfo> requestRoomInfoFromService(String roomUid);

    public Single<RoomInfo> requestEnterRoomInfo(String roomUid);


    public Single<RoomResult> openRoom(long uid,
                                  int type,
                                  String title,
                                  String tag,
                                  String roomDesc,
                                  String pwd);

    public Single<ServiceResult> userRoomIn(String account, long ticket);

    /**
     * Overloaded by the ticket-taking quitRoomForOurService below, which returns a ServiceResult
     * instead of a String.
     */
    public Single<String> quitRoomForOurService();

    public void upMicForOurService();

    public void downMicForOurService();

    public Single<RoomResult> getUserRoom(long uid);

    public Single<ServiceResult> quitRoomForOurService(long ticket);

    /**
     * The two quitUserRoom variants differ in result: this one emits the ServiceResult envelope,
     * and the V2 call emits only the String.
     */
    public Observable<ServiceResult<String>> quitUserRoom();

    public Observable<String> quitUserRoomV2();


    public Single<RoomInfo> closeScreen(long roomUid, boolean open);

    public Single<String> startCountdown(int value);

    public Single<String> stopCountdown(int value);

    //获取房间信息
    public Single<RoomOtherInfo> getRoomOtherInfo(long roomDrawId);

    /**
     * 获取房间里的管理员列表
     */
    public Single<List<UserInfo>> getRoomManagerList(long roomUid);

    /**
     * The red-packet calls keep the ServiceResult wrapper, so callers read the payload out of the
     * envelope themselves.
     */
    public Single<ServiceResult<List<WholeRedPacket>>> roomRedPacketList(long roomUid, long uid);

    public Single<ServiceResult<RebPacketStatus>> redPacketStatus(long roomUid, String roomRedPacketId);

    /**
     * 房间同频
     */
    public Single<String> addIsomerism();
    public Single<String> removeIsomerism();

    /**
     * 音频房主播随机推荐信息
     * @param roomUid 房间id
     */
    public Single<AudioRecommendedAnchorInfo> audioPlayerRecommendedAnchor(long roomUid);



    /**
     * The user id, ticket and state are passed as numbers here, while roomSuperAdimBlockUser takes
     * its ids as strings.
     */
    public Single<String> roomBlockUser(long userId, long ticket, int state);

    public Single<ServiceResult> superAdminOperateSave(String roomUid,
                                                  String roomName,
                                                  String roomPwd,
                                                  String roomDesc);

    @SuppressWarnings({"unchecked"})
    public Single<String> roomSuperAdimBlockUser(String userId,
                                            String uid,
                                            int state,
                                            String managerRemark);

    public Single<String> collectRoom(long uid);

    public Single<String> cancelCollectRoom(long uid);



    //房间活动点击
    public Single<String> activityClickLog(String name, String type);

    /**
     * Returns the raw Gson JsonObject inside the ServiceResult rather than a typed bean.
     */
    public Single<ServiceResult<JsonObject>> getLimitRoomInfo();

    //活动栏数据
    public Single<List<ActionDialogInfo>> getActionDialog(int type);
}
