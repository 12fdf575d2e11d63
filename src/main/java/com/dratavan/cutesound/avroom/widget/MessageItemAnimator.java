package com.dratavan.cutesound.avroom.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the public screen. MessageView sets every duration to zero and turns change
 * animations off, so new messages appear at once.
 */
public class MessageItemAnimator extends DefaultItemAnimator {
}
