package com.jalmevia.master.ui;

import com.jalmevia.master.R;

/**
 * Base of the Ticketmaster screens, whose layout brings its own toolbar.
 */
public class TMBaseActivity extends SFBaseActivity {
    /** Makes the layout's toolbar the action bar. */
    protected void registerToolBar() {
        setSupportActionBar(findViewById(R.id.toolbar));
    }
}
