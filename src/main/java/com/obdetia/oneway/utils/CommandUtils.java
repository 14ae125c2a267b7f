/*
 * Builds framed binary command packets and holds a few small Android helpers. getCommand lays out
 * a body of command code, sequence number, payload length, payload and a one-byte XOR check, then
 * wraps it in a fixed four-byte header and two-byte tail. commandCheck computes that check. The
 * other methods stand alone: they read the current process name, mask replacement characters, and
 * read navigation-bar presence and height.
 */
package com.obdetia.oneway.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

import com.py.basiclibrary.base.IPlugApplication;
import com.py.basiclibrary.utils.LogUtils;

import java.lang.reflect.Method;

public class CommandUtils {
	/**
	 * The body is cmd, seq, length, data, then check. With no data (null or empty) the body is
	 * four bytes: cmd 0x01 and seq 0x02 give 01 02 00 03, and the frame is 4+4+2 = 10 bytes. N
	 * data bytes make the frame 10+N bytes. Only the low eight bits of the data count are stored.
	 */
	public static byte[] getCommand(byte cmd, byte seq, byte... data) {
		byte[] headers = {(byte) 0x59, (byte) 0x59, (byte) 0xAA, (byte) 0x81};
		byte[] cmdBytes;
		if (data != null && data.length > 0) {
			cmdBytes = new byte[4 + data.length];
		} else {
			cmdBytes = new byte[4];
		}
		byte[] tails = {(byte) 0x48, (byte) 0x48};
		byte[] finishCmd = new byte[headers.length + cmdBytes.length + tails.length];
		cmdBytes[0] = cmd;
		cmdBytes[1] = seq;
		cmdBytes[2] = (byte) (data == null ? 0 : data.length);
		if (data != null && data.length > 0) {
			System.arraycopy(data, 0, cmdBytes, 3, data.length);
		}
		// The check covers every body byte before its own slot, so it is computed only after the
		// data is copied in.
		cmdBytes[cmdBytes.length - 1] = commandCheck(cmdBytes, 0, cmdBytes.length - 1);
		System.arraycopy(headers, 0, finishCmd, 0, headers.length);
		System.arraycopy(cmdBytes, 0, finishCmd, headers.length, cmdBytes.length);
		System.arraycopy(tails, 0, finishCmd, headers.length + cmdBytes.length, tails.length);
		return finishCmd;
	}

	private static byte commandCheck(byte[] cmdBytes, int start, int end) {
		byte checkNum = 0;
		for (int i = start; i < end; i++) {
			checkNum = (byte) (checkNum ^ cmdBytes[i]);
		}
		return checkNum;
	}

    /**
     * Returns the name of the running process whose pid matches this one, or an empty string if
     * none is listed.
     */
    public static String getAppPackageName(){
        String processName = "";
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) IPlugApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * Replaces each U+FFFD replacement character, which a failed decode leaves behind, with '*'.
     * Null gives an empty string.
     */
    public static String messyCode(String str) {
        if (str == null) {
            return "";
        } else {
            char[] ch = new char[str.length()];
            for (int i = 0; i < str.length(); i++) {
                ch[i] = str.charAt(i);
                if (ch[i] == 65533) {
                    ch[i] = '*';
                }
            }
            LogUtils.e("ID3", "messyCode:" + new String(ch));
            return new String(ch);
        }
    }

    /**
     * Starts from the framework flag config_showNavigationBar. The system property
     * qemu.hw.mainkeys then overrides it: 1 means hardware keys and no bar, and 0 forces a bar. A
     * reflection failure is ignored, so the resource value stands.
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {

        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * Gives 0 when the device has a permanent menu key or has no navigation_bar_height dimension.
     * Otherwise it gives that dimension in pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        boolean hasMenuKey = vc.hasPermanentMenuKey();
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        int navigationBarHeight = 0;
        if (resourceId > 0 && !hasMenuKey) {
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return navigationBarHeight;
    }
}
