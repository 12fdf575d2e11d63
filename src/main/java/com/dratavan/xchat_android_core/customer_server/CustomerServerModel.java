package com.dratavan.xchat_android_core.customer_server;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Contact with customer service. The app hands its user (uid, nick, avatar) to a customer-service
 * session and opens a chat with a named source. No customer-service service is part of this
 * build: a contact attempt tells the user that customer service cannot be reached and ends
 * unopened (false).
 */
public class CustomerServerModel {

    private static final String UNAVAILABLE = "暂时无法连接客服，请稍后再试";

    private static final CustomerServerModel INSTANCE = new CustomerServerModel();

    private long userUid;
    private String userNick;
    private String userAvatar;

    public static CustomerServerModel getInstance() {
        return INSTANCE;
    }

    private CustomerServerModel() {
    }

    /**
     * Takes the signed-in user as the customer-service user.
     */
    public synchronized void setUpUser() {
        userUid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        userNick = userInfo == null ? null : userInfo.getNick();
        userAvatar = userInfo == null ? null : userInfo.getAvatar();
    }

    /**
     * Opens a customer-service chat.
     *
     * @param uri   the page the user came from ("" for none)
     * @param title the source shown to the agent (e.g. "个人中心", "公会", "H5")
     * @param extra further fields for the agent, or null
     * @return whether a chat was opened
     */
    public Single<Boolean> contactCustomerServer(String uri, String title, Map<String, String> extra) {
        return Single.fromCallable(() -> {
            ToastUtil.show(UNAVAILABLE);
            return false;
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ends the customer-service user (on logout, kick-out or ban).
     */
    public synchronized void logout() {
        userUid = 0;
        userNick = null;
        userAvatar = null;
    }
}
