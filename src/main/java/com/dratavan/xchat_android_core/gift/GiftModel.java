/*
 * Keeps the gift catalogue and backpack list fetched from the server, sends gifts through several
 * endpoints, and turns gift chat-room messages into room events. The shared instance comes from
 * get(), and its constructor starts a catalogue fetch. The cached fields stay null until a fetch
 * succeeds, so until then the getters return empty lists and start a fetch. Sending checks the
 * targets, count and gift, posts the request, then adjusts the local balance or backpack, and for
 * room sends it also posts a room message. Incoming and sent gift messages go into a queue that a
 * handler drains one item each 150 ms, publishing the recognised ones as RoomEvents.
 */
package com.dratavan.xchat_android_core.gift;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.event.UpdateKnapEvent;
import com.dratavan.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyBagAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GiftModel extends BaseModel implements IGiftModel {

    /**
     * Written once under the class lock in get(). It is volatile so that a thread reading it
     * outside the lock sees a fully built instance.
     */
    private static volatile IGiftModel model;

    /**
     * Catalogue set only by loadGiftInfoList and read by getGiftInfoList. refreshGiftList leaves
     * it unchanged.
     */
    private GiftListInfo giftListInfo;
    /**
     * Catalogue set by both loadGiftInfoList and refreshGiftList. The lookups by id and by type,
     * and addNewGift, all read this one.
     */
    private GiftListInfo allGiftListInfo;
    /**
     * Backpack gifts from the last successful requestKnapGiftInfos. It is null until then, and
     * getKnapList and findGiftInfoByIdInKnapList treat null as empty.
     */
    private List<GiftInfo> knapList;

    private Api api;
    /**
     * Pending gift attachments in arrival order. addGiftMessage appends to it and UiHandler
     * removes from the front.
     */
    private List<CustomAttachment> giftQueue;
    private UiHandler handler;

    /**
     * Private so that instances come only from get(). The catalogue fetch is subscribed with no
     * callbacks, so a success only fills the cache fields.
     */
    private GiftModel() {
        api = ApiFactory.create(Api.class);
        giftQueue = new ArrayList<>();
        handler = new UiHandler(this);
        loadGiftInfoList(null)
                .subscribe();
    }

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances.
     */
    public static IGiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }

        return model;
    }


    /**
     * Schedules the handler only when this attachment took the queue from empty to one item. While
     * the queue is non-empty the handler reschedules itself, so scheduling on every add would run
     * more than one drain chain at once. For example, three attachments added together are handled
     * about 150, 300 and 450 ms later.
     */
    private void addGiftMessage(CustomAttachment customAttachment) {
        giftQueue.add(customAttachment);
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }


    /**
     * Retrofit interface built by ApiFactory in the constructor. Each method returns a Single of
     * the server's ServiceResult wrapper.
     */
    private interface Api {
        /**
         * 获取全部的礼物信息
         */
        @GET("/gift/list")
        Single<ServiceResult<GiftListInfo>> requestGiftInfos();

        /**
         * 获取全部的礼物信息
         */
        @GET("gift/v1/list")
        Single<ServiceResult<GiftListInfo>> requestGiftInfos(@Query("roomUid") String uid);

        /**
         * Posts a comma-separated target list. sendGift below fills the giftSource field with 2
         * for a backpack gift and 1 otherwise, not with its own giftSource argument.
         */
        @FormUrlEncoded
        @POST("gift/send")
        Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(@Field("uid") long uid,
                                                              @Field("targetUids") String target,
                                                              @Field("roomUid") String roomUid,
                                                              @Field("giftId") int giftId,
                                                              @Field("giftNum") int giftNum,
                                                              @Field("msg") String msg,
                                                              @Field("giftSource") int giftSource);

        @GET("backpack/listUserBackpack")
        Single<ServiceResult<List<GiftInfo>>> getGiftKnapList(@Query("uid") String uid);

        /**
         * Posts a single targetUid and adds type and giftType fields.
         */
        @FormUrlEncoded
        @POST("gift/sendV3")
        Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(@Field("uid") long uid,
                                                              @Field("targetUid") String target,
                                                              @Field("roomUid") String roomUid,
                                                              @Field("giftId") int giftId,
                                                              @Field("giftNum") int giftNum,
                                                              @Field("msg") String msg,
                                                              @Field("type") int type,
                                                              @Field("giftType") int giftType);

        /**
         * Lucky-bag send. sendGift always passes giftNum 1 here, whatever count the caller gave.
         */
        @FormUrlEncoded
        @POST("gift/luckybag/send")
        Single<ServiceResult<GiftMultiReceiverInfo>> sendLuckyBag(@Field("uid") long uid,
                                                                  @Field("targetUids") String target,
                                                                  @Field("roomUid") String roomUid,
                                                                  @Field("giftId") int giftId,
                                                                  @Field("giftNum") int giftNum);
    }

    /**
     * Unlike loadGiftInfoList, this updates only allGiftListInfo, so getGiftInfoList keeps
     * returning the list from the last load.
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> refreshGiftList(String uid) {
        return requestGiftInfos(uid);
    }


    /**
     * Nothing is requested until the returned Single is subscribed. The cache is set only when the
     * server reports success, so a failed call keeps the old catalogue.
     */
    private Single<ServiceResult<GiftListInfo>> requestGiftInfos(String uid) {
        return api.requestGiftInfos()
                .compose(new BaseModel.Transformer<ServiceResult<GiftListInfo>, ServiceResult<GiftListInfo>>())
                .doOnSuccess(result -> {
                    if (result.isSuccess()) {
                        this.allGiftListInfo = result.getData();
                    }
                });
    }

    /**
     * Fills both catalogue fields from one response, so after a success getGiftInfoList and the id
     * and type lookups all read the same list.
     */
    @Override
    public Single<ServiceResult<GiftListInfo>> loadGiftInfoList(String uid) {
        return api.requestGiftInfos()
                .compose(new BaseModel.Transformer<ServiceResult<GiftListInfo>, ServiceResult<GiftListInfo>>())
                .doOnSuccess(result -> {
                    if (result.isSuccess()) {
                        this.giftListInfo = result.getData();
                        this.allGiftListInfo = result.getData();
                    }
                });
    }

    /**
     * The uid is read from AuthModel at call time and sent as a decimal string. A failed result
     * leaves the previous backpack list in place.
     */
    @Override
    public Single<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos() {
        return api.getGiftKnapList(AuthModel.get().getCurrentUid() + "")
                .compose(new BaseModel.Transformer<ServiceResult<List<GiftInfo>>, ServiceResult<List<GiftInfo>>>())
                .doOnSuccess(result -> {
                    if (result.isSuccess()) {
                        this.knapList = result.getData();
                    }
                });

    }

    /**
     * 获取背包中的礼物
     */
    @Override
    public List<GiftInfo> getKnapList() {
        // Returns the cached list itself, so a caller that changes it changes the model's copy.
        if (knapList != null) {
            return knapList;
        }
        // Fire-and-forget fetch. This call still returns an empty list, and a later call sees the
        // data once the request succeeds.
        requestKnapGiftInfos().subscribe();
        return new ArrayList<>();
    }


    @Override
    public List<GiftInfo> getGiftInfoList() {
        // Reads the list kept by loadGiftInfoList. When it is null, a load starts in the
        // background and this call returns an empty list.
        if (giftListInfo != null) {
            return giftListInfo.getGift();
        }
        // the list is null so load again
        loadGiftInfoList(null)
                .subscribe();
        return new ArrayList<>();
    }


    @Override
    public List<GiftInfo> getGiftInfosByType(String roomUid, int type) {
        // Copies the catalogue gifts of the given type into a new list, in catalogue order. An
        // empty result here means no gift has that type, not that the catalogue is missing.
        if (allGiftListInfo != null && allGiftListInfo.getGift() != null && allGiftListInfo.getGift().size() > 0) {
            List<GiftInfo> giftInfos = new ArrayList<>();
            for (int i = 0; i < allGiftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = allGiftListInfo.getGift().get(i);
                if (giftInfo.getGiftType() == type) {
                    giftInfos.add(giftInfo);
                }
            }
            return giftInfos;
        }

        // the list is null so load again
        requestGiftInfos(roomUid)
                .subscribe();

        // When the catalogue is null or empty, the refetch above runs in the background and the
        // caller gets an empty list now.
        return new ArrayList<>();

    }


    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        //收到礼物，形如:u1 给 u2 赠送了 礼物
        if (messages != null && messages.size() > 0) {
            // Each message is checked on its own. Only custom messages carry a CustomAttachment,
            // and of those only the gift and multi-gift header types enter the queue.
            for (ChatRoomMessage content : messages) {
                LogUtil.i("onReceiveChatRoomMessages", "count--->" + messages.size());
                // 只处理自定义消息
                if (content.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment customAttachment = (CustomAttachment) content.getAttachment();
                    //礼物和幸运礼物消息
                    if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT
                            || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
                        addGiftMessage(customAttachment);
                    }
                }
            }
        }

    }

    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        // A message this client sent goes through the same filter and queue as a received one, so
        // the sender's own gift reaches the same event path.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            //礼物和幸运礼物消息
            if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT
                    || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
                addGiftMessage(customAttachment);
            }
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created GiftModel. The weak reference lets the model be collected while messages are still
     * pending.
     */
    private static class UiHandler extends Handler {
        WeakReference<GiftModel> mReference;

        UiHandler(GiftModel giftModel) {
            mReference = new WeakReference<>(giftModel);
        }


        @Override
        public void handleMessage(Message msg) {
            // If the model has been collected there is nothing left to drain, so the chain ends
            // here.
            final GiftModel giftModel = mReference.get();
            if (giftModel == null) {
                return;
            }
            super.handleMessage(msg);
            // Handles at most one attachment per message, which spaces the resulting room events
            // 150 ms apart.
            if (giftModel.giftQueue.size() > 0) {
                CustomAttachment customAttachment = giftModel.giftQueue.remove(0);
                if (customAttachment != null) {
                    giftModel.parseChatRoomAttachment(customAttachment);
                }
            }
            // Reschedules only while items remain. Once the queue is empty the chain stops, and
            // addGiftMessage starts a new chain on the next add.
            if (giftModel.giftQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }

        }
    }

    /**
     * Maps each header and sub-type pair to a RoomEvent code and payload, then publishes it on the
     * chat-room event subject. For example, a gift header with the lucky sub-type gives event 62
     * with the lucky gift list, and any other gift sub-type gives event 34. Multi-gift sub-types
     * other than the three listed fall to default and publish nothing.
     */
    private void parseChatRoomAttachment(CustomAttachment customAttachment) {
        if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
            if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_LUCKY_GIFT) {
                LuckyBagAttachment attachment = (LuckyBagAttachment) customAttachment;
                ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                        .onNext(new RoomEvent().setEvent(62)
                                .setGiftMultiReceiverInfo(attachment.getLuckyGiftList()));
            } else {
                GiftAttachment attachment = (GiftAttachment) customAttachment;
                ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                        .onNext(new RoomEvent().setEvent(34)
                                .setGiftReceiveInfo(attachment.getGiftReceiveInfo()));
            }
        } else if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT) {
            switch (customAttachment.getSecond()) {
                // 连送礼物的时候送达到麦上的送礼信息
                case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT:
                    MultiGiftAttachment attachment = (MultiGiftAttachment) customAttachment;
                    MultiGiftReceiveInfo multiInfo = attachment.getMultiGiftReceiveInfo();
                    ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(35)
                                    .setMultiGiftReceiveInfo(multiInfo));
                    break;
                //幸运礼物
                case CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT:
                    LuckyBagAttachment luckyBagAttachment = (LuckyBagAttachment) customAttachment;
                    ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(63)
                                    .setGiftMultiReceiverInfo(luckyBagAttachment.getLuckyGiftList()));
                    break;
                case CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT:
                    GiftBatchAttachment giftBatchAttachment = (GiftBatchAttachment) customAttachment;
                    GiftMultiReceiverInfo info = giftBatchAttachment.getGiftMultiReceiverInfo();
                    ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                            .onNext(new RoomEvent().setEvent(53)
                                    .setGiftMultiReceiverInfo(info));
                    break;
                default:
                    break;
            }
        }
    }


    /*
     * <p>
     * 送礼
     * </p>
     *
     * @param giftId  送出的礼物id
     * @param giftNum 礼物数量
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendGift(int giftId,
                                                                 int giftNum,
                                                                 List<Long> targetUids,
                                                                 int giftSource,
                                                                 int chatType,// 聊天送礼:1,房间送礼:2,大厅送礼:5
                                                                 String msg,
                                                                 boolean isNobleGift,//是否背包礼物
                                                                 boolean isMultiMode,
                                                                 String teamTaskId) {
        // Validation failures come back as an errored Single rather than a thrown exception, so
        // callers handle them in the same onError path as server errors.
        if (CollectionUtils.isEmpty(targetUids)) {
            return Single.error(new Throwable("targetUids is empty"));
        }
        if (giftNum <= 0) {
            return Single.error(new Throwable("giftNum must larger than 0"));
        }

        // Backpack gifts are looked up in knapList and the others in allGiftListInfo. Either
        // lookup returns null when its list is not loaded, and that fails here.
        GiftInfo giftInfo = isNobleGift ? findGiftInfoByIdInKnapList(giftId) : findGiftInfoById(giftId);
        if (giftInfo == null) {
            return Single.error(new Throwable("giftInfo doesn't exist"));
        }
        long uid = AuthModel.get().getCurrentUid();
        String roomUid = null;
        // Sources 1 and 3 send within the current room and need its uid. Source 6, and any other
        // value such as 2 and 5 from the personal senders, send no roomUid.
        switch (giftSource) {
            case 6:
                break;
            case 1:
            case 3: {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return Single.error(new Throwable("current room info is empty"));
                }
                roomUid = String.valueOf(roomInfo.getUid());
                break;
            }
        }
        // roomUid is assigned inside the switch, so it is not effectively final and the anonymous
        // classes below cannot capture it. This copy can be captured for the catalogue refetch.
        String requestRoomUid = roomUid;
        String targetsUidStr = joinTargetUidsToString(targetUids);
        // Gift type 3 goes to the lucky-bag endpoint, and every other type goes to gift/send.
        if (giftInfo.getGiftType() == 3) {
            return api.sendLuckyBag(uid, targetsUidStr, roomUid, giftInfo.getGiftId(), 1)
                    .compose(RxHelper.handleSchedulers())
                    .flatMap(new Function<ServiceResult, SingleSource<ServiceResult<GiftMultiReceiverInfo>>>() {
                        @Override
                        public SingleSource<ServiceResult<GiftMultiReceiverInfo>> apply(ServiceResult result) throws Exception {
                            // A lucky-bag success deducts the gold price once per target and
                            // ignores giftNum. For example, a price of 10 sent to 3 targets
                            // deducts 30.
                            if (result.isSuccess()) {
                                // 余额相减
                                PayModel.get().minusGold(giftInfo.getGoldPrice() * targetUids.size());
                                GiftMultiReceiverInfo info = (GiftMultiReceiverInfo) result.getData();
                                // Only the room sources, 1 and 3, post the lucky-bag room message.
                                if (giftSource == 1
                                        || giftSource == 3) {
                                    GiftToolbox.sendLuckyBagRoomMessage(info, isMultiMode);
                                }
                                return Single.just(result);
                            } else if (result.getCode() == 2103) { // 余额不足
                                ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                                        .onNext(new RoomEvent().setEvent(16));
                                return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                            } else if (result.getCode() == 8000) {
                                ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                                        .onNext(new RoomEvent().setEvent(36)
                                        .setMessage(result.getMessage()));
                                requestGiftInfos(requestRoomUid)
                                        .subscribe();
                                return Single.error(new GiftOutOfDateException(result.getMessage()));
                            } else {
                                // Any other failure shows the server message as a toast, if there
                                // is one, before failing.
                                if (result.getMessage() != null) {
                                    ToastUtil.show(result.getMessage());
                                }
                                return Single.error(RxHelper.createThrowable(result));
                            }
                        }
                    });
        } else {
            // The seven arguments select the gift/send overload. The seventh is 2 for a backpack
            // gift and 1 otherwise.
            return api.sendGift(uid, targetsUidStr, roomUid, giftInfo.getGiftId(), giftNum, msg, isNobleGift ? 2 : 1)
                    .compose(RxHelper.handleSchedulers())
                    .flatMap(new Function<ServiceResult, SingleSource<ServiceResult<GiftMultiReceiverInfo>>>() {
                        @Override
                        public SingleSource<ServiceResult<GiftMultiReceiverInfo>> apply(ServiceResult result) throws Exception {
                            if (result.isSuccess()) {
                                // Backpack gifts post UpdateKnapEvent with the total used across
                                // all targets instead of touching gold, so 2 gifts to 3 targets
                                // report 6. Gold gifts deduct price × count × targets unless the
                                // consume type is 2, so price 10, count 2 and 3 targets deduct 60.
                                if (isNobleGift) {
                                    EventBus.getDefault().post(new UpdateKnapEvent(giftId, giftNum * targetUids.size()));
                                } else {
                                    // 余额相减
                                    if (giftInfo.getConsumeType() != 2) {
                                        PayModel.get().minusGold(giftInfo.getGoldPrice() * giftNum * targetUids.size());
                                    }
                                }
                                GiftMultiReceiverInfo info = (GiftMultiReceiverInfo) result.getData();

                                // A success whose returned gift id differs from the requested one
                                // is turned into an error. By then the balance or backpack update
                                // above has already run.
                                if (giftId != info.getGiftId()) {
                                    return Single.error(RxHelper.createThrowable(result));
                                }

                                // Room sends choose the message shape. One requested and one
                                // returned target gives a single-gift message; otherwise multi
                                // mode gives a multi-gift message, and anything else gives a batch
                                // message.
                                if (giftSource == 1
                                        || giftSource == 3) {  // 直播间送礼的时候才需要发送自定义通知
                                    if (targetUids.size() == 1 && info.getTargetUsers().size() == 1) {
                                        GiftToolbox.sendGiftRoomMessage(GiftToolbox.transformToGiftReceiveInfo(info));
                                    } else if (isMultiMode) {
                                        GiftToolbox.sendMultiGiftRoomMessage(GiftToolbox.transformToMultiGiftReceiveInfo(info));
                                    } else {
                                        GiftToolbox.sendBatchGiftRoomMessage((GiftMultiReceiverInfo) result.getData());
                                    }
                                }
                                return Single.just(result);
                            } else if (result.getCode() == 2103) { // 余额不足
                                ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                                        .onNext(new RoomEvent().setEvent(16));
                                return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                            } else if (result.getCode() == 8000) {//限时礼物不在发送时间范围内
                                ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                                        .onNext(new RoomEvent().setEvent(36)
                                        .setMessage(result.getMessage()));
                                requestGiftInfos(requestRoomUid)
                                        .subscribe();
                                return Single.error(new GiftOutOfDateException(result.getMessage()));
                            } else {
                                if (result.getMessage() != null) {
                                    ToastUtil.show(result.getMessage());
                                }
                                return Single.error(RxHelper.createThrowable(result));
                            }
                        }
                    });
        }

    }

    /**
     * 把一组uids转换成string
     */
    private String joinTargetUidsToString(List<Long> targetUids) {
        // Appends each uid followed by a comma, then drops the trailing comma, so [5, 7] gives
        // "5,7". For an empty list, deleteCharAt(-1) throws, the catch logs it and the result is
        // an empty string. sendGift rejects empty lists before reaching here.
        StringBuilder uids = new StringBuilder();
        try {
            for (int i = 0; i < targetUids.size(); i++) {
                uids.append(targetUids.get(i).longValue());
                uids.append(",");
            }
            uids.deleteCharAt(uids.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uids.toString();
    }


    /**
     * 房间送礼
     *
     * @param targetUids 送出的目标用户id
     * @param giftId     送出的礼物id
     * @param giftNum    礼物数量
     * @param msg        送的消息内容
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendRoomGift(int giftId, List<Long> targetUids,
                                                                     int giftNum, String msg, boolean isNobleGift, boolean isMultiMode) {
        // Logs every call at error level under the GiftDialog tag, including the message text.
        Log.e("GiftDialog", "sendRoomGift() called with: giftId = [" + giftId + "], targetUids = [" + targetUids + "], giftNum = [" + giftNum + "], msg = [" + msg + "], isKnap = [" + isNobleGift + "], isWholeMic = [" + isMultiMode + "]");
        // Source 3 makes this a room send, so it fails without a current room and posts a room
        // message on success.
        return sendGift(giftId, giftNum, targetUids, 3, 2, msg, isNobleGift, isMultiMode, null);
    }


    /**
     * @param uid 送给该uid用户
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGift(int giftId,
                                                                         long uid,
                                                                         int giftNum,
                                                                         String msg,
                                                                         boolean isKnapGift) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        // Source 2 sends no roomUid and posts no room message.
        return sendGift(giftId, giftNum, uids, 2, 1, msg, isKnapGift, false, null);
    }


    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendPersonalGiftInPublicChatHall(int giftId, long uid, int giftNum, String msg, boolean isKnapGift) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        // Source 5 sends no roomUid and posts no room message.
        return sendGift(giftId, giftNum, uids, 5, 5, msg, isKnapGift, false, null);
    }


    @Override
    public boolean canUseNobleGiftOrNot(GiftInfo giftInfo) {
        // Only a null check, so any non-null gift counts as usable.
        return giftInfo != null;
    }


    @Override
    public void addNewGift(GiftInfo giftInfo) {
        // Requires a loaded, non-empty catalogue. That also keeps index 1 in range for the insert
        // below.
        if (giftInfo == null || allGiftListInfo == null || CollectionUtils.isEmpty(allGiftListInfo.getGift())) {
            return;
        }

        GiftInfo item = findGiftInfoById(giftInfo.getGiftId());
        if (item == null) {
            // Places the new gift second, so [a, b] becomes [a, new, b]. If the id is already
            // present, the list is unchanged and the refetch is skipped.
            allGiftListInfo.getGift().add(1, giftInfo);
            // With a current room, the catalogue is refetched in the background, and a success
            // replaces this local insert.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                requestGiftInfos(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()))
                        .subscribe();
            }
        }
    }


    @Override
    public GiftInfo findGiftInfoById(int giftId) {
        // Linear search of allGiftListInfo that returns the first gift with that id, or null when
        // the catalogue is not loaded.
        if (allGiftListInfo != null) {
            for (int i = 0; i < allGiftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = allGiftListInfo.getGift().get(i);
                if (giftInfo.getGiftId() == giftId) {
                    return giftInfo;
                }
            }
        }
        return null;
    }


    @Override
    public GiftInfo findGiftInfoByIdInKnapList(int giftId) {
        // The same linear search over the backpack list.
        if (knapList != null) {
            for (GiftInfo giftInfo : knapList) {
                if (giftInfo.getGiftId() == giftId) {
                    return giftInfo;
                }
            }
        }
        return null;
    }

    /**
     * 组队送礼
     *
     * @param giftId  送出的礼物id
     * @param uid     送给该uid用户
     * @param giftNum 礼物数量
     */
    @Override
    public Single<ServiceResult<GiftMultiReceiverInfo>> sendTeamGift(int giftId,
                                                                     long uid,
                                                                     int giftNum,
                                                                     String msg,
                                                                     boolean isKnapGift,
                                                                     String teamTaskId) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        // Source 6 sends no roomUid. The chat type is 2 for backpack gifts and 1 otherwise, and
        // teamTaskId is passed through to sendGift.
        return sendGift(giftId, giftNum, uids, 6, isKnapGift ? 2 : 1, msg, isKnapGift, false, teamTaskId);
    }


}
