package com.dratavan.xchat_android_core.room.view;

import com.dratavan.xchat_android_library.base.c;

/**
 * Declares no methods; everything comes from the inherited interface.
 */
public interface IRoomListView extends c {

}
