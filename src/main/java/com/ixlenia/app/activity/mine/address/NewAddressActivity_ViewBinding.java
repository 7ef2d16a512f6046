/*
 * Wires the new-address screen's views into fields of its activity by looking each one up by id in
 * a root view and checking its type. It also sends clicks on the address text view to the
 * activity's onClick. The constructor must run after the layout is set, or the required lookups
 * fail. unbind then clears every field and the click listener, so the activity no longer holds the
 * views.
 */
package com.ixlenia.app.activity.mine.address;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ixlenia.app.R;
import com.ixlenia.app.widget.HwToolbar2;
import com.ixlenia.app.widget.IconTextView;
import com.ixlenia.app.widget.RadioGroup;

public class NewAddressActivity_ViewBinding implements Unbinder {
  private NewAddressActivity target;

  /**
   * Keeps the address view so unbind can detach its click listener; it is the only bound view that
   * gets a listener.
   */
  private View view7f0a04b4;

  public NewAddressActivity_ViewBinding(NewAddressActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewAddressActivity_ViewBinding(final NewAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_location, "field 'mToolbar'", HwToolbar2.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // The address view is looked up once and serves both as the mTvAddress field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onClick'");
    target.mTvAddress = Utils.castView(view, R.id.tv_address, "field 'mTvAddress'", IconTextView.class);
    view7f0a04b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mEtAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'mEtAddressDetail'", EditText.class);
    target.mSwitchCrash = Utils.findRequiredViewAsType(source, R.id.switch_crash, "field 'mSwitchCrash'", SwitchCompat.class);
    target.mFlexbox = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'mFlexbox'", FlexboxLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    NewAddressActivity target = this.target;
    // A second unbind call fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvAddress = null;
    target.mEtAddressDetail = null;
    target.mSwitchCrash = null;
    target.mFlexbox = null;
    target.mRadioGroup = null;

    view7f0a04b4.setOnClickListener(null);
    view7f0a04b4 = null;
  }
}
