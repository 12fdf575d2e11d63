/*
 * Callback receiving the int index of a selection.
 */
package com.dratavan.cutesound.avroom.fragment;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
