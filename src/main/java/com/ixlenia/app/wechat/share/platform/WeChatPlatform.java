/*
 * Base for WeChat share targets. share() turns the held content into a SendMessageToWX.Req, sends
 * it through WeChatSdk and returns that call's result unchanged. Subclasses only choose the scene
 * through getWXScene(); the request body depends solely on the runtime type of the content. Text
 * content becomes a WXTextObject, while the media subtypes share a title, description and
 * thumbnail and differ only in the media object they attach.
 */
package com.ixlenia.app.wechat.share.platform;

import com.ixlenia.app.wechat.WeChatSdk;
import com.ixlenia.app.wechat.share.content.ImageContent;
import com.ixlenia.app.wechat.share.content.MediaContent;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.ixlenia.app.wechat.share.content.MusicContent;
import com.ixlenia.app.wechat.share.content.ShareContent;
import com.ixlenia.app.wechat.share.content.TextContent;
import com.ixlenia.app.wechat.share.content.VideoContent;
import com.ixlenia.app.wechat.share.content.WebContent;
import com.cyvirel.quick.base_library.utils.android.Log;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享到微信基类
 */
public abstract class WeChatPlatform extends SharePlatform {

    public WeChatPlatform(ShareContent mShareContent) {
        super(mShareContent);
    }

    /**
     * Must return one of the SendMessageToWX.Req scene constants; it is read each time a request
     * is built.
     */
    protected abstract int getWXScene();

    @Override
    public int share() {
        // The WeChatSdk result is passed through as the status code; ShareActivity shows a
        // not-installed toast for its WeChat-unregistered code and a failure toast for other
        // positive values.
        int result = WeChatSdk.getInstance().sendReq(buidShareContent());
        Log.e("lintest", "share result=%s", result);
        return result;
    }

    private SendMessageToWX.Req buidShareContent() {
        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        sendReq.scene = getWXScene();

        WXMediaMessage msg = new WXMediaMessage();
        sendReq.message = msg;

        // The content's transaction id goes into the request so that WeChat's reply can be matched
        // to this share.
        sendReq.transaction = mShareContent.getTransaction();

        // Text content is checked first and gets only a text object and a description; no title or
        // thumbnail is set for it.
        if (mShareContent instanceof TextContent) {
            TextContent textContent = (TextContent) mShareContent;
            WXTextObject textObject = new WXTextObject();
            textObject.text = textContent.text;
            msg.mediaObject = textObject;
            msg.description = textContent.description;
        } else if (mShareContent instanceof MediaContent) {
            MediaContent mediaContent = (MediaContent) mShareContent;

            msg.title = mediaContent.title;
            msg.description = mediaContent.description;
            // The thumbnail bytes are set for every media subtype, images included, before the
            // subtype branches choose the media object.
            msg.thumbData = mediaContent.getThumbData();

            // If the content is a MediaContent of none of the subtypes below, or is neither text
            // nor media, msg.mediaObject stays null and the request is still returned and sent.
            if (mShareContent instanceof ImageContent) {
                ImageContent imageContent = (ImageContent) mShareContent;
                // The image object is built from the bitmap itself, not from a path or URL.
                WXImageObject imageObject = new WXImageObject(imageContent.getImgBmp());
                msg.mediaObject = imageObject;
            } else if (mShareContent instanceof MusicContent) {
                MusicContent musicContent = (MusicContent) mShareContent;
                WXMusicObject musicObject = new WXMusicObject();
                musicObject.musicUrl = musicContent.musicUrl;
                msg.mediaObject = musicObject;
            } else if (mShareContent instanceof VideoContent) {
                VideoContent videoContent = (VideoContent) mShareContent;
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = videoContent.videoUrl;
                msg.mediaObject = videoObject;
            } else if (mShareContent instanceof WebContent) {
                WebContent webContent = (WebContent) mShareContent;
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = webContent.webpageUrl;
                msg.mediaObject = webpageObject;
            } else if (mShareContent instanceof MiniProgramContent) {
                MiniProgramContent miniProgramContent = (MiniProgramContent) mShareContent;
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                miniProgramObject.webpageUrl = miniProgramContent.webpageUrl;
                miniProgramObject.miniprogramType = miniProgramContent.miniprogramType;// 正式版:0，测试版:1，体验版:2
                miniProgramObject.userName = miniProgramContent.userName;     // 小程序原始id
                miniProgramObject.path = miniProgramContent.path;            //小程序页面路径
                miniProgramObject.withShareTicket = miniProgramContent.withShareTicket;// 是否使用带shareTicket的分享
                msg.mediaObject = miniProgramObject;
            }

        }
        return sendReq;
    }
}
