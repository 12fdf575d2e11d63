/*
 * Told by RoomRankWeekStarSubFragment just before it opens a ranked user's profile.
 */
package com.dratavan.cutesound.avroom.fragment;

public interface OnRankItemClickListener {
    void onRankItemClicked();
}
