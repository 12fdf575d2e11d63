/*
 * Callback interface for version results, delivered either as a raw JSON string or as an update
 * flag; the string constants hold callback method names.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_library.coremanager.ICoreClient;

public interface VersionsCoreClient extends ICoreClient {

    String METHOD_GET_VERSION = "onGetVersion";
    String METHOD_GET_VERSION_ERROR = "onGetVersionError";

    void onGetVersion(String json);

    void onGetVersion(Boolean isUpdate);
}
