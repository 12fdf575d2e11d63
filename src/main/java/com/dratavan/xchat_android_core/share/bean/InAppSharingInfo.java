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
}
