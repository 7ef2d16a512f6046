/*
 * Describes a mini program share: a fallback webpage, the mini program id and path, and which
 * build to open. The constructor sets a default drawable thumbnail and picks type 1 on stage
 * builds and 0 otherwise. Thumbnails are larger than the base defaults, at 800x800 and 128 KB.
 */
package com.ixlenia.app.wechat.share.content;

import com.ixlenia.app.R;
import com.ixlenia.app.utils.TempUtils;

/**
 * @see 描述 拉起微信小程序分享
 */
public class MiniProgramContent extends MediaContent {

    /**
     * h5网页打开的链接
     */
    public String webpageUrl = "https://www.shop.example";
    /**
     * 小程序的原始id
     */
    public String userName = "gh_YOUR_MINIPROGRAM_ID";
    /**
     * 小程序的path地址
     */
    public String path;
    /**
     * 是否使用带shareTicket的分享
     */
    public boolean withShareTicket = true;
    /**
     * 正式版:0
     * 测试版:1
     * 体验版:2
     */
    public int miniprogramType;

    public MiniProgramContent() {
        thumb_resId = R.drawable.icon_miniprogram_default;
        miniprogramType = TempUtils.isStage() ? 1 : 0;
    }

    @Override
    public int getWidth() {
        return 800;
    }

    @Override
    public int getHeight() {
        return 800;
    }

    @Override
    public int getSize() {
        return 128;// KB
    }
}
