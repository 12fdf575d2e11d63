package com.dratavan.cutesound.public_chat_hall.event;

/**
 * A friend was ticked ("0") or unticked ("1") in the @ picker of the public chat hall; id is the
 * uid and name the nick.
 */
public class AitFriendChangedEvent {
    private String type;
    private String id;
    private String name;

    public String getType() {
        return type;
    }

    public AitFriendChangedEvent setType(String type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return id;
    }

    public AitFriendChangedEvent setUid(String uid) {
        this.id = uid;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return name;
    }

    public AitFriendChangedEvent setNick(String nick) {
        this.name = nick;
        return this;
    }
}
