package com.dratavan.xchat_android_core.decoration.headwear.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A headwear (头饰) worn around the avatar: its picture and animated effect, prices for buying
 * and renewing for days days, and for an owned one its status (1 owned and valid).
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class HeadWearInfo extends RealmObject implements Serializable {

    private int headwearId;
    private String name;
    private String pic;
    private String effect;
    private int price;
    private int renewPrice;
    private int days;
    private int status;

    /**
     * Puts the headwear picture under "headwear" into the room member extension map (a null map
     * gets a new one), where the seats read it, and returns the map.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("headwear", pic);
        return map;
    }
}
