package com.dratavan.cutesound.user.event;

/**
 * The user followed or unfollowed someone outside their homepage (from a chat), so an open
 * homepage checks its follow state again.
 */
public class IsLikeEvent {
}
