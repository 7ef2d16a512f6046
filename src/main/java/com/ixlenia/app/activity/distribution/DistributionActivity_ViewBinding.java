/*
 * Assigns DistributionActivity's toolbar and its three number views by looking each one up by id,
 * and sets them back to null in unbind. If a view is missing or has the wrong type,
 * findRequiredViewAsType fails at bind time, and the quoted field name goes into its message.
 */
package com.ixlenia.app.activity.distribution;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar;
import com.ixlenia.app.widget.NumberTextView;

public class DistributionActivity_ViewBinding implements Unbinder {
  private DistributionActivity target;

  public DistributionActivity_ViewBinding(DistributionActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DistributionActivity_ViewBinding(DistributionActivity target, View source) {
    this.target = target;

    target.mTbDistribution = Utils.findRequiredViewAsType(source, R.id.tb_distribution, "field 'mTbDistribution'", HwToolbar.class);
    target.mTvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'mTvCash'", NumberTextView.class);
    target.mTvCashed = Utils.findRequiredViewAsType(source, R.id.tv_cashed, "field 'mTvCashed'", NumberTextView.class);
    target.mTvUnCashed = Utils.findRequiredViewAsType(source, R.id.tv_uncashed, "field 'mTvUnCashed'", NumberTextView.class);
  }

  @Override
  public void unbind() {
    DistributionActivity target = this.target;
    // target is cleared before the fields, so a second unbind call always throws instead of
    // clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTbDistribution = null;
    target.mTvCash = null;
    target.mTvCashed = null;
    target.mTvUnCashed = null;
  }
}
