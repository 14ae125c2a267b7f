/*
 * Constructors and setters only store values; onCreate, run on the first show, copies them into
 * the dialog_commom layout and wires both buttons to onClick. The listener form has no title and
 * keeps both buttons; the title form hides cancel and closes on a click.
 */
package com.py.basiclibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.py.basiclibrary.R;

/**
 * Message dialog. With a title it has one button that closes it; with an OnCloseListener it has a
 * positive and a negative button that report the choice.
 */
public class CommomDialogView extends Dialog implements View.OnClickListener {
    private final String title;
    private final String message;
    private final OnCloseListener listener;
    /**
     * A null name keeps the button text from the layout.
     */
    private String positiveName;
    private String negativeName;

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public CommomDialogView(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
        this.listener = null;
    }

    public CommomDialogView(Context context, String message, OnCloseListener listener) {
        super(context);
        this.title = null;
        this.message = message;
        this.listener = listener;
    }

    /**
     * Takes effect only when called before the first show, since onCreate reads the names once.
     */
    public void setPositiveButton(String name) {
        positiveName = name;
    }

    public void setNegativeButton(String name) {
        negativeName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touching outside does not close it; the buttons or the back key do.
        setCanceledOnTouchOutside(false);
        TextView titleView = findViewById(R.id.dialog_title);
        Button submit = findViewById(R.id.dialog_submit);
        Button cancel = findViewById(R.id.dialog_cancel);
        ((TextView) findViewById(R.id.dialog_content)).setText(message);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (positiveName != null) {
            submit.setText(positiveName);
        }
        if (negativeName != null) {
            cancel.setText(negativeName);
        }
        if (listener == null) {
            cancel.setVisibility(View.GONE);
        }
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
        } else {
            // Cancel reports false and submit true; the dialog stays open, so the listener must
            // dismiss it.
            listener.onClick(this, v.getId() == R.id.dialog_submit);
        }
    }
}
