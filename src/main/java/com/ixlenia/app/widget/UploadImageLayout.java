/*
 * Shows picked images as equal square cells in rows of COLUMNS, with a dashed add tile kept as the
 * last child, and runs one upload per cell. bindData and bindUrls insert cells just before the
 * tile, and start() asks each cell to upload. Each cell's flags, set by its progress callbacks and
 * request results, choose the overlay it shows. onMeasure gives every visible child the same
 * square, and onLayout places them left to right, skipping the tile when it is hidden.
 */
package com.ixlenia.app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenia.app.R;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.http.subscriber.RequestControll;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.utils.PicassoUtils;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.android.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square image cells, three to a row, followed by an "add" cell while fewer than the
 * maximum are shown. Picked files are bound with bindData and uploaded one request each by
 * start(); a cell shows its progress, and a failed one asks the listener (onWarningClick) whether
 * to retry or delete. getImageUrls gives the uploaded addresses in cell order.
 */
public class UploadImageLayout extends FrameLayout {

    private static final int COLUMNS = 3;

    /**
     * Caps bindData and bindUrls and hides the add tile at the limit; lowering it below the
     * current count removes no cell, so getImageCount can exceed it.
     */
    private int mMaxPics = 9;
    private OperationListener mListener;
    /**
     * It is added as the first child and stays last, because cells are always inserted at index
     * getImageCount(); getImageCount, getImageUrls and start depend on that order.
     */
    private final TextView mAddView;
    private final int mGap = DensityUtils.dip2pxWithAdpater(8);

    public UploadImageLayout(Context context) {
        this(context, null);
    }

    public UploadImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAddView = new TextView(context);
        mAddView.setGravity(Gravity.CENTER);
        mAddView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mAddView.setTextColor(ResourceUtils.getColor(R.color.gray_999));
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(DensityUtils.dip2pxWithAdpater(4));
        border.setStroke(DensityUtils.dip2pxWithAdpater(1), ResourceUtils.getColor(R.color.gray_DDD),
                DensityUtils.dip2pxWithAdpater(4), DensityUtils.dip2pxWithAdpater(3));
        mAddView.setBackground(border);
        mAddView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAddClick();
            }
        });
        addView(mAddView);
    }

    public UploadImageLayout setMaxPics(int max) {
        mMaxPics = max;
        updateAddView();
        return this;
    }

    public UploadImageLayout setAddIconViewText(String text) {
        mAddView.setText(text);
        return this;
    }

    public UploadImageLayout setOperationListener(OperationListener l) {
        mListener = l;
        return this;
    }

    public int getMaxSize() {
        return mMaxPics;
    }

    public int getImageCount() {
        // Every child except the add tile is a cell, so this holds whether the tile is visible or
        // GONE.
        return getChildCount() - 1;
    }

    /**
     * Addresses of the cells whose upload has finished, in cell order.
     */
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < getImageCount(); i++) {
            UploadImageView view = (UploadImageView) getChildAt(i);
            // Cells that failed, are still running or got no data are skipped, so the list can be
            // shorter than getImageCount().
            if (view.mUrl != null) {
                urls.add(view.mUrl);
            }
        }
        return urls;
    }

    /**
     * Adds a cell per local file, as far as the maximum allows; they upload on start().
     */
    public void bindData(List<String> paths) {
        for (String path : paths) {
            // Paths past the limit are dropped; with mMaxPics 9 and 7 cells shown, four paths add
            // two cells.
            if (getImageCount() >= mMaxPics) {
                break;
            }
            addView(new UploadImageView(getContext(), path, null), getImageCount());
        }
        updateAddView();
    }

    /**
     * Adds a cell per address that is already uploaded, e.g. from a draft.
     */
    public void bindUrls(List<String> urls) {
        for (String url : urls) {
            if (getImageCount() >= mMaxPics) {
                break;
            }
            // These cells start with mUrl set, so start() skips them and getImageUrls includes
            // them at once.
            addView(new UploadImageView(getContext(), null, url), getImageCount());
        }
        updateAddView();
    }

    public void deleteView(UploadImageView v) {
        // Once detached, the cell's isDestroy() is true, and the add tile shows again if the count
        // falls below the limit.
        removeView(v);
        updateAddView();
    }

    /**
     * Starts the upload of every cell that has neither finished nor is running.
     */
    public void start() {
        // Inside UploadImageView.start(), cells that are finished or running return at once, so
        // calling this again only starts new or failed cells.
        for (int i = 0; i < getImageCount(); i++) {
            ((UploadImageView) getChildAt(i)).start();
        }
    }

    private void updateAddView() {
        mAddView.setVisibility(getImageCount() < mMaxPics ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cell side is the width left after padding and the COLUMNS - 1 inner gaps: width 1000,
        // padding 20 each side and mGap 24 give (1000 - 40 - 48) / 3 = 304.
        int cell = (width - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS;
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
                visible++;
            }
        }
        // Rows are rounded up over visible children only; four cells plus the tile give (5 + 2) /
        // 3 = 2 rows, so the height is 40 + 2 * 304 + 24 = 672.
        int rows = (visible + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * mGap;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cell = child.getMeasuredWidth();
            // index counts only visible children, so the fifth one (index 4) lands in column 1,
            // row 1, at x = paddingLeft + 328.
            int x = getPaddingLeft() + (index % COLUMNS) * (cell + mGap);
            int y = getPaddingTop() + (index / COLUMNS) * (cell + mGap);
            child.layout(x, y, x + cell, y + cell);
            index++;
        }
    }

    /**
     * One picked image. It is its own progress component, so an answer arriving after the cell
     * was deleted is dropped.
     */
    public class UploadImageView extends FrameLayout implements ActiveProgressComponent {
        /** Local file, or null for a cell bound from an address. */
        final String mPath;
        /** Uploaded address, null until the upload succeeds. */
        String mUrl;
        boolean isUploading;
        boolean isFailed;
        final TextView mStateView;

        /**
         * bindData passes only a path and bindUrls only an address; the image is loaded from the
         * file when a path is set, otherwise from the address.
         */
        UploadImageView(Context context, String path, String url) {
            super(context);
            mPath = path;
            mUrl = url;

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (path != null) {
                Picasso.get().load(new File(path)).fit().centerCrop().into(imageView);
            } else {
                PicassoUtils.showImage(url, imageView);
            }

            mStateView = new TextView(context);
            mStateView.setGravity(Gravity.CENTER);
            mStateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mStateView.setTextColor(ResourceUtils.getColor(R.color.white_FFF));
            mStateView.setBackgroundColor(0x80000000);
            mStateView.setVisibility(GONE);
            // While visible, the overlay takes taps even during an upload, but only the failed
            // state reaches onWarningClick.
            mStateView.setOnClickListener(v -> {
                if (isFailed && mListener != null) {
                    mListener.onWarningClick(this);
                }
            });
            addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            int size = DensityUtils.dip2pxWithAdpater(20);
            TextView deleteView = new TextView(context);
            deleteView.setGravity(Gravity.CENTER);
            deleteView.setText("\u00d7");
            deleteView.setTextColor(ResourceUtils.getColor(R.color.white_FFF));
            deleteView.setBackgroundColor(0x80000000);
            deleteView.setOnClickListener(v -> deleteView(this));
            // It is added last, so it is drawn above the state overlay and still gets the delete
            // tap while the overlay shows.
            addView(deleteView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }

        /**
         * Uploads the file unless it is uploaded already or uploading now; a failed cell tries
         * again.
         */
        public void start() {
            // isUploading is set only in onStartProgress, so this guard against a second request
            // relies on that callback. A cell bound from an address has a null mPath but returns
            // here before the File is built.
            if (mUrl != null || isUploading) {
                return;
            }
            HttpUtil.request(Api.uploadFile(new File(mPath)), new ActiveSubscriber<Response<String>>(this) {
                @Override
                protected void _onNext(Response<String> response) {
                    // If the response has no data, mUrl stays null, so the cell is left out of
                    // getImageUrls and the next start() uploads it again.
                    mUrl = response.getData();
                    showState();
                }

                @Override
                protected void _onError(ErrorResponse errorResponse) {
                    // Only onStartProgress clears this flag, so the failure overlay stays until a
                    // retry begins.
                    isFailed = true;
                    showState();
                }
            });
        }

        /**
         * isUploading is checked first, so when both flags are set the uploading text is shown;
         * when neither is set the overlay is hidden.
         */
        private void showState() {
            if (isUploading) {
                mStateView.setText("上传中...");
                mStateView.setVisibility(VISIBLE);
            } else if (isFailed) {
                mStateView.setText("上传失败\n点击处理");
                mStateView.setVisibility(VISIBLE);
            } else {
                mStateView.setVisibility(GONE);
            }
        }

        @Override
        public void onStartProgress() {
            isUploading = true;
            isFailed = false;
            showState();
        }

        @Override
        public void onEndProgress() {
            isUploading = false;
            showState();
        }

        @Override
        public void setRequestControll(RequestControll requestControll) {
        }

        @Override
        public boolean isDestroy() {
            return getParent() == null;
        }
    }

    public interface OperationListener {
        void onAddClick();

        /**
         * Receives the failed cell; calling its start() retries the upload, and deleteView(view)
         * removes it.
         */
        void onWarningClick(UploadImageView view);
    }
}
