package com.dratavan.xchat_android_core.initial;

import java.io.Serializable;

import lombok.Data;

/**
 * The splash picture init announces (pict is its URL; the downloaded file is kept by DemoCache).
 */
@Data
public class SplashComponent implements Serializable {
    private String pict;
}
