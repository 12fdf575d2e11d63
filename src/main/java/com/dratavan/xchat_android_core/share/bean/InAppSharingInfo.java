package com.dratavan.xchat_android_core.share.bean;

import lombok.Data;

/**
 * A share card sent inside the app (private or team chat): its title, picture and button, where a
 * tap goes (routerType/routerValue, as PageJumper reads them) and the shared thing itself.
 */
@Data
public class InAppSharingInfo<T> {
    private String title;
    private String avatar;
    private String actionName;
    private int routerType;
    private String routerValue;
    private T info;

    // Written out: Lombok skips a setter whose name is taken, whatever the parameter type.
    public void setRouterValue(String routerValue) {
        this.routerValue = routerValue;
    }

    public void setRouterValue(int routerValue) {
        this.routerValue = String.valueOf(routerValue);
    }
}
