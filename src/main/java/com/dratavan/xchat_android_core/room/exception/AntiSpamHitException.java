package com.dratavan.xchat_android_core.room.exception;

/**
 * A room text message was refused by the local anti-spam check and not sent.
 */
public class AntiSpamHitException extends Exception {

    public AntiSpamHitException(String message) {
        super(message);
    }
}
