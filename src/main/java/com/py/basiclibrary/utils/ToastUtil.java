/*
 * Shows text as a short toast using the application context, so no activity is needed.
 */
package com.py.basiclibrary.utils;

import android.widget.Toast;

import com.py.basiclibrary.base.IPlugApplication;

public class ToastUtil {
    public static void setToast(String text) {
        Toast.makeText(IPlugApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
