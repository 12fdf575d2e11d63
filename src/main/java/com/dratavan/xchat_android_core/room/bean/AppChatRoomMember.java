/*
 * Adapts chat-room members from the NIM SDK, and from the app's own UserInfo, into the app's
 * ChatRoomMember form. The NIM path copies the flags and times. It feeds the member extension
 * through AppChatRoomExtensionHelper into both the extension map and customInfo. It also adds a
 * gender entry under "userInfo", taken from NimUserInfoCache or fetched remotely when the cache
 * misses. Member rank is held twice: in the type field, mapped from NIM MemberType, and in the
 * role list, which the static getAppMemberType reads; each is set separately.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Lombok generates accessors for the fields, and the hand-written methods below take their place;
 * a boolean field such as isOnline gets a setter named setOnline, which convert calls.
 */
@Data
public class AppChatRoomMember implements ChatRoomMember {
    private String roomId;
    private String account;
    /**
     * Set from NIM MemberType by setMemberType or convert, and read by isRobot and getMemberType.
     */
    private AppMemberType type;
    private int memberLevel;
    private String nick;
    private String avatar;
    private Map<String, String> extension;
    private Map<String, String> customInfo;
    private boolean isOnline;
    private boolean inBlackList;
    private boolean isMuted;
    private boolean isValid;
    private long enterTime;
    private long updateTime;
    private boolean isTempMuted;
    private long tempMuteDuration;
    private boolean isKick;
    private long kickedEndTime;
    /**
     * Checked by the static getAppMemberType against AppMemberType values; the NIM convert fills
     * it with the single member level.
     */
    private List<Integer> role;

    /**
     * Replaces the map reference outright, unlike setExtension, which writes into the existing
     * map.
     */
    public void setRemoteExtension(Map<String, String> extension) {
        this.extension = extension;
    }

    /**
     * Creates the target map on first use, so the helper always gets a non-null map, and later
     * calls write into that same map instead of replacing it.
     */
    public void setExtension(Map<String, Object> extension) {
        if (this.extension == null) this.extension = new HashMap<>();
        AppChatRoomExtensionHelper.setExtension(extension, this.extension);
    }

    public void setMemberType(MemberType memberType) {
        // A null memberType throws NullPointerException from the switch; every value other than
        // ADMIN and CREATOR ends as NORMAL.
        switch (memberType) {
            case ADMIN:
                setType(AppMemberType.MANGER);
                break;
            case CREATOR:
                setType(AppMemberType.OWNER);
                break;
            case NORMAL:
                setType(AppMemberType.NORMAL);
                break;

            default:
                setType(AppMemberType.NORMAL);
        }
    }

    public MemberType getMemberType() {
        // ROBOT, SUPER_ADMIN and UNKNOWN have no NIM counterpart and fall to NORMAL, so
        // setMemberType(getMemberType()) does not round-trip them; a null type throws from the
        // switch.
        switch (type) {
            case MANGER:
                return MemberType.ADMIN;
            case OWNER:
                return MemberType.CREATOR;
            case NORMAL:
                return MemberType.NORMAL;

            default:
                return MemberType.NORMAL;
        }
    }

    @Override
    public long getUserId() {
        // Throws NumberFormatException when account is null or not a decimal long; for example,
        // "10086" gives 10086.
        return Long.parseLong(account);
    }

    @Override
    public long getMutedEndTime() {
        return tempMuteDuration;
    }

    public long isKickedEndTime() {
        return kickedEndTime;
    }

    @Override
    public long getEnterTime() {
        return enterTime;
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    @Override
    public Map<String, String> getRemoteExt() {
        return extension;
    }

    @Override
    public List<Integer> getRole() {
        return role;
    }

    public AppMemberType getAppMemberType() {
        return type;
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public boolean isInBlackList() {
        return inBlackList;
    }

    @Override
    public boolean isMuted() {
        return isMuted;
    }

    @Override
    public boolean isRobot() {
        // Reads the type field, not the role list, so it can disagree with getAppMemberType(this).
        return getAppMemberType() == AppMemberType.ROBOT;
    }

    @Override
    public boolean isKick() {
        return isKick;
    }

    @SuppressLint("CheckResult")
    public static ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember chatRoomMember) {
        AppChatRoomMember appChatRoomMember = new AppChatRoomMember();
        appChatRoomMember.setRoomId(chatRoomMember.getRoomId());
        String account = chatRoomMember.getAccount();
        appChatRoomMember.setAccount(account);

        String nick = chatRoomMember.getNick();
        appChatRoomMember.setNick(nick);
        String avatar = chatRoomMember.getAvatar();
        appChatRoomMember.setAvatar(avatar);
        Map<String, Object> ext = chatRoomMember.getExtension();
        appChatRoomMember.setExtension(ext);
        Map<String, String> customInfo = new HashMap<>();
        JsonObject jsonObject = new JsonObject();
        AppChatRoomExtensionHelper.setExtension(ext, customInfo);
        // On a cache hit, the gender goes into jsonObject before it is serialised below; on a
        // miss, the entry is first stored without gender and the callback fills it later.
        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(account);

        if (userInfo == null) {
            // The callback captures jsonObject and customInfo, the same map handed to the member,
            // so a late answer changes the returned member's customInfo in place; a null user in
            // the answer leaves the entry without gender.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int code, NimUserInfo userInfo, Throwable exception) {
                    if (userInfo != null) {
                        // Gender is stored as text: MALE is "1", FEMALE is "2" and anything else
                        // is "0".
                        if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                            jsonObject.addProperty("gender", String.valueOf(1));
                        } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                            jsonObject.addProperty("gender", String.valueOf(2));
                        } else {
                            jsonObject.addProperty("gender", String.valueOf(0));
                        }
                        // The "userInfo" entry was put before this answer came; it is put again.
                        customInfo.put("userInfo", jsonObject.toString());
                    }
                }
            });
        } else {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                jsonObject.addProperty("gender", String.valueOf(1));
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                jsonObject.addProperty("gender", String.valueOf(2));
            } else {
                jsonObject.addProperty("gender", String.valueOf(0));
            }
        }

        customInfo.put("userInfo", jsonObject.toString());
        appChatRoomMember.setCustomInfo(customInfo);
        appChatRoomMember.setOnline(chatRoomMember.isOnline());
        appChatRoomMember.setInBlackList(chatRoomMember.isInBlackList());
        appChatRoomMember.setMuted(chatRoomMember.isMuted());
        appChatRoomMember.setValid(chatRoomMember.isValid());
        appChatRoomMember.setEnterTime(chatRoomMember.getEnterTime());
        appChatRoomMember.setUpdateTime(chatRoomMember.getUpdateTime());
        appChatRoomMember.setTempMuted(chatRoomMember.isTempMuted());
        appChatRoomMember.setTempMuteDuration(chatRoomMember.getTempMuteDuration());
        // role holds exactly one element, the NIM member level, so the static getAppMemberType
        // returns the type whose value equals that level, or UNKNOWN.
        List<Integer> list = new ArrayList<>();
        list.add(chatRoomMember.getMemberLevel());
        appChatRoomMember.setRole(list);
        // Same mapping as setMemberType; a null NIM member type throws here.
        switch (chatRoomMember.getMemberType()) {
            case ADMIN:
                appChatRoomMember.setType(AppMemberType.MANGER);
                break;
            case CREATOR:
                appChatRoomMember.setType(AppMemberType.OWNER);
                break;
            case NORMAL:
                appChatRoomMember.setType(AppMemberType.NORMAL);
                break;

            default:
                appChatRoomMember.setType(AppMemberType.NORMAL);

        }

        return appChatRoomMember;
    }

    public static AppMemberType getAppMemberType(ChatRoomMember chatRoomMember) {
        List<Integer> roles = chatRoomMember.getRole();
        // An empty role list yields UNKNOWN.
        if (ListUtils.isEmpty(roles) || roles.size() < 1) {
            return AppMemberType.UNKNOWN;
        }

        // The order of checks sets the priority when several roles are present; for example, a
        // list holding both the MANGER and OWNER values returns OWNER.
        if (roles.contains(AppMemberType.OWNER.getValue())) {
            return AppMemberType.OWNER;
        } else if (roles.contains(AppMemberType.MANGER.getValue())) {
            return AppMemberType.MANGER;
        } else if (roles.contains(AppMemberType.NORMAL.getValue())) {
            return AppMemberType.NORMAL;
        } else if (roles.contains(AppMemberType.ROBOT.getValue())) {
            return AppMemberType.ROBOT;
        } else if (roles.contains(AppMemberType.SUPER_ADMIN.getValue())){
            return AppMemberType.SUPER_ADMIN;
        } else {
            return AppMemberType.UNKNOWN;
        }
    }

    /**
     * Judged from the role list, so a member whose roles include the OWNER value is not an admin
     * here even if they also include MANGER.
     */
    public static boolean isChatRoomAdmin(ChatRoomMember member) {
        return getAppMemberType(member) == AppMemberType.MANGER;
    }

    public static ChatRoomMember convert(UserInfo userInfo) {
        AppChatRoomMember appChatRoomMember = new AppChatRoomMember();
        // roomId is set to the user's uid as well as account. No type or role is set, so isRobot
        // returns false and getMemberType would throw on the null type.
        appChatRoomMember.setRoomId(String.valueOf(userInfo.getUid()));
        appChatRoomMember.setAccount(String.valueOf(userInfo.getUid()));
        appChatRoomMember.setAvatar(userInfo.getAvatar());
        appChatRoomMember.setNick(userInfo.getNick());
        Map<String, String> customInfo = new HashMap<>();
        // Here "userInfo" is the whole UserInfo serialised by fastjson, unlike the NIM path, which
        // stores only a gender object.
        customInfo.put("userInfo", JSON.toJSONString(userInfo));
        appChatRoomMember.setCustomInfo(customInfo);

        return appChatRoomMember;
    }
}
