/*
 * Connects SFSettingsActivity to its layout: the constructor resolves two fields and eight buttons
 * from a source view and gives each button a debounced click listener that calls the matching
 * activity method. unbind reverses this by clearing the fields and listeners, and it may run only
 * once per binding.
 */
package com.jalmevia.master.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.R;

public class SFSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the binding as already cleared.
   */
  private SFSettingsActivity target;

  /**
   * Each of the eight view fields keeps one button so that unbind can detach its listener; nothing
   * else reads them.
   */
  private View view2131362750;

  private View view2131362754;

  private View view2131362753;

  private View view2131362749;

  private View view2131362751;

  private View view2131362752;

  private View view2131362756;

  private View view2131362755;

  @UiThread
  public SFSettingsActivity_ViewBinding(SFSettingsActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SFSettingsActivity_ViewBinding(final SFSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the quoted text names the field in
    // that error.
    target.switchNetworksContainer = Utils.findRequiredView(source, R.id.settingsSwitchNetworksContainer, "field 'switchNetworksContainer'");
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.appVersionTextView, "field 'appVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settingsBonusPointsButton, "method 'bonusPointsButtonClicked'");
    view2131362750 = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous click's frame has
    // finished, and this gate is shared by all such listeners, so a quick double tap starts only
    // one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bonusPointsButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsInviteFriendsButton, "method 'inviteFriendsButtonClicked'");
    view2131362754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriendsButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsFindFriendsButton, "method 'findFriendsButtonClicked'");
    view2131362753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findFriendsButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsAdminButton, "method 'adminButtonClicked'");
    view2131362749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adminButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsFaqButton, "method 'faqButtonClicked'");
    view2131362751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faqButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsFeedbackButton, "method 'feedbackButtonClicked'");
    view2131362752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbackButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsSwitchNetworksButton, "method 'switchNetworksButtonClicked'");
    view2131362756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchNetworksButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsLogOutButton, "method 'logOutButtonClicked'");
    view2131362755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOutButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable after the field is nulled, so the following
    // lines can still clear its bound fields.
    SFSettingsActivity target = this.target;
    // A second unbind throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchNetworksContainer = null;
    target.appVersionTextView = null;

    // Removing the listeners drops their captured reference to the activity, so the buttons no
    // longer keep it reachable.
    view2131362750.setOnClickListener(null);
    view2131362750 = null;
    view2131362754.setOnClickListener(null);
    view2131362754 = null;
    view2131362753.setOnClickListener(null);
    view2131362753 = null;
    view2131362749.setOnClickListener(null);
    view2131362749 = null;
    view2131362751.setOnClickListener(null);
    view2131362751 = null;
    view2131362752.setOnClickListener(null);
    view2131362752 = null;
    view2131362756.setOnClickListener(null);
    view2131362756 = null;
    view2131362755.setOnClickListener(null);
    view2131362755 = null;
  }
}
