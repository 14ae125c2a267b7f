package com.py.basiclibrary.base;

import android.content.ComponentName;

import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;
import com.py.basiclibrary.model.bluetoothLE.BluetoothLeService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in, not app code: Robolectric starts this in place of IPlugApplication (its Test
 * prefix convention). It plays Android's part for a new process: the app's statics start empty,
 * and binding BluetoothLeService hands over the real service's binder, as Android would.
 */
public class TestIPlugApplication extends IPlugApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(BluetoothLEManager.class, "singleton", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BluetoothLeService.class), service.onBind(null));
        super.onCreate();
    }
}
