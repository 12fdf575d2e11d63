// Stand-in for NIM UIKit's ContactEventListener (com.netease.nim.uikit.api.model.contact), not
// served: the app's handling of taps on a contact.
package com.netease.nim.uikit.api.model.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
