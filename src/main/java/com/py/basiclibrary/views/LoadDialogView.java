package com.py.basiclibrary.views;

import android.app.Dialog;
import android.content.Context;

/**
 * Loading dialog. The last one shown is kept so that clear() can dismiss it.
 */
public class LoadDialogView extends Dialog {
    private static LoadDialogView showing;

    public LoadDialogView(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        showing = this;
    }

    public static void clear() {
        if (showing != null) {
            showing.dismiss();
            showing = null;
        }
    }
}
