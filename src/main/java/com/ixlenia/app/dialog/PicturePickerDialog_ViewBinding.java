/*
 * Connects PicturePickerDialog's cancel, album and camera buttons to clickCancel, clickAlbum and
 * clickCamera, through listeners that ignore rapid repeat taps. No fields are bound on the dialog.
 * So unbind only checks that it has not run before, drops target and detaches the three listeners.
 */
package com.ixlenia.app.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixlenia.app.R;

public class PicturePickerDialog_ViewBinding implements Unbinder {
  private PicturePickerDialog target;

  /**
   * The three view fields exist only so unbind can reach each button and remove its listener.
   */
  private View view7f0a0084;

  private View view7f0a0082;

  private View view7f0a0083;

  public PicturePickerDialog_ViewBinding(PicturePickerDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    view7f0a0084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'clickAlbum'");
    view7f0a0082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'clickCamera'");
    view7f0a0083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before the listener fields, already null by then, are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0084.setOnClickListener(null);
    view7f0a0084 = null;
    view7f0a0082.setOnClickListener(null);
    view7f0a0082 = null;
    view7f0a0083.setOnClickListener(null);
    view7f0a0083 = null;
  }
}
