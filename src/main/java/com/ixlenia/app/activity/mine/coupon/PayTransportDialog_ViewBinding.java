/*
 * Wires the dialog's views: it finds the name TextView and gives the option row and cancel button
 * debounced click listeners that forward to onClick. unbind reverses all of this.
 */
package com.ixlenia.app.activity.mine.coupon;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class PayTransportDialog_ViewBinding implements Unbinder {
  private PayTransportDialog target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view2131362367;

  private View view2131361924;

  public PayTransportDialog_ViewBinding(final PayTransportDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks tv_transport_name, and the same holds for each required view
    // below.
    target.mTvTransportName = Utils.findRequiredViewAsType(source, R.id.tv_transport_name, "field 'mTvTransportName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_transport, "method 'onClick'");
    view2131362367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view2131361924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayTransportDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTransportName = null;

    view2131362367.setOnClickListener(null);
    view2131362367 = null;
    view2131361924.setOnClickListener(null);
    view2131361924 = null;
  }
}
