/*
 * Forwards system battery and power broadcasts to one listener through a receiver registered at
 * runtime. register replaces any earlier receiver and listener, and unregister removes both. The
 * receiver reads mListener on each broadcast. The receiver lives on the context passed to the
 * constructor, so that context must outlive the registration.
 */
package com.selmevia.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 *    desc   : 电池状态监听（电量变化、电量低、电量恢复、接通电源、断开电源）
 */
public final class PowerBatteryUtil {

    private final Context mContext;
    private BatteryStateListener mListener;
    private BatteryReceiver mReceiver;

    public PowerBatteryUtil(Context context) {
        mContext = context;
    }

    /**
     * 注册广播接收者，重复注册会先注销上一次的
     */
    public void register(BatteryStateListener listener) {
        // Unregistering first keeps at most one receiver per instance, so repeated register calls
        // don't deliver duplicate callbacks.
        unregister();
        mListener = listener;
        mReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so its last value can reach onStateChanged
        // right after registration.
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * 注销广播接收者
     */
    public void unregister() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // The listener is cleared even when no receiver was registered.
        mListener = null;
    }

    private final class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The guard drops broadcasts after the listener is cleared and intents without an
            // action; a switch on a null String would throw a NullPointerException.
            if (mListener == null || intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_BATTERY_CHANGED:
                    mListener.onStateChanged();
                    break;
                case Intent.ACTION_BATTERY_LOW:
                    mListener.onStateLow();
                    break;
                case Intent.ACTION_BATTERY_OKAY:
                    mListener.onStateOkay();
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    mListener.onStatePowerConnected();
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    mListener.onStatePowerDisconnected();
                    break;
                default:
                    break;
            }
        }
    }

    public interface BatteryStateListener {

        /** 电量发生变化 */
        void onStateChanged();

        /** 电量低 */
        void onStateLow();

        /** 电量恢复正常 */
        void onStateOkay();

        /** 接通电源 */
        void onStatePowerConnected();

        /** 断开电源 */
        void onStatePowerDisconnected();
    }
}
