package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * One photo of a user's album (pid is what /photo/delPhoto takes).
 */
@Data
public class UserPhoto implements Serializable {
    private long pid;
    private String photoUrl;
}
