/*
 * Base class for the debug tabs: subclasses supply getTitle for the tab label and may override the
 * empty keyboard hooks that DebugActivity forwards. It offers log and crash file lookups plus
 * shareFile, which copies a file on an IO thread and then hands the copy to a share helper on the
 * main thread. Each lifecycle override only logs its name with mLabel under the tag lintest before
 * calling super.
 */
package com.cyvirel.quick.debug;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.base_library.utils.java.JodaFormatUtils;
import com.cyvirel.quick.debug.utils.ShareUtils;
import com.cyvirel.quick.ui.fragment.BaseFragment;

import java.io.File;
import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class DebugFragment extends BaseFragment {
    public abstract String getTitle();

    /**
     * DebugActivity calls this only on the fragment of the visible page; focusView may be null.
     */
    public void keyboardOnShow(final int keyboardHeight, final int canUseHeight, View focusView) {

    }

    public void keyboardOnDismiss() {

    }

    /**
     * Both lookups pass the current time in milliseconds to FileUtils.
     */
    protected File getLogFile() {
        return FileUtils.getLogFile(new Date().getTime());
    }

    protected File getCrashFile() {
        return FileUtils.getExceptionLogFile(new Date().getTime());
    }

    protected void shareFile(final File file, final String type) {
        // Null, a directory or a missing file stop here with a toast, before any background work
        // starts.
        if (file == null || file.isDirectory() || !file.exists()) {
            ToastUtils.show("File is Empty!");
            return;
        }

        // 复制出一份副本后再分享
        Observable.just(1).map(integer -> {
            // The copy sits next to the original as "<yyyy-MM-dd>-share(<elapsedRealtime>).txt",
            // so repeated shares on the same day get distinct names.
            File shareFile = new File(file.getParentFile(), String.format("%s-share(%s).txt", JodaFormatUtils.formatDate(new Date(), "yyyy-MM-dd"), SystemClock.elapsedRealtime()));
            boolean flag = FileUtils.copyFile(file, shareFile, false);
            if (flag) {
                return shareFile;
            }
            // A failed copy maps to null, which the subscriber reports with a toast.
            return null;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(shareFile -> {
            if (shareFile == null || !shareFile.exists()) {
                ToastUtils.show("Copy File Fail!");
                return;
            }
            // type is matched ignoring case: "wechat" and "qq" pick their own helpers, anything
            // else, including null, uses the generic share.
            if ("wechat".equalsIgnoreCase(type)) {
                ShareUtils.shareFileToWechat(shareFile);
            } else if ("qq".equalsIgnoreCase(type)) {
                ShareUtils.shareFileToQQ(shareFile);
            } else {
                ShareUtils.shareFile(shareFile);
            }
        });

    }


    @Override
    public void onAttach(Activity activity) {
        // Logging comes before super in every lifecycle override, so each line marks entry into
        // that callback.
        Log.i("lintest", mLabel + " onAttach ");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("lintest", mLabel + " onCreate ");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("lintest", mLabel + " onCreateView ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i("lintest", mLabel + " onActivityCreated ");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.i("lintest", mLabel + " onStart ");
        super.onStart();
    }

    @Override
    protected void onRestoreState(@Nullable Bundle savedInstanceState) {
        Log.i("lintest", mLabel + " onRestoreState ");
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.i("lintest", mLabel + " onResume ");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("lintest", mLabel + " onSaveInstanceState ");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        Log.i("lintest", mLabel + " onPause ");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i("lintest", mLabel + " onStop ");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.i("lintest", mLabel + " onDestroyView ");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i("lintest", mLabel + " onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.i("lintest", mLabel + " onDetach ");
        super.onDetach();
    }
}
