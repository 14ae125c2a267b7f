/*
 * Opens map apps or the system voice assistant by sending intents. The map launchers name an
 * explicit package and activity and start it as a new task. The voice command goes through the
 * application context held by IPlugApplication, and it only logs when no activity can handle the
 * intent.
 */
package com.obdetia.oneway.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.py.basiclibrary.base.IPlugApplication;
import com.py.basiclibrary.utils.LogUtils;

public class NavigationUtils {
    public final static String SharedPreMap = "typeMap";
    public final static String GooglePackage = "com.google.android.apps.maps";
    public final static String WazePackage = "com.waze";

    /**
     * 启动Google Map
     */
    public static void startGoogleApp(Context mActivity){
        Intent i=new Intent();
        ComponentName cn=new ComponentName(GooglePackage,"com.google.android.maps.MapsActivity");
        i.setComponent(cn);

        i.setAction("android.intent.action.MAIN");
        // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the passed context is not an
        // activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(i);
    }

    /**
     * 启动Waze Map
     */
    public static void startWazeApp(Context mActivity){
        Intent i=new Intent();
        ComponentName cn=new ComponentName(WazePackage,"com.waze.MainActivity");
        i.setComponent(cn);

        i.setAction("android.intent.action.MAIN");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(i);
    }

    //语音助手
    public static void voiceCommand() {
        Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
        // The application context is not an activity, so this launch needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            IPlugApplication.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("voiceCommand-->ActivityNotFoundException:error!!!!!!!!!!!!!!!!!!!!!!");
        }

    }
}
