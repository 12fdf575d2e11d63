package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;

import com.dratavan.cutesound.ui.im.recent.RecentListFragment;

/**
 * 房间内私聊：最近会话列表。It is the recent-contact list in its in-room form, where a tap opens
 * the in-room chat screens.
 */
public class MessageFragment extends RecentListFragment {

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInRoom", true);
        fragment.setArguments(bundle);
        return fragment;
    }
}
