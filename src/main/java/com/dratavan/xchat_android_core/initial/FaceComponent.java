package com.dratavan.xchat_android_core.initial;

import java.io.Serializable;

import lombok.Data;

/**
 * The dynamic faces init announces: the face catalogue as JSON (DynamicFaceModel reads it).
 */
@Data
public class FaceComponent implements Serializable {
    private String json;
}
