/*
 * Sends an approval-message request to a URL chosen by the caller, on behalf of the current user.
 * It turns the server's ServiceResult wrapper into a plain Single of ApproveMsgInfo. The request
 * runs on the IO scheduler, and results and errors are delivered on the Android main thread.
 */
package com.dratavan.cutesound.ui.im;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.cutesound.utils.UserManager;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgModel;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ApproveMsgRepository {

    /**
     * Built once per repository instance through ApiFactory and reused for every request it makes.
     */
    private ErbanSysMsgModel.Api api = ApiFactory.create(ErbanSysMsgModel.Api.class);

    public Single<ApproveMsgInfo> requestApproveMsg(String url, int msgId, Map<String, String> params) {
        // The current uid is sent as a string alongside msgId and the caller's params.
        String uid = String.valueOf(UserManager.getUid());
        return api.requestUrl(url, msgId, uid, params)
                .flatMap(new Function<ServiceResult<ApproveMsgInfo>, SingleSource<ApproveMsgInfo>>() {
                    @Override
                    public SingleSource<ApproveMsgInfo> apply(ServiceResult<ApproveMsgInfo> result) throws Exception {
                        // A failed result becomes an error carrying the server's message.
                        // Single.just rejects null, so a successful result with null data also
                        // ends as an error.
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
