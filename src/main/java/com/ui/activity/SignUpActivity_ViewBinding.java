/*
 * Fills SignUpActivity's view fields from a root view and sends taps on the sign-up button, the
 * back arrow and the floating action button to the activity's onViewClick. Those three views are
 * also held here so unbind can clear their listeners after the activity's fields are nulled; every
 * other view is only assigned to the activity. Binding must happen after the layout is set, and
 * unbind may run only once.
 */
package com.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.poovam.pinedittextfield.SquarePinField;
import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SignUpActivity's views and sends their clicks to onViewClick; unbind reverses it once.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private SignUpActivity target;

  private View signUpButton;

  private View floatingActionButton;

  private View backImage;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Decor view as root lets the lookups reach every view of the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type, so a layout mismatch
    // shows up at bind time.
    target.emailAddress = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.emailAddressEt, "field 'emailAddress'", TextInputEditText.class);
    target.fullName = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.firstNameEt, "field 'fullName'", TextInputEditText.class);
    target.logIn = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.already_account, "field 'logIn'", TextView.class);
    target.passcodeField = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.passcodeFiled, "field 'passcodeField'", SquarePinField.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.imageview_account_profile, "field 'profileImageView'", CircleImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.progressbar_loading_bar, "field 'progressbar'", ProgressBar.class);
    target.progressbar_for_passcode = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.progressbar_, "field 'progressbar_for_passcode'", ProgressBar.class);
    // The text only serves the error raised if the id is missing, naming both the field and the
    // click method.
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.sighnup_view, "field 'signUpButton' and method 'onViewClick'");
    target.signUpButton = Utils.castView(view, com.zalvenex.chrismayson.R.id.sighnup_view, "field 'signUpButton'", RelativeLayout.class);
    signUpButton = view;
    // All three clickable views share onViewClick, which must tell them apart by the passed view's
    // id; the debounced listener drops a fast second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.signupLayout = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.signupLayout, "field 'signupLayout'", RelativeLayout.class);
    target.termsCondition = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.terms_condition, "field 'termsCondition'", TextView.class);
    target.passcodeFrame = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.mainframe, "field 'passcodeFrame'", FrameLayout.class);
    target.password = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.passwordEt, "field 'password'", TextInputEditText.class);
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.backImage, "field 'backImage' and method 'onViewClick'");
    target.backImage = Utils.castView(view, com.zalvenex.chrismayson.R.id.backImage, "field 'backImage'", ImageView.class);
    backImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.floatingActionButton, "field 'floatingActionButton' and method 'onViewClick'");
    target.floatingActionButton = Utils.castView(view, com.zalvenex.chrismayson.R.id.floatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
    floatingActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.headerTitleText = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.headerTitleText, "field 'headerTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second call throws here instead of failing on the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references so it no longer holds the layout.
    target.emailAddress = null;
    target.fullName = null;
    target.logIn = null;
    target.passcodeField = null;
    target.profileImageView = null;
    target.progressbar = null;
    target.progressbar_for_passcode = null;
    target.signUpButton = null;
    target.signupLayout = null;
    target.termsCondition = null;
    target.passcodeFrame = null;
    target.password = null;
    target.backImage = null;
    target.floatingActionButton = null;
    target.headerTitleText = null;

    // Listeners point back at the activity through target, so they are removed before the views
    // are dropped.
    signUpButton.setOnClickListener(null);
    signUpButton = null;
    floatingActionButton.setOnClickListener(null);
    floatingActionButton = null;
    backImage.setOnClickListener(null);
    backImage = null;
  }
}
