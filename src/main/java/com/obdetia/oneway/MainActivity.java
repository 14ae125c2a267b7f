/*
 * Shows the remote-control screen. Each of eighteen buttons maps to a one-byte code, which
 * onViewClicked sends through ControlParser's way() channel. The screen listens for the
 * GATT-disconnected broadcast; when one arrives it starts SplashActivity again and closes itself.
 * Incoming messages reach refreshUI, and one with group 7 and cmd 1 launches the navigation app
 * saved under NavigationUtils.SharedPreMap, which NavigationActivity sets. The receiver is
 * registered in initialize and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.obdetia.oneway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdetia.oneway.utils.NavigationUtils;
import com.py.basiclibrary.base.BasicActivity;
import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.model.parser.ControlParser;
import com.py.basiclibrary.model.tools.BleMsg;
import com.py.basiclibrary.utils.LogUtils;
import com.py.basiclibrary.utils.SharedPreUtils;
import com.py.basiclibrary.utils.ToastUtil;
import com.py.basiclibrary.views.LoadDialogView;

public class MainActivity extends BasicActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Carries the code from the switch in onViewClicked to the send that follows it.
     */
    private byte command;
    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected int initViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initialize() {
        LogUtils.e("lxq", "MainActivity-->initialize");

        //注册蓝牙断开广播
        registerReceiver();
    }

    /**
     * Matches only the disconnect action string, which must stay identical to the one compared in
     * mGattUpdateReceiver. RECEIVER_NOT_EXPORTED means only broadcasts from within this app are
     * delivered.
     */
    private void registerReceiver() {
        LogUtils.e("lxq", "MainActivity-->registerReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        ContextCompat.registerReceiver(this, mGattUpdateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * After the default back handling, this also drops the BLE link and calls exit(), so leaving
     * this screen with back ends the connection as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BluetoothLEManager.getInstance().disconnect();
        exit();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initialize, so the receiver does not outlive this
        // activity.
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * Reacts only to a non-null intent carrying the disconnect action. It reopens SplashActivity
     * and finishes this screen, so the control screen is not left behind without a link.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(intent.getAction())) {
              LogUtils.e("lxq","MainActivity-->ACTION_GATT_DISCONNECTED");
                startActivity(new Intent(MainActivity.this, SplashActivity.class));
                finish();
            }
        }
    };

    @OnClick({R.id.oneway_power, R.id.oneway_next, R.id.oneway_prev, R.id.oneway_volup, R.id.oneway_voldown,
            R.id.oneway_mode, R.id.oneway_play, R.id.oneway_stop, R.id.oneway_mute, R.id.oneway_preset1,
            R.id.oneway_preset2, R.id.oneway_preset3, R.id.oneway_preset4, R.id.oneway_preset5,
            R.id.oneway_preset6, R.id.oneway_band, R.id.oneway_loud, R.id.oneway_speech
    })
    public void onViewClicked(View view) {
        // Each button id selects one fixed code. For example, a tap on oneway_volup stores 0x52,
        // and the line after the switch sends that byte.
        switch (view.getId()) {

            case R.id.oneway_power:
                command = (byte) 0x0B;
                break;
            case R.id.oneway_next:
                command = (byte) 0x53;
                break;
            case R.id.oneway_prev:
                command = (byte) 0x1C;
                break;
            case R.id.oneway_volup:
                command = (byte) 0x52;
                break;
            case R.id.oneway_voldown:
                command = (byte) 0x40;
                break;
            case R.id.oneway_mode:
                command = (byte) 0x0C;
                break;
            case R.id.oneway_play:
                command = (byte) 0x54;
                break;

            case R.id.oneway_stop:
                command = (byte) 0x14;
                break;

            case R.id.oneway_mute:
                command = (byte) 0x48;
                break;
            case R.id.oneway_preset1:
                command = (byte) 0x46;
                break;
            case R.id.oneway_preset2:
                command = (byte) 0x19;
                break;
            case R.id.oneway_preset3:
                command = (byte) 0x0D;
                break;
            case R.id.oneway_preset4:
                command = (byte) 0x4B;
                break;
            case R.id.oneway_preset5:
                command = (byte) 0x5F;
                break;
            case R.id.oneway_preset6:
                command = (byte) 0x5B;
                break;
            case R.id.oneway_band:
                command = (byte) 0x41;
                break;
            case R.id.oneway_loud:
                command = (byte) 0x55;
                break;
            case R.id.oneway_speech:
                command = (byte) 0x02;
                break;

        }
        // One request is sent per click, through the way() channel of the shared ControlParser
        // instance.
        ControlParser.getInstance().way().request(command);
    }

    /**
     * Reads the saved package, using NavigationUtils.GooglePackage when nothing is stored, and
     * launches the matching app. A launch exception is caught and shown as a toast instead of
     * ending the activity. Any stored value that matches neither constant also takes the
     * GooglePackage launch and is then logged as an error.
     */
    protected void openMap() {
        String app = SharedPreUtils.getString(NavigationUtils.SharedPreMap, NavigationUtils.GooglePackage);
        if (NavigationUtils.WazePackage.equals(app)) {
            try {
                NavigationUtils.startWazeApp(this);
            } catch (Exception e) {
                e.getStackTrace();
                ToastUtil.setToast("You did not install Waze!");
            }
        } else if (NavigationUtils.GooglePackage.equals(app)) {
            try {
                NavigationUtils.startGoogleApp(this);
            } catch (Exception e) {
                e.getStackTrace();
                ToastUtil.setToast("You did not install Google Maps!");
            }
        } else {
            try {
                NavigationUtils.startGoogleApp(this);
            } catch (Exception e) {
                e.getStackTrace();
                ToastUtil.setToast("You did not install Google Maps!");
            }
            LogUtils.i("openMap error!!!");
        }
    }

    @Override
    public void refreshUI(BleMsg msg) {
        // The loading dialog is cleared for every message, before the message type is checked.
        LoadDialogView.clear();
        // Only group 7 with cmd 1 opens the map app; every other message only clears the dialog.
        if (msg.group == 7 && msg.getCmd() == 1)
            openMap();
    }

    /**
     * Opens NavigationActivity, where the app that openMap launches is chosen.
     */
    @OnClick(R.id.maps)
    public void onMapsClicked() {
        toAct(NavigationActivity.class);
    }
}
