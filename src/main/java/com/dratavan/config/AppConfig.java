package com.dratavan.config;

/**
 * Build-time switches of the app.
 */
public class AppConfig {

    /**
     * When true, LoginActivity never shows the user-agreement dialog.
     */
    public static boolean hideAgreementDialog = false;
}
