/*
 * Carries an unread count fixed at construction; there is no setter.
 */
package com.dratavan.cutesound.ui.im;

public class UnreadCountChangeEvent {
    private int count;

    public UnreadCountChangeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
