/*
 * Connects WebViewActivity's header title, back image and web view fields to views found under a
 * root view, and sends back-image clicks to onViewClick. unbind clears the same fields and the
 * click listener, and may be called only once.
 */
package com.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtelio.vod.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backImageView;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Searches the activity window's decor view, so every view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    target.headerTitleText = Utils.findRequiredViewAsType(source, R.id.headerTitleText, "field 'headerTitleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.zalvenex.chrismayson.R.id.backImage, "field 'backImage' and method 'onViewClick'");
    target.backImage = Utils.castView(view, com.zalvenex.chrismayson.R.id.backImage, "field 'backImage'", ImageView.class);
    backImageView = view;
    // The debouncing listener ignores clicks that come right after another one, so a double tap
    // calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.webViewLink = Utils.findRequiredViewAsType(source, com.zalvenex.chrismayson.R.id.webview_link, "field 'webViewLink'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitleText = null;
    target.backImage = null;
    target.webViewLink = null;

    // The back view is kept in a field only so its listener can be removed here.
    backImageView.setOnClickListener(null);
    backImageView = null;
  }
}
