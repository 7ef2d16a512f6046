/*
 * Holds one product as parsed from JSON and derives the local display state that the product page
 * and the sharing code read. initData must run first. It indexes SKUs by their spec string, picks
 * a checked option for each specification, builds local_selected_label and chooses
 * local_main_picture. The share builders and obtainMsg then read local_main_picture, price,
 * goodsName and store, so calling them before initData leaves the picture null. Description keeps
 * nested JSON as strings, which initData and getAttributes parse when they need them.
 */
package com.ixlenia.app.activity.product.model;

import com.google.gson.reflect.TypeToken;
import com.ixlenia.app.activity.share.content.ProductContent;
import com.ixlenia.app.activity.share.model.GenerateQRbody;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.message.GoodsLinkMsg;
import com.ixlenia.app.utils.PicassoUtils;
import com.ixlenia.app.utils.TempUtils;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;
import com.cyvirel.quick.base_library.utils.java.CheckUtils;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 商品详情
 * </pre>
 */
public class ProductDetail {

    public String id;
    public double price;
    public double marketPrice;
    public String goodsName;
    public String shareUrl;
    public int isMarketable;
    public boolean collected;
    public String caption;
    public String imUserId;
    public List<BannerPic> pictureList;
    public List<Sku> itemList;
    public List<Area> areas;
    public Description goodsDesc;
    public Store store;
    public int availableDays;


    //本地字段
    public String local_main_picture;
    /**
     * Holds the names of the checked options of the kept specifications, joined by 、. initData
     * sets it, but leaves it unchanged when no specification yields an option.
     */
    public String local_selected_label;
    //商品的规格，套餐
    public List<Spec> local_specificationItems;
    //规格对应的sku
    public Map<String,Sku> local_sku;
    //可购买的数量
    public int local_shopping_count = 1;

    /**
     * One banner entry. initData treats pictureType 1 as the main picture and falls back to the
     * first remaining entry when there is no such picture.
     */
    public class BannerPic{
        public int pictureType;
        public String pictureUrl;
    }
    /**
     * One purchasable variant. spec holds comma-separated quoted name:value pairs. initData uses
     * the whole string as the local_sku key and also splits it to find the preselected options.
     */
    public class Sku{
        public String id;
        public String spec;
        public double price;
        public double marketPrice;
        public String title;
        public String image;
        public int num;
        public int saleNum;

        public void setNum(int num) {
            this.num = num;
        }
    }
    /**
     * A specification with its options. local_checkedOption must be set, as initData does, before
     * getSkuKey is called, or that call throws a NullPointerException.
     */
    public class Spec{
        public String specName;
        public List<Option> specificationOptionList;

        //本地字段
        public Option local_checkedOption;

        public void setLocal_checkedOption(Option local_checkedOption) {
            this.local_checkedOption = local_checkedOption;
        }

        /**
         *
         * @return  格式:"出售规格":"月付12期蛋白粉费季节付3期"
         */
        public String getSkuKey(){
            // Produces one quoted name:option pair, the same form that initData strips and splits
            // out of Sku.spec. With specName Size and option L it returns "Size":"L", quotes
            // included.
            return "\""+specName + "\":\"" + local_checkedOption.optionName + "\"";
        }

        public class Option{
            public String optionName;
            public boolean custom;
            public boolean checked;
        }
    }

    public class Area{
        public String province;
        public String city;
    }

    public class Description{

        public String specificationItems;
        public Object itemImages;
        public String introduction;
        public String saleService;
        public String customAttributeItems;
        public String shareDesc;

        public List<Attribute> getAttributes(){
            // Parses customAttributeItems again on every call, so each call returns a list freshly
            // decoded from the current string.
            return JsonUtils.read(customAttributeItems,new TypeToken<List<Attribute>>() {}.getType());
        }
    }
    public class Attribute{
        public String attrName;
        public String attributeValue;
    }


    public void setLocal_selected_label(String local_selected_label) {
        this.local_selected_label = local_selected_label;
    }

    public boolean isEmptySpec(){
        return itemList == null || itemList.isEmpty();
    }

    /**
     * Takes the id of the SKU to preselect and returns this product, so the call can be chained
     * after parsing. If the id matches no SKU, or is null, the spec map stays empty and every
     * specification gets its first option.
     */
    public ProductDetail initData(String skuId){

        Map<String,String> specs = new HashMap();
        if(itemList!= null && itemList.size()>0){
            // The map is rebuilt only when SKUs exist. A SKU whose spec string equals an earlier
            // one replaces it in the map.
            local_sku = new HashMap<>();
            for(Sku sku : itemList){
                local_sku.put(sku.spec,sku);
                if(sku.id.equals(skuId)){
                    // Example: the spec "Color":"Red","Size":"L" loses its quotes and becomes
                    // Color:Red,Size:L. That splits into Color:Red and Size:L, which map Color to
                    // Red and Size to L. A piece without a colon is skipped.
                    String[] temps = sku.spec.replace("\"","").split(",");
                    for(String s : temps){
                        String[] temp = s.split(":");
                        if(temp.length>=2){
                            specs.put(temp[0] ,temp[1]);
                        }
                    }
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        String checkedName;
        if(!CheckUtils.isEmptyTrim(goodsDesc.specificationItems)){
            // Each call parses a fresh list from the JSON string and replaces the list an earlier
            // call built.
            local_specificationItems = JsonUtils.read(goodsDesc.specificationItems,new TypeToken<List<Spec>>() {}.getType());
            if(local_specificationItems == null){
                local_specificationItems = new ArrayList<>();
            }
            if(local_specificationItems.size()>0){
                // An explicit iterator is used so that specifications without options can be
                // removed during the loop.
                for (Iterator<Spec> iterator = local_specificationItems.iterator(); iterator.hasNext(); ) {
                    Spec spec = iterator.next();
                    if(spec.specificationOptionList!= null && spec.specificationOptionList.size()!=0){
                        // The preselected SKU's option is looked up by specName. If nothing
                        // matches, the spec keeps its previous checked option, or the first one.
                        if(specs.size()>0){
                            checkedName = specs.get(spec.specName);
                            for(Spec.Option option : spec.specificationOptionList){
                                if(option.optionName.equals(checkedName)){
                                    spec.setLocal_checkedOption(option);
                                    break;
                                }
                            }
                        }else {
                            spec.setLocal_checkedOption(spec.specificationOptionList.get(0));
                        }
                        if(spec.local_checkedOption == null){
                            spec.setLocal_checkedOption(spec.specificationOptionList.get(0));
                        }
                        builder.append(spec.local_checkedOption.optionName);
                        builder.append("、");
                    }else {
                        // Drops a specification whose option list is null or empty, so
                        // local_specificationItems ends up holding only specifications that have a
                        // checked option.
                        iterator.remove();
                    }
                }
            }
        }
        if(builder.length()>0){
            // Deletes the single trailing separator. For example, options Red and L give Red、L、,
            // which becomes Red、L.
            builder.delete(builder.length()-1,builder.length());
            local_selected_label = builder.toString();
        }

        if(pictureList != null && pictureList.size()>0){
            // Scans in order and removes any blank URL it meets. The first type-1 picture with a
            // URL becomes the main picture and ends the scan, so entries after it are not checked.
            for (Iterator<BannerPic> iterator = pictureList.iterator(); iterator.hasNext(); ) {
                BannerPic pic = iterator.next();
                if(CheckUtils.isEmptyTrim(pic.pictureUrl)){
                    iterator.remove();
                }else if(pic.pictureType == 1){
                    local_main_picture = pic.pictureUrl;
                    break;
                }
            }
            // Without a type-1 picture, the first remaining entry is used. If every entry was
            // blank, the list is now empty and nothing is set. Because the check is for null, a
            // value left by an earlier call also stays.
            if(local_main_picture == null && pictureList.size()>0){
                local_main_picture=  pictureList.get(0).pictureUrl;
            }
        }
        return this;
    }

    /**
     * The page path carries the product id, the share code, the store id and the uid of the
     * signed-in account, so store and the account in SessionManager must be non-null.
     */
    public MiniProgramContent getMiniProgramShareContent(){
        MiniProgramContent content = new MiniProgramContent();

        String code = null;
        // The code is the second comma-separated field of shareUrl, so a,b gives b. With a single
        // field or a null shareUrl the code stays null. It then appears in the path as the text
        // null, and sourceRegister becomes 4 instead of 3.
        if(shareUrl != null){
            String[] urls = shareUrl.split(",");
            if(urls.length>1){
                code = urls[1];
            }
        }

        content.path = "pages/commoditiesStoreList/commoditiesDetails/commoditiesDetails?id="+id
                +"&code="+code
                +"&storeId="+store.storeId
                +"&uid="+ SessionManager.getInstance().mAccount.uid
                +"&entrance=1&sourceRegister="+(code==null?4:3);

        content.title = goodsName + TempUtils.getFormatRMB(price);
        content.setThumb_path(local_main_picture);
        return content;
    }

    /**
     * The poster shows the main picture, the formatted price and the name. Its QR scene repeats
     * the query that getMiniProgramShareContent appends to its path, but without the page prefix,
     * which goes into page.
     */
    public ProductContent getPosterShareContent(){
        ProductContent content = new ProductContent();
        content.pic = local_main_picture;
        content.picLabel = TempUtils.getFormatRMB(price);
        content.title = goodsName;
        content.qrLabel = "长按扫码可查看详情";

        String code = null;
        if(shareUrl != null){
            String[] urls = shareUrl.split(",");
            if(urls.length>1){
                code = urls[1];
            }
        }
        content.qrBody = new GenerateQRbody();
        content.qrBody.page = "pages/commoditiesStoreList/commoditiesDetails/commoditiesDetails";
        content.qrBody.scene = "id="+id
                +"&code="+code
                +"&storeId="+store.storeId
                +"&uid="+ SessionManager.getInstance().mAccount.uid
                +"&entrance=1&sourceRegister="+(code==null?4:3);
        // The QR width is 50 passed through DensityUtils.dip2pxWithAdpater.
        content.qrBody.width = DensityUtils.dip2pxWithAdpater(50);
        content.qrBody.isHyaline = true;
        return content;
    }

    /**
     * The picture URL goes through PicassoUtils.configUrl, and the price is formatted the same way
     * as on the share content.
     */
    public GoodsLinkMsg obtainMsg(){
        GoodsLinkMsg msg = new GoodsLinkMsg();
        msg.goodsId = id;
        msg.goodsName = goodsName;
        msg.goodsPic = PicassoUtils.configUrl(local_main_picture);
        msg.goodsPrice = TempUtils.getFormatRMB(price);
        msg.isLocalMessage = true;
        return msg;
    }

    /**
     * Returns one string per area: the city followed by the province, with nothing between them.
     * areas must be non-null, or the loop throws.
     */
    public ArrayList<String> getExcludeAreas(){
        ArrayList<String> excludeAreas = new ArrayList<>();
        for(Area area : areas){
            excludeAreas.add(area.city + area.province);
        }
        return excludeAreas;
    }
}
