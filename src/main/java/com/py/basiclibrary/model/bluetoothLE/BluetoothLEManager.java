/*
 * Keeps one app-wide link to a BLE device by binding to BluetoothLeService and listening for the
 * broadcasts it sends. Construction registers the receiver and binds the service. connect then
 * asks the bound service to reach a device. The receiver tracks connection state, picks the
 * UUID_SERVICE characteristic once services are discovered, enables notification on it and sends
 * ACTION_START_COMMAND. Incoming data goes to CmdParser, and writeValue frames outgoing commands
 * and writes them to the stored characteristic; the service reference, connected flag and
 * characteristic list are shared between these callbacks and the public methods.
 */
package com.py.basiclibrary.model.bluetoothLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.py.basiclibrary.base.IPlugApplication;
import com.py.basiclibrary.model.tools.CmdParser;
import com.py.basiclibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public  class BluetoothLEManager {

    private static final String TAG = BluetoothLEManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile BluetoothLEManager singleton;
    /**
     * Holds at most one characteristic, because the service-discovery branch clears the list
     * before each add; writeValue sends to every entry.
     */
    private ArrayList<BluetoothGattCharacteristic> mGattCharacteristics = new ArrayList<BluetoothGattCharacteristic>();
    /**
     * Set only by the ServiceConnection while bound; it is null before binding finishes and after
     * disconnect.
     */
    private BluetoothLeService mBluetoothLeService;
    private CmdParser parser =  null;
    public static BluetoothLEManager getInstance() {
        if (singleton == null) {
            synchronized(BluetoothLEManager.class) {
                if (singleton == null) {
                    singleton = new BluetoothLEManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Field initialisers, including mContext, the receiver and the service connection, run before
     * this body, so onStart can use them here. Being public, it lets callers build instances
     * besides the shared one, each registering its own receiver and binding.
     */
    public BluetoothLEManager() {
        parser =  new CmdParser();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        onStart();
    }

    /**
     * True from ACTION_GATT_CONNECTED until a disconnect broadcast, disconnect or close; it gates
     * the service-discovery handling.
     */
    private boolean mConnected =  false;

    /**
     * Must have run before connect or any broadcast can reach this object; after disconnect has
     * unregistered and unbound, calling it again restores both.
     */
    public void onStart() {
        // Not exported on every Android version: ContextCompat passes the flag on from Android 13.
        ContextCompat.registerReceiver(mContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent gattServiceIntent = new Intent(mContext,BluetoothLeService.class);
        mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Full teardown: closes and drops the service, then unregisters the receiver and unbinds.
     * Exceptions, such as unregistering a receiver twice, are only printed.
     */
    public void disconnect() {
        LogUtils.i("BluetoothLEManager-->disconnect!!!!!!!!!!!!!!!!!!!!!!!");
        mConnected = false;
        try {
            if(mBluetoothLeService != null) {
                mBluetoothLeService.close();
                mBluetoothLeService  = null;
            }
            mContext.unregisterReceiver(mGattUpdateReceiver);
            mContext.unbindService(mServiceConnection);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lighter than disconnect: it keeps the receiver and the binding, so connect still works. It
     * drops the characteristic, so writeValue sends nothing until services are discovered again.
     */
    public void close(){
        mConnected =  false;
        mGattCharacteristics.clear();
        if(mBluetoothLeService != null)
            mBluetoothLeService.close();
    }

    /**
     * Checks the current BLE device against the bonded devices, using its address with the
     * colon-separated parts in reverse order; "A1:B2:C3" is checked as "C3:B2:A1". Returns false
     * when no device is set, including after a disconnect broadcast.
     */
    public boolean checkA2DPConnected(){
        if(connectedDevice != null) {
            String a2dpAddress = connectedDevice.getAddress();
            LogUtils.e("checkA2DPConnected BLE a2dpAddress: " + a2dpAddress);
            String address = "";
            String[] part = a2dpAddress.split(":");
            for (int i=part.length-1; i>=0; i--) {
                if (address.length() > 0) {
                    address += ":";
                }
                address += part[i];
            }

            for (BluetoothDevice pairedDevice : mBluetoothAdapter.getBondedDevices()) {
                LogUtils.e("checkA2DPConnected device.getAddress: " + pairedDevice.getAddress());
                if (pairedDevice.getAddress().equals(address)) {
                    LogUtils.e("checkA2DPConnected-->device.getAddress().equals(a2dpAddress)--> device.getAddress: " + pairedDevice.getAddress());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the device at once, but the service call runs later on the main thread. If the
     * service is not bound by then, the attempt is skipped with no retry, and the result arrives
     * only as broadcasts.
     */
    public void connect(final String address) {
        LogUtils.i("dev","BluetoothLEManager-->connect:"+address);
        connectedDevice = mBluetoothAdapter.getRemoteDevice(address);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mBluetoothLeService != null) {
                    boolean connnect = mBluetoothLeService.connect(address);
                    LogUtils.i("dev","BluetoothLEManager-->MAC:"+address+";  connect: "+connnect );
                }
            }
        });
    }

    /**
     * Must match the actions the service broadcasts. The first four are registered by
     * makeGattUpdateIntentFilter; ACTION_START_COMMAND is not in that filter and is sent from here
     * once a characteristic is ready.
     */
    protected static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    protected static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    protected static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    protected static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    protected static final String ACTION_START_COMMAND = "com.example.bluetooth.le.START_COMMAND";

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.  This can be a result of read
    //                        or notification operations.
    private Context mContext = IPlugApplication.getContext();

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice connectedDevice;
    /**
     * Registered without a handler, so it runs on the main thread; every change to mConnected,
     * connectedDevice and the characteristic list that isConnected and writeValue rely on is made
     * here or in disconnect and close.
     */
    private  final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (ACTION_GATT_CONNECTED.equals(action)) {
                    mConnected = true;
                    LogUtils.w(TAG, "onConnectionStateChange: 连接成功   status:"+ intent.getIntExtra("status", -2));

                } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
                    LogUtils.w(TAG, "onConnectionStateChange-->ACTION_GATT_DISCONNECTED");
                    mConnected = false;
                    connectedDevice = null;
                    mGattCharacteristics.clear();
                    mBluetoothLeService.close();
                } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                    // Discovery broadcasts that arrive before a connect broadcast, or after a
                    // disconnect, are ignored.
                    if (!mConnected) {
                        return;
                    }
                    //用于连 接成功后的 特征 获取
                    if(mBluetoothLeService != null) {
                        List<BluetoothGattService> gattServices = mBluetoothLeService.getSupportedGattServices();
                        // Each service that exposes the UUID_SERVICE characteristic replaces the
                        // list entry, so the last match is kept, though notification is turned on
                        // for every match.
                        for (BluetoothGattService gattService : gattServices) {
                            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(BluetoothLeService.UUID_SERVICE);
                            if(gattCharacteristic== null)
                                continue;

                            if(gattCharacteristic!= null) {
                                mGattCharacteristics.clear();
                                mGattCharacteristics.add(gattCharacteristic);
                                mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true); //设置可通知
                            }
                        }

                        //开始同步指令交互
                        if (mGattCharacteristics.size()> 0) {
                            try {
                                Thread.sleep(120);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            context.sendBroadcast(new Intent(ACTION_START_COMMAND));
                        }
                    }
                } else if (ACTION_DATA_AVAILABLE.equals(action)) {


                    // The raw payload sits under the service's extra key; a broadcast without it
                    // never reaches the parser.
                    byte[] data =  intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
                    if(data == null)
                        return;

                    parser.excuteResCmd(data);

                } else {
                    LogUtils.v(TAG,"connect other???????? "+action);
                }
            }
        }
    };

    /**
     * Null arrays count as empty, so two nulls give a zero-length array; the result is always a
     * newly allocated array.
     */
    private byte[] combineBytes(byte[] array1, byte[] array2) {
        int length1 = (array1 != null) ? array1.length : 0;
        int length2 = (array2 != null) ? array2.length : 0;
        int combinedLength = length1 + length2;
        byte[] combinedArray = new byte[combinedLength];
        if (array1 != null) {
            System.arraycopy(array1, 0, combinedArray, 0, array1.length);
        }
        if (array2 != null) {
            System.arraycopy(array2, 0, combinedArray, length1, array2.length);
        }
        return combinedArray;
    }

    // Code to manage Service lifecycle.
    private  final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast only holds for the service's own local binder, that is, a binding within
            // the same process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            LogUtils.i("onServiceConnected " + mBluetoothLeService);
            // A failed initialize is only logged; the reference stays set, so later connect calls
            // still reach the service.
            if (!mBluetoothLeService.initialize()) {
                LogUtils.e(  "onServiceConnected-->Unable to initialize Bluetooth");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the service goes away unexpectedly; connect and writeValue then do
            // nothing until the service is bound again.
            mBluetoothLeService = null;

        }

    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        return intentFilter;

    }

    // 写入数据
    public void writeValue(byte cmd,byte mode, byte... data) {
        // Frames a command as 59 59, AA 81, cmd, mode, length, data, XOR checksum, 48 48, where
        // the checksum covers cmd through data only. For example, cmd 0x01, mode 0x02 and data
        // {0x03} give length 1 and checksum 01^02^01^03 = 0x01, so the frame is 59 59 AA 81 01 02
        // 01 03 01 48 48. Nothing is sent without a bound service or a discovered characteristic.
        byte cmdLen = 0;
        if(data != null && data.length > 0){
            cmdLen = (byte) data.length;
        }
        if (mGattCharacteristics != null && mBluetoothLeService != null) {
            byte[] cmdMode = new byte[]{cmd, mode};
            byte[] modeLen = new byte[]{cmdLen};
            byte[] header = new byte[]{(byte) 0xAA, (byte) 0x81};
            byte[] baseCmd = combineBytes(cmdMode, modeLen);

            if (data != null && cmdLen > 0) {
                baseCmd = combineBytes(baseCmd, data);
            }
            byte checksum = 0;
            for (byte b : baseCmd) {
                checksum ^= b;
            }
            byte[] crcData = new byte[]{checksum};
            byte[] combinedData = combineBytes(header, baseCmd);
            combinedData = combineBytes(combinedData, crcData);
            combinedData = combineBytes(new byte[]{(byte) 0x59, (byte) 0x59}, combinedData);
            byte[] endBytes = new byte[]{(byte) 0x48, (byte) 0x48};//结束指令
            combinedData = combineBytes(combinedData, endBytes);
            // The same frame goes to each stored characteristic, and the result of each write is
            // not checked here.
            for (BluetoothGattCharacteristic gattCharacteristic : mGattCharacteristics) {
                LogUtils.e("writeValue-->characteristic:" + gattCharacteristic.getUuid());
                mBluetoothLeService.writeCharacteristic(gattCharacteristic, combinedData);
            }
        }
    }
}
