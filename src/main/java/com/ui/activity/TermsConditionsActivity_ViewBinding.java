package com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvenex.chrismayson.R;

/**
 * Links TermsConditionsActivity's three view fields to its layout and routes taps on the back
 * image to onViewClick. The back image is looked up once, cast for its field, and kept in
 * view7f0a0088 so that unbind can remove its listener.
 */
public class TermsConditionsActivity_ViewBinding implements Unbinder {
  private TermsConditionsActivity target;

  private View view7f0a0088;

  public TermsConditionsActivity_ViewBinding(TermsConditionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TermsConditionsActivity_ViewBinding(final TermsConditionsActivity target, View source) {
    this.target = target;

    View view;
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    target.headerTitleText = Utils.findRequiredViewAsType(source, com.galtelio.vod.R.id.headerTitleText, "field 'headerTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImage, "field 'backImage' and method 'onViewClick'");
    target.backImage = Utils.castView(view, R.id.backImage, "field 'backImage'", ImageView.class);
    view7f0a0088 = view;
    // The debouncing listener ignores a tap that follows another too quickly, so one fast double
    // tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TermsConditionsActivity target = this.target;
    // A second unbind throws. Otherwise the fields are nulled and the click listener is detached,
    // so the view no longer holds a reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyPolicy = null;
    target.headerTitleText = null;
    target.backImage = null;

    view7f0a0088.setOnClickListener(null);
    view7f0a0088 = null;
  }
}
