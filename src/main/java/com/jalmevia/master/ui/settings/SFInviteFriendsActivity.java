package com.jalmevia.master.ui.settings;

import com.jalmevia.master.ui.SFBaseActivity;

/**
 * A plain screen with its title, which the manifest gives.
 */
public class SFInviteFriendsActivity extends SFBaseActivity {
}
