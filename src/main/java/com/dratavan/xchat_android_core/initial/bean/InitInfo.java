/*
 * Holds configuration values in one serializable bean, which Gson can fill from JSON keys matching
 * the field names; Lombok @Data generates getters, setters, equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.initial.bean;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.initial.FaceComponent;
import com.dratavan.xchat_android_core.initial.NobleResourceComponent;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInitInfo;
import com.dratavan.xchat_android_core.noble.NobleRight;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class InitInfo implements Serializable {

    private FaceComponent faceJson;
    private SplashComponent splashVo;
    private List<NobleRight> rights;
    /**
     * Gson reads and writes this field under the JSON key nobleZip instead of its own name.
     */
    @SerializedName("nobleZip")
    private NobleResourceComponent nobleResource;
    private List<MonsterInitInfo> monsters;
    /**
     * If the JSON lacks a key, Gson leaves primitive fields like this at 0, 0.0 or false, and
     * object or list fields at null.
     */
    private double exchangeGoldRate;
    private double exchangeRate;
    private TaxInfo tax;
    private boolean openBoxSwitch;
    private int openBoxSwitchLevelNo;
    private String webHostName;
    private long publicChatRoomId;
    private String publicChatRoomUid;
    private int publicChatRoomLevelNo;
    private int certificationType;
    private AppUpgradePackageAddress updateUrl;
    private List<String> domainList;
    private String currentTime;
    private int sdkType;
    private boolean roomSwitch;
    private int teenagerMode;
    private int homeInitTabIndex;

    /**
     * 记录app升级包地址
     */
    @Data
    public class AppUpgradePackageAddress implements Serializable {
        /**
         * As a non-static inner class, each instance keeps a reference to an enclosing InitInfo.
         */
        private String androidUrl;
        private String iOSUrl;
    }

}
