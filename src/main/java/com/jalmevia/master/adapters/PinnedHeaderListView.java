/*
 * Plain ListView subclass; its one constructor passes the inflation attributes through, so it can
 * be created from layout XML.
 */
package com.jalmevia.master.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The main screen's list.
 */
public class PinnedHeaderListView extends ListView {
    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
