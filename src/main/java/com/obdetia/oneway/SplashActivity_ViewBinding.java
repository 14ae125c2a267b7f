/*
 * Finds SplashActivity's three views under the given root and assigns them to its fields; there
 * are no click handlers here. unbind nulls those fields and throws if the bindings were already
 * cleared.
 */
package com.obdetia.oneway;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.py.basiclibrary.views.ArialTextView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyright'", TextView.class);
    target.ivWaiting = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'ivWaiting'", ImageView.class);
    // The info view must be an ArialTextView in the layout, not just any TextView, or this lookup
    // throws.
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", ArialTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCopyright = null;
    target.ivWaiting = null;
    target.info = null;
  }
}
