// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/**
 * What the IM shows of a user.
 */
public interface UserInfo extends Serializable {

    String getAccount();

    String getName();

    String getAvatar();
}
