/*
 * Connects MainActivity's views to its handlers. The constructor finds the title text and nineteen
 * clickable views under the given root, keeps each clickable view in a field, and gives each one a
 * DebouncingOnClickListener. Eighteen of these listeners pass the clicked view to onViewClicked,
 * which tells them apart by id; the maps view calls onMapsClicked with no argument. unbind
 * reverses all of this by clearing the activity's field, every listener and every stored view, and
 * it may run only once per binding object.
 */
package com.obdetia.oneway;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value here means the bindings were already
   * cleared.
   */
  private MainActivity target;

  /**
   * Each of these view fields is kept only so that unbind can remove its listener later; nothing
   * else reads them.
   */
  private View powerView;
  private View nextView;
  private View prevView;
  private View volUpView;
  private View volDownView;
  private View modeView;
  private View playView;
  private View stopView;
  private View muteView;
  private View preset1View;
  private View preset2View;
  private View preset3View;
  private View preset4View;
  private View preset5View;
  private View preset6View;
  private View bandView;
  private View loudView;
  private View speechView;
  private View mapsView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set before
   * this runs.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if tv_title is missing or is not a TextView; the quoted string
    // names the field in that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Every button follows the same three steps: find the required view, store it in its field,
    // then attach a listener. A missing id throws here, so the layout must contain all nineteen
    // clickable views.
    view = Utils.findRequiredView(source, R.id.oneway_power, "method 'onViewClicked'");
    powerView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled on the main thread, so a burst of taps does not send the same code several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_prev, "method 'onViewClicked'");
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_volup, "method 'onViewClicked'");
    volUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_voldown, "method 'onViewClicked'");
    volDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_mode, "method 'onViewClicked'");
    modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_play, "method 'onViewClicked'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_stop, "method 'onViewClicked'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_mute, "method 'onViewClicked'");
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_preset1, "method 'onViewClicked'");
    preset1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_preset2, "method 'onViewClicked'");
    preset2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_preset3, "method 'onViewClicked'");
    preset3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_preset4, "method 'onViewClicked'");
    preset4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_preset5, "method 'onViewClicked'");
    preset5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_preset6, "method 'onViewClicked'");
    preset6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_band, "method 'onViewClicked'");
    bandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_loud, "method 'onViewClicked'");
    loudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneway_speech, "method 'onViewClicked'");
    speechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The maps view is bound to onMapsClicked, which takes no view, so p0 is not passed on.
    view = Utils.findRequiredView(source, R.id.maps, "method 'onMapsClicked'");
    mapsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the activity's field can still be nulled
    // below.
    MainActivity target = this.target;
    // A second call to unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // anonymous listener; the stored view is then dropped as well.
    powerView.setOnClickListener(null);
    powerView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    volUpView.setOnClickListener(null);
    volUpView = null;
    volDownView.setOnClickListener(null);
    volDownView = null;
    modeView.setOnClickListener(null);
    modeView = null;
    playView.setOnClickListener(null);
    playView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    muteView.setOnClickListener(null);
    muteView = null;
    preset1View.setOnClickListener(null);
    preset1View = null;
    preset2View.setOnClickListener(null);
    preset2View = null;
    preset3View.setOnClickListener(null);
    preset3View = null;
    preset4View.setOnClickListener(null);
    preset4View = null;
    preset5View.setOnClickListener(null);
    preset5View = null;
    preset6View.setOnClickListener(null);
    preset6View = null;
    bandView.setOnClickListener(null);
    bandView = null;
    loudView.setOnClickListener(null);
    loudView = null;
    speechView.setOnClickListener(null);
    speechView = null;
    mapsView.setOnClickListener(null);
    mapsView = null;
  }
}
