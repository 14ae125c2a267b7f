package com.obdetia.oneway.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsTest {

    @Test
    public void voiceCommandStartsTheAssistantAndOnlyLogsWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        NavigationUtils.voiceCommand();
        assertEquals("android.intent.action.VOICE_COMMAND", shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).checkActivities(true);
        NavigationUtils.voiceCommand();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
