package com.obdetia.oneway.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.obdetia.oneway.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The start, a host stand-in: launches the app under Robolectric against the radio stand-in and
 * works through the words given in start.args. Before the launch: "radio-away" (not in range),
 * "radio-silent" (never answers), "bluetooth-off", "no-location", "no-maps" (neither navigation
 * app installed). Then, in order, once the remote
 * is open or the splash waits: a view id of the screen or its dialog is clicked, "back" presses
 * Back, "no" refuses the system's question, "drop" makes the radio drop the link, "wait" lets
 * 60 s pass, and anything else is sent by the radio as a hex frame.
 */
@RunWith(RobolectricTestRunner.class)
public class OnewayStart {
    @Test
    public void start() {
        List<String> words = Arrays.asList(System.getProperty("start.args", "").trim().split("\\s+"));
        Host host = new Host(!words.contains("radio-away"));
        host.radio.answers = !words.contains("radio-silent");
        if (words.contains("bluetooth-off")) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        }
        if (words.contains("no-location")) {
            shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        host.start();
        host.until(MainActivity.class);
        // Android throws for an app that is not installed; otherwise every app counts as there.
        shadowOf(host.app).checkActivities(words.contains("no-maps"));
        for (String word : words) {
            if (host.exits > 0) {
                break;
            }
            if (word.isEmpty() || word.startsWith("radio-") || word.equals("bluetooth-off") || word.equals("no-location")
                    || word.equals("no-maps")) {
                continue;
            }
            if ("back".equals(word)) {
                host.back();
            } else if ("no".equals(word)) {
                host.refuse();
            } else if ("drop".equals(word)) {
                host.radio.disconnect();
                host.idle(2000);
            } else if ("wait".equals(word)) {
                host.idle(60000);
            } else if (host.app.getResources().getIdentifier(word, "id", host.app.getPackageName()) != 0) {
                host.click(word);
            } else {
                host.send(word);
            }
        }
    }
}
