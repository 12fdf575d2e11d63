/*
 * Room dialog fragment created with a URL in its arguments under the key "url", shown at most once
 * per tag, and reporting dismissal through an optional listener.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class UrlDialogFragment extends BaseRoomDialogFragment {

    private DismissListener dismissListener;

    public static UrlDialogFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        UrlDialogFragment fragment = new UrlDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, UrlDialogFragment.class.getSimpleName());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Nothing happens when the manager already holds a fragment with this tag; otherwise this
        // fragment is removed and then added in two separate commits that allow state loss.
        Fragment fragmentByTag = manager.findFragmentByTag(tag);
        if (fragmentByTag == null) {
            //避免重复弹出
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * The listener is told only after super.dismiss returns; an exception from either is printed
     * and swallowed, and onDismiss does not notify the listener.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if(dismissListener!=null){
                dismissListener.onDismissed();
            }
        }catch (Exception e){
            e. printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }

}
