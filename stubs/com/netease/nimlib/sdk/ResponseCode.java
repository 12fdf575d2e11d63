// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk;

public class ResponseCode {

    public static final short RES_SUCCESS = 200;
    /** The account or password is wrong. */
    public static final short RES_EUIDPASS = 302;
    /** No permission (e.g. not a member of the team). */
    public static final short RES_EACCESS = 403;
    /** The target does not exist. */
    public static final short RES_ENONEXIST = 404;
    /** Bad parameter. */
    public static final short RES_EPARAM = 414;
    /** The team does not exist. */
    public static final short RES_TEAM_ENOTEXIST = 803;
    /** The sender is muted in the team. */
    public static final short RES_TEAM_MEMBER_MUTED = 812;
    /** The sender is in the receiver's blacklist. */
    public static final short RES_IN_BLACK_LIST = 7101;
    public static final short RES_EXCEPTION = 1000;
}
