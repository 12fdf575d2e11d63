/*
 * Stores and reads user profiles in the default Realm database, exposed as a singleton built by a
 * holder class.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.realm.Realm;

public class UserDbModel extends BaseModel implements IUserDbModel {

    private UserDbModel() {
    }

    public static UserDbModel get() {
        return Helper.INSTANCE;
    }


    /**
     * Inserts or replaces by primary key inside one transaction. On failure, an open transaction
     * is cancelled and the error is only printed; the instance is closed in every case.
     */
    @Override
    public void saveDetailUserInfo(UserInfo userInfo) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(userInfo);
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public UserInfo queryDetailUserInfo(long uid) {
        // findFirst returns null when no stored record has that uid.
        return Realm.getDefaultInstance().where(UserInfo.class).equalTo("uid", Long.valueOf(uid)).findFirst();
    }

    private static final class Helper {
        public static final UserDbModel INSTANCE = new UserDbModel();
    }
}
