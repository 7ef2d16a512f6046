/*
 * A gift product group from the home payload, with its nested categories and products.
 * initCategoryProductList flattens categoryProducts into one list in which each category header is
 * followed by its products. It also records the position of each header so a list view can jump to
 * a category. The two share builders point at the presents page with the group id, one as a
 * mini-program card and one as a poster QR.
 */
package com.ixlenia.app.activity.home.model;

import android.util.SparseArray;

import com.ixlenia.app.activity.share.content.ProductTypeContent;
import com.ixlenia.app.activity.share.model.GenerateQRbody;
import com.ixlenia.app.wechat.share.content.MiniProgramContent;
import com.cyvirel.quick.base_library.utils.android.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductType {
    public String title;
    public String subTitle;
    public String description;
    public String banner;
    public String id;
    public int sort;
    public String type;
    public String shareDescription;
    public String sharePicture;
    public String navPicture;
    public List<CategoryProduct> categoryProducts;
    public List<Product> products;
    public List<Category> categories;
    /**
     * Raw list that mixes CategoryProduct headers and Product items. It stays null until
     * initCategoryProductList runs with a non-empty categoryProducts.
     */
    public List local_category_product_list;
    public SparseArray<Integer> local_category_index;

    /**
     * Example: categories with 2, 0 and 3 products give headers at positions 0, 3 and 4 and a list
     * of 8 items. Each call rebuilds both fields. With null or empty categoryProducts the previous
     * fields are left untouched.
     */
    public void initCategoryProductList(){
        if (categoryProducts != null && categoryProducts.size() != 0) {
            local_category_product_list = new ArrayList();
            local_category_index = new SparseArray<>();
            int position = 0;
            for (int i = 0; i < categoryProducts.size(); i++) {
                // maps each category index to its header position in the flattened list
                local_category_index.put(i, position++);
                CategoryProduct categoryProduct = categoryProducts.get(i);
                local_category_product_list.add(categoryProduct);
                // A category with null products still takes its one header slot, so later
                // positions stay consistent.
                if (categoryProduct.products != null) {
                    position += categoryProduct.products.size();
                    local_category_product_list.addAll(categoryProduct.products);
                }
            }
        }
    }

    public MiniProgramContent getMiniProgramShareContent() {
        MiniProgramContent miniProgramContent = new MiniProgramContent();
        miniProgramContent.path = "pages/index/presents/presents?id=" + id;
        miniProgramContent.title = shareDescription;
        miniProgramContent.setThumb_path(sharePicture);
        return miniProgramContent;
    }

    public ProductTypeContent getPosterShareContent(){
        ProductTypeContent typeContent = new ProductTypeContent();
        typeContent.pic  = sharePicture;
        typeContent.title = title;
        typeContent.content = shareDescription;
        typeContent.qrLabel = "长按扫码可查看详情";
        typeContent.qrBody = new GenerateQRbody();
        typeContent.qrBody.page = "pages/index/presents/presents";
        // The poster scene carries only the id, while the mini-program card passes the same id as
        // a page query parameter.
        typeContent.qrBody.scene = "id=" + id;
        typeContent.qrBody.width = DensityUtils.dip2pxWithAdpater(50);
        typeContent.qrBody.isHyaline = true;
        return typeContent;
    }

    public class CategoryProduct {
        public String id;
        public String categoryIcon;
        public String categoryName;
        public List<Product> products;
        public String associateListId;
    }

    public class Category {
        public String id;
        public String categoryName;
    }

}
