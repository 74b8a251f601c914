/*
 * Binds the address form's views from a layout root onto an AddressInfoActivity and sends clicks
 * on four of them to its onViewClicked method. The constructor finds each required view by id,
 * casts it to the field's type and stores it, failing at once if one is missing. unbind reverses
 * this and may run only once per binding.
 */
package com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvenex.chrismayson.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddressInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private AddressInfoActivity target;

  /**
   * Keeps the back image view so unbind can detach its listener; the next three fields do the same
   * for the save button, the state layout and the country layout.
   */
  private View view7f0a0088;

  private View view7f0a043c;

  private View view7f0a0471;

  private View view7f0a0470;

  @UiThread
  public AddressInfoActivity_ViewBinding(AddressInfoActivity target) {
    // The window's decor view is the search root, so every id below must exist somewhere in the
    // activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressInfoActivity_ViewBinding(final AddressInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImage, "field 'backImage' and method 'onViewClicked'");
    target.backImage = Utils.castView(view, R.id.backImage, "field 'backImage'", ImageView.class);
    view7f0a0088 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled. All four listeners share one handler, which tells the views apart by the View
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id is read from another package's R class rather than this app's, so the view comes
    // from a layout that package supplies.
    target.titleText = Utils.findRequiredViewAsType(source, com.galtelio.vod.R.id.headerTitleText, "field 'titleText'", TextView.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.addressEt, "field 'addressEt'", TextInputEditText.class);
    target.address2Et = Utils.findRequiredViewAsType(source, R.id.address2Et, "field 'address2Et'", TextInputEditText.class);
    target.cityEt = Utils.findRequiredViewAsType(source, R.id.cityEt, "field 'cityEt'", TextInputEditText.class);
    target.stateEt = Utils.findRequiredViewAsType(source, R.id.stateEt, "field 'stateEt'", TextInputEditText.class);
    target.postalCodeEt = Utils.findRequiredViewAsType(source, R.id.postalCodeEt, "field 'postalCodeEt'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", TextView.class);
    view7f0a043c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, com.galtelio.calendly.R.id.progressbar_loading, "field 'progressBar'", ProgressBar.class);
    target.countryText = Utils.findRequiredViewAsType(source, R.id.countryText, "field 'countryText'", TextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.stateText, "field 'stateText'", TextView.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layoutMain, "field 'layoutMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.setStateLayout, "field 'stateLayout' and method 'onViewClicked'");
    target.stateLayout = Utils.castView(view, R.id.setStateLayout, "field 'stateLayout'", RelativeLayout.class);
    view7f0a0471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stateInputLayout = Utils.findRequiredViewAsType(source, R.id.stateInputLayout, "field 'stateInputLayout'", TextInputLayout.class);
    // The country layout is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.setCountryLayout, "method 'onViewClicked'");
    view7f0a0470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressInfoActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.titleText = null;
    target.addressEt = null;
    target.address2Et = null;
    target.cityEt = null;
    target.stateEt = null;
    target.postalCodeEt = null;
    target.saveBtn = null;
    target.progressBar = null;
    target.countryText = null;
    target.stateText = null;
    target.layoutMain = null;
    target.stateLayout = null;
    target.stateInputLayout = null;

    // Listeners are detached so the views stop holding the activity through the anonymous listener
    // objects.
    view7f0a0088.setOnClickListener(null);
    view7f0a0088 = null;
    view7f0a043c.setOnClickListener(null);
    view7f0a043c = null;
    view7f0a0471.setOnClickListener(null);
    view7f0a0471 = null;
    view7f0a0470.setOnClickListener(null);
    view7f0a0470 = null;
  }
}
