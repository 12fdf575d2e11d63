/*
 * Declares room-settings calls returning Singles, plus a callback-based room-info fetch.
 * RoomSettingModel in this package does not declare this interface.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;

import io.reactivex.Single;

import java.util.List;

public interface IRoomSettingModel extends IModel {
    Single<List<RoomSettingTabInfo>> requestTagAll(String tag);

    /**
     * Here roomPwd is followed by tagId, uid, then roomTag. RoomSettingModel.updateRoomInfo puts
     * roomTag before tagId and takes more fields, so the two signatures differ.
     */
    Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, int tagId, long uid, String roomTag, boolean hasAnimationEffect, int audioQuality);

    Single<RoomInfo> updateByAdmin(long roomUid,String title, String roomDesc, String introduction, String roomPwd, int tagId, long uid, String roomTag, boolean hasAnimationEffect, int audioQuality);

    void requestRoomInfoFromService(String uid, RoomExitCallback<RoomInfo> callback);
}
