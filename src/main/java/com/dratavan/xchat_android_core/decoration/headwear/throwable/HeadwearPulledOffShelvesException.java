package com.dratavan.xchat_android_core.decoration.headwear.throwable;

/**
 * A decoration could not be bought or given because it was taken off sale.
 */
public class HeadwearPulledOffShelvesException extends Exception {

    public HeadwearPulledOffShelvesException(String message) {
        super(message);
    }
}
