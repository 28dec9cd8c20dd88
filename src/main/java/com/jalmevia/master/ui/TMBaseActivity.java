package com.jalmevia.master.ui;

import android.support.v7.widget.Toolbar;

import com.jalmevia.master.R;

/**
 * Base of the Ticketmaster screens, whose layout brings its own toolbar.
 */
public class TMBaseActivity extends SFBaseActivity {
    /** Makes the layout's toolbar the action bar. */
    protected void registerToolBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }
}
