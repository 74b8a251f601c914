/*
 * Connects PagerHomeActivity's view fields to its layout and sends clicks on the toolbar icon,
 * both header menus and the Get Started row to its onViewClick. The constructor performs the
 * required lookups, adds debounced listeners to the four clickable views and keeps those views in
 * its own fields. unbind nulls the activity's fields, detaches the listeners, and throws if called
 * a second time.
 */
package com.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvenex.chrismayson.R;
import com.rd.PageIndicatorView;

public class PagerHomeActivity_ViewBinding implements Unbinder {
  private PagerHomeActivity target;

  private View headerLogo;

  private View headerTitleRight;

  private View headerTitleLeft;

  /**
   * Holds the Get Started row, which has no activity field; it is kept only so unbind can remove
   * its listener.
   */
  private View getStarted;

  /**
   * Uses the decor view as the search root, so it must run after setContentView.
   */
  public PagerHomeActivity_ViewBinding(PagerHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PagerHomeActivity_ViewBinding(final PagerHomeActivity target, View source) {
    this.target = target;

    View view;
    // If a view is missing from the layout or has the wrong class, the required lookup throws an
    // IllegalStateException naming the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.headerTitleText = Utils.findRequiredViewAsType(source, com.galtelio.vod.R.id.headerTitleText, "field 'headerTitleText'", TextView.class);
    // Clickable views are fetched untyped, stored for unbind and cast separately, so the listener
    // and the field refer to the same instance.
    view = Utils.findRequiredView(source, com.galtelio.vod.R.id.toolbar_icon, "field 'headerLogo' and method 'onViewClick'");
    target.headerLogo = Utils.castView(view, com.galtelio.vod.R.id.toolbar_icon, "field 'headerLogo'", TextView.class);
    headerLogo = view;
    // Each listener ignores rapid repeat taps and passes the tapped view to onViewClick, which
    // branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_menu, "field 'headerTitleRight' and method 'onViewClick'");
    target.headerTitleRight = Utils.castView(view, R.id.right_menu, "field 'headerTitleRight'", TextView.class);
    headerTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_menu, "field 'headerTitleLeft' and method 'onViewClick'");
    target.headerTitleLeft = Utils.castView(view, R.id.left_menu, "field 'headerTitleLeft'", TextView.class);
    headerTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.passcodeLink = Utils.findRequiredViewAsType(source, R.id.btnPasscodeLink, "field 'passcodeLink'", TextView.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.backImage, "field 'backImage'", ImageView.class);
    target.helpPopup = Utils.findRequiredViewAsType(source, R.id.frameHelp, "field 'helpPopup'", FrameLayout.class);
    target.contactSupportLink = Utils.findRequiredViewAsType(source, R.id.btnContactSupportLink, "field 'contactSupportLink'", TextView.class);
    target.headerBackground = Utils.findRequiredViewAsType(source, com.galtelio.vod.R.id.headerBackground, "field 'headerBackground'", RelativeLayout.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorLayout'", LinearLayout.class);
    target.txtGetStarted = Utils.findRequiredViewAsType(source, R.id.txtGetStarted, "field 'txtGetStarted'", TextView.class);
    target.txtHelpHeader = Utils.findRequiredViewAsType(source, R.id.btnHelpHeader, "field 'txtHelpHeader'", TextView.class);
    target.txtHelpDescription = Utils.findRequiredViewAsType(source, R.id.btnHelpDescription, "field 'txtHelpDescription'", TextView.class);
    target.txtHelpSubHeader = Utils.findRequiredViewAsType(source, R.id.btnHelpSubHeader, "field 'txtHelpSubHeader'", TextView.class);
    // Looked up only for its click; it is not cast because the activity declares no field for it.
    view = Utils.findRequiredView(source, R.id.linerGetStarted, "method 'onViewClick'");
    getStarted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PagerHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;
    target.headerTitleText = null;
    target.headerLogo = null;
    target.headerTitleRight = null;
    target.headerTitleLeft = null;
    target.passcodeLink = null;
    target.backImage = null;
    target.helpPopup = null;
    target.contactSupportLink = null;
    target.headerBackground = null;
    target.indicatorLayout = null;
    target.txtGetStarted = null;
    target.txtHelpHeader = null;
    target.txtHelpDescription = null;
    target.txtHelpSubHeader = null;

    // Detaching the listeners drops the views' references to the listeners, which capture the
    // activity.
    headerLogo.setOnClickListener(null);
    headerLogo = null;
    headerTitleRight.setOnClickListener(null);
    headerTitleRight = null;
    headerTitleLeft.setOnClickListener(null);
    headerTitleLeft = null;
    getStarted.setOnClickListener(null);
    getStarted = null;
  }
}
