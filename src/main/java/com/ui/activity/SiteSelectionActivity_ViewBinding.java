package com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvenex.chrismayson.R;

/**
 * Connects SiteSelectionActivity's six annotated view fields to views in its layout, and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, so it must
 * run after setContentView. Each lookup throws if the id is missing or if the view found has a
 * different type.
 */
public class SiteSelectionActivity_ViewBinding implements Unbinder {
  private SiteSelectionActivity target;

  public SiteSelectionActivity_ViewBinding(SiteSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SiteSelectionActivity_ViewBinding(SiteSelectionActivity target, View source) {
    this.target = target;

    target.menuRecycler = Utils.findRequiredViewAsType(source, R.id.siteListRecyclerMenu, "field 'menuRecycler'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, com.galtelio.calendly.R.id.progressbar_loading, "field 'progressbar'", ProgressBar.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.backImage, "field 'backImage'", ImageView.class);
    target.headerTitleText = Utils.findRequiredViewAsType(source, com.galtelio.vod.R.id.headerTitleText, "field 'headerTitleText'", TextView.class);
    target.right_menu = Utils.findRequiredViewAsType(source, R.id.right_menu, "field 'right_menu'", TextView.class);
    target.left_menu = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'left_menu'", TextView.class);
  }

  /**
   * Nulls the activity's view fields and its own target. A second call finds target null and
   * throws, so unbind may run only once per binding.
   */
  @Override
  public void unbind() {
    SiteSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuRecycler = null;
    target.progressbar = null;
    target.backImage = null;
    target.headerTitleText = null;
    target.right_menu = null;
    target.left_menu = null;
  }
}
