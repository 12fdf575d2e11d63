package com.dratavan.cutesound.ui.im.recent;

/**
 * The server extension of a NIM team (its JSON extServer): the team's type, which the in-room
 * recent list marks with an icon when it is 2.
 */
public class TeamExt {
    private int type;

    public int getType() {
        return type;
    }
}
