/*
 * Shows the log file from getLogFile() as text in a scrollable view and offers a floating toolbar
 * to edit, copy, share, delete or clean it. initView sets up scroll hiding, the menu and the click
 * routing, then performs the first load. displayLog is the only refresh path. It reads on an IO
 * thread and writes the text on the main thread, and the delete and clean actions call it after
 * changing files.
 */
package com.cyvirel.quick.debug;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixlenia.app.R;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.base_library.utils.config.DirEnum;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.FileUtils;
import com.cyvirel.quick.debug.utils.PlatformUtils;
import com.cyvirel.quick.debug.widget.floatingtoolbar.FloatingToolbar;
import com.cyvirel.quick.debug.widget.floatingtoolbar.FloatingToolbarMenuBuilder;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogFragment extends DebugFragment {

    //UI Object
    @BindView(R.id.fab_btn)
    FloatingActionButton mFabBtn;

    @BindView(R.id.floatingToolbar)
    FloatingToolbar mFloatingToolbar;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.tv_log)
    TextView mTvContent;

    /**
     * Delegates to DebugFragment unchanged, so every action below works on the parent's choice of
     * log file.
     */
    @Override
    protected File getLogFile() {
        //指定文件
        return super.getLogFile();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //滚动时隐藏浮动菜单
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scrolling closes the toolbar if it is open, so it never covers the text being read.
            if (mFloatingToolbar != null && mFloatingToolbar.isShowing()) {
                mFloatingToolbar.hide();
            }
        });

        //初始化菜单按钮
        FloatingToolbarMenuBuilder floatingToolbarMenuBuilder = new FloatingToolbarMenuBuilder(getActivity());
        // The first argument is the item id the switch in onItemClick matches; display order
        // follows the order of these calls.
        floatingToolbarMenuBuilder.addItem(7, R.mipmap.debug_ic_action_edit, "edit");
        floatingToolbarMenuBuilder.addItem(2, R.mipmap.debug_ic_action_copy, "copy");
        // Added only when PlatformUtils finds the named package installed, so ids 5 and 6 are
        // optional at runtime.
        if (PlatformUtils.isInstallApp("com.tencent.mm")) {
            floatingToolbarMenuBuilder.addItem(5, R.mipmap.debug_ic_ation_wechat, "wechat");
        }
        if (PlatformUtils.isInstallApp("com.tencent.mobileqq")) {
            floatingToolbarMenuBuilder.addItem(6, R.mipmap.debug_ic_ation_qq, "QQ");
        }
        floatingToolbarMenuBuilder.addItem(1, R.mipmap.debug_ic_action_share, "share");
        floatingToolbarMenuBuilder.addItem(3, R.mipmap.debug_ic_action_delete, "delete");
        floatingToolbarMenuBuilder.addItem(8, R.mipmap.debug_ic_action_clean, "clean");
        floatingToolbarMenuBuilder.addItem(4, R.mipmap.debug_ic_action_close, "close");

        // Set after all conditional items so the menu reflects the install checks above.
        mFloatingToolbar.setMenu(floatingToolbarMenuBuilder.build());
        //依附浮动按钮
        mFloatingToolbar.attachFab(mFabBtn);

        //设置监听
        mFloatingToolbar.setClickListener(new FloatingToolbar.ItemClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                switch (id) {
                    // Deletes just the current log file, then refreshes the view from disk.
                    case 3:
                        //删除
                        FileUtils.deleteFile(getLogFile());
                        displayLog();
                        break;
                    case 1:
                        //分享
                        shareFile(getLogFile(), "system");
                        break;
                    case 2:
                        //复制
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Takes the displayed text, not the file contents, so it copies exactly
                        // what the user sees.
                        ClipData clip = ClipData.newPlainText("content", mTvContent.getText());
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.show("Already Copied to Clipboard!");
                        break;
                    // Removes the entire log directory off the main thread. A true result from
                    // deleteFile gives the success toast and anything else gives the failure
                    // toast.
                    case 8:
                        //清空所有日志文件
                        Observable.just(1).map(integer -> FileUtils.deleteFile(FileUtils.getDir(DirEnum.EXTERNAL_SD_4_log))).
                                subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        ToastUtils.show("Clean All Log File Success");
                                    } else {
                                        ToastUtils.show("Clean All Log File Fail");
                                    }
                                    // Guards the refresh because this callback can run after the
                                    // hosting activity has been destroyed.
                                    if (CheckUtils.checkActivityIsDestory(getActivity())) return;
                                    displayLog();
                                });
                        break;
                    case 6:
                        shareFile(getLogFile(), "qq");
                        break;
                    case 5:
                        shareFile(getLogFile(), "wechat");
                        break;
                    // Enables text selection so parts of the log can be selected; it stays on for
                    // the life of this view.
                    case 7:
                        //编辑
                        mTvContent.setTextIsSelectable(true);
                        break;
                }
            }

            @Override
            public void onItemLongClick(MenuItem menuItem) {

            }
        });
        // Tapping the floating button is the only way shown here to open the toolbar.
        mFabBtn.setOnClickListener(v1 -> {
            if (mFloatingToolbar != null) {
                mFloatingToolbar.show();
            }
        });
        // First display of the file once the view is wired.
        displayLog();
    }

    /**
     * The subscription is discarded, hence the lint suppression. Overlapping calls each set the
     * text, so the last read to finish is what stays on screen.
     */
    @SuppressLint("CheckResult")
    private void displayLog() {
        //显示数据
        Observable.just(1).map(integer -> FileUtils.readStringFromFile(getLogFile())).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(s -> mTvContent.setText(s));
    }

    @Override
    protected int getLayoutId() {
        // Shares its layout with ExceptionFragment; both bind tv_log, fab_btn, floatingToolbar and
        // scroll_view.
        return R.layout.debug_fragment_file_log;
    }

    @Override
    public String getTitle() {
        // Title shown for this debug page.
        return "Log Event";
    }
}
