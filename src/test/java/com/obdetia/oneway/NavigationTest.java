/*
 * Robolectric tests of the map choice screen driven through Host: one reaches it from the main
 * screen and checks title, notice dialog, check marks and the saved choice; the other opens it
 * with no link and expects it to close.
 */
package com.obdetia.oneway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdetia.oneway.host.Host;
import com.py.basiclibrary.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void choiceMovesTheMarkAndIsSaved() {
        Host host = new Host();
        host.start();
        host.until(MainActivity.class);
        host.click("maps");
        Activity navigation = host.top();
        assertTrue(navigation instanceof NavigationActivity);
        assertEquals("Navigation", navigation.getTitle().toString());
        assertEquals("Notice", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        // With nothing saved yet, Google is the marked choice.
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.cb_google).getVisibility());
        assertEquals(View.GONE, navigation.findViewById(R.id.cb_waze).getVisibility());

        host.click("relat_waze");
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.cb_waze).getVisibility());
        assertEquals(View.GONE, navigation.findViewById(R.id.cb_google).getVisibility());
        // The choice is kept as the map app's package name under typeMap, the key RemoteScreenTest
        // also writes.
        assertEquals("com.waze", SharedPreUtils.getString("typeMap", null));
        host.click("relat_google");
        assertEquals("com.google.android.apps.maps", SharedPreUtils.getString("typeMap", null));
    }

    @Test
    public void withNoLinkTheScreenClosesItself() {
        Host host = new Host(false);
        host.open(new Intent(host.app, NavigationActivity.class));
        host.idle(0);
        // Only asserts the screen left the top; it may have finished or opened another screen.
        assertFalse(host.top() instanceof NavigationActivity);
    }
}
