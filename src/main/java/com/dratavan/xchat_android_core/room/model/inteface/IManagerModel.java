/*
 * Declares room-manager operations as Singles. Two paged queries return the raw ServiceResult
 * lists, and the per-room actions yield a String or, for isManager, a Boolean.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.room.bean.RoomMemberInfo;

import io.reactivex.Single;

import java.util.List;

public interface IManagerModel extends IModel {
    Single<ServiceResult<List<HomeRoom>>> getMyManageRooms(int page, int pagesize);

    Single<String> ownQuitAdmin(long roomUid);

    Single<ServiceResult<List<RoomMemberInfo>>> getMyManagers(int page, int pagesize);

    Single<String> addManagerMember(long roomUid);

    Single<String> removeManagerMember(long roomUid);

    Single<Boolean> isManager(long roomUid);

    /**
     * Unlike the other per-room calls, roomUid is a String here, and one boolean chooses between
     * adding and removing.
     */
    Single<String> markManager(String roomUid,String uid,boolean isAddManager);

}
