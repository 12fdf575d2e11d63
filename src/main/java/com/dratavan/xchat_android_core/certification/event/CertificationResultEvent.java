package com.dratavan.xchat_android_core.certification.event;

/**
 * The result of the real-name (face) certification the web page reported; status is its code.
 */
public class CertificationResultEvent {

    private int status;

    public CertificationResultEvent setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getStatus() {
        return status;
    }
}
