/*
 * Keeps at most one GATT client for the radio and turns its callbacks into broadcasts whose
 * actions come from BluetoothLEManager. Callers bind through LocalBinder, call initialize once to
 * get the adapter, then connect. A connected state starts service discovery, and a successful
 * discovery is announced. Notified bytes go out as ACTION_DATA_AVAILABLE carrying the raw value,
 * with no framing. mBluetoothGatt is the only connection state: it is null before connect and
 * after close, and the characteristic methods act only while it is set.
 */
package com.py.basiclibrary.model.bluetoothLE;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.py.basiclibrary.utils.LogUtils;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Holds the GATT connection to the radio and broadcasts its events to this app.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = BluetoothLeService.class.getSimpleName();
    /** The radio's characteristic that takes the command frames and notifies its answers. */
    public static final UUID UUID_SERVICE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard client characteristic configuration descriptor; writing it is what makes the
     * peripheral start sending notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(new Intent(BluetoothLEManager.ACTION_GATT_CONNECTED).putExtra("status", status));
                // The logged value only tells whether discovery started; its outcome comes later
                // in onServicesDiscovered.
                LogUtils.i(TAG, "discoverServices: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(new Intent(BluetoothLEManager.ACTION_GATT_DISCONNECTED).putExtra("status", status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(new Intent(BluetoothLEManager.ACTION_GATT_SERVICES_DISCOVERED));
            } else {
                // A failed discovery is only logged, so no broadcast follows and listeners keep
                // waiting.
                LogUtils.w(TAG, "onServicesDiscovered status: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(new Intent(BluetoothLEManager.ACTION_DATA_AVAILABLE)
                    .putExtra("com.example.bluetooth.le.EXTRA_DATA", characteristic.getValue()));
        }
    };

    private void broadcastUpdate(Intent intent) {
        // Limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Must succeed before connect, which returns false while the adapter is null.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            mBluetoothAdapter = manager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Closing any earlier client first keeps a single open connection; with autoConnect false
        // the system tries a direct connection now rather than waiting for the device to appear.
        close();
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        // True means the attempt began, not that the link is up; that is announced by
        // ACTION_GATT_CONNECTED.
        return mBluetoothGatt != null;
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            // Clearing the field makes the other methods return early until the next connect.
            mBluetoothGatt = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            // Empty before connect or after close, so callers can loop without a null check; the
            // real list fills only after discovery.
            return Collections.emptyList();
        }
        return mBluetoothGatt.getServices();
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            return;
        }
        // The local flag routes notifications to onCharacteristicChanged, while the descriptor
        // write asks the radio to send them; a characteristic without the descriptor gets only the
        // local flag.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // GATT requests run one at a time, so a characteristic write sent before this one
            // completes may be refused.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (mBluetoothGatt == null) {
            return;
        }
        // The value is staged on the characteristic object and then sent; the boolean result of
        // the write is not checked.
        characteristic.setValue(value);
        mBluetoothGatt.writeCharacteristic(characteristic);
    }
}
