/*
 * Base splash screen that finds a Bluetooth LE device by name and hands it to BluetoothLEManager
 * to connect. onResume checks the adapter, whether Bluetooth is on, and location permission before
 * starting a search. searchDevice resets state and schedules scanning on mScanHandler. The scan
 * callbacks pick the first device whose name matches searchDeviceName, and the handler then
 * connects to it. All timing runs through delayed messages on a main-thread handler: a 3 s
 * watchdog restarts a silent scan, a 60 s limit ends with a dialog, and GATT broadcasts either
 * restart the search or call the subclass's initCommand.
 */
package com.py.basiclibrary.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.py.basiclibrary.R;
import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.utils.LogUtils;
import com.py.basiclibrary.views.CommomDialogView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class BasicSplashActivity extends BasicActivity {
    private static final String TAG = "BasicSplashActivity";
    /**
     * Null on devices without Bluetooth, and then onResume does nothing.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Message codes for mScanHandler; each names one step or timeout of the search.
     */
    private final int MSG_FOUND_TO_CONNECT = 1;
    private final int MSG_SCAN_AGAIN = 2;
    private final int MSG_SCAN_ERROR = 3;
    private final int MSG_CMD_OUT_TIME = 4;
    private final int MSG_CONNECT_OUT_TIME = 5;

    /**
     * Matched in onActivityResult to the request that asks the user to turn Bluetooth on.
     */
    private final int REQUEST_ENABLE_BT = 1; // 蓝牙开启请求码
    /**
     * Set true once any scan result arrives after searchDevice resets it. The MSG_SCAN_ERROR
     * watchdog reads it to tell a working scan from a silent one.
     */
    private boolean scanErrorFlag = false;
    /**
     * The one dialog shown at a time. A dialog that is replaced is dismissed first, and onPause
     * dismisses the current one.
     */
    private CommomDialogView commomDialog = null;

    @Override
    protected void initialize() {
        // 管理过程尝试删除所有的（仅剩本Activity）
        removeOthers();
        // The subclass supplies the name once here, and every later scan match and unpair compares
        // against it.
        searchDeviceName = setSearchDeviceName();
        //BLE
        registerReceiver();
        // Initializes Bluetooth adapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.START_COMMAND");
        // Not exported, so other apps cannot send these actions to the receiver. onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBluetoothAdapter == null) {
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            // 弹出对话框提示用户是后打开
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enabler, REQUEST_ENABLE_BT);
        } else {
			// An existing link is reused instead of scanning again.
			if (BluetoothLEManager.getInstance().isConnected()) {
                onResumeConnected();
            } else {
                // From Android 6.0, BLE scan results need location permission, so the search waits
                // until it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        requestLocationPermission();
                    } else {
                        setOutTimt();
                        searchDevice();
                    }
                } else {
                    setOutTimt();
                    searchDevice();
                }
            }
        }
    }

    /**
     * Arms the 60 s overall limit. It removes any pending limit first, so each call restarts the
     * count instead of stacking timers.
     */
    private void setOutTimt() {
        LogUtils.w("lxq", "setOutTimt====>MSG_CONNECT_OUT_TIME");
        mScanHandler.removeMessages(MSG_CONNECT_OUT_TIME);
        mScanHandler.sendEmptyMessageDelayed(MSG_CONNECT_OUT_TIME, 60000);
    }

    /**
     * Removes the bond of every paired device named searchDeviceName, through the hidden
     * removeBond method called by reflection. Failures are ignored, and a device with no name
     * never matches.
     */
    public void unpairDevice() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            LogUtils.e("checkA2DPConnected-->device.getName: " + device.getName());
            if (searchDeviceName.equals(device.getName())) {
                LogUtils.e("checkA2DPConnected-Dual iPlug->device.getName: " + device.getName());
                try {
                    Method m = device.getClass()
                            .getMethod("removeBond", (Class[]) null);
                    Boolean returnValue = (Boolean) m.invoke(device, (Object[]) null);
                    LogUtils.e("checkA2DPConnected-->returnValue " + returnValue);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Resets everything for a fresh search: closes the manager, drops the chosen device and the
     * watchdog flag, and unpairs the target. The scan itself starts 500 ms later, and the watchdog
     * checks it at 3 s.
     */
    protected void searchDevice() {
        BluetoothLEManager.getInstance().close();
        connectedDevice = null;
        scanErrorFlag = false;
        unpairDevice();
        // stopScan clears isScan.
        if (isScan) {
            stopScan();
        }
        // A search already queued is replaced, so its restarts and watchdog do not run beside
        // this one.
        mScanHandler.removeMessages(MSG_SCAN_ERROR);
        mScanHandler.removeMessages(MSG_SCAN_AGAIN);
        mScanHandler.sendEmptyMessageDelayed(MSG_SCAN_ERROR, 3000);
        mScanHandler.sendEmptyMessageDelayed(MSG_SCAN_AGAIN, 500);
    }

    /**
     * Uses the pre-Lollipop callback API or the LE scanner, depending on the platform version.
     * Clearing connectedDevice means a new scan drops any earlier match.
     */
    private void startScan() {
        LogUtils.d(TAG, "开始扫描");
        connectedDevice = null;
        isScan = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        }
    }

    /**
     * True from startScan until stopScan.
     */
    boolean isScan = false;

    private void stopScan() {
        LogUtils.d(TAG, "结束扫描" + mBluetoothAdapter);
        connectedDevice = null;
        isScan = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
    }

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            LogUtils.d(TAG, "mScanCallback-->found device name : " + result.getDevice().getName() + " address : "
                    + result.getDevice().getAddress() + " connectedDevice:" + String.valueOf(connectedDevice));
            // Any result, matching or not, shows the scan works, so the watchdog will not restart
            // it.
            scanErrorFlag = true;
            // Only the first match is taken. Later results are ignored until connectedDevice is
            // cleared again.
            if (null == connectedDevice) {
                if (searchDeviceName.equals(result.getDevice().getName())) {
                    LogUtils.d(TAG, "mScanCallback-->connect device name : " + result.getDevice().getName());
                    // stopScan clears connectedDevice, so it must run before the device is stored
                    // on the next line.
                    stopScan();
                    connectedDevice = result.getDevice();
                    mScanHandler.sendEmptyMessage(MSG_FOUND_TO_CONNECT);
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    /**
     * Every disconnect restarts the search, whatever its status. Statuses 8 and 133 only change
     * the log line, and a missing status reads as -2. START_COMMAND hands over to the subclass's
     * initCommand.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // Posts MSG_CMD_OUT_TIME to fire in 10 s. When it fires, it restarts the search.
                mScanHandler.sendEmptyMessageDelayed(MSG_CMD_OUT_TIME, 10000);
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                int status = intent.getIntExtra("status", -2);
                if (status == 8) {
                    LogUtils.e("onConnectionStateChange: Connection Timeout!!!"
                            + "    status:" + intent.getIntExtra("status", -2));
                } else if (status == 133) {
                    LogUtils.e("onConnectionStateChange: Gatt error!!!"
                            + "    status:" + intent.getIntExtra("status", -2));
                } else {
                    LogUtils.e("onConnectionStateChange: 连接失败"
                            + "   status:" + intent.getIntExtra("status", -2));
                }
                searchDevice();
            } else if ("com.example.bluetooth.le.START_COMMAND".equals(action)) {
                initCommand();
            }
        }
    };
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            LogUtils.d(TAG, "mLeScanCallback-->found device name : " + device.getName() + " address : "
                    + device.getAddress());
            scanErrorFlag = true;
            if (null == connectedDevice) {
                // Same matching as mScanCallback for the pre-Lollipop API, with the same
                // stop-before-store order.
                if (searchDeviceName.equals(device.getName())) {
                    stopScan();
                    connectedDevice = device;
                    mScanHandler.sendEmptyMessage(MSG_FOUND_TO_CONNECT);
                }
            }
        }
    };
    /**
     * Bound to the main looper, so every search step and timeout runs on the UI thread in the
     * order posted.
     */
    private final Handler mScanHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FOUND_TO_CONNECT:
                    try {
                        if (connectedDevice != null) {
                            LogUtils.e("lxq", "BluetoothLEManager-->MSG_FOUND_TO_CONNECT-->connect: "
                                    + connectedDevice.getAddress());
                            BluetoothLEManager.getInstance().connect(connectedDevice.getAddress());
                            // A pending restart is dropped so no new scan starts during the
                            // connect. The watchdog still fires but only logs, because the match
                            // already set scanErrorFlag.
                            mScanHandler.removeMessages(MSG_SCAN_AGAIN);
                        } else {
                            // No device is stored, so scanning starts again at once.
                            mScanHandler.sendEmptyMessage(MSG_SCAN_AGAIN);
                        }
                    } catch (NoSuchElementException exception) {
                        LogUtils.e("lxq", "BluetoothLEManager-->MSG_FOUND_TO_CONNECT-->" + "error:  NoSuchElementException!!!!!!");
                        mScanHandler.sendEmptyMessage(MSG_SCAN_AGAIN);
                    }
                    break;
                case MSG_SCAN_AGAIN:
                    startScan();
                    break;
                case MSG_SCAN_ERROR:
                    // If no result came within 3 s, the scan stops, restarts after 1 s, and is
                    // checked again 3 s later. This loops until some result arrives.
                    if (scanErrorFlag == true) {
                        LogUtils.i("BluetoothLEManager-->" + "Runnable-->" + "正常！");
                    } else {
                        LogUtils.i("BluetoothLEManager-->" + "Runnable-->" + "异常！");
                        stopScan();
                        mScanHandler.sendEmptyMessageDelayed(MSG_SCAN_AGAIN, 1000);
                        mScanHandler.sendEmptyMessageDelayed(MSG_SCAN_ERROR, 3000);
                    }
                    break;
                case MSG_CMD_OUT_TIME:
                    LogUtils.w("lxq", "MSG_CMD_OUT_TIME-->" + "连接超时！");
                    searchDevice();
                    break;
                case MSG_CONNECT_OUT_TIME:
                    // Reached when the 60 s limit from setOutTimt runs out. The scan stops, and
                    // the dialog offers only to leave, which disconnects and exits through
                    // onBackPressed.
                    LogUtils.w("lxq", "MSG_CONNECT_OUT_TIME-->" + "连接超时！");
                    stopScan();
                    commomDialog = new CommomDialogView(BasicSplashActivity.this,
                            "Connection timed out!Please try reconnecting the Bluetooth or restarting the radio.",
                            new CommomDialogView.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    onBackPressed();
                                    commomDialog.dismiss();
                                }
                            });
                    commomDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (commomDialog != null) {
            commomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScanHandler != null) {
            // Drops every delayed scan, watchdog and timeout so none runs after the activity is
            // gone.
            mScanHandler.removeCallbacksAndMessages(null);
        }
        // Only a running scan is stopped: without Bluetooth, or with it off, there is no scanner.
        if (isScan) {
            stopScan();
        }
        // Pairs with registerReceiver in initialize.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    public void onBackPressed() {
        BluetoothLEManager.getInstance().disconnect();
        finish();
        exit();
    }

    /**
     * 设置搜索的设备名称
     */
    protected abstract String setSearchDeviceName();

    /**
     * 连接成功发送各种命令
     */
    protected abstract void initCommand();

    /**
     * 重新进入时已处于连接状态的回调方法
     */
    protected abstract void onResumeConnected();

    /**
     * Empty until initialize fills it from setSearchDeviceName. It is compared with equals against
     * each device name.
     */
    protected String searchDeviceName = "";
    /**
     * The scanned device chosen for connecting. It is null while searching, and searchDevice,
     * startScan and stopScan all clear it.
     */
    private BluetoothDevice connectedDevice;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // Only a granted request starts the timeout and the search. A refusal shows a message
            // and exits.
            if (resultCode == Activity.RESULT_OK) {
                setOutTimt();
                searchDevice();
            } else {
                Toast.makeText(this, getResources().getString(R.string.bt_not_enabled_leaving), Toast.LENGTH_SHORT).show();
                finish();
                exit();
            }
        }
    }

    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    /**
     * Both location permissions are asked for together, but only the first result, fine location,
     * decides the outcome.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 对位置权限进行处理
     */
    private void requestLocationPermission() {
        // onResume calls this only when fine location is missing, so the explanation dialog is the
        // usual path. Confirming asks for the permissions, and cancelling exits.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS, REQUEST_CODE_PERMISSION_LOCATION);
        } else {
            // The single dialog field is reused, so the old dialog is dismissed before it is
            // replaced.
            if (commomDialog != null)
                commomDialog.dismiss();
            commomDialog = new CommomDialogView(this, "Scan failed, permission to turn on the location of the device?, applications need access to the location of the device.",
                    new CommomDialogView.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS, REQUEST_CODE_PERMISSION_LOCATION);
                            } else {
                                finish();
                                exit();
                            }
                            commomDialog.dismiss();
                        }
                    });
            commomDialog.setPositiveButton(getResources().getString(R.string.ok));
            commomDialog.setNegativeButton(getResources().getString(R.string.cancel));
            commomDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            // If this permission is denied, this app's system settings page opens. Coming back
            // resumes the activity, and onResume then checks the permission again.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setOutTimt();
                searchDevice();
            } else {
                Toast.makeText(mContext, "Scan failed, permission to turn on the location of the device?", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }
}
