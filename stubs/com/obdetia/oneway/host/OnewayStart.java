package com.obdetia.oneway.host;

import com.obdetia.oneway.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, a host stand-in: launches the app under Robolectric against the radio stand-in,
 * waits for the remote, then works through the words given in start.args: a view id is clicked,
 * "back" presses Back, "wait" lets 10 s pass, anything else is sent by the radio as a hex frame.
 */
@RunWith(RobolectricTestRunner.class)
public class OnewayStart {
    @Test
    public void start() {
        Host host = new Host();
        host.start();
        host.until(MainActivity.class);
        for (String word : System.getProperty("start.args", "").trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if ("back".equals(word)) {
                host.back();
            } else if ("wait".equals(word)) {
                host.idle(10000);
            } else if (host.app.getResources().getIdentifier(word, "id", host.app.getPackageName()) != 0) {
                host.click(word);
            } else {
                host.send(word);
            }
        }
    }
}
