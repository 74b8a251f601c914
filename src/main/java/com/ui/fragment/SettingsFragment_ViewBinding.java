/*
 * Connects a SettingsFragment to the views of its inflated layout. The constructor looks up each
 * view by resource id, stores it in the fragment's matching field, and gives the clickable ones a
 * debounced listener that forwards every click to the fragment's single onViewClick handler. Each
 * clickable view is also kept in a private field of this binder so that unbind can later detach
 * its listener. The constructor runs once on an inflated layout; unbind may run only once, and
 * afterwards the fragment's view fields are null.
 */
package com.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvenex.chrismayson.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets this to null and uses that as the sign that the
   * bindings were already cleared.
   */
  private SettingsFragment target;

  /**
   * Clickable views are held here, apart from the fragment's fields, so unbind can still reach
   * them to remove their listeners after the fragment fields have been nulled.
   */
  private View accountInfoLayoutView;

  private View termsandconditionsView;

  private View privacyPolicyView;

  private View premierSchoolView;

  private View basicCourseView;

  private View schoolLocationsView;

  private View halfFrameView;

  private View logoutBtnView;

  private View btnUpgradeView;

  private View shopLayoutView;

  private View gpsLayoutView;

  private View clearCacheBtnView;

  /**
   * Every lookup is required: a missing id makes ButterKnife throw IllegalStateException whose
   * message uses the description string, and castView throws if the view is not of the expected
   * class, so the layout passed as source must contain all these ids.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.tvSubscriptionType = Utils.findRequiredViewAsType(source, R.id.tvSubscriptionType, "field 'tvSubscriptionType'", TextView.class);
    target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscriptionLayout, "field 'subscriptionLayout'", RelativeLayout.class);
    // Clickable views are fetched as a plain View first so the same reference can be cast into the
    // fragment field and also kept in this binder for unbinding.
    view = Utils.findRequiredView(source, R.id.accountInfoLayout, "field 'accountInfoLayout' and method 'onViewClick'");
    target.accountInfoLayout = Utils.castView(view, R.id.accountInfoLayout, "field 'accountInfoLayout'", RelativeLayout.class);
    accountInfoLayoutView = view;
    // Each listener captures target and passes the clicked view to onViewClick, so that one
    // handler must tell the buttons apart by the view's id; the debouncing base class drops a
    // second click that arrives before the first click's re-enable has been posted back to the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The same find, cast, store and listen sequence repeats for each clickable view; the
    // description string only feeds the exception message.
    view = Utils.findRequiredView(source, R.id.termsandconditions, "field 'termsandconditions' and method 'onViewClick'");
    target.termsandconditions = Utils.castView(view, R.id.termsandconditions, "field 'termsandconditions'", RelativeLayout.class);
    termsandconditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacypolicy, "field 'privacyPolicy' and method 'onViewClick'");
    target.privacyPolicy = Utils.castView(view, R.id.privacypolicy, "field 'privacyPolicy'", RelativeLayout.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.linksMenu = Utils.findRequiredViewAsType(source, R.id.linksMenu, "field 'linksMenu'", RelativeLayout.class);
    // The field is named menuRecycler while the layout id is linkRecyclerMenu; the id, not the
    // field name, decides which view is found.
    target.menuRecycler = Utils.findRequiredViewAsType(source, R.id.linkRecyclerMenu, "field 'menuRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.premierSchool, "field 'premierSchool' and method 'onViewClick'");
    target.premierSchool = Utils.castView(view, R.id.premierSchool, "field 'premierSchool'", RelativeLayout.class);
    premierSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basicCourse, "field 'basicCourse' and method 'onViewClick'");
    target.basicCourse = Utils.castView(view, R.id.basicCourse, "field 'basicCourse'", RelativeLayout.class);
    basicCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.schoolLocations, "field 'schoolLocations' and method 'onViewClick'");
    target.schoolLocations = Utils.castView(view, R.id.schoolLocations, "field 'schoolLocations'", RelativeLayout.class);
    schoolLocationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.halfFrame, "field 'halfFrame' and method 'onViewClick'");
    target.halfFrame = Utils.castView(view, R.id.halfFrame, "field 'halfFrame'", RelativeLayout.class);
    halfFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The session header and the four session TextViews are bound as fields only and get no
    // listener here.
    target.txtSessionHeader = Utils.findRequiredViewAsType(source, R.id.txtSessionHeader, "field 'txtSessionHeader'", TextView.class);
    target.txtFirstSession = Utils.findRequiredViewAsType(source, R.id.txtFirstSession, "field 'txtFirstSession'", TextView.class);
    target.txtSecondSession = Utils.findRequiredViewAsType(source, R.id.txtSecondSession, "field 'txtSecondSession'", TextView.class);
    target.txtThirdSession = Utils.findRequiredViewAsType(source, R.id.txtThirdSession, "field 'txtThirdSession'", TextView.class);
    target.txtFourthSession = Utils.findRequiredViewAsType(source, R.id.txtFourthSession, "field 'txtFourthSession'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn' and method 'onViewClick'");
    target.logoutBtn = Utils.castView(view, R.id.logoutBtn, "field 'logoutBtn'", TextView.class);
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.sbsVersionText = Utils.findRequiredViewAsType(source, R.id.sbsVersionText, "field 'sbsVersionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnUpgrade, "field 'btnUpgrade' and method 'onViewClick'");
    target.btnUpgrade = Utils.castView(view, R.id.btnUpgrade, "field 'btnUpgrade'", TextView.class);
    btnUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // sendLogsBtn is bound as a field, but unlike the other buttons this binder sets no click
    // listener on it.
    target.sendLogsBtn = Utils.findRequiredViewAsType(source, R.id.sendLogsBtn, "field 'sendLogsBtn'", TextView.class);
    target.schoolSession = Utils.findRequiredViewAsType(source, R.id.schoolSession, "field 'schoolSession'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.shopLayout, "field 'shopLayout' and method 'onViewClick'");
    target.shopLayout = Utils.castView(view, R.id.shopLayout, "field 'shopLayout'", RelativeLayout.class);
    shopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Border views are stored as plain View with no type check, so any view class under these ids
    // is accepted.
    target.shopBorder = Utils.findRequiredView(source, R.id.shopBorder, "field 'shopBorder'");
    view = Utils.findRequiredView(source, R.id.gpsLayout, "field 'gpsLayout' and method 'onViewClick'");
    target.gpsLayout = Utils.castView(view, R.id.gpsLayout, "field 'gpsLayout'", RelativeLayout.class);
    gpsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.gpsBorder = Utils.findRequiredView(source, R.id.gpsBorder, "field 'gpsBorder'");
    target.infoBorder = Utils.findRequiredView(source, R.id.infoBorder, "field 'infoBorder'");
    target.linkHeader = Utils.findRequiredViewAsType(source, R.id.linkHeader, "field 'linkHeader'", RelativeLayout.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    // This id comes from the com.galtelio.calendly R class, not the app's own R, so the progress bar
    // must exist under that id in the inflated layout.
    target.progressBar = Utils.findRequiredViewAsType(source, com.galtelio.calendly.R.id.progressbar_loading, "field 'progressBar'", ProgressBar.class);
    target.moreMenu = Utils.findRequiredViewAsType(source, R.id.moreMenu, "field 'moreMenu'", RelativeLayout.class);
    target.moreRecyclerMenu = Utils.findRequiredViewAsType(source, R.id.moreRecyclerMenu, "field 'moreRecyclerMenu'", RecyclerView.class);
    // The clear-cache button has only a click handler and no fragment field, so clearCacheBtnView
    // is the binder's only reference to it and unbind has no fragment field to null for it.
    view = Utils.findRequiredView(source, R.id.clearCacheBtn, "method 'onViewClick'");
    clearCacheBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind call throw
    // IllegalStateException instead of touching the views again.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared so the fragment stops referencing the old view tree once its
    // view is gone.
    target.tvSubscriptionType = null;
    target.subscriptionLayout = null;
    target.accountInfoLayout = null;
    target.termsandconditions = null;
    target.privacyPolicy = null;
    target.linksMenu = null;
    target.menuRecycler = null;
    target.premierSchool = null;
    target.basicCourse = null;
    target.schoolLocations = null;
    target.halfFrame = null;
    target.txtSessionHeader = null;
    target.txtFirstSession = null;
    target.txtSecondSession = null;
    target.txtThirdSession = null;
    target.txtFourthSession = null;
    target.logoutBtn = null;
    target.sbsVersionText = null;
    target.btnUpgrade = null;
    target.sendLogsBtn = null;
    target.schoolSession = null;
    target.shopLayout = null;
    target.shopBorder = null;
    target.gpsLayout = null;
    target.gpsBorder = null;
    target.infoBorder = null;
    target.linkHeader = null;
    target.bottomLine = null;
    target.progressBar = null;
    target.moreMenu = null;
    target.moreRecyclerMenu = null;

    // Listeners are removed because each anonymous listener holds the fragment; left in place they
    // would keep the fragment reachable from the views.
    accountInfoLayoutView.setOnClickListener(null);
    accountInfoLayoutView = null;
    termsandconditionsView.setOnClickListener(null);
    termsandconditionsView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    premierSchoolView.setOnClickListener(null);
    premierSchoolView = null;
    basicCourseView.setOnClickListener(null);
    basicCourseView = null;
    schoolLocationsView.setOnClickListener(null);
    schoolLocationsView = null;
    halfFrameView.setOnClickListener(null);
    halfFrameView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    btnUpgradeView.setOnClickListener(null);
    btnUpgradeView = null;
    shopLayoutView.setOnClickListener(null);
    shopLayoutView = null;
    gpsLayoutView.setOnClickListener(null);
    gpsLayoutView = null;
    clearCacheBtnView.setOnClickListener(null);
    clearCacheBtnView = null;
  }
}
