package com.dratavan.xchat_android_core.msg.sys;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The requests behind the actions of system messages.
 */
public class ErbanSysMsgModel {

    public interface Api {

        /**
         * Takes the action a system message offers: its button names the address (url), the
         * message id and the action's own parameters are sent with the user's uid.
         */
        @FormUrlEncoded
        @POST
        Single<ServiceResult<ApproveMsgInfo>> requestUrl(@Url String url,
                                                          @Field("msgId") int msgId,
                                                          @Field("uid") String uid,
                                                          @FieldMap Map<String, String> params);
    }
}
