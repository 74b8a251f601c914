/*
 * Looks up each view PaymentHomeActivity needs in a root view, stores it in the activity's fields
 * and routes every clickable one to the activity's single onViewClick handler. The one-argument
 * constructor uses the window decor view as root, so it must run after setContentView. Clickable
 * views are also kept in this object's own fields, because unbind still needs them to remove the
 * listeners after it has cleared the activity's fields. unbind detaches everything once; a second
 * call throws.
 */
package com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds PaymentHomeActivity's views and sends their clicks to onViewClick; unbind reverses it once.
 */
public class PaymentHomeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; doubles as the flag that makes a second unbind fail.
   */
  private PaymentHomeActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same view sits in
   * target.leftPaymentButton until unbind clears that.
   */
  private View leftPaymentButton;

  private View rightPaymentButton;

  /**
   * This and the terms of use, privacy policy, restore and EULA fields hold views bound for clicks
   * only; no activity field refers to them.
   */
  private View see_termsView;

  private View headerTitleLeft;

  private View headerTitleRight;

  private View terms_of_useView;

  private View privacy_policyView;

  private View restoreView;

  private View eulaView;

  public PaymentHomeActivity_ViewBinding(PaymentHomeActivity target) {
    // Using the whole window as root lets every id in the content layout be found.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentHomeActivity_ViewBinding(final PaymentHomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names the field and method so that
    // error is readable.
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.left_menu, "field 'headerTitleLeft' and method 'onViewClick'");
    // castView throws if the view is not a TextView, so a layout type change fails at bind time
    // rather than later.
    target.headerTitleLeft = Utils.castView(view, com.zalvenex.chrismayson.R.id.left_menu, "field 'headerTitleLeft'", TextView.class);
    headerTitleLeft = view;
    // A debounced listener, so a quick repeat tap does not call onViewClick twice; every clickable
    // view calls the same method, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Plain fields use findRequiredViewAsType, which finds and type-checks in one step, and get no
    // listener.
    target.sliding_panel_layout = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.sliding_panel_layout, "field 'sliding_panel_layout'", SlidingUpPanelLayout.class);
    target.headerBackground = Utils.findRequiredViewAsType(source, com.galtelio.vod.R.id.headerBackground, "field 'headerBackground'", RelativeLayout.class);
    target.terms_contents = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.terms_contents, "field 'terms_contents'", TextView.class);
    target.custom_scrollview = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.custom_scrollview, "field 'custom_scrollview'", ScrollView.class);
    target.txtMonthlyAmount = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.btnHeaderOne, "field 'txtMonthlyAmount'", TextView.class);
    target.txtMonthlyAmountSub = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.btnHeaderTwo, "field 'txtMonthlyAmountSub'", TextView.class);
    target.txtYearlyAmount = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.btnHeaderThree, "field 'txtYearlyAmount'", TextView.class);
    target.txtYearlyAmountSub = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.btnHeaderFour, "field 'txtYearlyAmountSub'", TextView.class);
    target.headerLogo = Utils.findRequiredViewAsType(source, com.galtelio.vod.R.id.toolbar_icon, "field 'headerLogo'", TextView.class);
    target.headerTitleText = Utils.findRequiredViewAsType(source, com.galtelio.vod.R.id.headerTitleText, "field 'headerTitleText'", TextView.class);
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.right_menu, "field 'headerTitleRight' and method 'onViewClick'");
    target.headerTitleRight = Utils.castView(view, com.zalvenex.chrismayson.R.id.right_menu, "field 'headerTitleRight'", TextView.class);
    headerTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.backImage = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.backImage, "field 'backImage'", ImageView.class);
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.firstSelection, "field 'leftPaymentButton' and method 'onViewClick'");
    target.leftPaymentButton = Utils.castView(view, com.zalvenex.chrismayson.R.id.firstSelection, "field 'leftPaymentButton'", RelativeLayout.class);
    leftPaymentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.secondSelection, "field 'rightPaymentButton' and method 'onViewClick'");
    target.rightPaymentButton = Utils.castView(view, com.zalvenex.chrismayson.R.id.secondSelection, "field 'rightPaymentButton'", RelativeLayout.class);
    rightPaymentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.signIn = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.signIn, "field 'signIn'", TextView.class);
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.see_terms, "method 'onViewClick'");
    see_termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.terms_of_use, "method 'onViewClick'");
    terms_of_useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.privacy_policy, "method 'onViewClick'");
    privacy_policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.restore, "method 'onViewClick'");
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.eula, "method 'onViewClick'");
    eulaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentHomeActivity target = this.target;
    // Clearing target first means a second call throws here instead of failing on the already
    // nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they can be released with the layout.
    target.headerTitleLeft = null;
    target.sliding_panel_layout = null;
    target.headerBackground = null;
    target.terms_contents = null;
    target.custom_scrollview = null;
    target.txtMonthlyAmount = null;
    target.txtMonthlyAmountSub = null;
    target.txtYearlyAmount = null;
    target.txtYearlyAmountSub = null;
    target.headerLogo = null;
    target.headerTitleText = null;
    target.headerTitleRight = null;
    target.backImage = null;
    target.leftPaymentButton = null;
    target.rightPaymentButton = null;
    target.signIn = null;

    // Listeners reach the activity through target, so each is removed before the view reference is
    // dropped.
    leftPaymentButton.setOnClickListener(null);
    leftPaymentButton = null;
    rightPaymentButton.setOnClickListener(null);
    rightPaymentButton = null;
    see_termsView.setOnClickListener(null);
    see_termsView = null;
    headerTitleLeft.setOnClickListener(null);
    headerTitleLeft = null;
    headerTitleRight.setOnClickListener(null);
    headerTitleRight = null;
    terms_of_useView.setOnClickListener(null);
    terms_of_useView = null;
    privacy_policyView.setOnClickListener(null);
    privacy_policyView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    eulaView.setOnClickListener(null);
    eulaView = null;
  }
}
