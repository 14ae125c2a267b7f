/*
 * Fetches the A2DP profile proxy asynchronously: request asks the adapter for it with this object
 * as listener, and when the system connects the profile the proxy is cast and handed to the
 * callback.
 */
package com.py.basiclibrary.model.bluetoothLE;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

public class BluetoothA2DPRequester implements BluetoothProfile.ServiceListener{
    private Callback mCallback;

    public interface Callback{
        void onA2DPProxyReceived(BluetoothA2dp proxy);
    }

    public BluetoothA2DPRequester(Callback callback){
        mCallback = callback;
    }

    public void request(Context context,BluetoothAdapter adapter){
       adapter.getProfileProxy(context,this, BluetoothA2dp.A2DP);
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if(mCallback != null){
            // The cast holds because request only asks for the A2DP profile; with a null callback
            // the proxy is dropped.
            mCallback.onA2DPProxyReceived((BluetoothA2dp)proxy);
        }
    }

    /**
     * Loss of the profile is ignored, and the callback is not told.
     */
    @Override
    public void onServiceDisconnected(int profile) {

    }
}
