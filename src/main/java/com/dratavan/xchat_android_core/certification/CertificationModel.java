package com.dratavan.xchat_android_core.certification;

/**
 * Whether the server requires real-name certification, as init says: 1 = the user must certify
 * before opening a room, 2 = the user may certify or skip, 0 = not asked.
 */
public class CertificationModel {

    private static final CertificationModel INSTANCE = new CertificationModel();

    private volatile int certificationType;

    public static CertificationModel get() {
        return INSTANCE;
    }

    private CertificationModel() {
    }

    public int getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }
}
