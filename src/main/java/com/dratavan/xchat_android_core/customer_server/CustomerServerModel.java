package com.dratavan.xchat_android_core.customer_server;

import com.customerservice.sdk.CustomerService;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Contact with customer service through the customer-service SDK: the app hands it its user (uid,
 * nick, avatar) and opens a chat with a named source. When no chat opens, the SDK's answer is
 * shown to the user.
 */
public class CustomerServerModel {

    private static final CustomerServerModel INSTANCE = new CustomerServerModel();

    public static CustomerServerModel getInstance() {
        return INSTANCE;
    }

    private CustomerServerModel() {
    }

    /**
     * Takes the signed-in user as the customer-service user.
     */
    public synchronized void setUpUser() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        CustomerService.setUser(new CustomerService.User(String.valueOf(AuthModel.get().getCurrentUid()),
                userInfo == null ? null : userInfo.getNick(), userInfo == null ? null : userInfo.getAvatar()));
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
        return Single.<Boolean>create(emitter -> CustomerService.openService(title, uri, extra, new CustomerService.Callback() {
            @Override
            public void onOpened() {
                emitter.onSuccess(true);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtil.show(message);
                emitter.onSuccess(false);
            }
        })).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ends the customer-service user (on logout, kick-out or ban).
     */
    public synchronized void logout() {
        CustomerService.logout();
    }
}
