/*
 * Stand-in backend (see Backend): timeline posts, likes, comments and drafts; IM users, friends,
 * blacklist and groups; the message centre.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.backend.Db.a;
import static stub.backend.Db.d;
import static stub.backend.Db.i;
import static stub.backend.Db.l;
import static stub.backend.Db.now;
import static stub.backend.Db.o;
import static stub.backend.Db.pick;
import static stub.backend.Db.s;

class SocialRoutes {
    private static final int[] MESSAGE_TYPES = {1, 3, 5, 6};
    private static final String[] MESSAGE_TITLES = {"通知消息", "系统消息", "收到的点赞", "新的评论"};
    private final Db db;

    private SocialRoutes(Backend b) {
        this.db = b.db;
    }

    static void register(Backend b) {
        SocialRoutes x = new SocialRoutes(b);
        b.on("POST", "app/mo/posts", x::newPost);
        b.on("GET", "app/mo/posts/{page}/{size}", x::feed);
        b.on("POST", "app/mo/posts/someone/{page}/{size}", x::userPosts);
        b.on("GET", "app/mo/posts/{postId}", r -> x.post(x.post(r.p("postId")), r.uidOrNull()));
        b.on("DELETE", "app/mo/posts/{postId}", x::deletePost);
        b.on("PUT", "app/mo/posts/like/{postId}", r -> x.likePost(r, true));
        b.on("PUT", "app/mo/posts/dislike/{postId}", r -> x.likePost(r, false));
        b.on("GET", "app/mo/posts/like/user/list/{postId}/{page}/{size}", x::likers);
        b.on("GET", "app/mo/posts/partial/refresh/{postId}", r -> x.refresh(x.post(r.p("postId")), r.uidOrNull()));
        b.on("POST", "app/mo/cmt", x::comment);
        b.on("PUT", "app/mo/cmt/like/{cmtId}", r -> x.likeComment(r, true));
        b.on("PUT", "app/mo/cmt/dislike/{cmtId}", r -> x.likeComment(r, false));
        b.on("GET", "app/mo/cmt/{cmtId}", r -> x.commentView(x.db.get("comments", "id", r.p("cmtId"), "评论"), r.uidOrNull(), true));
        b.on("GET", "app/mo/cmt/{postId}/{page}/{size}", x::comments);
        b.on("GET", "app/mo/cmt/child/{cmtId}/{page}/{size}", x::childComments);
        b.on("GET", "app/mo/posts/draft", x::draft);
        b.on("POST", "app/mo/posts/draft", x::saveDraft);
        b.on("DELETE", "app/mo/posts/draft/{draftId}", x::deleteDraft);
        b.on("GET", "app/im/user/{imUserId}", r -> x.imUser(r.p("imUserId")));
        b.on("GET", "app/im/user/friend/head", r -> o("platFormConsumerId", s(x.db.settings.getAsJsonObject("platformService"), "id"), "selfId", r.uid()));
        b.on("POST", "app/im/user/friend/user/friends/{page}/{size}", x::contacts);
        b.on("POST", "app/im/user/friend/user/black/list/{page}/{size}", x::blackList);
        b.on("DELETE", "app/im/user/friend/delete/user/friend/{id}", x::deleteFriend);
        b.on("DELETE", "app/im/user/friend/delete/black/list", x::deleteBlack);
        b.on("GET", "app/im/user/friend/friend/invitation/pending/number", r -> x.invitationsTo(r.uid(), true).size());
        b.on("POST", "app/im/user/friend/friend/invitations/{page}/{size}", x::invitations);
        b.on("PUT", "app/im/user/friend/agree/friend/invitation/{id}", r -> x.answer(r, 1));
        b.on("PUT", "app/im/user/friend/refuse/friend/invitation/{id}", r -> x.answer(r, 2));
        b.on("POST", "app/im/user/friend/search/add/friend", x::searchFriend);
        b.on("POST", "app/im/user/friend/add/friend/invitation", x::invite);
        b.on("POST", "app/im/user/friend/add/black/list", x::block);
        b.on("POST", "app/im/user/friend/friend/relationship", x::relationship);
        b.on("POST", "app/im/user/group/add/user/group", x::createGroup);
        b.on("POST", "app/im/user/group/user/groups/{page}/{size}", x::groups);
        b.on("GET", "app/im/user/group/user/group/{userGroupId}", r -> groupView(x.myGroup(r.uid(), r.p("userGroupId"))));
        b.on("POST", "app/im/user/group/user/group/members/{page}/{size}", x::groupMembers);
        b.on("PUT", "app/im/user/group/update/user/group/name", x::renameGroup);
        b.on("POST", "app/im/user/group/add/user/group/member", x::addMembers);
        b.on("DELETE", "app/im/user/group/delete/user/group/member", x::removeMembers);
        b.on("DELETE", "app/im/user/group/delete/user/group/{id}", x::deleteGroup);
        b.on("GET", "app/message/details/unread", r -> x.db.where("messages", m -> r.uid().equals(s(m, "uid")) && !Db.b(m, "read")).size());
        b.on("GET", "app/message/details/unread/overview/user", x::messageOverview);
        b.on("GET", "app/message/details/unread/list/user/{messageType}/{page}/{size}", x::messages);
    }

    // ---- users --------------------------------------------------------------------------------

    JsonObject userInfo(String uid) {
        JsonObject u = db.user(uid);
        return u == null ? o("userId", uid, "userName", "已注销用户")
                : o("userId", uid, "userName", s(u, "userName"), "userAvatar", s(u, "headPic"), "userMobile", s(u, "mobile"));
    }

    /** An IM user: an app user, a store's customer service, or the shop's customer service. */
    private Object imUser(String id) {
        JsonObject u = db.user(id);
        if (u != null) return o("id", id, "userId", id, "name", s(u, "userName"), "portrait", s(u, "headPic"), "type", 0);
        JsonObject st = db.find("stores", "imUserId", id);
        if (st != null) return o("id", id, "userId", id, "name", s(st, "storeName"), "portrait", s(st, "storeLogo"), "type", 2);
        JsonObject kf = db.settings.getAsJsonObject("platformService");
        if (id.equals(s(kf, "id"))) return o("id", id, "userId", id, "name", s(kf, "name"), "portrait", s(kf, "portrait"), "type", 1);
        throw Backend.fail(56000, "用户不存在");
    }

    // ---- posts --------------------------------------------------------------------------------

    private JsonObject post(String id) {
        JsonObject p = db.find("posts", "id", id);
        if (p == null || Db.b(p, "deleted")) throw Backend.fail(57000, "动态不存在或已删除");
        return p;
    }

    private List<JsonObject> likesOf(JsonObject p) {
        List<JsonObject> likes = db.where("postLikes", x -> s(p, "id").equals(s(x, "postId")));
        likes.sort(Comparator.comparingLong(x -> -l(x, "time")));
        return likes;
    }

    private List<JsonObject> topComments(String postId) {
        List<JsonObject> list = db.where("comments", c -> postId.equals(s(c, "postId")) && i(c, "lvl") <= 1);
        list.sort(Comparator.comparingLong(c -> -l(c, "createTime")));
        return list;
    }

    /** Counters, like state, the newest comments and likers (TimeLineItemRefresh). */
    private JsonObject refresh(JsonObject p, String viewer) {
        String id = s(p, "id");
        JsonArray hot = new JsonArray();
        for (JsonObject c : topComments(id)) {
            if (hot.size() == 2) break;
            hot.add(o("authorId", s(c, "authorId"), "postId", id, "cmtId", s(c, "id"), "cmtContent", s(c, "content"),
                    "cmtCreateTime", l(c, "createTime"), "associateUser", userInfo(s(c, "authorId"))));
        }
        JsonArray likers = new JsonArray();
        List<JsonObject> likes = likesOf(p);
        for (JsonObject x : likes) if (likers.size() < 10) likers.add(userInfo(s(x, "uid")));
        return o("id", id, "comments", db.where("comments", c -> id.equals(s(c, "postId"))).size(), "likes", likes.size(),
                "shares", i(p, "shares"), "hotComments", hot, "likerList", likers,
                "likeStatus", viewer != null && likes.stream().anyMatch(x -> viewer.equals(s(x, "uid"))) ? 1 : 0);
    }

    private JsonObject post(JsonObject p, String viewer) {
        JsonObject v = pick(p, "id", "media", "content", "province", "city", "district", "userId", "status", "createTime");
        v.addProperty("sort", String.valueOf(l(p, "createTime")));
        for (java.util.Map.Entry<String, JsonElement> e : refresh(p, viewer).entrySet()) v.add(e.getKey(), e.getValue());
        v.add("authorInfo", userInfo(s(p, "userId")));
        JsonArray goods = new JsonArray();
        for (String gid : ids(s(p, "associateGoodsIds"))) {
            JsonObject g = db.find("goods", "id", gid);
            if (g == null) continue;
            JsonObject st = db.find("stores", "storeId", s(g, "storeId"));
            goods.add(o("goodsId", gid, "goodsName", s(g, "goodsName"), "album", s(g, "masterPic"), "storeId", s(g, "storeId"),
                    "storeIog", s(st, "storeLogo"), "price", d(g, "price")));
        }
        v.add("associateGoodsList", goods);
        return v;
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) for (String x : csv.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private Object postsPage(Backend.Req r, String author) {
        String viewer = r.uidOrNull();
        List<JsonObject> list = db.where("posts", p -> !Db.b(p, "deleted") && (author == null || author.equals(s(p, "userId")))
                && (i(p, "status") != 2 || s(p, "userId").equals(viewer)));
        list.sort(Comparator.comparingLong(p -> -l(p, "createTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list) out.add(post(p, viewer));
        return Backend.page(r, out);
    }

    private Object feed(Backend.Req r) {
        return postsPage(r, null);
    }

    private Object userPosts(Backend.Req r) {
        return postsPage(r, r.need("userId", "uid"));
    }

    private Object newPost(Backend.Req r) {
        String uid = r.uid();
        String content = r.s("content");
        if ((content == null || content.trim().isEmpty()) && r.s("media") == null) throw Backend.fail(57001, "请输入内容或添加图片");
        if (ids(r.s("media")).size() > 9) throw Backend.fail(57002, "最多9张图片");
        if (ids(r.s("associateGoodsIds")).size() > 3) throw Backend.fail(57003, "最多关联3个商品");
        for (String gid : ids(r.s("associateGoodsIds"))) db.get("goods", "id", gid, "商品");
        db.table("posts").add(o("id", db.id("post"), "userId", uid, "content", content, "media", r.s("media"), "province", r.s("province"),
                "city", r.s("city"), "district", r.s("district"), "associateGoodsIds", r.s("associateGoodsIds"), "status", 1, "shares", 0,
                "createTime", now()));
        db.table("drafts").removeIf(x -> uid.equals(s(x, "uid")));
        return null;
    }

    private Object deletePost(Backend.Req r) {
        JsonObject p = post(r.p("postId"));
        if (!r.uid().equals(s(p, "userId"))) throw Backend.fail(57004, "只能删除自己的动态");
        p.addProperty("deleted", true);
        return null;
    }

    private Object likePost(Backend.Req r, boolean like) {
        String uid = r.uid();
        JsonObject p = post(r.p("postId"));
        boolean had = db.table("postLikes").removeIf(x -> uid.equals(s(x, "uid")) && s(p, "id").equals(s(x, "postId")));
        if (like) {
            db.table("postLikes").add(o("postId", s(p, "id"), "uid", uid, "time", now()));
            if (!had && !uid.equals(s(p, "userId"))) {
                notify(db, s(p, "userId"), 5, "收到的点赞", s(db.user(uid), "userName") + " 赞了你的动态", "PUBLISH_LIKE",
                        "{\"postId\":\"" + s(p, "id") + "\"}", s(p, "id")).addProperty("headPic", s(db.user(uid), "headPic"));
            }
        }
        return null;
    }

    private Object likers(Backend.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : likesOf(post(r.p("postId")))) out.add(userInfo(s(x, "uid")));
        return Backend.page(r, out);
    }

    // ---- comments -----------------------------------------------------------------------------

    private JsonObject commentView(JsonObject c, String viewer, boolean withChildren) {
        JsonObject v = pick(c, "id", "parentId", "replyTo", "authorId", "lvl", "content", "createTime", "postId", "status");
        v.addProperty("topCmtId", s(c, "topCmtId") == null ? "0" : s(c, "topCmtId"));
        List<JsonObject> likes = db.where("commentLikes", x -> s(c, "id").equals(s(x, "cmtId")));
        v.addProperty("likes", likes.size());
        v.addProperty("likeStatus", viewer != null && likes.stream().anyMatch(x -> viewer.equals(s(x, "uid"))) ? 1 : 0);
        v.add("authorInfo", userInfo(s(c, "authorId")));
        if (s(c, "replyTo") != null) v.add("replyToInfo", userInfo(s(c, "replyTo")));
        if (withChildren && i(c, "lvl") <= 1) {
            List<JsonObject> children = children(s(c, "id"));
            v.addProperty("childrenCounts", children.size());
            JsonArray first = new JsonArray();
            for (JsonObject child : children) if (first.size() < 3) first.add(commentView(child, viewer, false));
            v.add("childrens", first);
        }
        return v;
    }

    private List<JsonObject> children(String topId) {
        List<JsonObject> list = db.where("comments", c -> topId.equals(s(c, "topCmtId")));
        list.sort(Comparator.comparingLong(c -> l(c, "createTime")));
        return list;
    }

    /** A comment on a post (lvl 1) or a reply in its thread (lvl 2, deeper replies lvl 3); answers the new comment. */
    private Object comment(Backend.Req r) {
        String uid = r.uid();
        JsonObject p = post(r.need("postId"));
        String content = r.need("content");
        String parentId = r.s("parentId");
        JsonObject c = o("id", db.id("cmt"), "postId", s(p, "id"), "authorId", uid, "content", content, "createTime", now(), "status", "1");
        if (parentId == null || parentId.isEmpty() || "0".equals(parentId)) {
            c.addProperty("lvl", 1);
            c.addProperty("topCmtId", "0");
            c.addProperty("parentId", "0");
        } else {
            JsonObject parent = db.get("comments", "id", parentId, "评论");
            String top = i(parent, "lvl") <= 1 ? s(parent, "id") : s(parent, "topCmtId");
            c.addProperty("parentId", parentId);
            c.addProperty("topCmtId", top);
            c.addProperty("lvl", i(parent, "lvl") <= 1 ? 2 : 3);
            c.addProperty("replyTo", r.s("replyTo") != null ? r.s("replyTo") : s(parent, "authorId"));
        }
        db.table("comments").add(c);
        String name = s(db.user(uid), "userName");
        java.util.Set<String> to = new java.util.LinkedHashSet<>();
        to.add(s(p, "userId"));
        if (s(c, "replyTo") != null) to.add(s(c, "replyTo"));
        to.remove(uid);
        for (String t : to) {
            notify(db, t, 6, "新的评论", name + "：" + content, "PUBLISH_COMMENT", "{\"postId\":\"" + s(p, "id") + "\"}", s(p, "id"))
                    .addProperty("headPic", s(db.user(uid), "headPic"));
        }
        return commentView(c, uid, true);
    }

    private Object likeComment(Backend.Req r, boolean like) {
        String uid = r.uid();
        JsonObject c = db.get("comments", "id", r.p("cmtId"), "评论");
        db.table("commentLikes").removeIf(x -> uid.equals(s(x, "uid")) && s(c, "id").equals(s(x, "cmtId")));
        if (like) db.table("commentLikes").add(o("cmtId", s(c, "id"), "uid", uid, "time", now()));
        return null;
    }

    private Object comments(Backend.Req r) {
        String viewer = r.uidOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : topComments(s(post(r.p("postId")), "id"))) out.add(commentView(c, viewer, true));
        return Backend.page(r, out);
    }

    private Object childComments(Backend.Req r) {
        String viewer = r.uidOrNull();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : children(s(db.get("comments", "id", r.p("cmtId"), "评论"), "id"))) out.add(commentView(c, viewer, false));
        return Backend.page(r, out);
    }

    // ---- drafts -------------------------------------------------------------------------------

    private Object draft(Backend.Req r) {
        JsonObject dr = db.find("drafts", "uid", r.uid());
        if (dr == null) return null;
        JsonObject v = pick(dr, "id", "district", "city", "content", "media", "province");
        JsonArray goods = new JsonArray();
        for (String gid : ids(s(dr, "associateGoodsIds"))) {
            JsonObject g = db.find("goods", "id", gid);
            if (g != null) goods.add(o("id", gid, "goodsId", gid, "goodsName", s(g, "goodsName"), "price", d(g, "price"), "masterPic", s(g, "masterPic"), "storeId", s(g, "storeId")));
        }
        v.add("associateGoodsList", goods);
        return v;
    }

    private Object saveDraft(Backend.Req r) {
        String uid = r.uid();
        db.table("drafts").removeIf(x -> uid.equals(s(x, "uid")));
        JsonObject dr = pick(r.body, "content", "media", "province", "city", "district", "associateGoodsIds");
        dr.addProperty("id", db.id("draft"));
        dr.addProperty("uid", uid);
        db.table("drafts").add(dr);
        return null;
    }

    private Object deleteDraft(Backend.Req r) {
        String uid = r.uid();
        if (!db.table("drafts").removeIf(x -> uid.equals(s(x, "uid")) && r.p("draftId").equals(s(x, "id")))) throw Backend.fail(57005, "草稿不存在");
        return null;
    }

    // ---- friends ------------------------------------------------------------------------------

    private JsonObject friendRow(String uid, String other) {
        for (JsonObject f : db.table("friends")) if (uid.equals(s(f, "uid")) && other.equals(s(f, "friendUid"))) return f;
        return null;
    }

    private boolean blocked(String uid, String other) {
        return !db.where("blacklist", x -> uid.equals(s(x, "uid")) && other.equals(s(x, "blackUid"))).isEmpty();
    }

    private void unfriend(String a, String b) {
        db.table("friends").removeIf(f -> (a.equals(s(f, "uid")) && b.equals(s(f, "friendUid"))) || (b.equals(s(f, "uid")) && a.equals(s(f, "friendUid"))));
    }

    private Object contacts(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : db.where("friends", f -> uid.equals(s(f, "uid")))) {
            JsonObject u = db.user(s(f, "friendUid"));
            if (u != null) out.add(o("type", 0, "friendId", s(u, "uid"), "friendUserId", s(u, "uid"), "portrait", s(u, "headPic"), "name", s(u, "userName")));
        }
        out.sort(Comparator.comparing(c -> s(c, "name")));
        return Backend.page(r, out);
    }

    private Object blackList(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : db.where("blacklist", x -> uid.equals(s(x, "uid")))) {
            JsonObject u = db.user(s(x, "blackUid"));
            out.add(o("blackListId", s(x, "id"), "blackListUserId", s(x, "blackUid"), "name", s(u, "userName"), "portrait", s(u, "headPic"), "type", 0));
        }
        return Backend.page(r, out);
    }

    /** DELETE .../delete/user/friend/{id}: a friend's user id (or the friend row id). */
    private Object deleteFriend(Backend.Req r) {
        String uid = r.uid();
        JsonObject row = db.find("friends", "id", r.p("id"));
        String other = row != null && uid.equals(s(row, "uid")) ? s(row, "friendUid") : r.p("id");
        if (friendRow(uid, other) == null) throw Backend.fail(56003, "对方不是您的好友");
        unfriend(uid, other);
        return null;
    }

    private Object deleteBlack(Backend.Req r) {
        String uid = r.uid();
        String id = r.need("id", "blackListId", "userId");
        if (!db.table("blacklist").removeIf(x -> uid.equals(s(x, "uid")) && (id.equals(s(x, "id")) || id.equals(s(x, "blackUid"))))) {
            throw Backend.fail(56004, "黑名单中没有该用户");
        }
        return null;
    }

    private List<JsonObject> invitationsTo(String uid, boolean pendingOnly) {
        List<JsonObject> list = db.where("invitations", x -> uid.equals(s(x, "toUid")) && (!pendingOnly || i(x, "status") == 0));
        list.sort(Comparator.comparingLong(x -> -l(x, "time")));
        return list;
    }

    private Object invitations(Backend.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : invitationsTo(r.uid(), false)) {
            JsonObject u = db.user(s(x, "fromUid"));
            out.add(o("id", s(x, "id"), "status", i(x, "status"), "senderName", s(u, "userName"), "senderPortrait", s(u, "headPic")));
        }
        return Backend.page(r, out);
    }

    private Object answer(Backend.Req r, int status) {
        String uid = r.uid();
        JsonObject x = db.find("invitations", "id", r.p("id"));
        if (x == null || !uid.equals(s(x, "toUid"))) throw Backend.fail(56005, "好友申请不存在");
        if (i(x, "status") != 0) throw Backend.fail(56006, "好友申请已处理");
        x.addProperty("status", status);
        String from = s(x, "fromUid");
        if (status == 1 && friendRow(uid, from) == null) {
            db.table("friends").add(o("id", db.id("f"), "uid", uid, "friendUid", from, "time", now()));
            db.table("friends").add(o("id", db.id("f"), "uid", from, "friendUid", uid, "time", now()));
        }
        return null;
    }

    /** The user id of the phone number (or user id) searched for; no match answers no data. */
    private Object searchFriend(Backend.Req r) {
        String key = r.need("keyword", "mobile", "key", "phone");
        JsonObject u = db.find("users", "mobile", key);
        if (u == null) u = db.user(key);
        return u == null ? null : s(u, "uid");
    }

    private String otherUser(Backend.Req r) {
        String other = r.need("userId", "friendUserId", "uid", "id");
        if (db.user(other) == null) throw Backend.fail(56000, "用户不存在");
        return other;
    }

    private Object invite(Backend.Req r) {
        String uid = r.uid();
        String other = otherUser(r);
        if (uid.equals(other)) throw Backend.fail(56007, "不能添加自己为好友");
        if (friendRow(uid, other) != null) throw Backend.fail(56001, "对方已是您的好友");
        if (blocked(other, uid)) throw Backend.fail(56002, "对方拒绝添加您为好友");
        db.table("blacklist").removeIf(x -> uid.equals(s(x, "uid")) && other.equals(s(x, "blackUid")));
        db.table("invitations").removeIf(x -> uid.equals(s(x, "fromUid")) && other.equals(s(x, "toUid")) && i(x, "status") == 0);
        db.table("invitations").add(o("id", db.id("inv"), "fromUid", uid, "toUid", other, "status", 0, "message", r.s("message"), "time", now()));
        return null;
    }

    private Object block(Backend.Req r) {
        String uid = r.uid();
        String other = otherUser(r);
        unfriend(uid, other);
        if (!blocked(uid, other)) db.table("blacklist").add(o("id", db.id("bl"), "uid", uid, "blackUid", other, "time", now()));
        return null;
    }

    /** 0 stranger, 1 friend request pending, 2 friend, 3 blacklisted. */
    private Object relationship(Backend.Req r) {
        String uid = r.uid();
        String other = otherUser(r);
        JsonObject f = friendRow(uid, other);
        int status = blocked(uid, other) ? 3 : f != null ? 2
                : !db.where("invitations", x -> i(x, "status") == 0 && ((uid.equals(s(x, "fromUid")) && other.equals(s(x, "toUid")))
                || (other.equals(s(x, "fromUid")) && uid.equals(s(x, "toUid"))))).isEmpty() ? 1 : 0;
        JsonObject u = db.user(other);
        return o("friendId", f == null ? null : s(f, "id"), "friendUserId", other, "status", status, "name", s(u, "userName"), "portrait", s(u, "headPic"));
    }

    // ---- groups -------------------------------------------------------------------------------

    static JsonObject newGroup(Db db, String owner, String name, List<String> members, String cardActivityId) {
        JsonArray all = new JsonArray();
        all.add(owner);
        for (String m : members) if (!owner.equals(m) && db.user(m) != null && !Db.strings(o("m", all), "m").contains(m)) all.add(m);
        JsonObject g = o("id", db.id("grp"), "name", name, "ownerUid", owner, "members", all, "cardActivityId", cardActivityId, "createTime", now());
        db.table("groups").add(g);
        return g;
    }

    static JsonObject groupView(JsonObject g) {
        JsonObject v = pick(g, "id", "name", "cardActivityId");
        v.addProperty("imUserId", s(g, "ownerUid"));
        return v;
    }

    private JsonObject myGroup(String uid, String id) {
        JsonObject g = db.find("groups", "id", id);
        if (g == null || !Db.strings(g, "members").contains(uid)) throw Backend.fail(58000, "群组不存在或您已不在群中");
        return g;
    }

    private Object createGroup(Backend.Req r) {
        String uid = r.uid();
        List<String> members = r.list("memberIds");
        if (members.isEmpty()) throw Backend.fail(58001, "请选择群成员");
        String name = r.s("name");
        if (name == null || name.isEmpty()) name = s(db.user(uid), "userName") + "的群";
        return s(newGroup(db, uid, name, members, null), "id");
    }

    private Object groups(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : db.where("groups", g -> Db.strings(g, "members").contains(uid))) out.add(groupView(g));
        return Backend.page(r, out);
    }

    private Object groupMembers(Backend.Req r) {
        JsonObject g = myGroup(r.uid(), r.need("userGroupId", "groupId", "id"));
        List<JsonObject> out = new ArrayList<>();
        for (String m : Db.strings(g, "members")) {
            JsonObject u = db.user(m);
            if (u != null) out.add(o("memberUserId", m, "memberId", m, "name", s(u, "userName"), "portrait", s(u, "headPic"),
                    "role", m.equals(s(g, "ownerUid")) ? 1 : 0, "type", 0));
        }
        return Backend.page(r, out);
    }

    private Object renameGroup(Backend.Req r) {
        JsonObject g = myGroup(r.uid(), r.need("userGroupId", "id"));
        g.addProperty("name", r.need("name"));
        return null;
    }

    private Object addMembers(Backend.Req r) {
        JsonObject g = myGroup(r.uid(), r.need("userGroupId", "groupId"));
        List<String> have = Db.strings(g, "members");
        for (String m : r.list("memberIds")) {
            if (db.user(m) == null) throw Backend.fail(56000, "用户不存在");
            if (!have.contains(m)) {
                a(g, "members").add(m);
                have.add(m);
            }
        }
        return null;
    }

    /** The owner removes members; a member can only remove (quit) themself. */
    private Object removeMembers(Backend.Req r) {
        String uid = r.uid();
        JsonObject g = myGroup(uid, r.need("userGroupId", "groupId"));
        List<String> remove = r.list("memberIds");
        boolean owner = uid.equals(s(g, "ownerUid"));
        if (!owner && !(remove.size() == 1 && remove.get(0).equals(uid))) throw Backend.fail(58002, "只有群主可以移除成员");
        if (owner && remove.contains(uid)) throw Backend.fail(58003, "群主不能退出群，请解散群");
        JsonArray left = new JsonArray();
        for (String m : Db.strings(g, "members")) if (!remove.contains(m)) left.add(m);
        g.add("members", left);
        return null;
    }

    private Object deleteGroup(Backend.Req r) {
        String uid = r.uid();
        JsonObject g = myGroup(uid, r.p("id"));
        if (!uid.equals(s(g, "ownerUid"))) throw Backend.fail(58004, "只有群主可以解散群");
        db.table("groups").remove(g);
        return null;
    }

    // ---- messages -----------------------------------------------------------------------------

    /** Adds a message to a user's message centre (1 notification, 3 system, 5 like, 6 comment). */
    static JsonObject notify(Db db, String uid, int type, String title, String content, String business, String linkParams, String contentId) {
        JsonObject m = o("id", db.id("msg"), "uid", uid, "messageType", type, "title", title, "content", content, "business", business,
                "linkParams", linkParams, "contentId", contentId, "createTime", now(), "read", false);
        db.table("messages").add(m);
        return m;
    }

    private Object messageOverview(Backend.Req r) {
        String uid = r.uid();
        List<JsonObject> out = new ArrayList<>();
        for (int k = 0; k < MESSAGE_TYPES.length; k++) {
            int type = MESSAGE_TYPES[k];
            List<JsonObject> list = db.where("messages", m -> uid.equals(s(m, "uid")) && i(m, "messageType") == type);
            list.sort(Comparator.comparingLong(m -> -l(m, "createTime")));
            out.add(o("messageType", type, "total", list.stream().filter(m -> !Db.b(m, "read")).count(),
                    "title", list.isEmpty() ? MESSAGE_TITLES[k] : s(list.get(0), "content")));
        }
        return Backend.page(r, out);
    }

    /** A page of one type's messages, newest first; reading them marks them read. */
    private Object messages(Backend.Req r) {
        String uid = r.uid();
        int type = r.pi("messageType", 0);
        List<JsonObject> list = db.where("messages", m -> uid.equals(s(m, "uid")) && i(m, "messageType") == type);
        list.sort(Comparator.comparingLong(m -> -l(m, "createTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list) {
            JsonObject v = pick(m, "content", "contentId", "headPic", "title", "linkParams", "business");
            v.addProperty("createTime", Db.date(l(m, "createTime"), "yyyy-MM-dd HH:mm"));
            out.add(v);
        }
        JsonObject page = Backend.page(r, out);
        int from = (Math.max(1, r.pi("page", 1)) - 1) * Math.max(1, r.pi("size", 20));
        for (int k = from; k < Math.min(list.size(), from + Math.max(1, r.pi("size", 20))); k++) list.get(k).addProperty("read", true);
        return page;
    }
}
