package com.dratavan.xchat_android_core.domain.model;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

/**
 * Picks a reachable API host.
 */
public interface IDomainModel extends IModel {

    /**
     * Whether the host of the URL resolves; the first one that does becomes the API base.
     */
    Single<Boolean> analyseDomain(String url);
}
