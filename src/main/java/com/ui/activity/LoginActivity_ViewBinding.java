/*
 * Binds the login screen's views into LoginActivity's fields and sends clicks on the login and
 * forgot-password views to its onViewClick method. The constructor looks up each view in the given
 * root and installs debounced click listeners, and it keeps the two clickable views in its own
 * fields. unbind then clears the activity's fields, detaches those listeners, and may succeed only
 * once.
 */
package com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.galtelio.vod.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null value to detect that the bindings were already
   * released.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can detach the click listener; the activity's own field holds the cast
   * RelativeLayout.
   */
  private View loginButton;

  private View forgotPassword;

  /**
   * Searches the activity's decor view, so the content view must already be set or the required
   * lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is absent,
    // so a missing layout view fails here and not later as a null field.
    target.headerTitleText = Utils.findRequiredViewAsType(source, R.id.headerTitleText, "field 'headerTitleText'", TextView.class);
    target.backImage = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.backImage, "field 'backImage'", ImageView.class);
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address_text, "field 'emailAddress'", TextInputEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password_text, "field 'password'", TextInputEditText.class);
    // Fetched as a plain View first so the same instance can get the listener and be remembered
    // for unbind, then cast separately for the typed field.
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.login_view, "field 'loginButton' and method 'onViewClick'");
    target.loginButton = Utils.castView(view, com.zalvenex.chrismayson.R.id.login_view, "field 'loginButton'", RelativeLayout.class);
    loginButton = view;
    // Debounced listener: rapid repeat taps are ignored, so onViewClick runs once for a quick
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_btn, "field 'forgotPassword' and method 'onViewClick'");
    target.forgotPassword = Utils.castView(view, R.id.forgot_btn, "field 'forgotPassword'", TextView.class);
    forgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.copyRightText = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.copy_right, "field 'copyRightText'", TextView.class);
    target.signUp = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.signUp, "field 'signUp'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitleText = null;
    target.backImage = null;
    target.emailAddress = null;
    target.password = null;
    target.loginButton = null;
    target.forgotPassword = null;
    target.copyRightText = null;
    target.signUp = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    loginButton.setOnClickListener(null);
    loginButton = null;
    forgotPassword.setOnClickListener(null);
    forgotPassword = null;
  }
}
