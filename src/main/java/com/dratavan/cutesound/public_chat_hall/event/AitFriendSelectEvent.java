package com.dratavan.cutesound.public_chat_hall.event;

/**
 * A search result was picked in the @ friend search.
 */
public class AitFriendSelectEvent {
}
