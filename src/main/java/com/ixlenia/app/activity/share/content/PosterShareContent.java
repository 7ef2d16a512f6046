/*
 * Text, image and QR request data shown on the poster; the subclass type decides whether the price
 * label appears.
 */
package com.ixlenia.app.activity.share.content;

import com.ixlenia.app.activity.share.model.GenerateQRbody;
import com.ixlenia.app.wechat.share.content.ShareContent;

public class PosterShareContent implements ShareContent {

    public String title;
    public String content;
    public String picLabel;
    public String qrLabel;
    public String pic;
    public GenerateQRbody qrBody;


    @Override
    public String getTransaction() {
        return null;
    }
}
