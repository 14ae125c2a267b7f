package com.obdetia.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obdetia.oneway.host.Host;
import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The package's launch intent, so the test opens whatever activity the manifest marks as
     * launcher.
     */
    private static Activity openSplash(Host host) {
        host.open(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName()));
        return host.top();
    }

    @Test
    public void showsCopyrightVersionAndRunsTheAnimationWhileVisible() {
        Activity splash = openSplash(new Host(false));
        // Read from the clock so the assertion holds in any year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(((TextView) splash.findViewById(R.id.tv_copyright)).getText().toString().contains(year));
        assertEquals("  App. v1.0.6", ((TextView) splash.findViewById(R.id.info)).getText().toString());
        AnimationDrawable waiting = (AnimationDrawable) splash.findViewById(R.id.iv_waiting).getBackground();
        assertTrue(waiting.isRunning());
        // Calling the lifecycle directly on the same activity checks that the animation stops on
        // pause and restarts on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
        assertFalse(waiting.isRunning());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(splash);
        assertTrue(waiting.isRunning());
    }

    @Test
    public void refusingBluetoothToastsAndLeaves() {
        Host host = new Host();
        // A disabled adapter makes the splash's first started intent the system request to turn
        // Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity splash = host.start();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, host.started.get(0).getAction());
        host.refuse();
        assertEquals(splash.getString(R.string.bt_not_enabled_leaving), ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.exits);
    }

    @Test
    public void destroyingTheSplashOnADeviceWithoutBluetoothDoesNotCrash() {
        Host host = new Host();
        // No assertion: the test passes when destroy throws nothing with Bluetooth unsupported.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(host.start());
    }

    @Test
    public void locationPermissionGuard() {
        Host host = new Host();
        // A denied location permission leads to a dialog with OK and Cancel.
        shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity splash = host.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.dialog_submit)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.dialog_cancel)).getText().toString());
        // OK requests the permission; refusing again opens the app's settings page, and after
        // reopening Cancel exits.
        host.click("dialog_submit");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        host.refuse();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", host.started.get(host.started.size() - 1).getAction());

        host.reopen();
        host.click("dialog_cancel");
        assertEquals(1, host.exits);
    }

    @Test
    public void noConnectionIn60SecondsShowsTheTimeoutAndLeaves() {
        Host host = new Host(false);
        host.start();
        // Advances the clock a full 60000 ms without a link so the timeout fires.
        host.idle(60000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString()
                .startsWith("Connection timed out!"));
        host.click("dialog_submit");
        assertEquals(1, host.exits);
        // Confirming the timeout both exits once and leaves no connection.
        assertFalse(BluetoothLEManager.getInstance().isConnected());
    }

    @Test
    public void disconnectBeforeTheReplySearchesAgain() {
        Host host = new Host();
        // A silent radio keeps the splash waiting after its one written frame.
        host.radio.answers = false;
        host.start();
        assertEquals(1, host.radio.written.size());
        host.radio.disconnect();
        // After the drop and 2000 ms the splash has connected again and written its frame a second
        // time.
        host.idle(2000);
        assertEquals(2, host.radio.written.size());
        assertTrue(BluetoothLEManager.getInstance().isConnected());
    }

    @Test
    public void backOnTheSplashDisconnectsAndExits() {
        Host host = new Host();
        // Without a reply the splash is still up when back is pressed.
        host.radio.answers = false;
        host.start();
        host.back();
        assertFalse(BluetoothLEManager.getInstance().isConnected());
        assertEquals(1, host.exits);
    }
}
