/*
 * Application object that stores static references to itself and its context in onCreate, and
 * calls BluetoothLEManager.getInstance at start-up. It tracks BasicActivity instances in a list
 * whose last entry is the most recently focused. exit and removeOthers walk that list to finish
 * activities, and exit also ends the process.
 */
package com.py.basiclibrary.base;

import android.app.Application;
import android.content.Context;

import com.py.basiclibrary.model.bluetoothLE.BluetoothLEManager;

import java.util.ArrayList;
import java.util.List;

public class IPlugApplication extends Application {
    private List<BasicActivity> mListActivity = new ArrayList<>();
    private static IPlugApplication mThis;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        mThis = this;
        context = this;
        BluetoothLEManager.getInstance();
    }

    /**
     * 将该Activity移到列表末尾（已存在时先移除）
     */
    public void setFocusActivity(BasicActivity activity) {
        // Removing first keeps each activity in the list at most once.
        removeActivity(activity);
        mListActivity.add(activity);
    }

    /**
     * 从列表中移除该Activity
     */
    public void removeActivity(BasicActivity activity) {
        if (mListActivity.contains(activity)) {
            mListActivity.remove(activity);
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public static IPlugApplication getApp() {
        return mThis;
    }

    /**
     * 特殊使用，请关闭所有Activity并且小心使用该方法
     */
    public void exit() {
        try {
            for (BasicActivity activity : mListActivity) {
                activity.finish();
            }
            // Runs after each listed activity is finished, and ends the whole process.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 避免该Activity被销毁
     */
    public void removeOthers(BasicActivity keep) {
        try {
            for (BasicActivity activity : mListActivity) {
                // Compared by identity, so only that exact instance is spared.
                if (activity == keep) {
                    continue;
                }
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
