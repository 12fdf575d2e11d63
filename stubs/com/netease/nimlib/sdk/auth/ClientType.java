// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.auth;

/**
 * Kinds of client an account can be logged in from.
 */
public interface ClientType {
    int UNKNOWN = 0;
    int Android = 1;
    int iOS = 2;
    int Windows = 4;
    int Web = 16;
    int REST = 32;
}
