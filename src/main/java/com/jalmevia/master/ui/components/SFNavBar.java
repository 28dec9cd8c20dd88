package com.jalmevia.master.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The main screen's nav bar: a container for its buttons.
 */
public class SFNavBar extends LinearLayout {
    public SFNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
