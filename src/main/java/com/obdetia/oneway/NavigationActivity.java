/*
 * Lets the user choose which navigation app MainActivity.openMap launches, and saves that choice
 * under NavigationUtils.SharedPreMap. initialize reads the saved value, defaulting to
 * GooglePackage, shows the check image that matches it, and opens a notice dialog. Clicking either
 * row switches the visible check image and saves the new package at once.
 */
package com.obdetia.oneway;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdetia.oneway.utils.NavigationUtils;
import com.py.basiclibrary.base.BasicActivity;
import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.model.tools.BleMsg;
import com.py.basiclibrary.utils.SharedPreUtils;
import com.py.basiclibrary.views.CommomDialogView;

public class NavigationActivity extends BasicActivity {



    @BindView(R.id.cb_waze)
    ImageView cbWaze;
    @BindView(R.id.cb_google)
    ImageView cbGoogle;

    @Override
    protected String initTitle() {
        return getString(R.string.title_activity_navigation);
    }

    @Override
    protected int initViewResId() {
        return R.layout.activity_navigation;
    }

    /**
     * Read once in initialize and used only to decide which check image starts out visible.
     */
    private String CurrNaviPackage;

    /**
     * BLE messages are ignored on this screen.
     */
    @Override
    public void refreshUI(BleMsg msg) {

    }

    @Override
    protected void initialize() {
        // Closes the screen when no BLE link is up.
        if (!BluetoothLEManager.getInstance().isConnected()) finish();
        CurrNaviPackage = SharedPreUtils.getString(NavigationUtils.SharedPreMap, NavigationUtils.GooglePackage);

        // If the stored value matches neither constant, both check images keep the visibility set
        // in the layout.
        if (NavigationUtils.WazePackage.equals(CurrNaviPackage)) {
            cbWaze.setVisibility(View.VISIBLE);
            cbGoogle.setVisibility(View.GONE);
        } else if (NavigationUtils.GooglePackage.equals(CurrNaviPackage)) {
            cbWaze.setVisibility(View.GONE);
            cbGoogle.setVisibility(View.VISIBLE);
        }


        CommomDialogView view = new CommomDialogView(this, "Notice", "Smartphone navigation app launch is not available on all models.");
        view.show();
    }

    @OnClick({R.id.relat_waze, R.id.relat_google})
    public void onViewClicked(View view) {
        // Each click saves immediately, so there is no confirm step before the user leaves the
        // screen.
        switch (view.getId()) {
            case R.id.relat_waze:
                cbWaze.setVisibility(View.VISIBLE);
                cbGoogle.setVisibility(View.GONE);
                SharedPreUtils.saveString(NavigationUtils.SharedPreMap, NavigationUtils.WazePackage);
                break;
            case R.id.relat_google:
                cbWaze.setVisibility(View.GONE);
                cbGoogle.setVisibility(View.VISIBLE);
                SharedPreUtils.saveString(NavigationUtils.SharedPreMap, NavigationUtils.GooglePackage);
                break;
        }
    }
}
