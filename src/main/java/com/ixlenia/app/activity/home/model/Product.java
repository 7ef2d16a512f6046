/*
 * Product data with fallback chains for its id and image fields, plus builders for two share
 * payloads: a mini-program card and a poster with a QR code. Both builders take an optional code
 * string and keep only the part after its first comma. They put that part, the id, the store id
 * and the signed-in account's uid into the same query string. sourceRegister is 3 when a code part
 * survives and 4 otherwise.
 */
package com.ixlenia.app.activity.home.model;

import com.ixlenia.app.activity.share.content.ProductContent;
import com.ixlenia.app.activity.share.model.GenerateQRbody;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;

import java.util.List;

public class Product {
    public String categoryId;
    public int limitNumber;
    public String sharePictureUrl;
    public List<String> activityTypeList;
    private String goodsId;
    private String id;
    public String goodsName;
    public String num;
    private String album;
    public double price;
    public String storeName;
    public String storeId;
    public String orders;
    private String masterPic;
    private String smallPic;
    public boolean soldOut;
    public double marketPrice;
    public int availableDays;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * goodsId wins when both ids are set; the result is null only when neither is.
     */
    public String getId() {
        if (goodsId != null) {
            return goodsId;
        }
        if (id != null) {
            return id;
        }
        return null;
    }

    /**
     * Tries masterPic, then smallPic, then album, and the first non-null one wins even if it is an
     * empty string.
     */
    public String getProductIcon() {
        if (masterPic != null) {
            return masterPic;
        }
        if (smallPic != null) {
            return smallPic;
        }
        if (album != null) {
            return album;
        }
        return null;
    }

    /**
     * Falls back to the icon chain, so the result is null only when all four image fields are
     * null.
     */
    public String getShareThumb() {
        if (sharePictureUrl != null) {
            return sharePictureUrl;
        }
        return  getProductIcon();
    }

    public void setMasterPic(String masterPic) {
        this.masterPic = masterPic;
    }

    /**
     * Example: code "a,b,c" becomes "b" with sourceRegister 3. Code "abc" has no comma, so it
     * becomes null, sourceRegister is 4 and the path carries "code=null". Reads SessionManager's
     * account uid, so an account must be set before this is called or the access fails.
     */
    public MiniProgramContent getMiniProgramShareContent(String code) {
        if (code != null) {
            String[] split = code.split(",");
            if (split.length > 1) {
                code =  split[1] ;
            } else {
                code = null;
            }
        }
        MiniProgramContent miniProgramContent = new MiniProgramContent();
        // This uses getId(), so a product set only through goodsId still carries its id here.
        miniProgramContent.path = "pages/commoditiesStoreList/commoditiesDetails/commoditiesDetails?id=" + getId() + "&code=" + code + "&storeId=" +
                storeId + "&uid=" + SessionManager.getInstance().mAccount.uid + "&entrance=1&sourceRegister=" + (code == null ? 4 : 3);
        miniProgramContent.title = goodsName + TempUtils.getFormatRMB(price);
        miniProgramContent.setThumb_path(getShareThumb());
        return miniProgramContent;
    }

    public ProductContent getPosterShareContent(String code) {
        if (code != null) {
            String[] split = code.split(",");
            if (split.length > 1) {
                code =  split[1] ;
            } else {
                code = null;
            }
        }
        // Same code trimming as the mini-program builder. The page goes into qrBody.page and the
        // query goes into scene separately. The QR width is 50 dp converted to pixels.
        ProductContent productContent = new ProductContent();
        productContent.pic = getShareThumb();
        productContent.picLabel = TempUtils.getFormatRMB(price);
        productContent.title = goodsName;
        productContent.qrLabel = "长按扫码可查看详情";
        productContent.qrBody = new GenerateQRbody();
        productContent.qrBody.page = "pages/commoditiesStoreList/commoditiesDetails/commoditiesDetails";
        productContent.qrBody.scene = "id=" + getId() + "&code=" + code + "&storeId=" +
                storeId + "&uid=" + SessionManager.getInstance().mAccount.uid + "&entrance=1&sourceRegister=" + (code == null ? 4 : 3);
        productContent.qrBody.width = DensityUtils.dip2pxWithAdpater(50);
        productContent.qrBody.isHyaline = true;
        return productContent;
    }
}
