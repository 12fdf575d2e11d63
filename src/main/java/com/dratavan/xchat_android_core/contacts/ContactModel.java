/*
 * Searches the signed-in user's contacts through a Retrofit API held by a lazily created
 * singleton. searchContacts sends the current uid with the keyword, turns a non-success reply into
 * an error, and passes the chain through RxHelper.handleSchAndExce.
 */
package com.dratavan.xchat_android_core.contacts;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.SearchContactsInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiFactory;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's contacts (friends, followed users and fans).
 */
public class ContactModel {

    /**
     * The field is volatile so the double-checked locking in get never hands out a partly built
     * instance.
     */
    private static volatile ContactModel instance;

    private final Api api;

    public static ContactModel get() {
        if (instance == null) {
            // The second null check inside the lock keeps two threads that both saw null from
            // creating two instances.
            synchronized (ContactModel.class) {
                if (instance == null) {
                    instance = new ContactModel();
                }
            }
        }
        return instance;
    }

    private ContactModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Contacts whose nick or number matches the keyword; the successful reply arrives on the main
     * thread, a failed one as an error with the server's message.
     */
    public Single<ServiceResult<List<SearchContactsInfo>>> searchContacts(String keyword) {
        // On success the whole ServiceResult passes on unchanged, so callers still read its code
        // and data themselves.
        return api.searchContacts(AuthModel.get().getCurrentUid(), keyword)
                .flatMap(result -> result.isSuccess()
                        ? Single.just(result)
                        : Single.<ServiceResult<List<SearchContactsInfo>>>error(RxHelper.createThrowable(result)))
                .compose(RxHelper.<ServiceResult<List<SearchContactsInfo>>>handleSchAndExce());
    }

    private interface Api {

        @GET("/search/contacts")
        Single<ServiceResult<List<SearchContactsInfo>>> searchContacts(@Query("uid") long uid,
                                                                       @Query("key") String key);
    }
}
