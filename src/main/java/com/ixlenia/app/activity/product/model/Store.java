/*
 * Holds a shop as parsed from JSON and builds the two ways of sharing it: a mini-program card and
 * a poster with a QR request. Both builders take the share code from storeShareCode and the uid
 * from SessionManager. They produce the same query for the card path and for the QR scene.
 */
package com.ixlenia.app.activity.product.model;

import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.share.content.StoreContent;
import com.ixlenia.app.activity.share.model.GenerateQRbody;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 店铺
 * </pre>
 */
public class Store {

    public String storeId;
    public String storeName;
    public String storeDec;//店铺介绍
    public String storeLogo;//店铺logo
    public String brandDesc;
    public String storeShareCode;
    public String miniProgramShareImage;
    public int status;
    public boolean concerned;
    public int attentionNum;
    public boolean isDistribute;
    public String imUserId;

    public List<BannerPic> swipers;
    public List<Product> goodsList;

    public class BannerPic {
        public String imgPath;
        public int sort;
    }


    public MiniProgramContent getMiniProgramShareContent(){
        MiniProgramContent content = new MiniProgramContent();

        String code = null;
        // The code is the second comma-separated field, so x,y gives y. With a single field or no
        // storeShareCode it stays null, appears in the query as the text null, and sourceRegister
        // is 7 rather than 8.
        if(storeShareCode != null){
            String[] urls = storeShareCode.split(",");
            if(urls.length>1){
                code = urls[1];
            }
        }

        content.path = "pages/commoditiesStoreList/intoStore/intoStore?keyword=逛逛&entrance=1&source=11&storeId="
                +storeId
                +"&code="+code
                +"&uid="+SessionManager.getInstance().mAccount.uid
                +"&sourceRegister="+(code==null?7:8);

        content.title = storeName;
        content.setThumb_path(miniProgramShareImage);
        return content;
    }

    public StoreContent getPosterShareContent(){
        StoreContent content = new StoreContent();
        // The poster uses the logo and brandDesc, not storeDec, while the card uses
        // miniProgramShareImage as its thumbnail.
        content.pic = storeLogo;
        content.title = storeName;
        content.content = brandDesc;
        content.qrLabel = "长按扫码进店逛逛";

        String code = null;
        if(storeShareCode != null){
            String[] urls = storeShareCode.split(",");
            if(urls.length>1){
                code = urls[1];
            }
        }
        content.qrBody = new GenerateQRbody();
        content.qrBody.page = "pages/commoditiesStoreList/intoStore/intoStore";
        content.qrBody.scene = "keyword=逛逛&entrance=1&source=11&storeId="
                +storeId
                +"&code="+code
                +"&uid="+SessionManager.getInstance().mAccount.uid
                +"&sourceRegister="+(code==null?7:8);
        // Uses the same 50-unit sizing as the product poster. The scene leaves out the page, which
        // is set in its own field.
        content.qrBody.width = DensityUtils.dip2pxWithAdpater(50);
        content.qrBody.isHyaline = true;
        return content;
    }
}
