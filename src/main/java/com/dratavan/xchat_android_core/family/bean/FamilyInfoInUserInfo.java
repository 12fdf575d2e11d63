/*
 * A Realm-storable, serializable family summary with id, name, icon and member count all held as
 * strings; Lombok's equals and hashCode include RealmObject's.
 */
package com.dratavan.xchat_android_core.family.bean;

import com.google.gson.Gson;

import io.realm.RealmObject;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Data
public class FamilyInfoInUserInfo extends RealmObject implements Serializable {

    /** 家族id */
    private String familyId;

    /** 家族名 */
    private String familyName;


    /** 家族图标 */
    private String familyIcon;

    /** 成员总数 */
    private String memberCount;

    /**
     * Converts by a round trip through Gson JSON, so only fields whose names match FamilyInfo's
     * carry over.
     */
    public FamilyInfo toFamilyInfo() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return new Gson().fromJson(json, FamilyInfo.class);
    }

}
