package com.dratavan.xchat_android_core.room.bean;

import com.google.gson.k;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.r;
import io.reactivex.y;

import java.util.List;

/**
 * 房间接口
 */

public interface  IRoomHttpBaseModel extends IModel
{

    /**
     * The room uid is a string in these lookups but a long in most other methods.
     */
    public y<RoomInfo> requestRoomInfo(String roomUid);

    public y<RoomInfo> requestRoomInfoFromService(String roomUid);

    public y<RoomInfo> requestEnterRoomInfo(String roomUid);


    public y<RoomResult> openRoom(long uid,
                                  int type,
                                  String title,
                                  String tag,
                                  String roomDesc,
                                  String pwd);

    public y<ServiceResult> userRoomIn(String account, long ticket);

    /**
     * Overloaded. This form takes no ticket and yields a String. The other takes a ticket and
     * yields a ServiceResult.
     */
    public y<String> quitRoomForOurService();

    /**
     * Returns nothing, so callers cannot observe success or failure of the mic change.
     */
    public void upMicForOurService();

    public void downMicForOurService();

    public y<RoomResult> getUserRoom(long uid);

    public y<ServiceResult> quitRoomForOurService(long ticket);

    public r<ServiceResult<String>> quitUserRoom();

    /**
     * Unlike quitUserRoom, the V2 form yields the bare String without a ServiceResult wrapper.
     */
    public r<String> quitUserRoomV2();


    public y<RoomInfo> closeScreen(long roomUid, boolean open);

    public y<String> startCountdown(int value);

    public y<String> stopCountdown(int value);

    //获取房间信息
    public y<RoomOtherInfo> getRoomOtherInfo(long roomDrawId);

    /**
     * 获取房间里的管理员列表
     */
    public y<List<UserInfo>> getRoomManagerList(long roomUid);

    public y<ServiceResult<List<WholeRedPacket>>> roomRedPacketList(long roomUid, long uid);

    public y<ServiceResult<RebPacketStatus>> redPacketStatus(long roomUid, String roomRedPacketId);

    /**
     * 房间同频
     */
    public y<String> addIsomerism();
    /**
     * Counterpart of addIsomerism.
     */
    public y<String> removeIsomerism();

    /**
     * 音频房主播随机推荐信息
     * @param roomUid 房间id
     */
    public y<AudioRecommendedAnchorInfo> audioPlayerRecommendedAnchor(long roomUid);



    public y<String> roomBlockUser(long userId, long ticket, int state);

    /**
     * Ids and name are strings here, unlike the long ids used elsewhere.
     */
    public y<ServiceResult> superAdminOperateSave(String roomUid,
                                                  String roomName,
                                                  String roomPwd,
                                                  String roomDesc);

    @SuppressWarnings({"unchecked"})
    public y<String> roomSuperAdimBlockUser(String userId,
                                            String uid,
                                            int state,
                                            String managerRemark);

    public y<String> collectRoom(long uid);

    public y<String> cancelCollectRoom(long uid);



    //房间活动点击
    public y<String> activityClickLog(String name, String type);

    public y<ServiceResult<k>> getLimitRoomInfo();

    //活动栏数据
    public y<List<ActionDialogInfo>> getActionDialog(int type);
}
