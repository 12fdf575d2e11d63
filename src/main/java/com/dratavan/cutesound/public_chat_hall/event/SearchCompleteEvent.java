package com.dratavan.cutesound.public_chat_hall.event;

/**
 * The @ friend search is done; the @ picker confirms its selection.
 */
public class SearchCompleteEvent {
}
