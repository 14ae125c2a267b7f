/*
 * Binds NavigationActivity's two check images and its two clickable rows, and sends clicks from
 * both rows to onViewClicked. unbind clears those references and listeners, and it throws if
 * called a second time.
 */
package com.obdetia.oneway;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  private View relatWazeView;
  private View relatGoogleView;

  @UiThread
  public NavigationActivity_ViewBinding(NavigationActivity target) {
    // Uses the decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    // Both check images are required; a missing id, or a view that is not an ImageView, throws
    // here.
    target.cbWaze = Utils.findRequiredViewAsType(source, R.id.cb_waze, "field 'cbWaze'", ImageView.class);
    target.cbGoogle = Utils.findRequiredViewAsType(source, R.id.cb_google, "field 'cbGoogle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relat_waze, "method 'onViewClicked'");
    relatWazeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relat_google, "method 'onViewClicked'");
    relatGoogleView = view;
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
    NavigationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbWaze = null;
    target.cbGoogle = null;

    // Removing the listeners drops the references that lead from the rows back to the activity.
    relatWazeView.setOnClickListener(null);
    relatWazeView = null;
    relatGoogleView.setOnClickListener(null);
    relatGoogleView = null;
  }
}
