/*
 * Registers a connectivity receiver in the constructor, so watching starts at once. Each broadcast
 * recomputes the status from the active network and reports it only when it differs from the last
 * one. stop clears the listener and unregisters the receiver only the first time, so calling it
 * again does nothing. Broadcasts, and so the callbacks, arrive on the main thread.
 */
package com.evveza.wy.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity from construction until stop and tells the listener each time the kind of
 * network changes. The engine passes the status ordinal to native code.
 */
public class NetworkDetector {

    public enum NetWorkStatus {
        NONE,
        WIFI,
        MOBILE
    }

    public interface NetworkStatusListener {
        void onNetworkStatus(NetWorkStatus status);
    }

    private final Context context;
    private volatile NetworkStatusListener listener;
    private NetWorkStatus lastStatus;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetWorkStatus status = currentStatus();
            // Only a change is reported; the first broadcast after registering always is.
            if (status == lastStatus) {
                return;
            }
            lastStatus = status;
            // Read once into a local, so a stop on another thread between the check and the call
            // cannot make it null.
            NetworkStatusListener l = listener;
            if (l != null) {
                l.onNetworkStatus(status);
            }
        }
    };

    public NetworkDetector(Context context) {
        // Prefers the application context, so the registered receiver keeps no Activity alive.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    public void setListener(NetworkStatusListener listener) {
        this.listener = listener;
    }

    public void stop() {
        listener = null;
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    private NetWorkStatus currentStatus() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one not connected yet, is NONE; any connected type other than
        // Wi-Fi, such as ethernet, is reported as MOBILE.
        if (info == null || !info.isConnected()) {
            return NetWorkStatus.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkStatus.WIFI : NetWorkStatus.MOBILE;
    }
}
