package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;

/**
 * 房间内私聊：我的粉丝。The fans list with the given type; type 5 opens the in-room private chat
 * on a tap.
 */
public class FansFragment extends com.dratavan.cutesound.ui.relation.FansFragment {

    public static FansFragment newInstance(int type) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
