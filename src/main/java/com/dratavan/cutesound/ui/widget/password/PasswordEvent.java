package com.dratavan.cutesound.ui.widget.password;

/**
 * Posted on EventBus when the user has entered the payment password in a PasswordDialog; type is
 * the one the dialog was opened with, so each screen takes only its own.
 */
public class PasswordEvent {

    private final int type;
    private final String password;

    public PasswordEvent(int type, String password) {
        this.type = type;
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public String getPassword() {
        return password;
    }
}
