/*
 * Wraps one inflated list item view for a RecyclerView adapter and gives chained setters for its
 * children. Constructors either take a ready view or inflate a layout id, then bind and call the
 * initView hook. Every setter goes through getView(int), which looks a child up once and caches it
 * in a SparseArray, so rebinding the same holder avoids repeated findViewById walks. Each setter
 * returns this, so calls can be chained, e.g. holder.setText(a, s).setVisible(b, false).
 */
package com.cyvirel.quick.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

public class ViewHolder extends RecyclerView.ViewHolder{

    /**
     * Cache from child view id to the found view, filled lazily by getView(int); a missing id
     * stores null, which reads back as null, so that id is searched again on every call.
     */
    private SparseArray<View> mViews;

    private int mViewType;

    private View mView;
    //布局id
    private int mLayoutId;

    /**
     * Only changed through setItemPosition; nothing in the holder updates it when the adapter
     * moves items.
     */
    private int mItemPosition;

    /**
     * mViews and mView are set before init runs, so a subclass initView can already call getView;
     * subclass field initializers have not run yet at that point, because the subclass constructor
     * body comes after this one.
     */
    public ViewHolder(View itemView,int viewType) {
        super(itemView);
        this.mViews =new SparseArray<>();
        this.mView=itemView;
        this.mViewType=viewType;
        init(itemView);
    }

    /**
     * Inflates with a null parent, so the root's layout_* attributes from the XML have no parent
     * to be resolved against.
     */
    public ViewHolder(Context context, int layoutId,int viewType){
        this(context,null, layoutId,false,viewType);
    }

    public ViewHolder(Context context, ViewGroup parent, int layoutId,int viewType) {
        this(context,parent, layoutId,false,viewType);
    }

    /**
     * Only the inflating constructors record mLayoutId; a holder built from a ready view reports
     * 0.
     */
    public ViewHolder( Context context, ViewGroup parent, int layoutId, boolean attachToRoot,int viewType){
        this(LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot),viewType);
        this.mLayoutId=layoutId;
    }

    /**
     * Binding runs before initView, so fields bound there are available inside the hook.
     */
    private void init(View convertView) {
        ViewBindUtils.bindButterKnife(null,this,convertView);
        initView(convertView);
    }

    /**
     * 在初始化之后初始化部分其他数据
     * @param convertView
     */
    protected void initView(View convertView) {

    }

    public View getView() {
        return mView;
    }

    public int getViewType() {
        return mViewType;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public int getItemPosition() {
        return mItemPosition;
    }

    public void setItemPosition(int mItemPosition) {
        this.mItemPosition = mItemPosition;
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // Cache hit returns at once; otherwise the subtree of the item view is searched and the
        // result stored.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong type fails with ClassCastException at the caller's
        // assignment, e.g. setText on an ImageView id; an unknown id gives null and the setter
        // then throws NullPointerException.
        return (T) view;
    }



    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, SpannableStringBuilder builder) {
        TextView view = getView(viewId);
        view.setText(builder);
        return this;
    }


    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        view.setTextColor(ResourceUtils.getColor(textColorRes));
        return this;
    }


    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        // API 11 and above use View.setAlpha; below that a zero-length AlphaAnimation with
        // fillAfter keeps the given alpha drawn after it ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false maps to GONE rather than INVISIBLE, so the hidden view also gives up its layout
        // space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL scans the current text for web, email, phone and map patterns, so call it
        // after setText.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Applies one typeface to each listed id; with no ids the loop does nothing.
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // ORs the subpixel flag into the existing paint flags so other flags such as underline
            // are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // max 100, setProgress(id, 150, 200) done the other way would store 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Same order as the ProgressBar overload, so the rating is not limited by the old star
        // count.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The found view only needs to implement Checkable, e.g. a CheckBox or a custom checkable
        // layout.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 关于事件的
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // Listeners are attached to the child view, not the item root, so a click on that child
        // does not reach an item-level listener.
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
