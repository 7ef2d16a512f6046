/*
 * Keeps one data list plus header and footer views, and shows them through two inner adapters: a
 * RecyclerView.Adapter and an android.widget.BaseAdapter. Both call back into the outer class's
 * hooks to create, inflate and bind views. View creation asks hookCreateView first and inflates
 * getLayoutId only when it returns null; createViewHolder then wraps the view and
 * bindItemData2ViewHolder fills it. The outer class is the single click listener and reads the
 * data position stored as a view tag. Every data change ends in notifyDataSetChanged, which
 * forwards to whichever inner adapters are still held.
 */
package com.cyvirel.quick.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvirel.quick.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 定义基础适配器，实现{@link Adapter}接口的公共项,并采用{@link ViewHolder}来实现
 * <br>这样做是因为，{@link android.widget.BaseAdapter}和{@link RecyclerView.Adapter}主要的
 * 三个方法的方法签名相似，实现{@link Adapter}接口后，在子方法中封装后调用，即可达到复用目的。
 * <br>注意：{@link BaseAdapter}实现了{@link Adapter}接口，但是没有实现{@link Adapter}接口中的
 * {@link #bindItemData2ViewHolder(ViewHolder, Object)}、{@link #hookCreateView(int, int, ViewGroup)}
 * 、{@link #createViewHolder(View, int)}、{@link #getLayoutId(int)}，都交给后续子类去实现
 * <br>对于{@link android.widget.BaseAdapter}和{@link RecyclerView.Adapter}只需要同时实现三者中间的方法，即可达到复用目的。
 */
public abstract class BaseAdapter<D> implements Adapter<D, ViewHolder>, View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives the data position read from the view's adapter_position_key tag; in the recycler
     * path headers are already subtracted from it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The return value is passed back as the result of onLongClick, so returning true consumes the
     * long press.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Both inner adapters implement this, so code holding only the platform adapter can reach the
     * outer BaseAdapter.
     */
    public interface WrapperAdapter {
        BaseAdapter getBaseAdapter();
    }

    protected Context mContext;
    /**
     * Never null, because the constructors and setDataSource replace a null list with a new empty
     * ArrayList. A list passed in is kept by reference, not copied.
     */
    private List<D> mDataSource = new ArrayList<>();
    /**
     * Keyed by view type, with header keys starting at 1000000. The key is also the view type
     * RecyclerAdapter returns for that header, so onCreateViewHolder finds the view by its type.
     */
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    /**
     * Uses the same scheme as the header map, with footer keys starting at 2000000.
     */
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    /**
     * Both inner adapters are created eagerly. getRecyclerAdapter and getAbsAdapter each set the
     * other field to null, so once one is taken, notifyDataSetChanged reaches only that one.
     */
    private BaseAdapter.AbsViewAdapter mAbsAdapter = new AbsViewAdapter();
    private RecyclerView.Adapter<ViewHolder> mRecyclerAdapter = new RecyclerAdapter();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    @Override
    public void onClick(View v) {
        // Runs only when a listener is set and the view carries a position tag. The tag is written
        // during bind, and bind skips it when neither listener was set at that time.
        if (null != mOnItemClickListener && null != v.getTag(R.id.adapter_position_key)) {
            int position = (int) v.getTag(R.id.adapter_position_key);
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // With no listener or no tag it returns false, so the platform treats the long press as
        // unhandled.
        if (null != mOnItemLongClickListener && null != v.getTag(R.id.adapter_position_key)) {
            int position = (int) v.getTag(R.id.adapter_position_key);
            return mOnItemLongClickListener.onItemLongClick(v, position);
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> implements WrapperAdapter {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Header and footer view types map straight to stored views, which are used as the
            // item view without inflating. They get match-parent width and wrap-content height
            // RecyclerView params when they lack them.
            if (mHeaderViews.get(viewType) != null) {
                View view = mHeaderViews.get(viewType);
                if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(view, viewType);
            } else if (mFootViews.get(viewType) != null) {
                View view = mFootViews.get(viewType);
                if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(view, viewType);
            }
            // For data types the hook runs first and getLayoutId inflation is the fallback.
            // Inflating with attachToRoot false leaves attaching to RecyclerView.
            int layoutId = getLayoutId(viewType);
            View view = hookCreateView(viewType, layoutId, parent);
            // 使用公共的inflate
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(layoutId,
                        parent, false);
            }
            ViewHolder viewHolder = BaseAdapter.this.createViewHolder(view, viewType);
            // Click wiring happens only when the holder is created, so listeners must be set
            // before views are created; holders made earlier get no click listener.
            if (null != mOnItemClickListener) {
                viewHolder.getView().setOnClickListener(BaseAdapter.this);
            }
            if (null != mOnItemLongClickListener) {
                viewHolder.getView().setOnLongClickListener(BaseAdapter.this);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer views are fixed and never bound.
            if (isHeaderViewPos(position) || isFooterViewPos(position)) {
                return;
            }
            // Example: with two headers, adapter position 4 becomes data index 2. That index is
            // what the tag stores and what onItemClick receives.
            int adjPosition = position - getHeadersCount();
            holder.setItemPosition(adjPosition);
            if (null != mOnItemClickListener || null != mOnItemLongClickListener) {
                holder.getView().setTag(R.id.adapter_position_key, adjPosition);
            }
            bindItemData2ViewHolder(holder, getItem(adjPosition));
        }

        @Override
        public long getItemId(int position) {
            return BaseAdapter.this.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 headers, 3 items and 1 footer: positions 0 and 1 return the header
            // keys at those indexes, and positions 2 to 4 ask the outer getItemViewType with 0 to
            // 2. Position 5 returns the footer key at index 5-2-3=0.
            if (isHeaderViewPos(position)) {
                return mHeaderViews.keyAt(position);
            } else if (isFooterViewPos(position)) {
                return mFootViews.keyAt(position - getHeadersCount() - getCount());
            }
            int adjPosition = position - getHeadersCount();
            return BaseAdapter.this.getItemViewType(adjPosition);
        }


        @Override
        public int getItemCount() {
            // Positions run in this order: headers, then data, then footers.
            return getHeadersCount() + getCount() + getFootersCount();
        }

        @Override
        public void onAttachedToRecyclerView(
                @NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // In a grid, headers and footers take the whole span count, found by looking up their
            // view type. Data positions use the lookup that was there before, or one span if there
            // was none.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {

                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                //保存原先的spanSizeLookup对象
                final GridLayoutManager.SpanSizeLookup oldSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();


                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = getItemViewType(position);
                        if (mHeaderViews.get(viewType) != null ||
                                mFootViews.get(viewType) != null) {
                            return gridLayoutManager.getSpanCount();
                        } else if (oldSpanSizeLookup != null) {
                            return oldSpanSizeLookup.getSpanSize(position);
                        }
                        return 1;
                    }
                });
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Staggered grids have no span lookup, so each header or footer holder is marked full
            // span when attached, using its layout position.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                int position = holder.getLayoutPosition();
                if (isHeaderViewPos(position)
                        || isFooterViewPos(position)) {
                    StaggeredGridLayoutManager.LayoutParams p =
                            (StaggeredGridLayoutManager.LayoutParams) lp;
                    p.setFullSpan(true);
                }
            }
        }

        @Override
        public BaseAdapter getBaseAdapter() {
            return BaseAdapter.this;
        }
    }

    public class AbsViewAdapter extends android.widget.BaseAdapter implements WrapperAdapter, Filterable {

        /**
         * Holds the holder of the most recent getView call only; each view's own holder is stored
         * on it under adapter_tag_key.
         */
        ViewHolder mViewHolder;
        /**
         * getFilter returns this as it is, so it stays null until setFilter or setAbsAdapterFilter
         * is called.
         */
        Filter mFilter;

        AbsViewAdapter() {}

        /**
         * The list path shows only data items; header and footer views are not part of its count
         * or positions.
         */
        @Override
        public int getCount() {
            return BaseAdapter.this.getCount();
        }

        @Override
        public Object getItem(int position) {
            return BaseAdapter.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return BaseAdapter.this.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return BaseAdapter.this.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return BaseAdapter.this.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means a new row: run the hook or inflate, create the holder and
            // store it as a tag. A recycled view gives back the holder stored on it.
            if (convertView == null) {
                int viewType = getItemViewType(position);
                int layoutId = getLayoutId(viewType);
                View view = hookCreateView(viewType, layoutId, parent);
                // 使用公共的inflate
                if (view == null) {
                    convertView = LayoutInflater.from(mContext).inflate(layoutId,
                            parent, false);
                } else {
                    convertView = view;
                }
                mViewHolder = createViewHolder(convertView, viewType);
                convertView.setTag(R.id.adapter_tag_key, mViewHolder);

                if (null != mOnItemClickListener) {
                    convertView.setOnClickListener(BaseAdapter.this);
                }
                if (null != mOnItemLongClickListener) {
                    convertView.setOnLongClickListener(BaseAdapter.this);
                }
            } else {
                mViewHolder = (ViewHolder) convertView.getTag(R.id.adapter_tag_key);
            }
            // Position and tag are set on every call because a recycled view may have shown
            // another row.
            mViewHolder.setItemPosition(position);
            if (null != mOnItemClickListener || null != mOnItemLongClickListener) {
                convertView.setTag(R.id.adapter_position_key, position);
            }
            bindItemData2ViewHolder(mViewHolder, BaseAdapter.this.getItem(position));
            return convertView;
        }

        @Override
        public BaseAdapter getBaseAdapter() {
            return BaseAdapter.this;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        public void setFilter(Filter filter) {
            this.mFilter = filter;
        }
    }

    public BaseAdapter(Context context) {
        this(context, null);
    }


    /**
     * A non-null list is kept by reference, so the caller's later changes to it show up after a
     * notify.
     */
    public BaseAdapter(Context context, List<D> dataSource) {
        this.mContext = context;
        if (dataSource != null) {
            this.mDataSource = dataSource;
        }
    }

    public boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    public boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + getCount();
    }

    /**
     * Example: with headers keyed 1000000 and 1000001, removing the first and adding another gives
     * 1000002, because the key follows the last key rather than the count.
     */
    public void addHeaderView(View v) {
        // 头部类型从1000000开始，取最后一个key的下一个值，避免删除后重复
        int key = mHeaderViews.size() == 0 ? 1000000 : mHeaderViews.keyAt(mHeaderViews.size() - 1) + 1;
        mHeaderViews.put(key, v);
        notifyDataSetChanged();
    }

    /**
     * The index is the header's order, not its view type; an out-of-range index returns null.
     */
    public View getHeaderView(int index) {
        if (index <= -1 || index >= mHeaderViews.size()) {
            return null;
        }
        return mHeaderViews.get(mHeaderViews.keyAt(index));
    }

    /**
     * Finds the view by value; a null or unknown view is ignored and nothing is notified.
     */
    public void removeHeaderView(View v) {
        if (v == null) {
            return;
        }
        int index = mHeaderViews.indexOfValue(v);
        if (index <= -1) {
            return;
        }
        mHeaderViews.removeAt(index);
        notifyDataSetChanged();
    }

    public void removeHeaderView(int index) {
        if (index <= -1 || index >= mHeaderViews.size()) {
            return;
        }
        mHeaderViews.removeAt(index);
        notifyDataSetChanged();
    }

    public void addFootView(View v) {
        // 尾部类型从2000000开始，取最后一个key的下一个值，避免删除后重复
        int key = mFootViews.size() == 0 ? 2000000 : mFootViews.keyAt(mFootViews.size() - 1) + 1;
        mFootViews.put(key, v);
        notifyDataSetChanged();
    }

    public View getFootView(int index) {
        if (index <= -1 || index >= mFootViews.size()) {
            return null;
        }
        return mFootViews.get(mFootViews.keyAt(index));
    }

    public void removeFootView(View v) {
        if (v == null) {
            return;
        }
        int index = mFootViews.indexOfValue(v);
        if (index <= -1) {
            return;
        }
        mFootViews.removeAt(index);
        notifyDataSetChanged();
    }

    public void removeFootView(int index) {
        if (index <= -1 || index >= mFootViews.size()) {
            return;
        }
        mFootViews.removeAt(index);
        notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    /**
     * A null list becomes a new empty list, and a full refresh follows.
     */
    public void setDataSource(List<D> dataSource) {
        if (dataSource != null) {
            mDataSource = dataSource;
        } else {
            mDataSource = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * diffCallback must not be null. It compares the current list with the new one before the
     * swap, and the swap happens before dispatch so rebinds read the new data. Each update
     * position is shifted by the header count: with 2 headers, an insert at data index 0 becomes
     * adapter position 2. If getAbsAdapter has dropped the recycler adapter, a full notify is sent
     * instead.
     */
    public void setDataSource(List<D> dataSource, DiffCallback<D> diffCallback, boolean detectMoves) {
        diffCallback.resetDataSouce(mDataSource, dataSource);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, detectMoves);
        mDataSource = dataSource != null ? dataSource : new ArrayList<D>();
        final RecyclerView.Adapter<ViewHolder> adapter = mRecyclerAdapter;
        if (null == adapter) {
            notifyDataSetChanged();
            return;
        }
        final int offset = getHeadersCount();
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                adapter.notifyItemRangeInserted(position + offset, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                adapter.notifyItemRangeRemoved(position + offset, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                adapter.notifyItemRangeChanged(position + offset, count, payload);
            }
        });
    }

    public List<D> getDataSource() {
        return mDataSource;
    }

    /**
     * Removes the first element equal to d. A null d returns false.
     */
    public boolean deleteItem(D d) {
        if (d == null) {
            return false;
        }
        if (mDataSource.contains(d)) {
            mDataSource.remove(d);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Rejects null and any item already present by equals, so this form never adds a duplicate.
     */
    public boolean addItem(D d) {
        if (d == null) {
            return false;
        }
        if (!mDataSource.contains(d)) {
            mDataSource.add(d);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Unlike addItem(D), this form allows duplicates. The location is clamped: with 3 items, 10
     * becomes 3 and -2 becomes 0.
     */
    public boolean addItem(int location, D d) {
        if (d == null) {
            return false;
        }
        if (location > mDataSource.size()) {
            location = mDataSource.size();
        } else if (location < 0) {
            location = 0;
        }
        mDataSource.add(location, d);
        notifyDataSetChanged();
        return true;
    }

    /**
     * A null or empty list returns false with no notify; the location is clamped as in
     * addItem(int, D).
     */
    public boolean addAll(int location, List<D> dList) {
        if (dList == null || dList.size() <= 0) {
            return false;
        }
        if (location > mDataSource.size()) {
            location = mDataSource.size();
        } else if (location < 0) {
            location = 0;
        }
        mDataSource.addAll(location, dList);
        notifyDataSetChanged();
        return true;
    }

    public boolean addAll(List<D> dList) {
        if (dList == null || dList.size() <= 0) {
            return false;
        }
        mDataSource.addAll(dList);
        notifyDataSetChanged();
        return true;
    }

    /**
     * The null checks cover the adapter dropped by getRecyclerAdapter or getAbsAdapter.
     */
    public void notifyDataSetChanged() {
        if (null != mAbsAdapter) {
            mAbsAdapter.notifyDataSetChanged();
        }
        if (null != mRecyclerAdapter) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both inner adapters pass the position, so the id equals the position. In the recycler path
     * that is the adapter position, headers included.
     */
    @Override
    public long getItemId(long baseId) {
        return baseId;
    }

    @Override
    public RecyclerView.Adapter<ViewHolder> getRecyclerAdapter() {
        mAbsAdapter = null;
        return mRecyclerAdapter;
    }

    @Override
    public BaseAdapter.AbsViewAdapter getAbsAdapter() {
        mRecyclerAdapter = null;
        return mAbsAdapter;
    }

    /**
     * Takes a data index; an out-of-range index throws from the list.
     */
    @Override
    public D getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    public void setAbsAdapterFilter(Filter filter) {
        mAbsAdapter.setFilter(filter);
    }

}
