/*
 * Holds one user's profile and social data, such as nickname, fan count, avatar, current room,
 * noble and level info and tags, as a Lombok bean, plus a check for official accounts based on
 * defUser.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, including the
 * public ones.
 */
@Data
public class AttentionInfo {
    public String nick;
    public long fansNum;
    public long uid;
    public String avatar;
    public boolean valid;
    private int operatorStatus;
    private int type;
    private String title;
    private RoomInfo userInRoom;
    public List<Long> uidList;
    public NobleInfo nobleUsers;
    public UserLevelVo userLevelVo;
    public boolean newUser;
    private int gender;
    @Setter
    @Getter
    private String userDesc;
    private int defUser;
    private int vip;
    public String experUrl;
    public String charmUrl;
    private List<String> userTagList;
    private long birth;

    // defUser 2 marks an official account
    public boolean isOfficial() {
        // Any other value, including the default 0, gives false.
        return getDefUser() == 2;
    }

}
