/*
 * Share platform entry that opens the poster screen for its content instead of sharing directly.
 */
package com.ixlenia.app.activity.share;

import com.ixlenia.app.R;
import com.ixlenia.app.activity.share.content.PosterShareContent;
import com.ixlenia.app.wechat.share.content.ShareContent;
import com.ixlenia.app.wechat.share.platform.SharePlatform;
import com.cyvirel.quick.base_library.ContextHolder;

public class ImagePoster extends SharePlatform {

    public ImagePoster(ShareContent shareContent) {
        super(shareContent);
    }

    @Override
    public int share() {
        // The content must be a PosterShareContent or the cast throws; 0 is returned whether or
        // not open started the screen, e.g. when login fails.
        GeneratePosterActivity.open(ContextHolder.getInstance().getContext(), (PosterShareContent) mShareContent);
        return 0;
    }

    @Override
    public int getPlatformIcon() {
        return R.drawable.icon_share_poster;
    }

    @Override
    public String getPlatformName() {
        return "生成海报";
    }
}
