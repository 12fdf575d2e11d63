/*
 * Keeps the magic catalogue cached in magicList, casts magic through the server and tells the
 * current room about each successful cast. A cast first checks the current room, then calls the
 * server. On success it deducts the local gold balance, builds the room attachment and passes it
 * to sendRoomMessage, which sends it and shows it to the sender at once. On failure, toError turns
 * the result code into an exception and may publish a room event or reload the catalogue.
 * minusGold finds prices through getMagicInfo, so no local deduction happens until a catalogue
 * request has succeeded.
 */
package com.dratavan.xchat_android_core.magic;

import android.annotation.SuppressLint;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicBatchAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.exception.MagicOutOfDateException;
import com.dratavan.xchat_android_core.magic.toolbox.MagicToolbox;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Magic (animated spells cast on people in a room): the catalogue, casting on one or several
 * people, and a user's magic wall. A successful cast is announced in the room with a custom
 * message (16/161 single, 16/162 all seats, 16/163 several people), the same way GiftToolbox
 * announces gifts.
 */
public class MagicModel extends BaseModel {

    /**
     * Created once, because the only instance is the one Helper holds.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * The catalogue of the last successful magic/list; empty until then.
     */
    private volatile List<MagicInfo> magicList = new ArrayList<>();

    /**
     * Private so that get() is the only way to reach the model.
     */
    private MagicModel() {
    }

    /**
     * Holder idiom: INSTANCE is built when get() first loads Helper, and the JVM initialises a
     * class only once.
     */
    private static final class Helper {
        private static final MagicModel INSTANCE = new MagicModel();
    }

    public static MagicModel get() {
        return Helper.INSTANCE;
    }

    private interface Api {
        /**
         * 魔法列表
         */
        @GET("magic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList(@Query("uid") long uid);

        /**
         * 对一个人施魔法
         */
        @FormUrlEncoded
        @POST("magic/send")
        Single<ServiceResult<MagicReceivedInfo>> sendMagic(@Field("uid") long uid,
                                                           @Field("targetUid") long targetUid,
                                                           @Field("magicId") int magicId,
                                                           @Field("roomUid") long roomUid,
                                                           @Field("ticket") String ticket);

        /**
         * 对多人（或全麦）施魔法，targetUids 以逗号分隔
         */
        @FormUrlEncoded
        @POST("magic/batch/send")
        Single<ServiceResult<MagicMultiReceiverInfo>> sendBatchMagic(@Field("uid") long uid,
                                                                     @Field("targetUids") String targetUids,
                                                                     @Field("magicId") int magicId,
                                                                     @Field("number") int number,
                                                                     @Field("roomUid") long roomUid,
                                                                     @Field("sendAll") boolean sendAll,
                                                                     @Field("ticket") String ticket);

        /**
         * 用户被施展的魔法（魔法墙）
         */
        @GET("magic/wall")
        Single<ServiceResult<List<MagicInfo>>> getTargetMagicWall(@Query("queryUid") long queryUid);
    }

    /**
     * The cached catalogue, or the server's when nothing is cached yet.
     */
    public Single<List<MagicInfo>> getLocalMagicList() {
        // An empty cache never counts as loaded, so while the server keeps answering with an empty
        // list, every call asks it again.
        if (!CollectionUtils.isEmpty(magicList)) {
            return Single.just(magicList);
        }
        return requestMagicList();
    }

    private Single<List<MagicInfo>> requestMagicList() {
        // doOnSuccess swaps in the new list as a whole, and the field is volatile, so readers on
        // other threads see either the old list or the new one.
        return api.getMagicList(AuthModel.get().getCurrentUid())
                .compose(RxHelper.<List<MagicInfo>>handleCommon(ArrayList::new))
                .doOnSuccess(list -> magicList = list);
    }

    /**
     * The cached catalogue entry, or null when the catalogue is not loaded or lacks the id.
     */
    public MagicInfo getMagicInfo(int magicId) {
        // The volatile field is read once into a local, so the loop walks one list even if
        // requestMagicList replaces the cache meanwhile.
        List<MagicInfo> list = magicList;
        if (list == null) {
            return null;
        }
        // Linear search; if an id appears twice, the first entry wins.
        for (MagicInfo magicInfo : list) {
            if (magicInfo.getMagicId() == magicId) {
                return magicInfo;
            }
        }
        return null;
    }

    /**
     * Not cached: each call asks the server for the wall of the given uid.
     */
    public Single<List<MagicInfo>> getTargetMagicWall(long uid) {
        return api.getTargetMagicWall(uid)
                .compose(RxHelper.<List<MagicInfo>>handleCommon(ArrayList::new));
    }

    /**
     * Casts one magic on targetUid in the current room and announces it there (16/161).
     */
    public Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid) {
        // The room's uid goes with the request; without a room, no request is made and the Single
        // fails at once.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("current room info is empty"));
        }
        return api.sendMagic(AuthModel.get().getCurrentUid(), targetUid, magicId, roomInfo.getUid(), AuthModel.get().getTicket())
                .compose(RxHelper.<ServiceResult<MagicReceivedInfo>>handleSchedulers())
                .flatMap(result -> {
                    // A success without data is treated as a failure and goes through toError.
                    if (result.isSuccess() && result.getData() != null) {
                        MagicReceivedInfo info = result.getData();
                        // One cast is deducted: with a price of 10 the local balance drops by 10,
                        // unless the magic is paid in the other currency or is missing from the
                        // catalogue.
                        minusGold(magicId, 1);
                        MagicAttachment attachment = new MagicAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC);
                        attachment.setMagicReceivedInfo(info);
                        // Event 39 carries the same info object as the attachment, so the sender's
                        // effect matches what the room receives.
                        sendRoomMessage(attachment, new RoomEvent().setEvent(39).setMagicReceivedInfo(info));
                        return Single.just(info);
                    }
                    return Single.error(toError(result));
                });
    }

    /**
     * Casts number of a magic on each of targetUids in the current room. toAll means every seat
     * was chosen: the room is told with 16/162, otherwise with 16/163.
     */
    public Single<MagicMultiReceiverInfo> sendBatchMagic(int magicId, int number, List<Long> targetUids, boolean toAll) {
        // Checked in this order: targets, number, then room, and only then is a request made.
        if (CollectionUtils.isEmpty(targetUids)) {
            return Single.error(new Throwable("targetUids is empty"));
        }
        if (number <= 0) {
            return Single.error(new Throwable("number must larger than 0"));
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("current room info is empty"));
        }
        // Joins the uids with commas and no trailing separator, e.g. [7, 12, 30] gives "7,12,30".
        StringBuilder uids = new StringBuilder();
        for (Long targetUid : targetUids) {
            if (uids.length() > 0) {
                uids.append(",");
            }
            uids.append(targetUid);
        }
        return api.sendBatchMagic(AuthModel.get().getCurrentUid(), uids.toString(), magicId, number,
                roomInfo.getUid(), toAll, AuthModel.get().getTicket())
                .compose(RxHelper.<ServiceResult<MagicMultiReceiverInfo>>handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        MagicMultiReceiverInfo info = result.getData();
                        // The charge is counted from the arguments, not from the server's
                        // targetUsers: number 3 on 4 targets is 12 casts, so a price of 10 deducts
                        // 120.
                        minusGold(magicId, number * targetUids.size());
                        // Both branches publish event 40 with the uid-only form. The all-seats
                        // message carries that converted form, while the several-people message
                        // carries the full receiver list.
                        if (toAll) {
                            MagicAllMicAttachment attachment = new MagicAllMicAttachment();
                            attachment.setMultiMagicReceivedInfo(MagicToolbox.transformToMultiMagicReceivedInfo(info));
                            sendRoomMessage(attachment, new RoomEvent().setEvent(40)
                                    .setMultiMagicReceivedInfo(attachment.getMultiMagicReceivedInfo()));
                        } else {
                            MagicBatchAttachment attachment = new MagicBatchAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC);
                            attachment.setMagicMultiReceiverInfo(info);
                            sendRoomMessage(attachment, new RoomEvent().setEvent(40)
                                    .setMultiMagicReceivedInfo(MagicToolbox.transformToMultiMagicReceivedInfo(info)));
                        }
                        return Single.just(info);
                    }
                    return Single.error(toError(result));
                });
    }

    /**
     * The price and count are multiplied as a double, then cast to float: price 9.9 with count 2
     * gives 19.8.
     */
    private void minusGold(int magicId, int count) {
        MagicInfo magicInfo = getMagicInfo(magicId);
        // consumeType 2 is skipped because, as the catalogue bean says, it is not paid in gold.
        if (magicInfo != null && magicInfo.getConsumeType() != 2) {
            PayModel.get().minusGold((float) (magicInfo.getPrice() * count));
        }
    }

    /**
     * 2103 is a low balance (the room is told with event 16), 8000 a magic no longer on offer (the
     * catalogue is reloaded).
     */
    @SuppressLint("CheckResult")
    private Throwable toError(ServiceResult<?> result) {
        // Event 16 is published on the room stream before the exception is returned, so room
        // screens react even when the caller ignores the error.
        if (result.getCode() == 2103) {
            ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(16));
            return new BalanceNotEnoughExeption(result.getMessage());
        }
        if (result.getCode() == 8000) {
            // The reload is not waited for: the empty callback drops its result and error, and a
            // success replaces the cache through doOnSuccess. The caller gets
            // MagicOutOfDateException at once, possibly before the new catalogue arrives.
            requestMagicList().subscribe((list, throwable) -> {
            });
            return new MagicOutOfDateException(result.getMessage());
        }
        // Any other code becomes RxHelper's generic error.
        return RxHelper.createThrowable(result);
    }

    /**
     * The room gets the message; the sender, to whom the room does not send it back, sees it on the
     * public screen and its effect (shown) at once.
     */
    @SuppressLint("CheckResult")
    private void sendRoomMessage(CustomAttachment attachment, RoomEvent shown) {
        // The room is read again because the user may have left between the request and its
        // answer; in that case nothing is sent, yet the cast's Single has already succeeded.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The caller learns nothing of this send: a failure is dropped, and success only updates
        // the local screen.
        ChatRoomManager.getInstance().sendCustomMsg(roomInfo.getRoomId(), attachment)
                .subscribe((message, throwable) -> {
                    if (throwable == null) {
                        // The message goes onto the public screen before the effect event is
                        // published, so the screen shows the text before the animation starts.
                        ChatRoomManager.getInstance().addMessagesImmediately(message);
                        ChatRoomEventNotice.getInstance().getChatRoomEventObservable().onNext(shown);
                    }
                });
    }
}
