/*
 * Shows a list of preference keys with their current values, and lets the user edit, delete and
 * reload them from a debug screen. Subclasses supply the key array and the manager. initView
 * stores the manager and builds the adapter and floating toolbar; displaySpf then reads each key
 * off the main thread through getDataSource and hands the list to the adapter. Each row's EditText
 * saves on the Done action by parsing its text to the key's class, and a long press on the key
 * label removes that key. Keyboard and text-change callbacks use getCursorPosition and halfHeight
 * to scroll the list so the cursor stays visible.
 */
package com.cyvirel.quick.debug;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixlenia.app.R;
import com.ixlenia.app.sharepreference.SpfManager;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.android.ToastUtils;
import com.cyvirel.quick.debug.widget.floatingtoolbar.FloatingToolbar;
import com.cyvirel.quick.debug.widget.floatingtoolbar.FloatingToolbarMenuBuilder;
import com.cyvirel.quick.storage.persist.spf.PreferenceKey;
import com.cyvirel.quick.storage.persist.spf.PreferenceManager;
import com.cyvirel.quick.ui.activity.BaseActivity;
import com.cyvirel.quick.ui.adapter.AbstractLayoutItem;
import com.cyvirel.quick.ui.adapter.SingleAdapter;
import com.cyvirel.quick.ui.adapter.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class PreferenceLogFragment extends DebugFragment {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.fab_btn)
    FloatingActionButton mFabBtn;
    @BindView(R.id.floatingToolbar)
    FloatingToolbar mFloatingToolbar;


    /**
     * Holds one LogItemLayout; rows get data only through setDataSource in displaySpf, since the
     * adapter starts with null.
     */
    protected SingleAdapter<LogItemModel> mAdapter;
    /**
     * Set once in initView from initPrefMananger; getDataSource and the long-press handler check
     * it for null before use.
     */
    protected PreferenceManager mSpfManager;

    @Override
    protected int getLayoutId() {
        return R.layout.debug_fragment_preference_log;
    }

    /**
     * Called on every reload and on delete-all. Null or empty makes getDataSource return null and
     * makes delete-all do nothing.
     */
    protected abstract PreferenceKey[] initPrefKey();

    /**
     * Called once, at the start of initView, before any read, write or delete goes through
     * mSpfManager.
     */
    protected abstract PreferenceManager initPrefMananger();

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        mSpfManager = initPrefMananger();
        mAdapter = new SingleAdapter<LogItemModel>(getActivity(), null) //
                .append(new LogItemLayout());
        mRecyclerView.setAdapter(mAdapter.getRecyclerAdapter());

        FloatingToolbarMenuBuilder menuBuilder = new FloatingToolbarMenuBuilder(getActivity());
        // The ids 1 and 2 are matched in the switch below; id 3 has no case there.
        menuBuilder.addItem(1, R.mipmap.debug_ic_action_edit, "edit");
        menuBuilder.addItem(2, R.mipmap.debug_ic_action_delete, "delete");
        menuBuilder.addItem(3, R.mipmap.debug_ic_action_close, "close");
        mFloatingToolbar.setMenu(menuBuilder.build());
        mFloatingToolbar.attachRecyclerView(mRecyclerView);

        mFloatingToolbar.attachFab(mFabBtn);
        mFloatingToolbar.setClickListener(new FloatingToolbar.ItemClickListener() {
            @Override
            public void onItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case 1:
                        // Rebinding every row is what applies the flag, because
                        // bindItemData2ViewHolder calls setEnabled with it.
                        isEditAble = true;
                        mAdapter.notifyDataSetChanged();
                        break;

                    case 2:
                        // Removes every key the subclass supplies, then rereads them all so the
                        // rows show the values after removal.
                        PreferenceKey[] preferenceKeys = initPrefKey();
                        if (preferenceKeys != null && preferenceKeys.length != 0) {
                            for (PreferenceKey preferenceKey : preferenceKeys) {
                                mSpfManager.remove(preferenceKey);
                            }
                            displaySpf();
                        }
                        break;
                }
            }

            @Override
            public void onItemLongClick(MenuItem item) {

            }
        });

        // The fab only opens the toolbar; the null check covers a click that arrives after unbind
        // has cleared the field.
        mFabBtn.setOnClickListener(v -> {
            if (mFloatingToolbar != null) {
                mFloatingToolbar.show();
            }
        });

        displaySpf();
    }

    /**
     * The read runs on the io scheduler and the adapter update on the main thread, so preference
     * access stays off the UI thread; just(1) only starts the chain.
     */
    private void displaySpf() {
        Observable.just(1).map(integer -> {
            return getDataSource(initPrefKey());
        }).subscribeOn(Schedulers.io()) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(list -> mAdapter.setDataSource(list));
    }

    /**
     * Builds one model per key, in array order, and tags each with its PreferenceKey so later
     * edits and removals reach the same entry; a null value is kept and later shown as placeholder
     * text.
     */
    protected List<LogItemModel> getDataSource(PreferenceKey... preferenceKeys) {
        if (mSpfManager == null || preferenceKeys == null || preferenceKeys.length == 0) {
            return null;
        }
        List<LogItemModel> resultList = new ArrayList<>();

        for (int i = 0; i < preferenceKeys.length; i++) {
            PreferenceKey key = preferenceKeys[i];
            Object value = mSpfManager.getValue(preferenceKeys[i]);
            resultList.add(new LogItemModel().setKey(key.getKey()).setValue(value).setPrefKey(preferenceKeys[i]));
        }
        return resultList;
    }


    class LogItemLayout extends AbstractLayoutItem<LogItemModel, ViewHolder> implements View.OnLongClickListener, TextView.OnEditorActionListener {

        @Override
        public ViewHolder createViewHolder(View view, int position) {
            // Listeners are attached here once per holder, not on each bind; bind only updates the
            // tags they read to find the current model.
            ViewHolder viewHolder = new ViewHolder(view, position);
            viewHolder.setOnLongClickListener(R.id.tv_key, this);
            EditText editText = (EditText) viewHolder.getView(R.id.edit_value);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setOnEditorActionListener(this);

            editText.addTextChangedListener(new TextWatcher() {

                // lastPosition is the cursor's line bottom before the change, in the EditText's
                // own layout coordinates; the two rects are reused on every keystroke.
                int lastPosition;
                Rect globalRect = new Rect();
                Rect localRect = new Rect();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Records a position only for pure inserts or pure deletes (&& binds tighter
                    // than ||); replacements keep the old value and are ignored in onTextChanged.
                    if (count > 0 && after == 0 || count == 0 && after > 0) {
                        lastPosition = getCursorPosition(editText).y;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // getCursorPosition returns -1 when the EditText has no layout yet.
                    if (editText.getContext() == null || lastPosition == -1) {
                        return;
                    }

                    if (before == 0 && count > 0) {//加文字
                        int cursorY = getCursorPosition(editText).y;
                        // Scroll only when the text wrapped, that is, when the bottom of the
                        // cursor's line moved.
                        if (cursorY == lastPosition) {
                            return;
                        }
                        editText.getGlobalVisibleRect(globalRect);
                        editText.getLocalVisibleRect(localRect);
                        // Global top minus local top is the view's top on screen even when part of
                        // it is clipped, so adding cursorY gives the cursor's screen y: global
                        // 100, local 30 and cursorY 50 give 120. Below mid screen, the list
                        // scrolls down by the line growth, e.g. 80 minus 40 scrolls 40 px.
                        if (globalRect.top + cursorY - localRect.top > halfHeight) {
                            int diff = cursorY - lastPosition;
                            mRecyclerView.scrollBy(0, diff);
                        }
                    } else if (before > 0 && count == 0) {//删文字
                        int cursorY = getCursorPosition(editText).y;
                        if (cursorY == lastPosition) {
                            return;
                        }
                        editText.getGlobalVisibleRect(globalRect);
                        editText.getLocalVisibleRect(localRect);
                        // Mirror case for deletes: when the cursor sits above mid screen, the
                        // negative difference scrolls the list back up.
                        if (globalRect.top + cursorY - localRect.top < halfHeight) {
                            int diff = cursorY - lastPosition;
                            mRecyclerView.scrollBy(0, diff);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            return viewHolder;
        }

        @Override
        public void bindItemData2ViewHolder(ViewHolder holder, LogItemModel itemData) {
            holder.setText(R.id.tv_key, itemData.getKey() + " : ");
            holder.setText(R.id.edit_value, itemData.getVauleStr());

            TextView tv_key = (TextView) holder.getView(R.id.tv_key);
            EditText edit_value = (EditText) holder.getView(R.id.edit_value);

            // Both branches set the strike-through flag explicitly because views are recycled;
            // otherwise a row reused for a live key would keep the line from a deleted one.
            if (itemData.isDeleted()) {
                edit_value.setPaintFlags(edit_value.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv_key.setPaintFlags(tv_key.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                edit_value.setPaintFlags(edit_value.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                tv_key.setPaintFlags(tv_key.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            // The tags let onLongClick and onEditorAction, which all rows share, find this row's
            // model.
            edit_value.setEnabled(isEditAble);
            tv_key.setTag(itemData);
            edit_value.setTag(itemData);
            edit_value.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        @Override
        public Class<LogItemModel> getDataClass() {
            return LogItemModel.class;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true only when the manager removed the key, so a failed removal leaves the
            // long press unconsumed. On success the row stays in the list but is redrawn struck
            // through.
            boolean removed = false;
            LogItemModel model = (LogItemModel) v.getTag();
            if (model != null) {
                if (mSpfManager != null) {
                    if (mSpfManager.remove(model.getPrefKey())) {
                        model.setDeleted(true);
                        removed = true;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            return removed;
        }

        @Override
        public int declareItemType() {
            return 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.debug_log_item;
        }

        @Override
        public boolean isDeclareItemType(LogItemModel itemData) {
            return true;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every path returns true, so the action is always consumed; only Done, on an EditText
            // with a model tag, does any work.
            if (EditorInfo.IME_ACTION_DONE != actionId) {
                return true;
            }
            LogItemModel tag = (LogItemModel) v.getTag();
            if (tag == null || !(v instanceof EditText)) {
                return true;
            }
            EditText editText = (EditText) v;
            String editContent = editText.getText().toString();
            // Unchanged text, including the untouched placeholder shown for a null value, writes
            // nothing.
            if (!editContent.equals(tag.getVauleStr())) {
                Log.w("lintest", "edit item=%s", tag.getKey());
                boolean success = false;
                try {
                    // The text is parsed to the key's declared class, and a class outside these
                    // five leaves success false. A parse failure such as Integer.parseInt on "abc"
                    // throws and is caught, also leaving false. Boolean.parseBoolean never throws;
                    // it stores false for any text other than true in any case.
                    Class clz = tag.getPrefKey().getClazz();
                    if (clz == String.class) {
                        success = mSpfManager.setValue(tag.getPrefKey(), editContent);
                    } else if (clz == Boolean.class) {
                        success = mSpfManager.setValue(tag.getPrefKey(), Boolean.parseBoolean(editContent));
                    } else if (clz == Integer.class) {
                        success = mSpfManager.setValue(tag.getPrefKey(), Integer.parseInt(editContent));
                    } else if (clz == Long.class) {
                        success = mSpfManager.setValue(tag.getPrefKey(), Long.parseLong(editContent));
                    } else if (clz == Float.class) {
                        success = mSpfManager.setValue(tag.getPrefKey(), Float.parseFloat(editContent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On success the model keeps the raw text, not the parsed value. On failure the
                // field is reset to the model's last text.
                if (success) {
                    ToastUtils.show(tag.getKey() + " change value success!");
                    tag.setValue(editContent);
                } else {
                    ToastUtils.show(tag.getKey() + " change value fail!");
                    ((EditText) v).setText(tag.getVauleStr());
                }
            }
            // Focus moves away whether or not anything was saved, as long as the activity is not
            // destroyed.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                ((BaseActivity) getActivity()).shiftFocus2FocusPoint();
            }
            return true;
        }
    }


    /**
     * False until the edit menu item sets it; nothing in this class sets it back.
     */
    protected boolean isEditAble;

    /**
     * One row: the key it reads, its display name, the last value read or typed, and whether a
     * long press removed it.
     */
    class LogItemModel implements Serializable {
        PreferenceKey mPrefKey;
        String mKey;
        Object mValue;
        boolean isDeleted;

        public PreferenceKey getPrefKey() {
            return mPrefKey;
        }

        public LogItemModel setPrefKey(PreferenceKey prefKey) {
            mPrefKey = prefKey;
            return this;
        }

        public Object getValue() {
            return mValue;
        }

        /**
         * Returns a placeholder message for a null value; onEditorAction compares the edited text
         * against this same string.
         */
        public String getVauleStr() {
            if (mValue == null) {
                return new String("value is Empty!");
            }
            return mValue.toString();
        }

        public LogItemModel setValue(Object value) {
            mValue = value;
            return this;
        }

        public boolean isDeleted() {
            return isDeleted;
        }

        public void setDeleted(boolean deleted) {
            isDeleted = deleted;
        }

        public String getKey() {
            return mKey;
        }

        public LogItemModel setKey(String key) {
            mKey = key;
            return this;
        }
    }

    @Override
    public void keyboardOnDismiss() {
        super.keyboardOnDismiss();
        // Treats the host as a DebugActivity and shifts focus only when that activity reports a
        // focus view.
        DebugActivity context = (DebugActivity) getActivity();
        if (context != null && !context.isDestroy()) {
            if (context.getFocusView() != null) {
                context.shiftFocus2FocusPoint();
            }
        }
    }

    /**
     * Half the screen height in pixels, computed once when the fragment is constructed; both
     * scroll rules use it as the middle of the screen.
     */
    int halfHeight = DensityUtils.getScreenWH().y / 2;

    @Override
    public void keyboardOnShow(int keyboardHeight, int keyboardTop, View focusView) {
        // Only EditText focus is handled, because the scroll is based on its cursor line.
        if (!(focusView instanceof EditText)) {
            return;
        }
        //延迟100毫秒后再计算滚动距离
        getMainHandler().postDelayed(() -> {
            // The delay lets layout settle after the keyboard appears; the callback returns if the
            // fragment was detached in the meantime.
            if (isDetached()) {
                return;
            }
            Rect globalRect = new Rect();
            focusView.getGlobalVisibleRect(globalRect);
            Rect localRect = new Rect();
            focusView.getLocalVisibleRect(localRect);
            int cursorY = getCursorPosition((EditText) focusView).y;
            Log.d("lintest", "keyboardHeight=%s,keyboardTop=%s,cursorY=%s", keyboardHeight, keyboardTop, cursorY);
            Log.logLocation("lintest", focusView);
            // The cursor's screen y, computed as in the text watcher. If it lies below the
            // keyboard top, the list scrolls so the cursor lands at mid screen: y 1500 with
            // halfHeight 1000 scrolls 500 px.
            int edittextY = globalRect.top + cursorY - localRect.top;
            if (edittextY > keyboardTop) {
                mRecyclerView.smoothScrollBy(0, edittextY - halfHeight);
            }
        }, 100);
    }

    /**
     * 获取EditText光标所在的位置
     */
    public Point getCursorPosition(EditText editText) {
        // Returns the x of the selection start and the bottom of its line, both in text-layout
        // coordinates, or (-1, -1) when the EditText has not been laid out yet.
        int selectionStart = editText.getSelectionStart();
        Layout layout = editText.getLayout();
        if (layout == null) {
            return new Point(-1, -1);
        }
        int line = layout.getLineForOffset(selectionStart);
        int baseline = layout.getLineBaseline(line);
        int ascent = layout.getLineAscent(line);
        int bottom = layout.getLineBottom(line);
        float x = layout.getPrimaryHorizontal(selectionStart);
        return new Point((int) x, bottom);
    }
}
