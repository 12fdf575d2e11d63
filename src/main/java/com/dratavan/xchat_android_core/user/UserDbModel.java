package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.realm.t;

public class UserDbModel extends BaseModel implements IUserDbModel {

    private UserDbModel() {
    }

    public static UserDbModel get() {
        return Helper.INSTANCE;
    }


    @Override
    public void saveDetailUserInfo(UserInfo userInfo) {
        try {
            t realm = t.j();
            realm.b();
            realm.b(userInfo);
            realm.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public UserInfo queryDetailUserInfo(long uid) {
        return t.j().a(UserInfo.class).a("uid", Long.valueOf(uid)).c();
    }

    private static final class Helper {
        public static final UserDbModel INSTANCE = new UserDbModel();
    }
}
