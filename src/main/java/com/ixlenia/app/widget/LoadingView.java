/*
 * Overlay view that shows one of three states: a spinner for loading, an empty view, or an error
 * view. init inflates the spinner layout into itself and inflates the empty and error layouts
 * named in XML, still detached, filling in their optional text, icon and button. switchState hides
 * all three, adds the chosen view on first use and shows it. start, empty and error each pick a
 * state, end and forceEnd hide the overlay, and the progress callbacks map onto start and end.
 */
package com.ixlenia.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ixlenia.app.R;
import com.ixlenia.app.http.subscriber.RequestControll;
import com.ixlenia.app.http.ui.ActiveProgressComponent;
import com.ixlenia.app.widget.span.TextSizeSpan;
import com.ixlenia.app.widget.span.TextStyleSpan;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;
import com.cyvirel.quick.base_library.utils.android.StringUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.ui.utils.ViewBindUtils;

public class LoadingView extends FrameLayout implements ActiveProgressComponent {

    @BindView(R.id.sk_view)
    SpinKitView mSkView;
    /**
     * Both are inflated once in init but added as children only when their state is first shown,
     * so until then they have no parent.
     */
    public View emptyView;
    public View errorView;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        // The empty and error layouts can come only from attrs, so a missing set is rejected here.
        if (attrs == null) {
            throw new InitializationException("LoadingView init failed.");
        }

        setBackgroundResource(R.color.white_F5F5F5);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);


        // Both layout ids are mandatory because switchState and the setters use emptyView and
        // errorView without null checks.
        if (!(typedArray.hasValue(R.styleable.LoadingView_emptyLayout) && typedArray.hasValue(R.styleable.LoadingView_errorLayout))) {
            throw new InitializationException("LoadingView emptyLayout & errorLayout must no be null.");
        }
        // With attachToRoot true the spinner layout goes straight under this view; the result is
        // then handed to the ButterKnife binding, which sets mSkView from its sk_view child.
        ViewBindUtils.bindButterKnife(null, this, LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this, true));

        int emptyLayout = typedArray.getResourceId(R.styleable.LoadingView_emptyLayout, 0);
        // The view is inflated with a null parent, so its root's layout attributes are not
        // applied; it gets this FrameLayout's default params when it is added later.
        emptyView = LayoutInflater.from(context).inflate(emptyLayout, null);
        TextView text = emptyView.findViewById(R.id.empty_text);
        // Each optional part is filled only when both the attribute and a child with the expected
        // id exist, so a layout may omit any of them.
        if (typedArray.hasValue(R.styleable.LoadingView_emptyText) && text != null) {
            text.setText(typedArray.getText(R.styleable.LoadingView_emptyText));
        }
        ImageView icon = emptyView.findViewById(R.id.empty_icon);
        if (typedArray.hasValue(R.styleable.LoadingView_emptyIcon) && icon != null) {
            icon.setImageResource(typedArray.getResourceId(R.styleable.LoadingView_emptyIcon, 0));
        }
        Button btn = emptyView.findViewById(R.id.empty_btn);
        if (typedArray.hasValue(R.styleable.LoadingView_emptyBtnText) && btn != null) {
            CharSequence btnText = typedArray.getText(R.styleable.LoadingView_emptyBtnText);
            // A blank label hides the button; a non-blank one shows it with that text, overriding
            // the layout's own visibility.
            if (CheckUtils.isEmptyTrim(btnText)) {
                btn.setVisibility(GONE);
            } else {
                btn.setVisibility(VISIBLE);
                btn.setText(btnText);
            }
        }

        int errorLayout = typedArray.getResourceId(R.styleable.LoadingView_errorLayout, 0);
        errorView = LayoutInflater.from(context).inflate(errorLayout, null);
        TextView errorText = errorView.findViewById(R.id.error_text);
        if (typedArray.hasValue(R.styleable.LoadingView_errorText) && errorText != null) {
            errorText.setText(typedArray.getText(R.styleable.LoadingView_errorText));
        }
        ImageView errorIcon = errorView.findViewById(R.id.error_icon);
        if (typedArray.hasValue(R.styleable.LoadingView_errorIcon) && errorIcon != null) {
            errorIcon.setImageResource(typedArray.getResourceId(R.styleable.LoadingView_errorIcon, 0));
        }
        Button errorBtn = errorView.findViewById(R.id.error_btn);
        if (typedArray.hasValue(R.styleable.LoadingView_errorBtnText) && errorBtn != null) {

            CharSequence errorBtnText = typedArray.getText(R.styleable.LoadingView_errorBtnText);
            if (CheckUtils.isEmptyTrim(errorBtnText)) {
                errorBtn.setVisibility(GONE);
            } else {
                errorBtn.setVisibility(VISIBLE);
                errorBtn.setText(errorBtnText);
            }
        }

        typedArray.recycle();
    }

    /**
     * state: 1 loading, 2 empty, 3 error
     */
    void switchState(int state) {

        // While this view is detached, state calls are dropped.
        if (getParent() == null) {
            return;
        }

        // Resets so that at most one child is visible: the overlay is shown and all three children
        // are hidden before the case below reveals one. A state other than 1, 2 or 3 leaves the
        // overlay visible but empty.
        setVisibility(VISIBLE);
        mSkView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);

        switch (state) {
            case 1:
                mSkView.setVisibility(VISIBLE);
                break;
            case 2:
                // The view is added lazily; the getParent check avoids a second addView of the
                // same view, which Android rejects with an exception.
                if (emptyView.getParent() == null) {
                    addView(emptyView);
                }
                emptyView.setVisibility(VISIBLE);
                break;
            case 3:
                if (errorView.getParent() == null) {
                    addView(errorView);
                }
                errorView.setVisibility(VISIBLE);
                break;
        }
    }

    public void start() {
        switchState(1);
    }

    public void empty() {
        switchState(2);
    }

    public void error() {
        switchState(3);
    }

    public void end() {
        // A shown empty or error view outlives the end of loading, so only the spinner is hidden
        // and the result stays on screen; otherwise the whole overlay is hidden.
        if (emptyView.getParent() != null && emptyView.getVisibility() == VISIBLE) {
            mSkView.setVisibility(GONE);
        } else if (errorView.getParent() != null && errorView.getVisibility() == VISIBLE) {
            mSkView.setVisibility(GONE);
        } else {
            setVisibility(View.GONE);
            mSkView.setVisibility(GONE);
        }
    }

    public void forceEnd() {
        // Hides the overlay whatever state it is in; child visibilities stay as they were until
        // the next switchState resets them.
        setVisibility(GONE);
    }

    public void setErrorText(CharSequence errorText) {
        TextView text = errorView.findViewById(R.id.error_text);
        if (text == null) {
            return;
        }
        // Only this exact two-line message is split into styled pieces: size 18 for the first
        // line, and gray_DDD with size 16 for the second. Any other text is set unchanged.
        if (("网络无法连接~\n别慌，尝试刷新页面").equals(errorText)) {
            text.setText(
                    StringUtils.getMatchAll("网络无法连接~\n", "网络无法连接~", new TextSizeSpan(18))
                            .append(StringUtils.getMatchAll("别慌，尝试刷新页面", "别慌，尝试刷新页面", new TextStyleSpan().setTextColor(R.color.gray_DDD).setTextSize(16)))
            );
            return;
        }
        text.setText(errorText);
    }

    public void setErrorIcon(@DrawableRes int res) {
        ImageView errorIcon = errorView.findViewById(R.id.error_icon);
        if (errorIcon == null) {
            return;
        }
        errorIcon.setImageResource(res);
    }

    public void setErrorBtnText(CharSequence errorText) {
        Button errorBtn = errorView.findViewById(R.id.error_btn);
        if (errorBtn == null) {
            return;
        }
        errorBtn.setVisibility(VISIBLE);
        errorBtn.setText(errorText);
    }

    /**
     * Requires a parent. After removal, switchState ignores calls and isDestroy reports true.
     */
    public void destory() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void setRequestControll(RequestControll requestControll) {

    }


    @Override
    public boolean isDestroy() {
        Context context = getContext();
        // The view counts as destroyed when it is detached, or when its context is an Activity
        // that is finishing or destroyed; other contexts are judged by attachment alone.
        return getParent() == null
                || (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()));
    }

    @Override
    public void onStartProgress() {
        // start shows the spinner; end hides it but keeps a shown empty or error state on screen.
        start();
    }

    @Override
    public void onEndProgress() {
        end();
    }

}
