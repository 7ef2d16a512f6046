package com.cyvirel.quick.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @描述: 定义一个适配器接口，统一{@link android.widget.Adapter}和
 * {@link RecyclerView.Adapter}的公共方法
 */
public interface Adapter<D, V extends ViewHolder> {

    int getViewTypeCount();

    int getItemViewType(int position);

    /**
     * @param viewType
     * @return 布局资源id，{@link #hookCreateView(int, int, ViewGroup)}返回null时用它inflate
     */
    int getLayoutId(int viewType);

    /**
     * @param viewType
     * @param layoutId
     * @param parent
     * @return null:代表使用LayoutInflater.inflate
     */
    View hookCreateView(int viewType, int layoutId, ViewGroup parent);

    /**
     * @param view 根据{@link #hookCreateView(int, int, ViewGroup)}
     *             的创建view的返回值进行构建
     */
    V createViewHolder(View view, int viewType);

    /**
     * @param viewHolder
     * @param data       对应的指定位置的数据对象
     */
    void bindItemData2ViewHolder(V viewHolder, D data);

    /**
     * BaseAdapter returns the position itself, so ids follow positions rather than the data items.
     */
    long getItemId(long baseId);

    /**
     * BaseAdapter hands out only one of these two wrappers. Fetching one stops notifications to
     * the other.
     */
    RecyclerView.Adapter<V> getRecyclerAdapter();

    BaseAdapter.AbsViewAdapter getAbsAdapter();

    D getItem(int position);

    int getCount();
}
