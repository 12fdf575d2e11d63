// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2), not served: the headless
// fragment that receives the permission results.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface ResultListener {
        void onResult(boolean granted);
    }

    private final SparseArray<ResultListener> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    void request(String[] permissions, ResultListener listener) {
        int requestCode = nextRequestCode;
        // Request codes cycle from 1 to 255, with one listener kept per request, while the library
        // uses one fixed code for every request.
        nextRequestCode = nextRequestCode % 0xff + 1;
        pending.put(requestCode, listener);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultListener listener = pending.get(requestCode);
        if (listener == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length == permissions.length && permissions.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        listener.onResult(granted);
    }
}
