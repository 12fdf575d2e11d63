package com.dratavan.xchat_android_core.decoration.backgroud.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A room background: its picture and animated effect, prices for buying and renewing for days
 * days, and for an owned one its status (1 valid).
 */
@Data
public class BgInfo implements Serializable {
    private int id;
    private String name;
    private String pic;
    private String effect;
    private int price;
    private int renewPrice;
    private int days;
    private int status;
}
