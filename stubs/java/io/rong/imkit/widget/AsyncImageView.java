// Stands in for RongCloud's SDK class io.rong.imkit.widget.AsyncImageView (not served by any registry).
package io.rong.imkit.widget;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An ImageView that shows a portrait loaded from a URL, with a drawable while loading or when
 * there is no URL.
 */
public class AsyncImageView extends ImageView {

    private boolean mLoading;

    public AsyncImageView(Context context) {
        super(context);
    }

    /**
     * A null url shows defaultResId (0: nothing); otherwise the url is loaded with defaultResId as
     * placeholder and error image.
     */
    public void setAvatar(String url, int defaultResId) {
        if (mLoading) {
            // A recycled row must not get the image of its previous url.
            Picasso.get().cancelRequest(this);
        }
        mLoading = url != null;
        if (url == null) {
            setImageResource(defaultResId);
        } else if (defaultResId == 0) {
            Picasso.get().load(url).into(this);
        } else {
            Picasso.get().load(url).placeholder(defaultResId).error(defaultResId).into(this);
        }
    }
}
