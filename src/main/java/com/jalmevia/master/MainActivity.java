/*
 * Runs the main screen: onCreate binds the views, registers a local-broadcast receiver and starts
 * three backend loads (points, Ticketmaster modules, beacons) through the shared data manager.
 * Each load raises mPendingLoads and its callback lowers it, so the progress overlay hides only
 * once all three have answered. A module row opens SFTicketMasterActivity with that module as
 * JSON. The menu and profile buttons open settings and bonus points for a result, and
 * onActivityResult either finishes this screen or reloads the points. Beacon messages from the
 * broadcast, from the launch intent's buuid extra or from the bell button all end in the same
 * AlertDialog.
 */
package com.jalmevia.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.models.SFBeacon;
import com.jalmevia.master.models.SFBeaconNotificationLog;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.transport.SFDataManager;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFNavBar;
import com.jalmevia.master.ui.settings.SFBonusPointsActivity;
import com.jalmevia.master.ui.settings.SFSettingsActivity;
import com.jalmevia.master.ui.ticketmaster.SFTicketMasterActivity;
import com.yqritc.scalablevideoview.ScalableVideoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the user's points and the Ticketmaster modules, loaded from the backend together
 * with the beacons. Beacon messages are shown in a dialog, from the local broadcast while this
 * screen exists and from the notification's buuid extra.
 */
public class MainActivity extends SFBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request codes that onActivityResult uses to tell the settings result from the bonus-points
     * result.
     */
    private static final int REQUEST_SETTINGS = 1;
    private static final int REQUEST_BONUS_POINTS = 2;

    //Views
    @BindView(R.id.navBarContainer) SFNavBar mNavBarContainer;
    @BindView(R.id.backgroundImageView) ImageView mBackgroundImageView;
    @BindView(R.id.backgroundVideoView) ScalableVideoView mBackgroundVideoView;
    @BindView(R.id.profileImageView) ImageView mProfileImageView;
    @BindView(R.id.pointsTextView) TextView mPointsTextView;
    @BindView(android.R.id.list) PinnedHeaderListView mListView;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;

    /**
     * Modules from the last successful load, in the list's row order, so onItemClick can map a
     * position back to its module; it stays empty until a load succeeds.
     */
    private List<SFTicketmasterModule> mModules = new ArrayList<>();
    /**
     * Loads still awaiting an answer, kept by showProgress and hideProgress; the overlay stays
     * visible while this is above zero.
     */
    private int mPendingLoads = 0;

    /**
     * Receives beacons sent as JSON under EXTRA_BEACON on the broadcast registered in onCreate,
     * and shows each one's message.
     */
    private final BroadcastReceiver mBeaconMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBeaconMessage(new Gson().fromJson(intent.getStringExtra("EXTRA_BEACON"), SFBeacon.class));
        }
    };

//region Activity Life-Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before the listener setup and the loads below, since they use the
        // bound views.
        ButterKnife.bind(this);

        mListView.setOnItemClickListener(this);
        // Registered here and unregistered in onDestroy, so the receiver is registered only while
        // this screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBeaconMessageReceiver,
                new IntentFilter("com.jalmevia.lumberjackloyalty.SHOW_BEACON_MESSAGE"));

        // All three loads start together, which puts mPendingLoads at 3; the overlay stays up
        // until the third callback, whichever order they answer in.
        loadPoints();
        loadTicketmasterModules();
        loadBeacons();

        // Opened from the beacon notification: show that beacon's message and clear the notification.
        String buuid = getIntent().getStringExtra("buuid");
        // The match uses the beacons stored by an earlier session, not the load just started,
        // which may not have answered yet; a missing list is treated as empty, and each beacon
        // with that UUID gets its own dialog.
        if (buuid != null) {
            SFApplication.clearNotification(mContext, SFApplication.NOTIF_ID_NEARBY_BEACON);
            List<SFBeacon> beacons = SFApplication.getSessionManager().getBeacons();
            for (SFBeacon beacon : beacons == null ? new ArrayList<SFBeacon>() : beacons) {
                if (buuid.equals(beacon.getBuuid())) {
                    showBeaconMessage(beacon);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the manager would keep the receiver
        // after this screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBeaconMessageReceiver);
        super.onDestroy();
    }
//endregion

//region Loading
    private void loadPoints() {
        showProgress();
        // A null answer from a failed call leaves the previous points text in place; the progress
        // count drops either way.
        SFApplication.getDataManager().loadPoints(new SFDataManager.SFDataListener<String>() {
            @Override
            public void onDataLoaded(String points) {
                if (points != null) {
                    mPointsTextView.setText(points);
                }
                hideProgress();
            }
        });
    }

    private void loadTicketmasterModules() {
        showProgress();
        // Rows show each module's display name in the order returned, and mModules is replaced
        // with the same list so positions match; on failure the old list and adapter stay.
        SFApplication.getDataManager().loadTicketmasterModules(new SFDataManager.SFDataListener<List<SFTicketmasterModule>>() {
            @Override
            public void onDataLoaded(List<SFTicketmasterModule> modules) {
                if (modules != null) {
                    mModules = modules;
                    List<String> names = new ArrayList<>();
                    for (SFTicketmasterModule module : modules) {
                        names.add(module.getDisplayName());
                    }
                    mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
                }
                hideProgress();
            }
        });
    }

    private void loadBeacons() {
        showProgress();
        // The data manager stores the beacons itself; this screen only waits for the answer to
        // clear its share of the progress count.
        SFApplication.getDataManager().loadBeacons(new SFDataManager.SFDataListener<List<SFBeacon>>() {
            @Override
            public void onDataLoaded(List<SFBeacon> beacons) {
                hideProgress();
            }
        });
    }

    /**
     * Each call must be paired with exactly one hideProgress, which each load above does in its
     * callback.
     */
    private void showProgress() {
        mPendingLoads++;
        mProgressIndicatorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Example: after the three loads the count is 3; the first two answers bring it to 2 and 1 and
     * leave the overlay shown, and the third brings it to 0 and hides it. A later loadPoints from
     * onActivityResult starts again at 1.
     */
    private void hideProgress() {
        if (--mPendingLoads == 0) {
            mProgressIndicatorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the beacon's message text is shown, in the same dialog as other messages.
     */
    private void showBeaconMessage(SFBeacon beacon) {
        showMessage(beacon.getBmessage());
    }

    private void showMessage(String message) {
        // The dialog is titled with the app name, and its OK button has no listener, so it only
        // dismisses.
        new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
//endregion

//region User Interaction
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped module travels as JSON under EXTRA_MODULE; position indexes mModules, which
        // matches the adapter's rows.
        Intent i = new Intent(mActivity, SFTicketMasterActivity.class);
        i.putExtra("EXTRA_MODULE", new Gson().toJson(mModules.get(position)));
        startActivity(i);
    }

    @OnClick(R.id.menuView)
    public void menuViewClicked(View view) {
        startActivityForResult(new Intent(mActivity, SFSettingsActivity.class), REQUEST_SETTINGS);
    }

    @OnClick(R.id.profileView)
    public void profileViewClicked(View view) {
        startActivityForResult(new Intent(mActivity, SFBonusPointsActivity.class), REQUEST_BONUS_POINTS);
    }

    @OnClick(R.id.notificationView)
    public void notificationViewClicked(View view) {
        // Collects, for each stored beacon, the last message logged for its UUID; beacons never
        // posted have no log and are skipped. Example: two stored beacons with one log give one
        // message, and with none the fallback text is shown. Several messages are joined with a
        // blank line between them.
        List<String> messages = new ArrayList<>();
        List<SFBeacon> beacons = SFApplication.getSessionManager().getBeacons();
        for (SFBeacon beacon : beacons == null ? new ArrayList<SFBeacon>() : beacons) {
            SFBeaconNotificationLog log = ((SFApplication) getApplication()).getStoredBeacon(mContext, beacon.getBuuid());
            if (log != null) {
                messages.add(log.getBeaconMessage());
            }
        }
        showMessage(messages.isEmpty() ? "There are no messages." : TextUtils.join("\n\n", messages));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings returns 100 after a log-out or network switch, and RESULT_OK after bonus points.
        if (requestCode == REQUEST_SETTINGS && resultCode == 100) {
            // Result code 100 from settings closes the main screen.
            finish();
        } else if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK
                || requestCode == REQUEST_BONUS_POINTS && data != null) {
            // Points reload after settings returns RESULT_OK, or after bonus points returns any
            // result with data; && binds tighter than ||, so each pair is tested on its own.
            loadPoints();
        }
    }
//endregion
}
