package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.result.AttentionListResult;
import com.dratavan.xchat_android_core.bean.response.result.FansListResult;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.ac;
import io.reactivex.b.h;
import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

public class AttentionModel extends BaseModel implements IAttentionModel{
    private static final String TAG = "AttentionModel";

    public static AttentionModel get() {
        return Helper.INSTANCE;
    }

    interface Api {
        @f(a = "/fans/following")
        y<AttentionListResult> getAllFans(@t(a = "uid") String uid, @t(a = "pageSize") String pageSize,
                                          @t(a = "pageNo") String pageNo);

        @f(a = "/fans/fanslist")
        y<FansListResult> getFansList(@t(a = "uid") String uid, @t(a = "pageNo") String pageNo, @t(a = "pageSize")
                String pageSize);
    }

    private final  Api api = ApiFactory.create(Api.class);

    @Override
    public y<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize) {
        return api.getAllFans( String.valueOf(uid) , String.valueOf(pageSize), String.valueOf(pageNo)).b(io.reactivex.e.a_2.b())
                .a(io.reactivex.android.b.a_2.a()).a((h<AttentionListResult, ac<? extends List<AttentionInfo>>>) attentionListResult -> {
                     if(attentionListResult.isSuccess()) {
                         return y.a(attentionListResult.getData());
                     } else {
                         return y.a(new Throwable(attentionListResult.getMessage()));
                     }
                });
    }

    @Override
    public y<FansListInfo> getFansList(long uid, int pageNo, int pageSize) {
        return api.getFansList(String.valueOf(uid), String.valueOf(pageNo), String.valueOf(pageSize))
                .a(RxHelper.handleBeanData()).b(io.reactivex.e.a_2.b()).a(io.reactivex.android.b.a_2.a());
    }


    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }
}
