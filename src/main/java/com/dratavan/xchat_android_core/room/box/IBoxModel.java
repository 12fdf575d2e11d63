/*
 * Contract for the treasure-box operations that BoxModel implements and BoxModel.get() hands out.
 * Every method returns an RxJava Single; most emit the bean already unwrapped, while
 * getPrizeRecord, getPrizes and testBoxPushMsg expose the raw response, so callers must check
 * those themselves.
 */
package com.dratavan.xchat_android_core.room.box;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.ConfigImgUrl;
import com.dratavan.xchat_android_core.room.bean.KeyInfo;
import com.dratavan.xchat_android_core.room.bean.OpenBoxResult;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.room.box.bean.BoxCritActInfo;

import io.reactivex.Single;

import java.util.List;

public interface IBoxModel extends IModel {
    /**
     * Emits the rule configuration, already unwrapped from the server response, so a failed
     * response arrives as an error.
     */
    Single<ConfigImgUrl> getRule();

    /**
     * 开宝箱
     *
     * @param keyNum 开宝箱数
     */
    Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage);

    /**
     * 获取中奖记录
     */
    Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType, long uid);

    /**
     * 购买钥匙
     */
    Single<KeyInfo> buyKey(int keyNum);

    /**
     * 查询获取钥匙信息
     */
    Single<KeyInfo> getKeyInfo();

    /**
     * 获取宝箱奖励列表
     */
    Single<ServiceResult<List<PrizeInfo>>> getPrizes();

    /**
     * 获取宝箱暴击活动信息
     */
    Single<BoxCritActInfo> getBoxCritActInfo();

    /**
     * 测试宝箱推送消息
     */
    Single<Object> testBoxPushMsg(String roomUid, String msgType);
}
