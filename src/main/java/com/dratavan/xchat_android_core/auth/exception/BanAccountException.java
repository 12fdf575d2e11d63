package com.dratavan.xchat_android_core.auth.exception;

/**
 * A login refused because the account or the device is banned (codes 407/408): the message is
 * the ban reason, date the unban time in epoch milliseconds.
 */
public class BanAccountException extends Exception {

    private final long date;

    public BanAccountException(String reason, long date) {
        super(reason);
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
