/*
 * Binds MainActivity's views and click handlers from a root view, and undoes that binding. The
 * constructor looks up each required view by id and stores it in the target's fields. It also
 * wires three clickable views to the target's handler methods through debouncing listeners,
 * keeping those views so unbind can detach the listeners later. unbind clears every field and
 * listener and may run only once, since a second call throws.
 */
package com.jalmevia.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.ui.components.SFNavBar;
import com.yqritc.scalablevideoview.ScalableVideoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings are already cleared.
   */
  private MainActivity target;

  /**
   * Each of the three view fields keeps one clicked view so unbind can remove the listener set on
   * it.
   */
  private View view2131362099;

  private View view2131362672;

  private View view2131362126;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole window; the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mNavBarContainer = Utils.findRequiredViewAsType(source, R.id.navBarContainer, "field 'mNavBarContainer'", SFNavBar.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'mBackgroundImageView'", ImageView.class);
    target.mBackgroundVideoView = Utils.findRequiredViewAsType(source, R.id.backgroundVideoView, "field 'mBackgroundVideoView'", ScalableVideoView.class);
    target.mProfileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'mProfileImageView'", ImageView.class);
    target.mPointsTextView = Utils.findRequiredViewAsType(source, R.id.pointsTextView, "field 'mPointsTextView'", TextView.class);
    // The list is found by the platform id android.R.id.list rather than an app id.
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", PinnedHeaderListView.class);
    target.mProgressIndicatorContainer = Utils.findRequiredView(source, R.id.progressIndicatorContainer, "field 'mProgressIndicatorContainer'");
    target.mProgressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'mProgressIndicator'", CircularProgressBar.class);
    // The local view is reused for each click target, so each is copied into its own field before
    // the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.menuView, "method 'menuViewClicked'");
    view2131362099 = view;
    // The debouncing listener lets only one of several quick taps through, so a double tap reaches
    // menuViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.menuViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.profileView, "method 'profileViewClicked'");
    view2131362672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.profileViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationView, "method 'notificationViewClicked'");
    view2131362126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.notificationViewClicked(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Copying target into a local first lets a second unbind fail before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavBarContainer = null;
    target.mBackgroundImageView = null;
    target.mBackgroundVideoView = null;
    target.mProfileImageView = null;
    target.mPointsTextView = null;
    target.mListView = null;
    target.mProgressIndicatorContainer = null;
    target.mProgressIndicator = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity after unbind.
    view2131362099.setOnClickListener(null);
    view2131362099 = null;
    view2131362672.setOnClickListener(null);
    view2131362672 = null;
    view2131362126.setOnClickListener(null);
    view2131362126 = null;
  }
}
