/*
 * Declares the KTV operations as RxJava Singles. The reads (a room's chosen songs, the KTV rooms,
 * song search and hot songs, each paged by page and size) come wrapped in ServiceResult. The
 * actions on the chosen-song list and the mode switches yield a String.
 */
package com.dratavan.xchat_android_core.room.ktv;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.RoomMusicInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * KTV mode of a room: rooms, the song catalogue, and the room's list of chosen songs.
 */
public interface IKtvModel extends IModel {

    Single<ServiceResult<RoomMusicInfo>> getRoomMusic(long roomUid);

    Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int orderType, int page, int size);

    Single<ServiceResult<List<MusicInfo>>> searchMusic(String musicName, int page, int pageSize);

    Single<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize);

    /**
     * The three deletions differ in their parameters: this one takes musicId, targetUid and
     * roomUid, the next takes targetUid and roomUid, and the last takes roomUid alone.
     */
    Single<String> deleteUserChooseMusic(int musicId, long targetUid, long roomUid);

    Single<String> deleteUserAllChooseMusic(long targetUid, long roomUid);

    Single<String> deleteRoomAllChooseMusic(long roomUid);

    Single<String> openKtvMode(long roomUid);

    Single<String> closeKtvMode(long roomUid);

    Single<String> popMusic(int musicId, long targetUid, long roomUid);

    Single<String> switchMusic(long roomUid);

    Single<String> chooseMusic(int musicId, long uid, long roomUid);

    Single<String> musicError(int musicId, long uid, String errorMsg);
}
