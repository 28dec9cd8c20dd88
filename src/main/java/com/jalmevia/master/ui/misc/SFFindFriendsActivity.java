package com.jalmevia.master.ui.misc;

import com.jalmevia.master.ui.SFBaseActivity;

/**
 * A plain screen with its title, which the manifest gives.
 */
public class SFFindFriendsActivity extends SFBaseActivity {
}
