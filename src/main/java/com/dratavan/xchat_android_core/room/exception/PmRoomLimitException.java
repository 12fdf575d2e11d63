/*
 * Error type built from a message passed on to BaseErrorException; ERROR_CODE is a public constant
 * of 30000 that the constructor does not itself use.
 */
package com.dratavan.xchat_android_core.room.exception;

import com.dratavan.xchat_android_core.base.BaseErrorException;

/**
 * @package com.dratavan.xchat_android_core.room.exception
 * @file PmRoomLimitException.java
 */
public class PmRoomLimitException extends BaseErrorException {

    public static final int ERROR_CODE = 30000;

    public PmRoomLimitException(String msg) {
        super(msg);
    }
}
