package com.py.basiclibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the splash layout uses for its version line.
 */
public class ArialTextView extends TextView {
    public ArialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
