/*
 * Stand-in backend (see Backend): home page, products, stores, favourites, footprints, follows,
 * search, basket, orders and payment, addresses, logistics and the delivery upgrade.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Db.a;
import static stub.backend.Db.d;
import static stub.backend.Db.i;
import static stub.backend.Db.l;
import static stub.backend.Db.now;
import static stub.backend.Db.o;
import static stub.backend.Db.pick;
import static stub.backend.Db.s;

class ShopRoutes {
    private final Backend b;
    private final Db db;

    private ShopRoutes(Backend b) {
        this.b = b;
        this.db = b.db;
    }

    static void register(Backend b) {
        ShopRoutes x = new ShopRoutes(b);
        b.on("GET", "app/goods/homepage", x::home);
        b.on("GET", "app/goods/gift/index", r -> x.types(false));
        b.on("GET", "app/goods/gift/detail/{listId}", r -> x.type(x.db.get("productTypes", "id", r.p("listId"), "礼物清单"), true));
        b.on("POST", "app/goods/list/{page}/{size}", x::goodsList);
        b.on("GET", "app/goods/detail/{id}", x::detail);
        b.on("GET", "app/goods/info/{id}", r -> x.product(x.goods(r.p("id"))));
        b.on("POST", "app/weixin/QRcode", r -> Backend.base64(Backend.png(Backend.codePicture(r.s("page") + "?" + r.s("scene"), r.pi("width", 280)))));
        b.on("GET", "app/goods/dist/share/{goodsId}", r -> "share," + x.shareCode(r.uid(), x.goods(r.p("goodsId"))));
        b.on("POST", "app/goods/collect", x::collect);
        b.on("DELETE", "app/goods/collect", x::uncollect);
        b.on("GET", "app/goods/collect/{goodsId}", r -> x.collected(r.uid(), r.p("goodsId")) ? 1 : 0);
        b.on("POST", "app/goods/collect/list/{page}/{size}", x::collectList);
        b.on("DELETE", "app/goods/track", r -> x.clear("tracks", r.uid()));
        b.on("GET", "app/goods/track/list/{page}/{size}", x::tracks);
        b.on("GET", "app/store/info/{storeId}", x::storeInfo);
        b.on("POST", "app/store/attention", x::follow);
        b.on("DELETE", "store/attention/{storeId}", x::unfollow);
        b.on("GET", "app/store/attention/{storeId}", r -> x.following(r.uid(), r.p("storeId")) ? 1 : 0);
        b.on("POST", "app/store/attention/list/{page}/{size}", x::followList);
        b.on("POST", "app/search/hotkeyword", r -> x.hotKeywords());
        b.on("POST", "app/search/history", x::addHistory);
        b.on("DELETE", "app/search/history/clear", r -> x.clear("searchHistory", r.uid()));
        b.on("POST", "app/search/history/{page}/{size}", x::history);
        b.on("POST", "app/search/store/list/{page}/{size}", x::searchStore);
        b.on("POST", "app/cart", x::addCart);
        b.on("POST", "app/cart/list/{page}/{size}", x::cartList);
        b.on("DELETE", "app/cart", x::deleteCart);
        b.on("GET", "app/cart/num", r -> o("num", x.cartNum(r.uid())));
        b.on("PUT", "app/cart/item", x::changeSku);
        b.on("POST", "app/cart/submit/cart/item", x::submitCart);
        b.on("POST", "app/order", x::createOrder);
        b.on("POST", "app/order/pay", x::pay);
        b.on("POST", "wxpay/notify", x::payNotify);
        b.on("POST", "app/order/consumer/cancel", x::cancel);
        b.on("PUT", "app/order/consumer/confirm/{orderId}", x::confirm);
        b.on("PUT", "app/order/consumer/address", x::orderAddress);
        b.on("POST", "app/order/user/search/{page}/{size}", x::orderList);
        b.on("GET", "app/order/{orderId}", r -> x.orderView(x.myOrder(r.uid(), r.p("orderId"))));
        b.on("DELETE", "app/order/consumer/{orderId}", x::deleteOrder);
        b.on("GET", "app/order/express/{orderId}", x::express);
        b.on("GET", "app/user/address/tag", r -> Db.arr(x.db.table("addressTags")));
        b.on("POST", "app/user/address/list/{page}/{size}", r -> Backend.page(r, x.addresses(r.uid())));
        b.on("POST", "app/user/address/{id}", r -> x.address(r.uid(), r.p("id")));
        b.on("POST", "app/user/address", r -> x.saveAddress(r, true));
        b.on("PUT", "app/user/address", r -> x.saveAddress(r, false));
        b.on("DELETE", "app/user/address", x::deleteAddress);
        b.on("GET", "app/order/logistics/mer/upgraded/{storeId}", r -> a(x.store(r.p("storeId")), "transportUpgrades").size() > 0);
        b.on("GET", "app/order/logistics/mer/upgraded/list/{storeId}", r -> a(x.store(r.p("storeId")), "transportUpgrades"));
        b.on("POST", "app/order/logistics/upgrade/pay", x::upgradePay);
        b.on("DELETE", "app/order/logistics/upgrade/pay/cancel/{orderId}", x::upgradeCancel);
    }

    private Object clear(String table, String uid) {
        db.table(table).removeIf(t -> uid.equals(s(t, "uid")));
        return null;
    }

    // ---- products -----------------------------------------------------------------------------

    JsonObject goods(String id) {
        return db.get("goods", "id", id, "商品");
    }

    JsonObject store(String id) {
        return db.get("stores", "storeId", id, "店铺");
    }

    static int stock(JsonObject g) {
        int n = 0;
        for (JsonElement sku : a(g, "skus")) n += i(sku.getAsJsonObject(), "num");
        return n;
    }

    /** The SKU's spec as the app keys it: "颜色":"红色","规格":"大" (spec order). */
    static String spec(JsonObject g, JsonObject sku) {
        StringBuilder sb = new StringBuilder();
        JsonArray specs = a(g, "specs");
        List<String> options = Db.strings(sku, "options");
        for (int k = 0; k < specs.size() && k < options.size(); k++) {
            sb.append(k > 0 ? "," : "").append('"').append(s(specs.get(k).getAsJsonObject(), "specName"))
                    .append("\":\"").append(options.get(k)).append('"');
        }
        return sb.toString();
    }

    /** {goods, sku} of a SKU id. */
    JsonObject[] sku(String itemId) {
        for (JsonObject g : db.table("goods")) {
            for (JsonElement e : a(g, "skus")) {
                if (e.getAsJsonObject().has("id") && s(e.getAsJsonObject(), "id").equals(itemId)) return new JsonObject[]{g, e.getAsJsonObject()};
            }
        }
        throw Backend.fail(404, "商品规格不存在");
    }

    static boolean onSale(JsonObject g) {
        return !g.has("isMarketable") || i(g, "isMarketable") == 1;
    }

    JsonObject product(JsonObject g) {
        JsonObject st = db.find("stores", "storeId", s(g, "storeId"));
        JsonObject p = pick(g, "goodsName", "price", "marketPrice", "storeId", "masterPic", "categoryId", "limitNumber", "availableDays");
        p.addProperty("id", s(g, "id"));
        p.addProperty("goodsId", s(g, "id"));
        p.addProperty("storeName", s(st, "storeName"));
        p.addProperty("orders", String.valueOf(i(g, "sales")));
        p.addProperty("num", String.valueOf(stock(g)));
        p.addProperty("soldOut", stock(g) == 0 || !onSale(g));
        p.addProperty("sharePictureUrl", s(g, "masterPic"));
        return p;
    }

    private JsonArray products(List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject g = db.find("goods", "id", id);
            if (g != null) out.add(product(g));
        }
        return out;
    }

    /** A gift list (ProductType); full adds its categories with their products. */
    JsonObject type(JsonObject t, boolean full) {
        JsonObject out = pick(t, "id", "title", "subTitle", "description", "banner", "sort", "type", "shareDescription", "sharePicture", "navPicture");
        List<String> all = new ArrayList<>();
        JsonArray cats = new JsonArray();
        JsonArray catProducts = new JsonArray();
        for (JsonElement e : a(t, "categories")) {
            JsonObject c = e.getAsJsonObject();
            List<String> ids = Db.strings(c, "goodsIds");
            for (String id : ids) if (!all.contains(id)) all.add(id);
            cats.add(pick(c, "id", "categoryName"));
            JsonObject cp = pick(c, "id", "categoryName", "categoryIcon");
            cp.add("products", products(ids));
            cp.addProperty("associateListId", s(t, "id"));
            catProducts.add(cp);
        }
        out.add("products", products(all));
        if (full) {
            out.add("categories", cats);
            out.add("categoryProducts", catProducts);
        }
        return out;
    }

    private JsonArray types(boolean full) {
        List<JsonObject> list = new ArrayList<>(db.table("productTypes"));
        list.sort(Comparator.comparingInt(t -> i(t, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject t : list) out.add(type(t, full));
        return out;
    }

    private Object home(Backend.Req r) {
        String uid = r.uidOrNull();
        // Who just gave a gift: buyers of the latest paid orders, names masked.
        List<JsonObject> paid = db.where("orders", x -> l(x, "paymentTime") > 0);
        paid.sort(Comparator.comparingLong(x -> -l(x, "paymentTime")));
        JsonArray carousel = new JsonArray();
        for (JsonObject order : paid) {
            JsonObject u = db.user(s(order, "uid"));
            String name = u == null ? null : s(u, "userName");
            if (name != null && carousel.size() < 10) carousel.add(name.charAt(0) + "**");
        }
        JsonObject logos = o("dynamicLogoList", db.settings.getAsJsonObject("home").get("dynamicLogoList"));
        return o("giftGoodsIndexResponseList", types(false), "mobilesCarousel", carousel,
                "miniAppIndexShownResponse", logos, "cartNum", uid == null ? 0 : cartNum(uid));
    }

    private Object goodsList(Backend.Req r) {
        String storeId = r.s("storeId");
        String keyword = r.s("keyword");
        List<JsonObject> list = db.where("goods", g -> onSale(g) && (storeId == null || storeId.equals(s(g, "storeId")))
                && (keyword == null || s(g, "goodsName").contains(keyword)));
        int order = r.s("priceOrder") == null ? 0 : (int) Double.parseDouble(r.s("priceOrder"));
        if (order != 0) list.sort(Comparator.comparingDouble(g -> order * d(g, "price")));
        else list.sort(Comparator.comparingInt(g -> -i(g, "sales")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list) out.add(product(g));
        return Backend.page(r, out);
    }

    private String shareCode(String uid, JsonObject g) {
        return "d" + Backend.sha256(uid + "/" + s(g, "id")).substring(0, 8);
    }

    JsonObject storeView(JsonObject st, String uid) {
        JsonObject out = pick(st, "storeId", "storeName", "storeDec", "storeLogo", "brandDesc", "miniProgramShareImage", "status", "isDistribute", "imUserId", "swipers");
        out.addProperty("attentionNum", db.where("attentions", x -> s(st, "storeId").equals(s(x, "storeId"))).size());
        out.addProperty("concerned", uid != null && following(uid, s(st, "storeId")));
        if (uid != null) out.addProperty("storeShareCode", "share,s" + Backend.sha256(uid + "/" + s(st, "storeId")).substring(0, 8));
        return out;
    }

    private Object detail(Backend.Req r) {
        JsonObject g = goods(r.p("id"));
        String uid = r.uidOrNull();
        if (uid != null) {
            // The footprint of this view, one per product and user.
            db.table("tracks").removeIf(t -> uid.equals(s(t, "uid")) && s(g, "id").equals(s(t, "goodsId")));
            db.table("tracks").add(o("uid", uid, "goodsId", s(g, "id"), "trackTime", now()));
        }
        JsonObject st = store(s(g, "storeId"));
        JsonObject out = pick(g, "id", "goodsName", "price", "marketPrice", "caption", "availableDays");
        out.addProperty("isMarketable", onSale(g) ? 1 : 0);
        out.addProperty("collected", uid != null && collected(uid, s(g, "id")));
        out.addProperty("imUserId", s(st, "imUserId"));
        if (uid != null) out.addProperty("shareUrl", "share," + shareCode(uid, g));
        JsonArray pics = new JsonArray();
        pics.add(o("pictureType", 1, "pictureUrl", s(g, "masterPic")));
        for (JsonElement p : a(g, "pictures")) pics.add(o("pictureType", 2, "pictureUrl", p.getAsString()));
        out.add("pictureList", pics);
        JsonArray skus = new JsonArray();
        for (JsonElement e : a(g, "skus")) {
            JsonObject sku = e.getAsJsonObject();
            skus.add(o("id", s(sku, "id"), "spec", spec(g, sku), "price", d(sku, "price"), "marketPrice", d(g, "marketPrice"),
                    "title", s(g, "goodsName") + " " + String.join(" ", Db.strings(sku, "options")),
                    "image", sku.has("image") ? s(sku, "image") : s(g, "masterPic"), "num", i(sku, "num"), "saleNum", i(sku, "sales")));
        }
        out.add("itemList", skus);
        out.add("areas", a(g, "excludeAreas"));
        JsonArray specItems = new JsonArray();
        for (JsonElement e : a(g, "specs")) {
            JsonArray options = new JsonArray();
            for (JsonElement opt : a(e.getAsJsonObject(), "options")) options.add(o("optionName", opt.getAsString(), "custom", false, "checked", false));
            specItems.add(o("specName", s(e.getAsJsonObject(), "specName"), "specificationOptionList", options));
        }
        out.add("goodsDesc", o("specificationItems", specItems.toString(), "customAttributeItems", a(g, "attributes").toString(),
                "introduction", s(g, "introduction"), "saleService", s(g, "saleService"), "shareDesc", s(g, "caption"),
                "itemImages", a(g, "pictures")));
        out.add("store", storeView(st, uid));
        return out;
    }

    // ---- favourites, footprints, follows, search ----------------------------------------------

    boolean collected(String uid, String goodsId) {
        return !db.where("collects", c -> uid.equals(s(c, "uid")) && goodsId.equals(s(c, "goodsId"))).isEmpty();
    }

    private Object collect(Backend.Req r) {
        String uid = r.uid();
        JsonObject g = goods(r.need("goodsId", "id", "ids"));
        if (!collected(uid, s(g, "id"))) db.table("collects").add(o("uid", uid, "goodsId", s(g, "id"), "collectTime", now()));
        return null;
    }

    private Object uncollect(Backend.Req r) {
        String uid = r.uid();
        List<String> ids = r.list("ids", "goodsId", "id", "goodsIds");
        db.table("collects").removeIf(c -> uid.equals(s(c, "uid")) && ids.contains(s(c, "goodsId")));
        return null;
    }

    private Object collectList(Backend.Req r) {
        String uid = r.uid();
        boolean invalid = "0".equals(r.s("status"));
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> mine = db.where("collects", c -> uid.equals(s(c, "uid")));
        mine.sort(Comparator.comparingLong(c -> -l(c, "collectTime")));
        for (JsonObject c : mine) {
            JsonObject g = db.find("goods", "id", s(c, "goodsId"));
            if (g == null || invalid && onSale(g)) continue;
            JsonObject st = db.find("stores", "storeId", s(g, "storeId"));
            out.add(o("id", s(g, "id"), "storeId", s(g, "storeId"), "storeName", s(st, "storeName"), "goodsName", s(g, "goodsName"),
                    "picPath", s(g, "masterPic"), "status", onSale(g) ? "1" : "0", "price", d(g, "price"),
                    "collectNum", db.where("collects", x -> s(g, "id").equals(s(x, "goodsId"))).size(), "collectTime", l(c, "collectTime")));
        }
        return Backend.page(r, out);
    }

    private Object tracks(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> mine = db.where("tracks", t -> uid.equals(s(t, "uid")));
        mine.sort(Comparator.comparingLong(t -> -l(t, "trackTime")));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject t : mine) {
            JsonObject g = db.find("goods", "id", s(t, "goodsId"));
            if (g == null) continue;
            days.computeIfAbsent(Db.date(l(t, "trackTime"), "yyyy-MM-dd"), k -> new JsonArray())
                    .add(o("goodsId", s(g, "id"), "picPath", s(g, "masterPic"), "goodsName", s(g, "goodsName"), "price", d(g, "price"), "trackTime", l(t, "trackTime")));
        }
        List<JsonObject> out = new ArrayList<>();
        days.forEach((day, list) -> out.add(o("trackDay", day, "userTrackGoodsList", list)));
        return Backend.page(r, out);
    }

    private Object storeInfo(Backend.Req r) {
        JsonObject st = store(r.p("storeId"));
        JsonObject out = storeView(st, r.uidOrNull());
        JsonArray list = new JsonArray();
        for (JsonObject g : db.where("goods", g -> s(st, "storeId").equals(s(g, "storeId")) && onSale(g))) list.add(product(g));
        out.add("goodsList", list);
        return out;
    }

    boolean following(String uid, String storeId) {
        return !db.where("attentions", x -> uid.equals(s(x, "uid")) && storeId.equals(s(x, "storeId"))).isEmpty();
    }

    private Object follow(Backend.Req r) {
        String uid = r.uid();
        JsonObject st = store(r.need("storeId", "id"));
        if (!following(uid, s(st, "storeId"))) db.table("attentions").add(o("uid", uid, "storeId", s(st, "storeId"), "time", now()));
        return null;
    }

    private Object unfollow(Backend.Req r) {
        String uid = r.uid();
        db.table("attentions").removeIf(x -> uid.equals(s(x, "uid")) && r.p("storeId").equals(s(x, "storeId")));
        return null;
    }

    private Object followList(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> mine = db.where("attentions", x -> uid.equals(s(x, "uid")));
        mine.sort(Comparator.comparingLong(x -> -l(x, "time")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : mine) out.add(storeView(store(s(x, "storeId")), uid));
        return Backend.page(r, out);
    }

    private Object hotKeywords() {
        JsonArray out = new JsonArray();
        for (JsonElement k : db.settings.getAsJsonArray("hotKeywords") == null ? new JsonArray() : db.settings.getAsJsonArray("hotKeywords")) {
            out.add(o("hotKeyName", k.getAsString()));
        }
        return out;
    }

    private Object addHistory(Backend.Req r) {
        String uid = r.uid();
        String keyword = r.need("keyword", "historyKey", "key");
        db.table("searchHistory").removeIf(h -> uid.equals(s(h, "uid")) && keyword.equals(s(h, "historyKey")));
        db.table("searchHistory").add(0, o("uid", uid, "historyKey", keyword, "time", now()));
        return null;
    }

    private Object history(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : db.where("searchHistory", x -> uid.equals(s(x, "uid")))) out.add(o("historyKey", s(h, "historyKey")));
        return Backend.page(r, out);
    }

    private Object searchStore(Backend.Req r) {
        String keyword = String.valueOf(r.s("keyword", "key", "storeName"));
        String uid = r.uidOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : db.table("stores")) {
            boolean hit = s(st, "storeName").contains(keyword) || String.valueOf(s(st, "storeDec")).contains(keyword)
                    || !db.where("goods", g -> s(st, "storeId").equals(s(g, "storeId")) && s(g, "goodsName").contains(keyword)).isEmpty();
            if (hit) out.add(storeView(st, uid));
        }
        return Backend.page(r, out);
    }

    // ---- basket -------------------------------------------------------------------------------

    int cartNum(String uid) {
        int n = 0;
        for (JsonObject c : db.where("carts", c -> uid.equals(s(c, "uid")))) n += i(c, "num");
        return n;
    }

    /** POST app/cart {itemId, num}: adds num (may be negative) to the basket line of that SKU. */
    private Object addCart(Backend.Req r) {
        String uid = r.uid();
        JsonObject[] gs = sku(r.need("itemId"));
        int num = Integer.parseInt(r.need("num"));
        if (!onSale(gs[0])) throw Backend.fail(51001, "商品已下架");
        JsonObject line = null;
        for (JsonObject c : db.where("carts", c -> uid.equals(s(c, "uid")) && s(gs[1], "id").equals(s(c, "itemId")))) line = c;
        int total = (line == null ? 0 : i(line, "num")) + num;
        if (total > i(gs[1], "num")) throw Backend.fail(51002, "库存不足");
        if (line == null) {
            if (num <= 0) throw Backend.fail(400, "数量不正确");
            line = o("id", db.id("ci"), "uid", uid, "itemId", s(gs[1], "id"), "goodsId", s(gs[0], "id"), "num", 0, "time", now());
            db.table("carts").add(line);
        }
        if (total <= 0) {
            db.table("carts").remove(line);
        } else {
            line.addProperty("num", total);
        }
        return o("cartItemId", s(line, "id"), "num", Math.max(total, 0));
    }

    JsonObject cartChild(JsonObject c) {
        JsonObject g = db.find("goods", "id", s(c, "goodsId"));
        JsonObject sku = null;
        for (JsonElement e : a(g, "skus")) if (s(e.getAsJsonObject(), "id").equals(s(c, "itemId"))) sku = e.getAsJsonObject();
        boolean valid = sku != null && onSale(g) && i(sku, "num") > 0;
        double price = sku == null ? d(g, "price") : d(sku, "price");
        return o("id", s(c, "id"), "cartId", s(c, "id"), "num", i(c, "num"), "goodsId", s(g, "id"), "goodsName", s(g, "goodsName"),
                "picPath", sku != null && sku.has("image") ? s(sku, "image") : s(g, "masterPic"), "storeId", s(g, "storeId"),
                "status", valid ? 1 : 0, "itemNum", sku == null ? 0 : i(sku, "num"), "price", price, "totalFee", price * i(c, "num"),
                "spec", sku == null ? "" : spec(g, sku), "itemId", s(c, "itemId"));
    }

    /** Basket lines grouped by store. */
    private List<JsonObject> cartGroups(List<JsonObject> lines) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject c : lines) {
            JsonObject child = cartChild(c);
            JsonObject group = groups.computeIfAbsent(s(child, "storeId"), id -> {
                JsonObject st = store(id);
                return o("id", id, "storeId", id, "storeName", s(st, "storeName"), "storeLogo", s(st, "storeLogo"), "cartItemList", new JsonArray());
            });
            a(group, "cartItemList").add(child);
        }
        return new ArrayList<>(groups.values());
    }

    private Object cartList(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> lines = db.where("carts", c -> uid.equals(s(c, "uid")));
        lines.sort(Comparator.comparingLong(c -> -l(c, "time")));
        return Backend.page(r, cartGroups(lines));
    }

    private JsonObject myCart(String uid, String id) {
        JsonObject c = db.find("carts", "id", id);
        if (c == null || !uid.equals(s(c, "uid"))) throw Backend.fail(51003, "礼物篮中没有该商品");
        return c;
    }

    private Object deleteCart(Backend.Req r) {
        String uid = r.uid();
        List<String> ids = r.list("ids", "id", "cartItemIds");
        db.table("carts").removeIf(c -> uid.equals(s(c, "uid")) && ids.contains(s(c, "id")));
        return null;
    }

    /** PUT app/cart/item {cartItemId, itemId, num}: another SKU of the same product. */
    private Object changeSku(Backend.Req r) {
        String uid = r.uid();
        JsonObject line = myCart(uid, r.need("cartItemId", "id"));
        JsonObject[] gs = sku(r.need("itemId"));
        int num = r.s("num") == null ? i(line, "num") : Integer.parseInt(r.s("num"));
        if (!s(gs[0], "id").equals(s(line, "goodsId"))) throw Backend.fail(400, "只能更换同一商品的规格");
        if (num <= 0 || num > i(gs[1], "num")) throw Backend.fail(51002, "库存不足");
        for (JsonObject other : db.where("carts", c -> uid.equals(s(c, "uid")) && c != line && s(gs[1], "id").equals(s(c, "itemId")))) {
            num += i(other, "num");
            db.table("carts").remove(other);
        }
        line.addProperty("itemId", s(gs[1], "id"));
        line.addProperty("num", num);
        return null;
    }

    private List<JsonObject> chosenLines(String uid, JsonArray items) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject line = myCart(uid, s(e.getAsJsonObject(), "id") != null ? s(e.getAsJsonObject(), "id") : s(e.getAsJsonObject(), "cartId"));
            JsonObject child = cartChild(line);
            if (i(child, "status") == 0) throw Backend.fail(51001, s(child, "goodsName") + " 已失效");
            if (i(line, "num") > i(child, "itemNum")) throw Backend.fail(51002, s(child, "goodsName") + " 库存不足");
            lines.add(line);
        }
        if (lines.isEmpty()) throw Backend.fail(51004, "请选择礼物");
        return lines;
    }

    /** POST app/cart/submit/cart/item: the order preview for the chosen basket lines. */
    private Object submitCart(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> groups = cartGroups(chosenLines(uid, r.arr("cartItemList")));
        double total = 0;
        int count = 0;
        for (JsonObject g : groups) {
            double sum = 0;
            for (JsonElement e : a(g, "cartItemList")) {
                sum += d(e.getAsJsonObject(), "totalFee");
                count += i(e.getAsJsonObject(), "num");
            }
            g.addProperty("postFee", 0.0);
            g.addProperty("orderPrice", sum);
            g.addProperty("isInvoice", "0");
            total += sum;
        }
        return o("totalPrice", total, "cartList", Db.arr(groups), "itemNum", count,
                "coverId", r.s("coverId"), "greeting", r.s("greeting"), "recipient", r.s("recipient"));
    }

    // ---- orders -------------------------------------------------------------------------------

    /** POST app/order: one order per store from the chosen basket lines; returns the ids "a,b". */
    private Object createOrder(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> lines = chosenLines(uid, r.arr("cartItemList"));
        Map<String, String> messages = new java.util.HashMap<>();
        for (JsonElement e : r.arr("cartRequestList")) messages.put(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "buyerMessage"));
        JsonObject extract = r.obj("orderExtarctSet");
        int orderType = r.s("orderType") == null ? 2 : Integer.parseInt(r.s("orderType"));
        if (orderType == 2 && (s(extract, "coverId") == null || s(extract, "greeting") == null)) throw Backend.fail(52001, "请选择礼券封面和祝福语");
        List<String> ids = new ArrayList<>();
        for (JsonObject group : cartGroups(lines)) {
            JsonArray items = new JsonArray();
            double sum = 0;
            String orderId = db.id("o");
            for (JsonElement e : a(group, "cartItemList")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject[] gs = sku(s(c, "itemId"));
                gs[1].addProperty("num", i(gs[1], "num") - i(c, "num"));
                items.add(o("id", db.id("oi"), "orderId", orderId, "itemId", s(c, "itemId"), "goodsId", s(c, "goodsId"), "goodsName", s(c, "goodsName"),
                        "picPath", s(c, "picPath"), "spec", s(c, "spec"), "price", d(c, "price"), "originalPrice", d(gs[0], "marketPrice"),
                        "num", i(c, "num"), "totalFee", d(c, "totalFee"), "storeId", s(c, "storeId")));
                sum += d(c, "totalFee");
                db.table("carts").removeIf(x -> s(x, "id").equals(s(c, "id")));
            }
            db.table("orders").add(o("orderId", orderId, "uid", uid, "storeId", s(group, "storeId"), "orderType", orderType,
                    "paymentType", r.s("paymentType"), "sourceType", r.s("sourceType"), "status", 1, "createTime", now(),
                    "expire", now() + 30 * 60000L, "buyerMessage", messages.get(s(group, "storeId")), "postFee", 0.0, "payment", sum,
                    "originalPayment", sum, "isInvoice", 0, "orderItemList", items, "extract", extract, "location", r.obj("orderPlacedLocation")));
            ids.add(orderId);
        }
        return String.join(",", ids);
    }

    JsonObject myOrder(String uid, String orderId) {
        JsonObject order = db.find("orders", "orderId", orderId);
        if (order == null || !uid.equals(s(order, "uid")) || Db.b(order, "deleted")) throw Backend.fail(53000, "订单不存在");
        return order;
    }

    static JsonObject wxPay(String prepayId, String orderIds) {
        String nonce = Backend.hex(8);
        String time = String.valueOf(now() / 1000);
        // The sign here is the first 32 hex characters of a SHA-256 over these fields, uppercased,
        // with no merchant API key. WeChat Pay's APP payment sign is computed over the sorted
        // fields with the merchant key appended, using MD5 or HMAC-SHA256, so the WeChat client
        // would not accept these parameters. The appId and partnerId are fixed values, not a
        // registered app or merchant.
        String sign = Backend.sha256("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                + prepayId + "&timestamp=" + time).substring(0, 32).toUpperCase();
        return o("appId", "YOUR_WECHAT_APP_ID", "partnerId", "1900000109", "prepayId", prepayId, "packageValue", "Sign=WXPay",
                "nonceStr", nonce, "timeStamp", time, "sign", sign, "orderIds", orderIds);
    }

    /** POST app/order/pay {orderId, payType}: WeChat Pay parameters for the unpaid order(s). */
    private Object pay(Backend.Req r) {
        String uid = r.uid();
        String orderIds = r.need("orderId", "orderIds");
        // The prepay id is a random "wx" plus hex string made locally. A real prepay id is issued
        // by WeChat Pay's unified order API, so no payment can actually be made against it.
        String prepayId = "wx" + Backend.hex(12);
        for (String id : orderIds.split(",")) {
            JsonObject order = myOrder(uid, id);
            if (i(order, "status") != 1) throw Backend.fail(53001, "订单不是待付款状态");
            order.addProperty("prepayId", prepayId);
        }
        return o("wxPayAppOrderVO", wxPay(prepayId, orderIds), "orderId", orderIds);
    }

    /**
     * POST wxpay/notify {prepayId}: what WeChat Pay's server calls once a payment succeeds (not an
     * app endpoint). Pays the orders or the delivery upgrade of that prepay id.
     */
    private Object payNotify(Backend.Req r) {
        // Pays whatever is pending under the given prepay id, with no signature check. WeChat
        // Pay's own payment notifications are signed messages that identify the order by the
        // merchant order number (out_trade_no) and carry no prepay id. This route only fires when
        // something posts this stub's own format to it.
        String prepayId = r.need("prepayId", "prepay_id");
        int n = 0;
        for (JsonObject order : db.where("orders", x -> prepayId.equals(s(x, "prepayId")) && i(x, "status") == 1)) {
            paid(order);
            n++;
        }
        for (JsonObject up : db.where("upgrades", x -> prepayId.equals(s(x, "prepayId")) && "0".equals(s(x, "status")))) {
            up.addProperty("status", "1");
            JsonObject coupon = db.find("coupons", "id", s(up, "extractId"));
            if (coupon != null) coupon.addProperty("isUpgraded", 1);
            n++;
        }
        if (n == 0) throw Backend.fail(53002, "没有待支付的订单");
        return n;
    }

    /** A paid order: gift orders (orderType 2) turn into gift coupons and are complete. */
    void paid(JsonObject order) {
        order.addProperty("paymentTime", now());
        for (JsonElement e : a(order, "orderItemList")) {
            JsonObject g = db.find("goods", "id", s(e.getAsJsonObject(), "goodsId"));
            if (g != null) g.addProperty("sales", i(g, "sales") + i(e.getAsJsonObject(), "num"));
        }
        if (i(order, "orderType") == 2) {
            CardRoutes.makeCoupons(b, order);
            order.addProperty("status", 5);
            order.addProperty("endTime", now());
        } else {
            order.addProperty("status", 2);
        }
        SocialRoutes.notify(db, s(order, "uid"), 1, "订单支付成功", "您的订单" + s(order, "orderId") + "已支付成功", "ORDER_PAY",
                "{\"id\":\"" + s(order, "orderId") + "\"}", s(order, "orderId"));
    }

    private Object cancel(Backend.Req r) {
        String uid = r.uid();
        for (String id : r.need("orderId").split(",")) {
            JsonObject order = myOrder(uid, id);
            if (i(order, "status") != 1) throw Backend.fail(53001, "只有待付款的订单可以取消");
            order.addProperty("status", 6);
            order.addProperty("closeTime", now());
            order.addProperty("closeReason", r.s("reason"));
            for (JsonElement e : a(order, "orderItemList")) {
                JsonObject[] gs = sku(s(e.getAsJsonObject(), "itemId"));
                gs[1].addProperty("num", i(gs[1], "num") + i(e.getAsJsonObject(), "num"));
            }
        }
        return null;
    }

    private Object confirm(Backend.Req r) {
        JsonObject order = myOrder(r.uid(), r.p("orderId"));
        if (i(order, "status") != 3) throw Backend.fail(53001, "订单不是待收货状态");
        order.addProperty("status", 5);
        order.addProperty("endTime", now());
        order.addProperty("expressState", 3);
        return null;
    }

    private Object orderAddress(Backend.Req r) {
        JsonObject order = myOrder(r.uid(), r.need("orderId"));
        if (i(order, "status") > 2) throw Backend.fail(53003, "订单已发货，不能修改地址");
        JsonObject desc = pick(r.body, "receiver", "receiverMobile", "receiverZipCode", "receiverAreaName", "province", "city", "district");
        desc.addProperty("orderId", s(order, "orderId"));
        order.add("orderDesc", desc);
        return null;
    }

    JsonObject orderView(JsonObject order) {
        JsonObject st = db.find("stores", "storeId", s(order, "storeId"));
        JsonObject out = pick(order, "orderId", "buyerMessage", "closeTime", "consignTime", "createTime", "endTime", "expire", "isInvoice",
                "orderType", "originalPayment", "payment", "paymentTime", "paymentType", "postFee", "sourceType", "status", "storeId", "orderItemList");
        out.addProperty("storeName", s(st, "storeName"));
        out.addProperty("storeLogo", s(st, "storeLogo"));
        out.addProperty("imUserId", s(st, "imUserId"));
        out.addProperty("distributeWay", 1);
        JsonObject desc = order.has("orderDesc") ? order.getAsJsonObject("orderDesc").deepCopy() : o("orderId", s(order, "orderId"));
        Db.put(desc, "shippingCode", s(order, "shippingCode"));
        Db.put(desc, "shippingName", s(order, "shippingName"));
        out.add("orderDesc", desc);
        return out;
    }

    private Object orderList(Backend.Req r) {
        String uid = r.uid();
        String status = r.s("status");
        List<JsonObject> list = db.where("orders", x -> uid.equals(s(x, "uid")) && !Db.b(x, "deleted")
                && (status == null || status.isEmpty() || "0".equals(status) || status.equals(s(x, "status"))));
        list.sort(Comparator.comparingLong(x -> -l(x, "createTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list) out.add(orderView(x));
        return Backend.page(r, out);
    }

    private Object deleteOrder(Backend.Req r) {
        JsonObject order = myOrder(r.uid(), r.p("orderId"));
        if (i(order, "status") != 5 && i(order, "status") != 6) throw Backend.fail(53004, "只有已完成或已取消的订单可以删除");
        order.addProperty("deleted", true);
        return null;
    }

    private Object express(Backend.Req r) {
        JsonObject order = myOrder(r.uid(), r.p("orderId"));
        if (s(order, "shippingCode") == null) throw Backend.fail(53005, "订单尚未发货");
        JsonObject desc = order.has("orderDesc") ? order.getAsJsonObject("orderDesc") : new JsonObject();
        JsonArray info = new JsonArray();
        for (JsonElement e : a(order, "express")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            String time = Db.date(l(x, "time"), "yyyy-MM-dd HH:mm:ss");
            x.addProperty("time", time);
            x.addProperty("ftime", time);
            info.add(x);
        }
        return o("goodsPicture", s(a(order, "orderItemList").get(0).getAsJsonObject(), "picPath"), "orderId", s(order, "orderId"),
                "receiver", s(desc, "receiver"), "receiverMobile", s(desc, "receiverMobile"), "receiverAreaName", s(desc, "receiverAreaName"),
                "shippingCode", s(order, "shippingCode"), "shippingName", s(order, "shippingName"), "expressState", i(order, "expressState"),
                "queryExpressInfo", info);
    }

    // ---- addresses ----------------------------------------------------------------------------

    private static final String[] ADDRESS = {"custName", "custMobile", "province", "city", "district", "address", "tagId", "street", "isDefault"};

    List<JsonObject> addresses(String uid) {
        List<JsonObject> list = db.where("addresses", x -> uid.equals(s(x, "uid")));
        list.sort(Comparator.comparingInt(x -> i(x, "isDefault")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : list) {
            JsonObject v = pick(x, ADDRESS);
            v.addProperty("id", s(x, "id"));
            out.add(v);
        }
        return out;
    }

    private JsonObject myAddress(String uid, String id) {
        JsonObject x = db.find("addresses", "id", id);
        if (x == null || !uid.equals(s(x, "uid"))) throw Backend.fail(54000, "地址不存在");
        return x;
    }

    private Object address(String uid, String id) {
        JsonObject v = pick(myAddress(uid, id), ADDRESS);
        v.addProperty("id", id);
        return v;
    }

    /** Add or edit an address; isDefault 0 marks the default one (the first one is the default). */
    private Object saveAddress(Backend.Req r, boolean add) {
        String uid = r.uid();
        if (r.s("custName") == null || r.s("custMobile") == null || r.s("address") == null) throw Backend.fail(54001, "请填写收货人、手机号和详细地址");
        JsonObject x = add ? o("id", db.id("a"), "uid", uid) : myAddress(uid, r.need("id"));
        boolean first = db.where("addresses", y -> uid.equals(s(y, "uid"))).isEmpty();
        for (String k : ADDRESS) if (r.body.has(k)) x.add(k, r.body.get(k));
        if (first || !x.has("isDefault")) x.addProperty("isDefault", first ? 0 : 1);
        if (i(x, "isDefault") == 0) {
            for (JsonObject y : db.where("addresses", y -> uid.equals(s(y, "uid")))) y.addProperty("isDefault", 1);
        }
        if (add) db.table("addresses").add(x);
        return null;
    }

    private Object deleteAddress(Backend.Req r) {
        String uid = r.uid();
        JsonObject x = myAddress(uid, r.need("id", "ids"));
        db.table("addresses").remove(x);
        List<JsonObject> rest = db.where("addresses", y -> uid.equals(s(y, "uid")));
        if (i(x, "isDefault") == 0 && !rest.isEmpty()) rest.get(0).addProperty("isDefault", 0);
        return null;
    }

    // ---- delivery upgrade ---------------------------------------------------------------------

    /** POST app/order/logistics/upgrade/pay {settingId, extractId, storeId}: pays for faster delivery. */
    private Object upgradePay(Backend.Req r) {
        String uid = r.uid();
        JsonObject coupon = CardRoutes.myCoupon(db, uid, r.need("extractId"));
        if (i(coupon, "isUpgraded") == 1) throw Backend.fail(52040, "该礼券已升级配送");
        JsonObject rule = null;
        for (JsonElement e : a(store(s(coupon, "storeId")), "transportUpgrades")) {
            if (s(e.getAsJsonObject(), "id").equals(r.s("settingId"))) rule = e.getAsJsonObject();
        }
        if (rule == null) throw Backend.fail(52041, "配送方式不存在");
        String orderId = db.id("lu");
        String prepayId = "wx" + Backend.hex(12);
        db.table("upgrades").add(o("orderId", orderId, "uid", uid, "extractId", s(coupon, "id"), "settingId", s(rule, "id"),
                "fee", d(rule, "shippingFee"), "status", "0", "prepayId", prepayId, "createTime", now()));
        return o("logisticsUpgradeWxPayAppOrderVO", wxPay(prepayId, orderId), "orderId", orderId);
    }

    private Object upgradeCancel(Backend.Req r) {
        String uid = r.uid();
        JsonObject up = null;
        for (String id : r.p("orderId").split(",")) up = db.find("upgrades", "orderId", id);
        if (up == null || !uid.equals(s(up, "uid")) || !"0".equals(s(up, "status"))) throw Backend.fail(53001, "没有待支付的升级订单");
        up.addProperty("status", "2");
        return null;
    }
}
