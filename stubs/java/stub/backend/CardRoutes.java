/*
 * Stand-in backend (see Backend): gift coupons, card packages, greetings and covers, coupon
 * sharing and receiving, package gifting activities and gift reminders.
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

class CardRoutes {
    static final long DAY = 86400000L;
    private final Backend b;
    private final Db db;

    private CardRoutes(Backend b) {
        this.b = b;
        this.db = b.db;
    }

    static void register(Backend b) {
        CardRoutes x = new CardRoutes(b);
        // Earlier paid gift orders of the seed get their coupons the way a payment makes them.
        for (JsonObject order : b.db.where("orders", o -> i(o, "orderType") == 2 && l(o, "paymentTime") > 0)) {
            if (b.db.where("coupons", c -> s(order, "orderId").equals(s(c, "orderId"))).isEmpty()) makeCoupons(b, order);
        }
        b.on("POST", "app/card/list/{page}/{size}", x::couponList);
        b.on("POST", "app/card/list/detail", r -> x.coupon(myCoupon(x.db, r.uid(), r.need("id", "extractId"))));
        b.on("POST", "app/card/order/list/{page}/{size}", x::orderCoupons);
        b.on("PUT", "app/card/share", x::markShared);
        b.on("POST", "app/card/batch/usecard/orderid", x::useOrderCoupons);
        b.on("POST", "app/card/package/batchuse", x::useCoupons);
        b.on("POST", "app/order/extract/refund", x::refund);
        b.on("POST", "app/cardpackage/packagename/list/{page}/{size}", x::packageNames);
        b.on("POST", "app/cardpackage/list/{page}/{size}", x::packages);
        b.on("POST", "app/cardpackage/new/orderid", r -> x.fill(r, null, x.orderCouponIds(r.uid(), r.need("orderId"))));
        b.on("POST", "app/cardpackage/old/orderid", r -> x.fill(r, r.need("cardPackageId"), x.orderCouponIds(r.uid(), r.need("orderId"))));
        b.on("POST", "app/cardpackage/new/cardlist", r -> x.fill(r, null, r.list("userExtractIds")));
        b.on("POST", "app/cardpackage/old/cardlist", r -> x.fill(r, r.need("cardPackageId"), r.list("userExtractIds")));
        b.on("DELETE", "app/cardpackage/{id}", x::openPackage);
        b.on("PUT", "app/cardpackage/packageName", x::renamePackage);
        b.on("DELETE", "app/cardpackage/cardlist/shiftout", x::shiftOut);
        b.on("GET", "app/giftGreeting/category/consumer/list", r -> x.categories("greetingCategories"));
        b.on("GET", "app/giftGreeting/option/consumer/{catId}", r -> x.greetingOptions(r.p("catId")));
        b.on("GET", "app/giftCover/cat/consumer/list", r -> x.categories("coverCategories"));
        b.on("GET", "app/giftCover/consumer/{catId}", r -> x.covers(r.p("catId"), false));
        b.on("GET", "app/giftCover/top/list", r -> x.covers(null, true));
        b.on("GET", "app/giftGreeting/default", r -> o("giftCover", x.covers(null, true).get(0), "giftGreetingCatOption", x.greetingOptions(null).get(0)));
        b.on("POST", "app/card/giftgreeting/setting", x::newGreeting);
        b.on("POST", "app/card/giftgreeting/setting/newest", x::newestGreeting);
        b.on("POST", "app/card/share/detail", x::shareDetail);
        b.on("POST", "app/card/receive", x::receive);
        b.on("POST", "app/card/activity", x::createActivity);
        b.on("POST", "app/card/activity/detail/participant", r -> x.activityView(x.activity(r), r.uid()));
        b.on("POST", "app/card/activity/isparticipant", r -> x.member(x.activity(r), r.uid()) != null);
        b.on("POST", "app/card/activity/participant", x::join);
        b.on("POST", "app/card/activity/message", x::reply);
        b.on("POST", "app/card/activity/participant/list/{page}/{size}", r -> x.members(r, false));
        b.on("POST", "app/card/activity/participant/creator/list/{page}/{size}", r -> x.members(r, true));
        b.on("POST", "app/card/activity/participant/send/card", x::sendToMembers);
        b.on("POST", "app/card/activity/participant/detail/{page}/{size}", x::memberCoupons);
        b.on("DELETE", "app/card/activity/{id}", x::endActivity);
        b.on("GET", "app/memo/{id}", r -> x.memo(r.uid(), r.p("id")));
        b.on("GET", "app/memo/list/{page}/{size}", x::memos);
        b.on("GET", "app/memo/pre/add", r -> x.db.settings.get("memoPremise"));
        b.on("DELETE", "app/memo/{id}", x::deleteMemo);
        b.on("POST", "app/memo", r -> x.saveMemo(r, true));
        b.on("PUT", "app/memo", r -> x.saveMemo(r, false));
    }

    // ---- coupons ------------------------------------------------------------------------------

    /** One coupon per bought piece, with the order's greeting and cover. */
    static void makeCoupons(Backend b, JsonObject order) {
        Db db = b.db;
        JsonObject buyer = db.user(s(order, "uid"));
        JsonObject extract = order.has("extract") ? order.getAsJsonObject("extract") : new JsonObject();
        long paidAt = l(order, "paymentTime");
        for (JsonElement e : a(order, "orderItemList")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = db.find("goods", "id", s(item, "goodsId"));
            int days = g == null || i(g, "availableDays") == 0 ? 365 : i(g, "availableDays");
            for (int n = 0; n < i(item, "num"); n++) {
                String id = db.id("c");
                db.table("coupons").add(o("id", id, "uid", s(order, "uid"), "buyerUid", s(order, "uid"), "orderId", s(order, "orderId"),
                        "goodsId", s(item, "goodsId"), "itemId", s(item, "itemId"), "goodsName", s(item, "goodsName"), "spec", s(item, "spec"),
                        "picPath", s(item, "picPath"), "price", d(item, "price"), "storeId", s(order, "storeId"), "status", "0",
                        "receiveTime", paidAt, "userExprire", paidAt + days * DAY, "isShare", "0", "receiveType", 0, "isUpgraded", 0, "canRefund", 1));
                if (s(extract, "greeting") != null) {
                    db.table("greetings").add(o("id", db.id("g"), "couponId", id, "uid", s(order, "uid"), "sender", s(buyer, "userName"),
                            "recipient", s(extract, "recipient"), "coverId", s(extract, "coverId"), "greeting", s(extract, "greeting"),
                            "sendTime", Db.date(paidAt, "yyyy-MM-dd"), "createTime", paidAt));
                }
            }
        }
    }

    static String status(JsonObject c) {
        return "0".equals(s(c, "status")) && l(c, "userExprire") < now() ? "1" : s(c, "status");
    }

    static JsonObject myCoupon(Db db, String uid, String id) {
        JsonObject c = db.find("coupons", "id", id);
        if (c == null || !uid.equals(s(c, "uid"))) throw Backend.fail(52000, "礼券不存在");
        return c;
    }

    JsonObject coupon(JsonObject c) {
        JsonObject st = db.find("stores", "storeId", s(c, "storeId"));
        JsonObject v = pick(c, "id", "goodsId", "goodsName", "spec", "picPath", "price", "receiveTime", "userExprire", "isShare", "shareTime",
                "shareExpire", "receiveType", "isUpgraded", "storeId", "canRefund");
        v.addProperty("extractId", s(c, "id"));
        v.addProperty("status", status(c));
        v.addProperty("isPackage", 0);
        v.addProperty("activityStatus", 0);
        v.addProperty("shippingFee", 0.0);
        v.addProperty("storeName", s(st, "storeName"));
        v.addProperty("storeLogo", s(st, "storeLogo"));
        v.addProperty("freeShippingIcon", s(st, "freeShippingIcon"));
        return v;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(c -> -l(c, "receiveTime")));
        return list;
    }

    private List<JsonObject> views(List<JsonObject> coupons) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : newestFirst(coupons)) out.add(coupon(c));
        return out;
    }

    /** Body: status ("" all, 0 unused, 1 expired, 2 used, 4 refunded), managerType, cardPackageId, isShare, orderId. */
    private Object couponList(Backend.Req r) {
        String uid = r.uid();
        String status = r.s("status");
        boolean manage = "1".equals(r.s("managerType"));
        String packageId = r.s("cardPackageId", "packageId");
        String isShare = r.s("isShare");
        List<String> orders = r.list("orderId");
        return Backend.page(r, views(db.where("coupons", c -> uid.equals(s(c, "uid"))
                && (status == null || status.isEmpty() || status.equals(status(c)))
                && (!manage || (s(c, "packageId") == null && "0".equals(s(c, "isShare"))))
                && (packageId == null || packageId.isEmpty() || packageId.equals(s(c, "packageId")))
                && (isShare == null || isShare.isEmpty() || isShare.equals(s(c, "isShare")))
                && (orders.isEmpty() || orders.contains(s(c, "orderId"))))));
    }

    private Object orderCoupons(Backend.Req r) {
        String uid = r.uid();
        List<String> orders = r.list("orderId");
        return Backend.page(r, views(db.where("coupons", c -> uid.equals(s(c, "buyerUid")) && uid.equals(s(c, "uid")) && orders.contains(s(c, "orderId")))));
    }

    /** PUT app/card/share {id}: the coupon is being given away; it can no longer be refunded. */
    private Object markShared(Backend.Req r) {
        JsonObject c = myCoupon(db, r.uid(), r.need("id", "extractId"));
        if (!"0".equals(status(c)) || "2".equals(s(c, "isShare"))) throw Backend.fail(52009, "礼券已失效");
        share(c);
        return null;
    }

    private static void share(JsonObject c) {
        c.addProperty("canRefund", 0);
        c.addProperty("isShare", "1");
        c.addProperty("shareTime", now());
        c.addProperty("shareExpire", now() + DAY);
    }

    /** A coupon of this user that can still be picked up, packed or given. */
    private JsonObject usable(String uid, String id) {
        JsonObject c = myCoupon(db, uid, id);
        if (!"0".equals(status(c))) throw Backend.fail(52009, "礼券已失效");
        if (!"0".equals(s(c, "isShare"))) throw Backend.fail(52010, "礼券赠送中，不能操作");
        return c;
    }

    private List<String> orderCouponIds(String uid, String orderIds) {
        List<String> ids = new ArrayList<>();
        List<String> orders = List.of(orderIds.split(","));
        for (JsonObject c : db.where("coupons", c -> uid.equals(s(c, "uid")) && orders.contains(s(c, "orderId"))
                && "0".equals(status(c)) && "0".equals(s(c, "isShare")) && s(c, "packageId") == null)) {
            ids.add(s(c, "id"));
        }
        if (ids.isEmpty()) throw Backend.fail(52011, "没有可用的礼券");
        return ids;
    }

    /** Picking up coupons: each store ships its coupons' goods in a new delivery order. */
    private void pickUp(String uid, List<JsonObject> coupons, JsonObject desc) {
        if (s(desc, "receiver") == null || s(desc, "receiverMobile") == null) throw Backend.fail(54001, "请选择收货地址");
        Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
        for (JsonObject c : coupons) byStore.computeIfAbsent(s(c, "storeId"), k -> new ArrayList<>()).add(c);
        byStore.forEach((storeId, list) -> {
            String orderId = db.id("o");
            JsonArray items = new JsonArray();
            for (JsonObject c : list) {
                items.add(o("id", db.id("oi"), "orderId", orderId, "itemId", s(c, "itemId"), "goodsId", s(c, "goodsId"), "goodsName", s(c, "goodsName"),
                        "picPath", s(c, "picPath"), "spec", s(c, "spec"), "price", d(c, "price"), "originalPrice", d(c, "price"), "num", 1,
                        "totalFee", 0.0, "storeId", storeId));
                c.addProperty("status", "2");
                c.addProperty("canRefund", 0);
                c.remove("packageId");
            }
            JsonObject orderDesc = desc.deepCopy();
            orderDesc.addProperty("orderId", orderId);
            db.table("orders").add(o("orderId", orderId, "uid", uid, "storeId", storeId, "orderType", 1, "paymentType", "1", "sourceType", "2",
                    "status", 2, "createTime", now(), "paymentTime", now(), "postFee", 0.0, "payment", 0.0, "originalPayment", 0.0, "isInvoice", 0,
                    "orderItemList", items, "orderDesc", orderDesc));
        });
    }

    private Object useCoupons(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> coupons = new ArrayList<>();
        for (String id : r.list("userExtractIdList")) coupons.add(usable(uid, id));
        if (coupons.isEmpty()) throw Backend.fail(52011, "请选择礼券");
        pickUp(uid, coupons, r.obj("orderDesc"));
        return null;
    }

    private Object useOrderCoupons(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> coupons = new ArrayList<>();
        for (String id : orderCouponIds(uid, r.need("orderId"))) coupons.add(db.find("coupons", "id", id));
        pickUp(uid, coupons, r.obj("orderDesc"));
        return null;
    }

    /** POST app/order/extract/refund {extractId, reason, applyMessage, picPaths}. */
    private Object refund(Backend.Req r) {
        String uid = r.uid();
        JsonObject c = usable(uid, r.need("extractId", "id"));
        if (i(c, "canRefund") != 1 || i(c, "receiveType") != 0) throw Backend.fail(52012, "该礼券不支持退款");
        c.addProperty("status", "4");
        c.remove("packageId");
        db.table("refunds").add(o("id", db.id("rf"), "uid", uid, "extractId", s(c, "id"), "reason", r.need("reason"),
                "applyMessage", r.s("applyMessage"), "picPaths", r.s("picPaths"), "amount", d(c, "price"), "time", now()));
        SocialRoutes.notify(db, uid, 1, "退款成功", s(c, "goodsName") + " 礼券已退款", "COUPON_REFUND", "{\"id\":\"" + s(c, "id") + "\"}", s(c, "id"));
        return null;
    }

    // ---- card packages ------------------------------------------------------------------------

    private JsonObject myPackage(String uid, String id) {
        JsonObject p = db.find("packages", "id", id);
        if (p == null || !uid.equals(s(p, "uid"))) throw Backend.fail(52020, "卡包不存在");
        return p;
    }

    private JsonObject packageView(JsonObject p, boolean withCoupons) {
        JsonObject v = pick(p, "id", "packageName", "status", "cardActivityId");
        List<JsonObject> coupons = db.where("coupons", c -> s(p, "id").equals(s(c, "packageId")));
        v.addProperty("canJoinActivityNum", db.where("coupons", c -> s(p, "id").equals(s(c, "packageId")) && "0".equals(status(c)) && !"2".equals(s(c, "isShare"))).size());
        if (withCoupons) v.add("cardPackageItemResponseList", Db.arr(views(coupons)));
        return v;
    }

    private Object packageNames(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.where("packages", p -> uid.equals(s(p, "uid")) && i(p, "status") == 1)) out.add(packageView(p, false));
        return Backend.page(r, out);
    }

    /** Body status: "" all, 1 to give, 2 giving (an activity is running). */
    private Object packages(Backend.Req r) {
        String uid = r.uid();
        String status = r.s("status");
        List<JsonObject> list = db.where("packages", p -> uid.equals(s(p, "uid")) && (status == null || status.isEmpty() || status.equals(s(p, "status"))));
        list.sort(Comparator.comparingLong(p -> -l(p, "createTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list) out.add(packageView(p, true));
        return Backend.page(r, out);
    }

    /** Puts coupons into a new package (packageId null: name from the body) or an existing one. */
    private Object fill(Backend.Req r, String packageId, List<String> couponIds) {
        String uid = r.uid();
        List<JsonObject> coupons = new ArrayList<>();
        for (String id : couponIds) coupons.add(usable(uid, id));
        if (coupons.isEmpty()) throw Backend.fail(52011, "请选择礼券");
        JsonObject p;
        if (packageId == null) {
            String name = r.need("cardPackageName", "packageName", "name");
            p = o("id", db.id("p"), "uid", uid, "packageName", name, "status", 1, "createTime", now());
            db.table("packages").add(p);
        } else {
            p = myPackage(uid, packageId);
            if (i(p, "status") != 1) throw Backend.fail(52021, "卡包活动进行中，不能修改");
        }
        for (JsonObject c : coupons) c.addProperty("packageId", s(p, "id"));
        return null;
    }

    private Object openPackage(Backend.Req r) {
        JsonObject p = myPackage(r.uid(), r.p("id"));
        if (i(p, "status") != 1) throw Backend.fail(52021, "卡包活动进行中，不能拆开");
        for (JsonObject c : db.where("coupons", c -> s(p, "id").equals(s(c, "packageId")))) c.remove("packageId");
        db.table("packages").remove(p);
        return null;
    }

    private Object renamePackage(Backend.Req r) {
        JsonObject p = myPackage(r.uid(), r.need("id", "cardPackageId"));
        p.addProperty("packageName", r.need("packageName", "name", "cardPackageName"));
        return null;
    }

    private Object shiftOut(Backend.Req r) {
        JsonObject p = myPackage(r.uid(), r.need("cardPackageId"));
        if (i(p, "status") != 1) throw Backend.fail(52021, "卡包活动进行中，不能修改");
        List<String> ids = r.list("userExtractIds");
        for (JsonObject c : db.where("coupons", c -> s(p, "id").equals(s(c, "packageId")) && ids.contains(s(c, "id")))) c.remove("packageId");
        return null;
    }

    // ---- greetings and covers -----------------------------------------------------------------

    private JsonArray categories(String table) {
        JsonArray out = new JsonArray();
        for (JsonObject c : db.table(table)) out.add(pick(c, "id", "catName"));
        return out;
    }

    private JsonArray greetingOptions(String catId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : db.table("greetingCategories")) {
            if (catId != null && !catId.equals(s(c, "id"))) continue;
            for (JsonElement e : a(c, "options")) {
                JsonObject v = pick(e.getAsJsonObject(), "id", "greeting");
                v.addProperty("catId", s(c, "id"));
                v.addProperty("catName", s(c, "catName"));
                out.add(v);
            }
        }
        return out;
    }

    private JsonArray covers(String catId, boolean top) {
        JsonArray out = new JsonArray();
        for (JsonObject c : db.table("coverCategories")) {
            if (catId != null && !catId.equals(s(c, "id"))) continue;
            for (JsonElement e : a(c, "covers")) {
                if (!top || Db.b(e.getAsJsonObject(), "top")) out.add(pick(e.getAsJsonObject(), "id", "coverName", "coverPicPath", "appletPicPath", "appletLinkPicPath"));
            }
        }
        return out;
    }

    JsonObject cover(String id) {
        for (JsonElement e : covers(null, false)) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw Backend.fail(52050, "礼券封面不存在");
    }

    /** POST app/card/giftgreeting/setting: a new greeting card for one coupon, which is then given. */
    private Object newGreeting(Backend.Req r) {
        String uid = r.uid();
        JsonObject c = myCoupon(db, uid, r.need("extractPackageId", "id"));
        if (!"0".equals(status(c)) || "2".equals(s(c, "isShare"))) throw Backend.fail(52009, "礼券已失效");
        String sender = r.need("sender");
        String recipient = r.need("recipient");
        String greeting = r.need("greeting");
        if (greeting.length() > 300) throw Backend.fail(52051, "祝福语不能超过300字");
        cover(r.need("coverId"));
        db.table("greetings").add(o("id", db.id("g"), "couponId", s(c, "id"), "uid", uid, "sender", sender, "recipient", recipient,
                "coverId", r.s("coverId"), "greeting", greeting, "sendTime", r.s("sendTime") != null ? r.s("sendTime") : Db.date(now(), "yyyy-MM-dd"),
                "createTime", now()));
        share(c);
        return null;
    }

    private JsonObject newestOf(String couponId) {
        JsonObject best = null;
        for (JsonObject g : db.where("greetings", g -> couponId.equals(s(g, "couponId")))) {
            if (best == null || l(g, "createTime") >= l(best, "createTime")) best = g;
        }
        return best;
    }

    private Object newestGreeting(Backend.Req r) {
        JsonObject c = myCoupon(db, r.uid(), r.need("id", "extractPackageId", "couponId"));
        JsonObject g = newestOf(s(c, "id"));
        if (g == null) {
            // no greeting yet: the card starts from the default greeting and cover, without an id
            JsonObject cover = covers(null, true).get(0).getAsJsonObject();
            return o("coverId", s(cover, "id"), "giftCover", cover, "greeting", s(greetingOptions(null).get(0).getAsJsonObject(), "greeting"));
        }
        JsonObject v = pick(g, "id", "sender", "recipient", "coverId", "greeting");
        v.addProperty("sendTime", Db.dateText(g, "sendTime", "yyyy-MM-dd"));
        v.addProperty("createTime", Db.date(l(g, "createTime"), "yyyy-MM-dd HH:mm:ss"));
        v.add("giftCover", cover(s(g, "coverId")));
        return v;
    }

    /** The shared coupon and its greeting; the checks a receiver meets (52035, 52008, expiry). */
    private JsonObject[] shared(Backend.Req r, String uid) {
        JsonObject c = db.find("coupons", "id", r.need("couponId", "id", "extractId"));
        JsonObject g = db.find("greetings", "id", r.need("greetingId", "cardGiftGreetingSettingId"));
        if (c == null || g == null || !s(c, "id").equals(s(g, "couponId"))) throw Backend.fail(52000, "礼券不存在");
        if (!uid.equals(s(c, "uid"))) {
            if (uid.equals(s(c, "receivedBy"))) throw Backend.fail(52035, "礼品券已放入您的礼券列表");
            if (s(c, "receivedBy") != null) throw Backend.fail(52008, "该礼品券已被其他人领取");
            if (!"0".equals(status(c))) throw Backend.fail(52009, "礼品券已失效");
            if (c.has("shareExpire") && l(c, "shareExpire") < now()) throw Backend.fail(52036, "礼品券分享已过期");
        }
        return new JsonObject[]{c, g};
    }

    private Object shareDetail(Backend.Req r) {
        JsonObject[] cg = shared(r, r.uid());
        JsonObject c = cg[0];
        JsonObject g = cg[1];
        JsonObject st = db.find("stores", "storeId", s(c, "storeId"));
        JsonObject v = pick(g, "sender", "recipient", "greeting", "coverId");
        v.addProperty("sendTime", Db.dateText(g, "sendTime", "yyyy-MM-dd"));
        v.addProperty("coverPicPath", s(cover(s(g, "coverId")), "coverPicPath"));
        JsonObject cv = pick(c, "id", "goodsName", "shareTime", "shareExpire", "price", "spec", "picPath", "isShare", "goodsId", "storeId",
                "userExprire", "receiveTime", "receiveType");
        for (Map.Entry<String, JsonElement> e : cv.entrySet()) v.add(e.getKey(), e.getValue());
        v.addProperty("extractId", s(c, "id"));
        v.addProperty("canRefund", String.valueOf(i(c, "canRefund")));
        v.addProperty("isUpgraded", String.valueOf(i(c, "isUpgraded")));
        v.addProperty("status", s(c, "receivedBy") != null ? "finished" : "1".equals(s(c, "isShare")) ? "shared" : "open");
        v.addProperty("storeName", s(st, "storeName"));
        v.addProperty("storeLogo", s(st, "storeLogo"));
        v.addProperty("freeShippingIcon", s(st, "freeShippingIcon"));
        v.addProperty("activityStatus", 0);
        return v;
    }

    /** The receiver gets a coupon of their own; the giver's coupon shows it was received. */
    private JsonObject handOver(JsonObject c, String toUid, int receiveType, String activityId) {
        JsonObject mine = c.deepCopy();
        for (String k : new String[]{"packageId", "receivedBy", "shareTime", "shareExpire", "activityId"}) mine.remove(k);
        mine.addProperty("id", db.id("c"));
        mine.addProperty("uid", toUid);
        mine.addProperty("fromUid", s(c, "uid"));
        mine.addProperty("fromCouponId", s(c, "id"));
        mine.addProperty("receiveType", receiveType);
        mine.addProperty("receiveTime", now());
        mine.addProperty("isShare", "0");
        mine.addProperty("canRefund", 0);
        if (activityId != null) mine.addProperty("activityId", activityId);
        db.table("coupons").add(mine);
        c.addProperty("isShare", "2");
        c.addProperty("canRefund", 0);
        c.addProperty("receivedBy", toUid);
        JsonObject receiver = db.user(toUid);
        SocialRoutes.notify(db, s(c, "uid"), 1, "礼券已被领取", s(receiver, "userName") + " 领取了您赠送的 " + s(c, "goodsName"),
                "COUPON_RECEIVE", "{\"id\":\"" + s(c, "id") + "\"}", s(c, "id"));
        return mine;
    }

    private Object receive(Backend.Req r) {
        String uid = r.uid();
        JsonObject[] cg = shared(r, uid);
        if (uid.equals(s(cg[0], "uid"))) throw Backend.fail(52037, "不能领取自己赠送的礼品券");
        handOver(cg[0], uid, 2, null);
        return null;
    }

    // ---- package gifting activities -----------------------------------------------------------

    private JsonObject activity(Backend.Req r) {
        return db.get("activities", "id", r.need("id", "cardActivityId", "activityId"), "卡包活动");
    }

    private static int status(JsonObject act, long now) {
        return i(act, "status") == 1 && l(act, "endTime") < now ? 2 : i(act, "status");
    }

    private JsonObject member(JsonObject act, String uid) {
        for (JsonElement e : a(act, "members")) if (uid.equals(s(e.getAsJsonObject(), "uid"))) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> unsent(JsonObject act) {
        return db.where("coupons", c -> s(act, "cardPackageId").equals(s(c, "packageId")) && "0".equals(status(c)) && !"2".equals(s(c, "isShare")));
    }

    private Object createActivity(Backend.Req r) {
        String uid = r.uid();
        JsonObject p = myPackage(uid, r.need("cardPackageId"));
        if (i(p, "status") != 1) throw Backend.fail(52021, "卡包活动进行中");
        String sender = r.need("sender");
        String recipient = r.need("recipient");
        cover(r.need("coverId"));
        if (String.valueOf(r.s("greeting")).length() > 300) throw Backend.fail(52051, "祝福语不能超过300字");
        JsonObject act = o("id", db.id("ca"), "uid", uid, "cardPackageId", s(p, "id"), "sender", sender, "recipient", recipient,
                "coverId", r.s("coverId"), "greeting", r.s("greeting"), "activityType", r.s("activityType") == null ? 0 : Integer.parseInt(r.s("activityType")),
                "status", 1, "createTime", now(), "endTime", now() + 7 * DAY, "members", new JsonArray());
        int total = unsent(act).size();
        if (total == 0) throw Backend.fail(52030, "卡包中没有可赠送的礼券");
        act.addProperty("totalNum", total);
        JsonObject group = SocialRoutes.newGroup(db, uid, sender + "的礼包群", new ArrayList<>(), s(act, "id"));
        act.addProperty("userGroupId", s(group, "id"));
        db.table("activities").add(act);
        p.addProperty("status", 2);
        p.addProperty("cardActivityId", s(act, "id"));
        return s(act, "id");
    }

    private JsonObject activityView(JsonObject act, String uid) {
        JsonObject v = pick(act, "id", "userGroupId", "totalNum", "endTime", "createTime", "sender", "recipient", "greeting", "coverId", "activityType", "cardPackageId");
        v.addProperty("status", status(act, now()));
        v.addProperty("currentTime", now());
        int unsent = unsent(act).size();
        v.addProperty("notSendNum", status(act, now()) == 1 ? unsent : 0);
        v.addProperty("receiveNum", db.where("coupons", c -> s(act, "id").equals(s(c, "activityId"))).size());
        v.addProperty("coverPicPath", s(cover(s(act, "coverId")), "coverPicPath"));
        JsonObject me = member(act, uid);
        v.addProperty("iscreator", uid.equals(s(act, "uid")));
        v.addProperty("isparticipant", me != null);
        v.addProperty("reply", me != null && s(me, "message") != null);
        JsonArray cards = new JsonArray();
        for (JsonObject c : db.where("coupons", c -> s(act, "id").equals(s(c, "activityId")) && uid.equals(s(c, "uid")))) {
            cards.add(pick(c, "goodsId", "goodsName", "spec", "picPath"));
        }
        v.add("receivCardList", cards);
        return v;
    }

    /** Joining also joins the activity's chat group. */
    private Object join(Backend.Req r) {
        String uid = r.uid();
        JsonObject act = activity(r);
        if (uid.equals(s(act, "uid"))) throw Backend.fail(52031, "不能参与自己创建的活动");
        if (status(act, now()) != 1) throw Backend.fail(52032, "活动已结束");
        if (member(act, uid) == null) {
            a(act, "members").add(o("uid", uid, "createTime", now()));
            JsonObject group = db.find("groups", "id", s(act, "userGroupId"));
            if (group != null && !Db.strings(group, "members").contains(uid)) a(group, "members").add(uid);
        }
        return null;
    }

    /** A participant's thank-you message to the creator. */
    private Object reply(Backend.Req r) {
        JsonObject me = member(activity(r), r.uid());
        if (me == null) throw Backend.fail(52034, "请先参与活动");
        me.addProperty("message", r.need("message", "content"));
        return null;
    }

    private Object members(Backend.Req r, boolean creatorView) {
        String uid = r.uid();
        JsonObject act = activity(r);
        if (creatorView && !uid.equals(s(act, "uid"))) throw Backend.fail(52033, "只有活动创建者可以查看");
        if (!creatorView && !uid.equals(s(act, "uid")) && member(act, uid) == null) throw Backend.fail(52034, "请先参与活动");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a(act, "members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject u = db.user(s(m, "uid"));
            if (u == null) continue;
            String mobile = s(u, "mobile");
            out.add(o("uid", s(m, "uid"), "userName", s(u, "userName"), "headPic", s(u, "headPic"),
                    "mobile", creatorView ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7),
                    "cardNum", db.where("coupons", c -> s(act, "id").equals(s(c, "activityId")) && s(m, "uid").equals(s(c, "uid"))).size(),
                    "own", uid.equals(s(m, "uid")) ? 1 : 0, "createTime", l(m, "createTime"), "message", s(m, "message")));
        }
        return Backend.page(r, out);
    }

    /** The creator hands one coupon of the package to each chosen member. */
    private Object sendToMembers(Backend.Req r) {
        String uid = r.uid();
        JsonObject act = activity(r);
        if (!uid.equals(s(act, "uid"))) throw Backend.fail(52033, "只有活动创建者可以发送");
        if (status(act, now()) != 1) throw Backend.fail(52032, "活动已结束");
        List<JsonObject> left = unsent(act);
        List<String> uids = r.list("uidList");
        if (uids.isEmpty()) throw Backend.fail(52038, "请选择领取人");
        if (left.isEmpty()) throw Backend.fail(52030, "卡包里的礼券已全部发出");
        int n = 0;
        for (String to : uids) {
            if (member(act, to) == null) throw Backend.fail(52034, "该用户没有参与活动");
            if (n == left.size()) break;
            handOver(left.get(n++), to, 1, s(act, "id"));
        }
        return "已发送" + n + "张礼券";
    }

    private Object memberCoupons(Backend.Req r) {
        JsonObject act = activity(r);
        String member = r.need("userId", "uid");
        String uid = r.uid();
        if (!uid.equals(s(act, "uid")) && !uid.equals(member)) throw Backend.fail(52033, "只有活动创建者可以查看");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("coupons", c -> s(act, "id").equals(s(c, "activityId")) && member.equals(s(c, "uid")))) {
            out.add(pick(c, "goodsId", "goodsName", "spec", "picPath"));
        }
        return Backend.page(r, out);
    }

    /** Ending an activity gives the package back (with its unsent coupons). */
    private Object endActivity(Backend.Req r) {
        JsonObject act = db.get("activities", "id", r.p("id"), "卡包活动");
        if (!r.uid().equals(s(act, "uid"))) throw Backend.fail(52033, "只有活动创建者可以结束活动");
        act.addProperty("status", 2);
        JsonObject p = db.find("packages", "id", s(act, "cardPackageId"));
        if (p != null) {
            p.addProperty("status", 1);
            p.remove("cardActivityId");
        }
        return null;
    }

    // ---- gift reminders -----------------------------------------------------------------------

    private static final String[] MEMO = {"dateType", "giftDate", "giftObject", "giftReason", "isCustom", "remark", "customDates"};

    private JsonObject myMemo(String uid, String id) {
        JsonObject m = db.find("memos", "id", id);
        if (m == null || !uid.equals(s(m, "userId"))) throw Backend.fail(55000, "送礼提醒不存在");
        return m;
    }

    private Object memo(String uid, String id) {
        JsonObject m = myMemo(uid, id);
        JsonObject v = pick(m, MEMO);
        v.addProperty("id", id);
        v.addProperty("userId", uid);
        return v;
    }

    /** Reminders by year, the soonest first. */
    private Object memos(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> list = db.where("memos", m -> uid.equals(s(m, "userId")));
        list.sort(Comparator.comparingLong(m -> l(m, "giftDate")));
        Map<Integer, JsonArray> years = new LinkedHashMap<>();
        for (JsonObject m : list) {
            JsonObject v = pick(m, MEMO);
            v.addProperty("id", s(m, "id"));
            v.addProperty("userId", uid);
            years.computeIfAbsent(Integer.parseInt(Db.date(l(m, "giftDate"), "yyyy")), y -> new JsonArray()).add(v);
        }
        List<JsonObject> out = new ArrayList<>();
        years.forEach((year, memos) -> out.add(o("year", year, "memos", memos)));
        return Backend.page(r, out);
    }

    private Object deleteMemo(Backend.Req r) {
        db.table("memos").remove(myMemo(r.uid(), r.p("id")));
        return null;
    }

    private Object saveMemo(Backend.Req r, boolean add) {
        String uid = r.uid();
        if (r.s("giftDate") == null || r.s("giftObject") == null || r.s("giftReason") == null) throw Backend.fail(55001, "请填写送礼对象、事由和日期");
        JsonObject m = add ? o("id", db.id("m"), "userId", uid, "createTime", now()) : myMemo(uid, r.need("id"));
        for (String k : MEMO) if (r.body.has(k)) m.add(k, r.body.get(k));
        if (add) db.table("memos").add(m);
        return null;
    }
}
