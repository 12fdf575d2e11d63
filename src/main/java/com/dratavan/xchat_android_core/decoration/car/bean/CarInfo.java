package com.dratavan.xchat_android_core.decoration.car.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmObject;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A car (座驾): its pictures (pic, and the entry effect), prices for buying and renewing for days
 * days, and for an owned car its state: status 3 valid, 1 taken off sale, otherwise expired;
 * remainingDay the days left; using whether the user drives it.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class CarInfo extends RealmObject implements Serializable {

    private int carId;
    private String name;
    private String pic;
    private String effect;
    private int price;
    private int renewPrice;
    private int days;
    private int remainingDay;
    private int status;
    private boolean using;

    /**
     * Puts the car's name into the room member extension map (a null map gets a new one) and
     * returns the map.
     */
    public Map<String, Object> toMap(Map<String, Object> map, CarInfo carInfo) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("carName", carInfo.getName());
        return map;
    }
}
