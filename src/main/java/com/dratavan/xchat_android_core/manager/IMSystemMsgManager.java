/*
 * Listens for NIM custom notifications and turns one kind of them into an EventBus event. init
 * registers the observer, so it must be called before any notification can be handled. Each
 * notification's content is parsed as a JSON object and routed by its integer first and second
 * keys. Only the pair 48 and 481 with a data object is acted on: the data becomes a LimitNotice
 * via Gson and is posted as a PmLimitEnterRoomEvent when its message is non-empty.
 */
package com.dratavan.xchat_android_core.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.xchat_android_core.patriarch.bean.LimitNotice;
import com.dratavan.xchat_android_core.patriarch.event.PmLimitEnterRoomEvent;

import org.greenrobot.eventbus.EventBus;

public class IMSystemMsgManager {


    /** Whether init registered the observer: it does so once in a process. */
    private boolean initialized;

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // The true argument registers the observer, and false would unregister it.
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(new Observer<CustomNotification>() {
                    @Override
                    public void onEvent(CustomNotification customNotification) {
                        String content = customNotification.getContent();
                        // Empty or null content is dropped before any parsing.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // Content that is no JSON object is caught and printed with the rest.
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(content);
                            onReceivedCustomNotification(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, true);
    }

    /**
     * 自定义通知
     */
    private void onReceivedCustomNotification(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // fastjson's getIntValue gives 0 for a missing key, so a notification without first or
        // second fails the positive check below and is ignored.
        int firstKey = jsonObject.getIntValue("first");
        int secondKey = jsonObject.getIntValue("second");

        JSONObject data = jsonObject.getJSONObject("data");

        if (firstKey > 0 && secondKey > 0) {  //模式限制
            if (firstKey == 48 && secondKey == 481) {
                if (data != null) {
                    Gson gson = new Gson();
                    // The fastjson data object is serialised back to a string so that Gson can map
                    // it onto LimitNotice.
                    LimitNotice limitNotice = gson.fromJson(JSON.toJSONString(data), LimitNotice.class);
                    if (limitNotice != null && !TextUtils.isEmpty(limitNotice.getMsg())) {
                        EventBus.getDefault().post(new PmLimitEnterRoomEvent(limitNotice.getMsg()));
                    }
                }
            }
        }
    }

    private IMSystemMsgManager() {

    }

    /**
     * Returns the holder's instance, created once when Helper is first loaded.
     */
    public static IMSystemMsgManager get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        private static final IMSystemMsgManager INSTANCE = new IMSystemMsgManager();
    }

}
