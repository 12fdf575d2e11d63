/*
 * Declares paged lookups of a user's follow relations: getAttentionList yields the followed users
 * as a list, getFansList a FansListInfo page wrapping the followers.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * Who a user follows and who follows the user.
 */
public interface IAttentionModel extends IModel {

    Single<List<AttentionInfo>> getAttentionList(long uid, int pageNo, int pageSize);

    Single<FansListInfo> getFansList(long uid, int pageNo, int pageSize);
}
