/*
 * Puts a URL in the arguments under KEY_URL for a room dialog and keeps at most one such dialog
 * added at a time.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * 活动网页弹窗（房间活动球、公会主播管理页）
 */
public class WebDialogFragment extends BaseRoomDialogFragment {

    public static WebDialogFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        WebDialogFragment fragment = new WebDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        // The base class's show request goes through the tag check below.
        show(fragmentManager);
    }

    /**
     * Shows under this class's name, at most once at a time.
     */
    public void show(FragmentManager fragmentManager) {
        String tag = WebDialogFragment.class.getSimpleName();
        // A missing manager, or a fragment already added under this tag, means nothing is shown.
        if (fragmentManager == null || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        show(fragmentManager, tag);
    }
}
