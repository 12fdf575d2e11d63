package com.dratavan.xchat_android_core.room.ktv;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.ktv.bean.KtvRoomInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_core.room.ktv.bean.RoomMusicInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Single shared model for KTV requests. get() returns the one instance built by KtvModelHelper,
 * and every method goes through the one Api made in the constructor.
 */
public class KtvModel extends BaseModel implements IKtvModel {

    private Api api;

    private KtvModel() {
        api = ApiFactory.create(Api.class);
    }

    public static IKtvModel get() {
        return KtvModelHelper.instance;
    }

    @Override
    public y<ServiceResult<RoomMusicInfo>> getRoomMusic(long roomUid) {
        // Returns the ServiceResult wrapper unchanged; the caller unwraps it, unlike the
        // String-returning calls below.
        return api.getRoomMusic(roomUid).a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int orderType, int page, int size) {
        // Unlike every other call here, RxHelper.handleSchedulers() is not applied, so threading
        // is left to the caller.
        return api.getKtvRooms(orderType, page, size);
    }

    @Override
    public y<ServiceResult<List<MusicInfo>>> searchMusic(String musicName, int page, int pageSize) {
        return api.searchMusic(musicName, page, pageSize).a(RxHelper.handleSchedulers());
    }

    @Override
    public y<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize) {
        return api.hotMusic(page, pageSize).a(RxHelper.handleSchedulers());
    }

    @Override
    public y<String> deleteUserChooseMusic(int musicId, long targetUid, long roomUid) {
        // handleSchedulers is applied first, then handleStringData turns ServiceResult<String>
        // into the plain String this method declares. Removing the second step breaks the return
        // type.
        return api.deleteUserChooseMusic(musicId, targetUid, roomUid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    @Override
    public y<String> deleteUserAllChooseMusic(long targetUid, long roomUid) {
        return api.deleteUserAllChooseMusic(targetUid, roomUid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    @Override
    public y<String> deleteRoomAllChooseMusic(long roomUid) {
        return api.deleteRoomAllChooseMusic(roomUid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    @Override
    public y<String> openKtvMode(long roomUid) {
        return api.openKtvMode(roomUid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    @Override
    public y<String> closeKtvMode(long roomUid) {
        return api.closeKtvMode(roomUid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    @Override
    public y<String> popMusic(int musicId, long targetUid, long roomUid) {
        return api.popMusic(musicId, targetUid, roomUid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    @Override
    public y<String> switchMusic(long roomUid) {
        return api.switchMusic(roomUid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    @Override
    public y<String> chooseMusic(int musicId, long uid, long roomUid) {
        return api.chooseMusic(musicId, uid, roomUid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    @Override
    public y<String> musicError(int musicId, long uid, String errorMsg) {
        return api.musicError(musicId, uid, errorMsg)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleStringData());
    }

    /**
     * Quoted names differ from the Java parameter names in places (size/pageSize, uid/errorUid).
     * When renaming parameters, keep the quoted strings as they are.
     */
    private interface Api {

        @f(a = "ktv/getRoomChooseMusics")
        y<ServiceResult<RoomMusicInfo>> getRoomMusic(@t(a = "roomUid") long roomUid);

        @f(a = "room/listKTVRooms")
        y<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(@t(a = "orderType") int orderType,
                                                        @t(a = "page") int page,
                                                        @t(a = "pageSize") int size);

        @f(a = "ktv/searchMusic")
        y<ServiceResult<List<MusicInfo>>> searchMusic(@t(a = "searchKey") String musicName,
                                                      @t(a = "page") int page, @t(a = "pageSize") int pageSize);

        @f(a = "ktv/listHotMusic")
        y<ServiceResult<List<MusicInfo>>> hotMusic(@t(a = "page") int page,
                                                   @t(a = "pageSize") int pageSize);

        @e
        @o(a = "ktv/deleteUserChooseMusic")
        y<ServiceResult<String>> deleteUserChooseMusic(@c(a = "musicId") int musicId,
                                                       @c(a = "targetUid") long targetUid,
                                                       @c(a = "roomUid") long roomUid);

        @e
        @o(a = "ktv/deleteUserAllChooseMusic")
        y<ServiceResult<String>> deleteUserAllChooseMusic(@c(a = "targetUid") long targetUid, @c(a = "roomUid") long roomUid);

        @e
        @o(a = "ktv/deleteRoomAllChooseMusic")
        y<ServiceResult<String>> deleteRoomAllChooseMusic(@c(a = "roomUid") long roomUid);

        @e
        @o(a = "room/openKTVMode")
        y<ServiceResult<String>> openKtvMode(@c(a = "roomUid") long roomUid);

        @e
        @o(a = "room/closeKTVMode")
        y<ServiceResult<String>> closeKtvMode(@c(a = "roomUid") long roomUid);

        @e
        @o(a = "ktv/popMusic")
        y<ServiceResult<String>> popMusic(@c(a = "musicId") int musicId, @c(a = "targetUid") long targetUid, @c(a = "roomUid") long roomUid);

        @e
        @o(a = "ktv/switchMusic")
        y<ServiceResult<String>> switchMusic(@c(a = "roomUid") long roomUid);

        @e
        @o(a = "ktv/chooseMusic")
        y<ServiceResult<String>> chooseMusic(@c(a = "musicId") int musicId, @c(a = "uid") long uid, @c(a = "roomUid") long roomUid);

        @e
        @o(a = "ktv/musicError")
        y<ServiceResult<String>> musicError(@c(a = "musicId") int musicId, @c(a = "errorUid") long uid, @c(a = "errorMsg") String errorMsg);

    }

    /**
     * Holder class: the instance is created when this class is first used, which is on the first
     * get(). JVM class initialisation makes that happen once, even under concurrent calls.
     */
    private static class KtvModelHelper {
        private static IKtvModel instance = new KtvModel();
    }
}
