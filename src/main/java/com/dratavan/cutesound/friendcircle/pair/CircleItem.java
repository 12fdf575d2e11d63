/*
 * Holds a long and a String; getName returns the String id and getId returns the long name.
 */
package com.dratavan.cutesound.friendcircle.pair;

public class CircleItem {
    private long name;
    private String id;

    public CircleItem(long name ,String id) {
        this.name=name;
        this.id = id;
    }

    public String getName() {
        return id;
    }

    public long getId() {
        return name;
    }
}
