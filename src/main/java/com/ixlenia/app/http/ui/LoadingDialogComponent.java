/*
 * Shows and hides a loading Dialog for an Activity held by weak reference. Start and end requests
 * are posted as Handler messages, and create and colse handle them on the looper the handler was
 * bound to when constructed. Cancelling the dialog calls the registered RequestControll to cancel
 * the request. When the activity is collected or destroyed, both showing and closing do nothing.
 */
package com.ixlenia.app.http.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlenia.app.R;
import com.ixlenia.app.http.subscriber.RequestControll;
import com.cyvirel.quick.base_library.utils.android.FillUtils;

import java.lang.ref.WeakReference;

public class LoadingDialogComponent extends Handler implements ActiveProgressComponent, DialogInterface.OnCancelListener {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private Dialog mDialog = null;
    private int style = R.style.LoadingDialog;

    /**
     * The weak reference keeps a pending request from holding the activity alive.
     */
    private final WeakReference<Activity> reference;
    private RequestControll mRequestControll;
    private String tipsText;

    private boolean cancelable;

    public LoadingDialogComponent(Activity activity, boolean cancelable) {
        reference = new WeakReference<Activity>(activity);
        this.cancelable = cancelable;
    }

    public LoadingDialogComponent(Activity activity) {
        this(activity, false);
    }

    private void create() {
        if (isDestroy()) {
            return;
        }
        // style, tipsText and cancelable are read only when the dialog is built, so set them
        // before start. The dialog is rebuilt after each close because colse clears it.
        if (mDialog == null) {
            Activity activity = reference.get();
            mDialog = new Dialog(activity, style);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            FillUtils.fillTxt2TextView(tv_tips, tipsText);
            // Touches outside never dismiss the dialog, while back-press cancel follows the
            // cancelable flag, which defaults to false.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(cancelable);
            mDialog.setContentView(view);
            mDialog.setOnCancelListener(this);
            mDialog.getWindow().setGravity(Gravity.CENTER);
        }

        try {
            // Exceptions from show are printed and swallowed, so a failed show does not break the
            // request.
            if (!mDialog.isShowing())
                mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void colse() {
        if (isDestroy()) {
            return;
        }
        try {
            // An end handled while the dialog is not showing leaves mDialog in place, and the next
            // start reuses it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public LoadingDialogComponent setStyle(int style) {
        this.style = style;
        return this;
    }

    public LoadingDialogComponent setTipsText(String tipsText) {
        this.tipsText = tipsText;
        return this;
    }

    @Override
    public void onStartProgress() {
        // Posting a message instead of calling create directly lets progress be started from any
        // thread, and start and end are handled in the order they were sent.
        sendEmptyMessage(SHOW_PROGRESS_DIALOG);
    }

    @Override
    public void onEndProgress() {
        sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
    }

    @Override
    public void setRequestControll(RequestControll requestControll) {
        this.mRequestControll = requestControll;
    }

    @Override
    public boolean isDestroy() {
        Activity activity = reference.get();
        if (activity == null) {
            return true;
        } else {
            // An activity that still exists but is destroyed also counts as destroyed.
            return activity.isDestroyed();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Without a registered controller, cancelling only closes the dialog and the request
        // continues.
        if (mRequestControll != null) {
            mRequestControll.cancelRequest();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than the two constants are ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                create();
                break;
            case DISMISS_PROGRESS_DIALOG:
                colse();
                break;
        }
    }
}
