/*
 * Declares the app's backend calls as Retrofit methods: each method pairs an HTTP verb and a
 * relative path with parameter annotations, and Retrofit generates the class that builds and sends
 * the request. The calls cover login and tokens, profile and phone binding, goods, cart, orders,
 * addresses, coupons and card packages, greetings, gift reminders, timeline posts, search, stores,
 * messages, and IM friends and groups. Each method returns an RxJava 1 Observable that decodes the
 * body into a wrapper. Single results use Response<T>, and most paged lists use
 * QueryResponse<QueryResult<T>> with page and size placed in the path. The interface holds no
 * state, so the order of calls and any login token handling belong to the callers and the Retrofit
 * client that creates it.
 */
package com.ixlenia.app.http.net;

import com.ixlenia.app.activity.cart.model.AddCartBody;
import com.ixlenia.app.activity.cart.model.AddCartResult;
import com.ixlenia.app.activity.cart.model.CartGroupItem;
import com.ixlenia.app.activity.cart.model.PaymentResult;
import com.ixlenia.app.activity.cart.model.ShoppingCartNum;
import com.ixlenia.app.activity.cart.model.ShoppingOrderBody;
import com.ixlenia.app.activity.cart.model.ShoppingOrderResult;
import com.ixlenia.app.activity.cart.model.SubmitCartBody;
import com.ixlenia.app.activity.greeting.model.GreetingDefault;
import com.ixlenia.app.activity.greeting.model.GreetingLabel;
import com.ixlenia.app.activity.greeting.model.GreetingPicture;
import com.ixlenia.app.activity.greeting.model.GreetingSubject;
import com.ixlenia.app.activity.home.model.HomeResult;
import com.ixlenia.app.activity.home.model.Product;
import com.ixlenia.app.activity.home.model.ProductType;
import com.ixlenia.app.activity.login.model.CaptchaPicResult;
import com.ixlenia.app.activity.login.model.PassWordKey;
import com.ixlenia.app.activity.mine.address.model.Address;
import com.ixlenia.app.activity.mine.address.model.AddressTag;
import com.ixlenia.app.activity.mine.cardpackage.model.CreatePackageBody;
import com.ixlenia.app.activity.mine.cardpackage.model.PackageItem;
import com.ixlenia.app.activity.mine.collection.model.CollectProduct;
import com.ixlenia.app.activity.mine.coupon.model.CouponBody;
import com.ixlenia.app.activity.mine.coupon.model.CouponItem;
import com.ixlenia.app.activity.mine.coupon.model.OrderCouponBody;
import com.ixlenia.app.activity.mine.coupon.model.OrderNewPackageBody;
import com.ixlenia.app.activity.mine.coupon.model.OrderPackageBody;
import com.ixlenia.app.activity.mine.coupon_share.model.ActiveMemberBody;
import com.ixlenia.app.activity.mine.coupon_share.model.ActiveMemberItem;
import com.ixlenia.app.activity.mine.coupon_share.model.ActivePackageDetail;
import com.ixlenia.app.activity.mine.coupon_share.model.CouponGreetingBody;
import com.ixlenia.app.activity.mine.coupon_share.model.CouponGreetingInfo;
import com.ixlenia.app.activity.mine.coupon_share.model.CreateActiveBody;
import com.ixlenia.app.activity.mine.coupon_share.model.ReceiveCouponItem;
import com.ixlenia.app.activity.mine.coupon_share.model.ShareCouponDetail;
import com.ixlenia.app.activity.mine.coupon_share.model.TransportPayBody;
import com.ixlenia.app.activity.mine.coupon_share.model.TransportUpgrade;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyItem;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyPremise;
import com.ixlenia.app.activity.mine.giftnotify.model.GiftNotifyResult;
import com.ixlenia.app.activity.mine.message.model.Message;
import com.ixlenia.app.activity.mine.message.model.MessageType;
import com.ixlenia.app.activity.mine.tracks.model.TracksResult;
import com.ixlenia.app.activity.order.model.OrderAddressBody;
import com.ixlenia.app.activity.order.model.OrderDetail;
import com.ixlenia.app.activity.order.model.OrderGroup;
import com.ixlenia.app.activity.order.model.OrderRefundBody;
import com.ixlenia.app.activity.order.model.OrderTransport;
import com.ixlenia.app.activity.product.model.ProductDetail;
import com.ixlenia.app.activity.product.model.Store;
import com.ixlenia.app.activity.search.model.SearchLabel;
import com.ixlenia.app.activity.share.model.GenerateQRbody;
import com.ixlenia.app.activity.timeline.model.CommentBody;
import com.ixlenia.app.activity.timeline.model.CommentItem;
import com.ixlenia.app.activity.timeline.model.DraftResponse;
import com.ixlenia.app.activity.timeline.model.FriendReationship;
import com.ixlenia.app.activity.timeline.model.NewTimeLineBody;
import com.ixlenia.app.activity.timeline.model.TimeLineItem;
import com.ixlenia.app.activity.timeline.model.TimeLineItemRefresh;
import com.ixlenia.app.activity.timeline.model.UserInfo;
import com.ixlenia.app.dialog.model.AppVersionInfo;
import com.ixlenia.app.dialog.model.ProtocolAgreeBody;
import com.ixlenia.app.dialog.model.ProtocolBody;
import com.ixlenia.app.dialog.model.ProtocolInfo;
import com.ixlenia.app.dialog.model.ProtocolList;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.rongyun.activity.friend.mode.BlackFriendItem;
import com.ixlenia.app.rongyun.activity.friend.mode.FriendRequestItem;
import com.ixlenia.app.rongyun.activity.group.mode.CreateIMGroupBody;
import com.ixlenia.app.rongyun.activity.group.mode.GroupBody;
import com.ixlenia.app.rongyun.activity.group.mode.GroupItem;
import com.ixlenia.app.rongyun.activity.group.mode.MemberItem;
import com.ixlenia.app.rongyun.activity.group.mode.MemberOperationBody;
import com.ixlenia.app.rongyun.model.ContactItem;
import com.ixlenia.app.rongyun.model.SystemSupportResult;
import com.ixlenia.app.rongyun.model.UserResult;
import com.ixlenia.app.sharepreference.model.AccountModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit builds the implementation from the annotations alone, so each path, verb, parameter
 * annotation and wrapper type here is the wire contract with the server. Changing any of them
 * changes the request sent or how the reply is decoded, with no compile-time check against the
 * server. Because the return type is rx.Observable, the client needs an RxJava 1 call adapter. The
 * request goes out on subscription, not when the method is called.
 */
public interface ApiService {
    /**
     * Bodies given as Map<String, Object> are serialized by the converter registered on the
     * Retrofit client, so the map keys become the body's field names. A misspelled or missing key
     * is only noticed by the server. The raw Response type gives no model for the payload, so
     * callers can rely only on the wrapper's own fields.
     */
    @POST("app/user/send/login/code")
    Observable<Response> getPhoneCaptchaCode(@Body Map<String, Object> body);

    /**
     * This GET has no parameters, and the picture data comes back decoded as CaptchaPicResult
     * inside the Response wrapper.
     */
    @GET("app/message/captcha/picture")
    Observable<Response<CaptchaPicResult>> getCaptchaPic();

    @POST("app/user/init/password")
    Observable<Response> initializationPawd(@Body Map<String, Object> body);

    @FormUrlEncoded
    @POST("auth/oauth/token")
    Observable<Response<AccountModel.LoginToken>> login(
            @Header("Authorization") String authorization,
            @FieldMap Map<String, Object> body
    );

    /**
     * This call posts to a different path than the form-based login and sends a
     * converter-serialized body instead of form fields. It still takes the Authorization header
     * per call and decodes the same LoginToken type.
     */
    @POST("app/user/login/security/certified")
    Observable<Response<AccountModel.LoginToken>> loginWithSaveVerify(
            @Header("Authorization") String authorization,
            @Body Map<String, Object> body
    );

    /**
     * The URL, form encoding and header handling are identical to login, so the fields the caller
     * puts into the map are the only thing that separates a token refresh from a sign-in at the
     * server.
     */
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Observable<Response<AccountModel.LoginToken>> refreshToken(
            @Header("Authorization") String authorization,
            @FieldMap Map<String, Object> body
    );

    /**
     * This and the next method both decode into AccountModel from different paths. The type alone
     * does not tell a caller which endpoint filled which fields.
     */
    @GET("app/user/info")
    Observable<Response<AccountModel>> getUserInof4Base();

    @GET("app/user/consumer/homepage")
    Observable<Response<AccountModel>> getUserInof4Home();

    /**
     * A PUT on the bare user path with a map body. Only the keys present in the map are sent, so
     * the update covers just those fields.
     */
    @PUT("app/user")
    Observable<Response> updateUserInfo(@Body Map<String, Object> body);

    @PUT("app/user/password/reset")
    Observable<Response> uploadPawd(@Body Map<String, Object> body);

    @Multipart
    @POST("app/res/file/user")
    Observable<Response<String>> uploadFile(@Part MultipartBody.Part image);

    /**
     * This is the same multipart contract as uploadFile, posted to the image-validation path, and
     * it also yields a String.
     */
    @Multipart
    @POST("app/res/file/user/validateImg")
    Observable<Response<String>> uploadFile2Wechat(@Part MultipartBody.Part image);

    /**
     * Both this and logout are parameterless GETs on different paths. Which one a caller uses
     * decides which server action runs.
     */
    @GET("app/user/logout")
    Observable<Response> logoutAccount();

    @GET("app/user/login/out")
    Observable<Response> logout();

    @POST("app/user/login/wechat/app")
    Observable<Response<AccountModel.LoginToken>> register4Wechat(
            @Header("Authorization") String authorization,
            @Body Map<String, Object> body
    );

    @POST("app/user/send/password/code")
    Observable<Response> getForgetPhoneCaptchaCode(@Body Map<String, Object> body);

    @POST("app/user/validate/password/code")
    Observable<Response<PassWordKey>> getForgetPassWordKey(@Body Map<String, Object> body);

    /**
     * The code is placed in the URL path. Retrofit percent-encodes path values by default, so a
     * value containing '/' or spaces is escaped instead of adding segments. A null value throws
     * IllegalArgumentException.
     */
    @GET("app/user/change/mobile/{code}")
    Observable<Response<String>> getChangePhoneNumberKey(@Path("code") String code);

    @POST("app/user/change/mobile/old/sms")
    Observable<Response> getVerifyPhoneNumberCaptchaCode(@Body Map<String, Object> body);

    @POST("app/user/change/mobile/new/sms")
    Observable<Response> getBindPhoneNumberCaptchaCode(@Body Map<String, Object> body);

    @POST("app/user/change/mobile")
    Observable<Response> bindPhoneNumber(@Body Map<String, Object> body);

    /**
     * A raw Response with no type argument, so no model is given for the payload, unlike
     * getProductDetail below, which decodes ProductDetail.
     */
    @GET("app/goods/info/{id}")
    Observable<Response> getGoodsInfo(@Path("id") String id);

    @GET("app/goods/homepage")
    Observable<Response<HomeResult>> getHomeResult();

    /**
     * page and size are filled into the path by name and the map carries the filter fields. For
     * example, page 2 and size 20 give app/goods/list/2/20. The reply is decoded as QueryResponse
     * wrapping a QueryResult of Product.
     */
    @POST("app/goods/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<Product>>> getProductList4Store(@Path("page") int page,
                                                                         @Path("size") int size,
                                                                         @Body Map<String, Object> body);

    @GET("app/goods/detail/{id}")
    Observable<Response<ProductDetail>> getProductDetail(@Path("id") String id);

    /**
     * The request body is a typed GenerateQRbody serialized by the converter, and the result is a
     * String in the wrapper.
     */
    @POST("app/weixin/QRcode")
    Observable<Response<String>> generateQRcode(@Body GenerateQRbody body);

    @GET("app/goods/dist/share/{goodsId}")
    Observable<Response<String>> getProductShareCode(@Path("goodsId") String goodsId);

    @POST("app/goods/collect")
    Observable<Response> collectProduct(@Body Map<String, Object> body);

    @HTTP(hasBody = true, method = "DELETE", path = "app/goods/collect")
    Observable<Response> uncollectProduct(@Body Map<String, Object> body);

    @PUT("app/card/share")
    Observable<Response> unRefundableCoupon(@Body Map<String, Object> body);

    @POST("app/goods/collect/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<CollectProduct>>> getCollectList(@Path("page") int page,
                                                                          @Path("size") int size,
                                                                          @Body Map<String, Object> body);

    /**
     * A plain DELETE with no parameters or body, so the path alone names the target.
     */
    @DELETE("app/goods/track")
    Observable<Response> deleteTracks();

    /**
     * A paged list read with GET, so it has no body. Only the page and size segments select the
     * slice.
     */
    @GET("app/goods/track/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<TracksResult>>> getTracks(@Path("page") int page,
                                                                   @Path("size") int size);

    /**
     * The result is an Integer rather than a Boolean, unlike isJoinMember or
     * isCanUpgradeTransport. Callers must compare numbers for this and isAttentionStore.
     */
    @GET("app/goods/collect/{goodsId}")
    Observable<Response<Integer>> isCollectProduct(@Path("goodsId") String goodsId);

    @GET("app/store/info/{storeId}")
    Observable<Response<Store>> getStoreDetail(@Path("storeId") String storeId);

    @POST("app/order")
    Observable<Response<String>> submitShoppingOrder(@Body ShoppingOrderBody body);

    /**
     * The body is a typed AddCartBody, and the reply decodes into AddCartResult rather than an
     * empty Response.
     */
    @POST("app/cart")
    Observable<Response<AddCartResult>> addShoppingCart(@Body AddCartBody body);

    @POST("app/cart/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<CartGroupItem>>> getShoppingCartList(@Path("page") int page,
                                                                              @Path("size") int size);

    @HTTP(hasBody = true, method = "DELETE", path = "app/cart")
    Observable<Response> deleteShoppingCart(@Body Map<String, Object> body);

    @GET("app/cart/num")
    Observable<Response<ShoppingCartNum>> getShoppingCartNum();

    @PUT("app/cart/item")
    Observable<Response> changeGoodsSku(@Body Map<String, Object> body);

    /**
     * Cart items are submitted through SubmitCartBody, and the reply is a ShoppingOrderResult.
     * Order creation itself goes through submitShoppingOrder, which returns a String.
     */
    @POST("app/cart/submit/cart/item")
    Observable<Response<ShoppingOrderResult>> submitShoppingCart(@Body SubmitCartBody body);

    /**
     * The reply decodes into PaymentResult. transportPay further down shares this result type for
     * its own payment.
     */
    @POST("app/order/pay")
    Observable<Response<PaymentResult>> submitPayment(@Body Map<String, Object> body);

    @POST("app/order/consumer/cancel")
    Observable<Response> cancelOrder(@Body Map<String, Object> body);

    /**
     * A PUT whose only input is the order id in the path. Like other body-less PUTs here, it sends
     * an empty request body.
     */
    @PUT("app/order/consumer/confirm/{orderId}")
    Observable<Response> confirmReceiveOrder(@Path("orderId") String orderId);

    @PUT("app/order/consumer/address")
    Observable<Response> changeOrderAddress(@Body OrderAddressBody body);

    /**
     * The filter map goes in the body, and the page and size segments select the slice of the
     * user's orders.
     */
    @POST("app/order/user/search/{page}/{size}")
    Observable<QueryResponse<QueryResult<OrderGroup>>> getOrderList(@Path("page") int page,
                                                                    @Path("size") int size,
                                                                    @Body Map<String, Object> body);

    @GET("app/order/{orderId}")
    Observable<Response<OrderDetail>> getOrderDetail(@Path("orderId") String orderId);

    @DELETE("app/order/consumer/{orderId}")
    Observable<Response> deleteOrder(@Path("orderId") String orderId);

    @GET("app/user/address/tag")
    Observable<Response<List<AddressTag>>> getAddressTagList();

    @POST("app/user/address/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<Address>>> getAddressList(@Path("page") int page,
                                                                   @Path("size") int size,
                                                                   @Body Map<String, Object> body);

    /**
     * The id is an int here, not a String as most ids in this interface are, and the lookup uses
     * POST with no body.
     */
    @POST("app/user/address/{id}")
    Observable<Response<Address>> getAddressDetail(@Path("id") int id);

    @HTTP(hasBody = true, method = "DELETE", path = "app/user/address")
    Observable<Response> deleteAddress(@Body Map<String, Object> body);

    /**
     * The same Address model is used for update and creation. Only the verb separates them, with
     * PUT here and POST in addAddress.
     */
    @PUT("app/user/address")
    Observable<Response> uploadAddress(@Body Address body);

    @POST("app/user/address")
    Observable<Response> addAddress(@Body Address body);

    @POST("app/order/extract/refund")
    Observable<Response> refundOrder(@Body OrderRefundBody body);

    /**
     * Coupon lists are paged like the others, and the map holds whatever filters the caller sets.
     */
    @POST("app/card/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<CouponItem>>> getCouponList(@Path("page") int page,
                                                                     @Path("size") int size,
                                                                     @Body Map<String, Object> body);

    @POST("app/cardpackage/new/orderid")
    Observable<Response> putInNewPackage(@Body OrderNewPackageBody body);

    @POST("app/cardpackage/old/orderid")
    Observable<Response> putInPackage(@Body OrderPackageBody body);

    @POST("app/card/batch/usecard/orderid")
    Observable<Response> useOrderCoupon(@Body OrderCouponBody body);

    @POST("app/card/package/batchuse")
    Observable<Response> useCoupon(@Body CouponBody body);

    @POST("app/cardpackage/packagename/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<PackageItem>>> getPackageList(@Path("page") int page,
                                                                       @Path("size") int size,
                                                                       @Body Map<String, Object> body);

    @POST("app/cardpackage/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<PackageItem>>> getPackageListWithCoupon(@Path("page") int page,
                                                                                 @Path("size") int size,
                                                                                 @Body Map<String, Object> body);

    @POST("app/cardpackage/new/cardlist")
    Observable<Response> createCardPackage4AddCoupons(@Body CreatePackageBody body);

    @POST("app/cardpackage/old/cardlist")
    Observable<Response> addCoupons2CardPackage(@Body CreatePackageBody body);

    @HTTP(hasBody = true, method = "DELETE", path = "app/cardpackage/{id}")
    Observable<Response> deletePackage(@Path("id") String id);

    @PUT("app/cardpackage/packageName")
    Observable<Response> changePackageName(@Body Map<String, Object> body);

    /**
     * Coupons are removed by sending CreatePackageBody as the body of a DELETE. The same type is
     * used to create a package with coupons and to add coupons to one.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "app/cardpackage/cardlist/shiftout")
    Observable<Response> removeCouponsFromPackage(@Body CreatePackageBody body);

    /**
     * This and getGreetingPicSubjectList both decode into a list of GreetingSubject from different
     * paths. Text categories and picture categories share one model.
     */
    @GET("app/giftGreeting/category/consumer/list")
    Observable<Response<List<GreetingSubject>>> getGreetingSubjectList();

    @GET("app/giftGreeting/option/consumer/{catId}")
    Observable<Response<List<GreetingLabel>>> getGreetingList(@Path("catId") String catId);

    @GET("app/giftCover/cat/consumer/list")
    Observable<Response<List<GreetingSubject>>> getGreetingPicSubjectList();

    @GET("app/giftCover/consumer/{catId}")
    Observable<Response<List<GreetingPicture>>> getGreetingPicList(@Path("catId") String catId);

    @GET("app/giftCover/top/list")
    Observable<Response<List<GreetingPicture>>> getGreetingTopPicList();

    @GET("app/giftGreeting/default")
    Observable<Response<GreetingDefault>> getGreetingDefault();

    @GET("app/update/app")
    Observable<Response<AppVersionInfo>> checkVersionUpdate();

    /**
     * This and getProtocolList send the same ProtocolBody but decode into different types:
     * ProtocolInfo here and ProtocolList there.
     */
    @POST("app/protocol/code/list")
    Observable<Response<ProtocolInfo>> getNewVersionProtocol(@Body ProtocolBody body);

    @POST("app/protocol/record/list")
    Observable<Response<ProtocolList>> getProtocolList(@Body ProtocolBody body);

    @POST("app/protocol/record")
    Observable<Response> addAgreeProtocol(@Body ProtocolAgreeBody body);

    @GET("app/protocol/{id}")
    Observable<Response<ProtocolInfo>> getProtocolDetail(@Path("id") String id);

    @POST("app/card/receive")
    Observable<Response> receiveCoupon(@Body Map<String, Object> body);

    @POST("app/card/share/detail")
    Observable<Response<ShareCouponDetail>> getShareCouponDetail(@Body Map<String, Object> body);

    @POST("app/card/list/detail")
    Observable<Response<CouponItem>> getCouponDetail(@Body Map<String, Object> body);

    @POST("app/card/order/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<CouponItem>>> getCouponDetailList(@Path("page") int page,
                                                                           @Path("size") int size,
                                                                           @Body Map<String, Object> body);

    /**
     * Returns a Boolean in the wrapper, so a missing or null data field has to be handled by the
     * caller rather than defaulting to false.
     */
    @POST("app/card/activity/isparticipant")
    Observable<Response<Boolean>> isJoinMember(@Body Map<String, Object> body);

    @POST("app/card/activity/participant")
    Observable<Response> joinPackageActive(@Body Map<String, Object> body);

    @POST("app/card/activity/detail/participant")
    Observable<Response<ActivePackageDetail>> getPackageActiveInfo(@Body Map<String, Object> body);

    @POST("app/card/activity/message")
    Observable<Response> replayMessage(@Body Map<String, Object> body);

    /**
     * A new activity is created from a typed CreateActiveBody, and the reply carries a String.
     */
    @POST("app/card/activity")
    Observable<Response<String>> createPackageActive(@Body CreateActiveBody body);

    /**
     * A plain DELETE with the activity id in the path and no body.
     */
    @DELETE("app/card/activity/{id}")
    Observable<Response> overPackageActivity(@Path("id") String id);

    @POST("app/card/giftgreeting/setting")
    Observable<Response> generateNewCoupon(@Body CouponGreetingBody body);

    @POST("app/card/giftgreeting/setting/newest")
    Observable<Response<CouponGreetingInfo>> getGreetingInfo4Coupon(@Body Map<String, Object> body);

    /**
     * This and the next method return the same ActiveMemberItem pages from different paths. The
     * path decides whether the list is the participant's view or the creator's view.
     */
    @POST("app/card/activity/participant/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<ActiveMemberItem>>> getActiveMemberList4Participant(@Path("page") int page,
                                                                                              @Path("size") int size,
                                                                                              @Body Map<String, Object> body);

    @POST("app/card/activity/participant/creator/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<ActiveMemberItem>>> getActiveMemberList4Creator(@Path("page") int page,
                                                                                         @Path("size") int size,
                                                                                         @Body Map<String, Object> body);

    /**
     * Members are sent coupons through a typed ActiveMemberBody, and the reply is a String.
     */
    @POST("app/card/activity/participant/send/card")
    Observable<Response<String>> sendCoupon4Member(@Body ActiveMemberBody body);

    @POST("app/card/activity/participant/detail/{page}/{size}")
    Observable<QueryResponse<QueryResult<ReceiveCouponItem>>> getMemberReceiveCoupon(@Path("page") int page,
                                                                                     @Path("size") int size,
                                                                                     @Body Map<String, Object> body);

    @GET("app/memo/{id}")
    Observable<Response<GiftNotifyItem>> getGiftNotifyDetail(@Path("id") String id);

    /**
     * GiftNotifyResult pages are fetched with GET, so only page and size travel.
     */
    @GET("app/memo/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<GiftNotifyResult>>> getGiftNotifyList(@Path("page") int page,
                                                                               @Path("size") int size);

    @GET("app/memo/pre/add")
    Observable<Response<GiftNotifyPremise>> getGiftPremise();

    @HTTP(hasBody = true, method = "DELETE", path = "app/memo/{id}")
    Observable<Response> deleteGiftNotify(@Path("id") String id);

    /**
     * Create and update both send GiftNotifyItem. POST and PUT on the same path tell the server
     * which action to take.
     */
    @POST("app/memo")
    Observable<Response> createGiftNotify(@Body GiftNotifyItem body);

    @PUT("app/memo")
    Observable<Response> updateGiftNotify(@Body GiftNotifyItem body);

    /**
     * Publishing and saving a draft both send NewTimeLineBody, to different paths.
     */
    @POST("app/mo/posts")
    Observable<Response> newTimeLine(@Body NewTimeLineBody body);

    @GET("app/mo/posts/{page}/{size}")
    Observable<QueryResponse<QueryResult<TimeLineItem>>> getTimeLineList(@Path("page") int page,
                                                                         @Path("size") int size);

    @HTTP(method = "DELETE", path = "app/mo/posts/{postId}")
    Observable<Response> deleteTimeLine(@Path("postId") String postId);

    @GET("app/mo/posts/{postId}")
    Observable<Response<TimeLineItem>> getTimeLineDetail(@Path("postId") String id);

    @PUT("app/mo/posts/like/{postId}")
    Observable<Response> likeTimeLine(@Path("postId") String id);

    /**
     * The path orders postId, page, size, while the parameters are page, size, postId. Retrofit
     * fills placeholders by name, so the order works. For example, page 2, size 10 and postId "p1"
     * give app/mo/posts/like/user/list/p1/2/10.
     */
    @GET("app/mo/posts/like/user/list/{postId}/{page}/{size}")
    Observable<QueryResponse<QueryResult<UserInfo>>> getTimeLineLikeList(@Path("page") int page,
                                                                         @Path("size") int size,
                                                                         @Path("postId") String id);

    @PUT("app/mo/posts/dislike/{postId}")
    Observable<Response> dislikeTimeLine(@Path("postId") String id);

    /**
     * Adding a comment returns the created CommentItem, so the caller can show it without a
     * separate detail fetch.
     */
    @POST("app/mo/cmt")
    Observable<Response<CommentItem>> addTimeLineComment(@Body CommentBody body);

    @PUT("app/mo/cmt/like/{cmtId}")
    Observable<Response> likeTimeLineComment(@Path("cmtId") String id);

    @PUT("app/mo/cmt/dislike/{cmtId}")
    Observable<Response> dislikeTimeLineComment(@Path("cmtId") String id);

    @GET("app/mo/cmt/{cmtId}")
    Observable<Response<CommentItem>> getTimeLineCommentDetail(@Path("cmtId") String cmtId);

    /**
     * Placeholders are again filled by name: postId is the first path segment even though it is
     * the last parameter.
     */
    @GET("app/mo/cmt/{postId}/{page}/{size}")
    Observable<QueryResponse<QueryResult<CommentItem>>> getTimeLineCommentList(@Path("page") int page,
                                                                               @Path("size") int size,
                                                                               @Path("postId") String id);

    /**
     * The child comments of one comment are listed. cmtId is the first segment even though it is
     * the last parameter.
     */
    @GET("app/mo/cmt/child/{cmtId}/{page}/{size}")
    Observable<QueryResponse<QueryResult<CommentItem>>> getTimeLineChildCommentList(@Path("page") int page,
                                                                                    @Path("size") int size,
                                                                                    @Path("cmtId") String id);

    /**
     * The reply decodes into TimeLineItemRefresh, which is separate from the full TimeLineItem
     * returned by getTimeLineDetail.
     */
    @GET("app/mo/posts/partial/refresh/{postId}")
    Observable<Response<TimeLineItemRefresh>> refreshTimeLineItem(@Path("postId") String postId);

    @POST("app/mo/posts/someone/{page}/{size}")
    Observable<QueryResponse<QueryResult<TimeLineItem>>> getUserTimeLineList(@Path("page") int page,
                                                                             @Path("size") int size,
                                                                             @Body Map<String, Object> body);

    /**
     * The IM token comes back as a plain String. The next method fetches a refreshed token from a
     * separate GET path.
     */
    @GET("app/im/user/token")
    Observable<Response<String>> getIMtoken();

    @GET("app/im/refresh/user/token")
    Observable<Response<String>> refreshIMtoken();

    @GET("app/im/user/{imUserId}")
    Observable<Response<UserResult>> getIMuserInfo(@Path("imUserId") String imUserId);

    @POST("app/im/user/group/add/user/group")
    Observable<Response<String>> createIMGroup(@Body CreateIMGroupBody body);

    /**
     * Registering and refreshing the push client id use the same map-body contract on two paths.
     * The caller's choice of method picks the server action.
     */
    @POST("app/message/ge/tui/add/ge/tui/client")
    Observable<Response> registerPushClientId(@Body Map<String, Object> body);

    @POST("app/message/ge/tui/refresh/ge/tui/client")
    Observable<Response> refreshPushClientId(@Body Map<String, Object> body);

    /**
     * Unlike the other paged lists, the IM group and friend lists are wrapped in Response rather
     * than QueryResponse. Callers must read them through the Response wrapper.
     */
    @POST("app/im/user/group/user/groups/{page}/{size}")
    Observable<Response<QueryResult<GroupItem>>> getGroupList(@Path("page") int page,
                                                              @Path("size") int size);

    @GET("app/im/user/group/user/group/{userGroupId}")
    Observable<Response<GroupItem>> getGroupInfo(@Path("userGroupId") String id);

    /**
     * The body is Map<String, String>, not Map<String, Object>, so every filter value must already
     * be a string.
     */
    @POST("app/im/user/group/user/group/members/{page}/{size}")
    Observable<Response<QueryResult<MemberItem>>> getGroupMemberList(@Path("page") int page,
                                                                     @Path("size") int size,
                                                                     @Body Map<String, String> body);

    @PUT("app/im/user/group/update/user/group/name")
    Observable<Response> updateGroupName(@Body GroupBody body);

    @POST("app/im/user/group/add/user/group/member")
    Observable<Response> addGroupMember(@Body MemberOperationBody body);

    /**
     * Removing members sends MemberOperationBody as a DELETE body. addGroupMember sends the same
     * type with POST.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "app/im/user/group/delete/user/group/member")
    Observable<Response> deleteGroupMember(@Body MemberOperationBody body);

    @HTTP(method = "DELETE", path = "app/im/user/group/delete/user/group/{id}")
    Observable<Response> deleteGroup(@Path("id") String groupId);

    @GET("app/im/user/friend/head")
    Observable<Response<SystemSupportResult>> getSystemSupport();

    @POST("app/im/user/friend/user/friends/{page}/{size}")
    Observable<Response<QueryResult<ContactItem>>> getContactList(@Path("page") int page,
                                                                  @Path("size") int size,
                                                                  @Body Map<String, Object> body);

    /**
     * Another Response-wrapped page whose body map has string values only.
     */
    @POST("app/im/user/friend/user/black/list/{page}/{size}")
    Observable<Response<QueryResult<BlackFriendItem>>> getBlackFriend(@Path("page") int page,
                                                                      @Path("size") int size,
                                                                      @Body Map<String, String> body);

    @HTTP(hasBody = true, method = "DELETE", path = "app/im/user/friend/delete/user/friend/{id}")
    Observable<Response> deleteFriend(@Path("id") String id);

    @HTTP(hasBody = true, method = "DELETE", path = "app/im/user/friend/delete/black/list")
    Observable<Response> deleteBlackFriend(@Body Map<String, Object> body);

    /**
     * The pending-request count arrives as an Integer in the wrapper. Callers must handle a null
     * data field.
     */
    @GET("app/im/user/friend/friend/invitation/pending/number")
    Observable<Response<Integer>> getFriendRequestCount();

    @POST("app/im/user/friend/friend/invitations/{page}/{size}")
    Observable<Response<QueryResult<FriendRequestItem>>> getFriendInviteList(@Path("page") int page,
                                                                             @Path("size") int size);

    @PUT("app/im/user/friend/agree/friend/invitation/{id}")
    Observable<Response> agreeFriend(@Path("id") String id);

    @PUT("app/im/user/friend/refuse/friend/invitation/{id}")
    Observable<Response> rejectFriend(@Path("id") String id);

    /**
     * The search result is returned as a String in the wrapper.
     */
    @POST("app/im/user/friend/search/add/friend")
    Observable<Response<String>> searchFriend(@Body Map<String, Object> body);

    @POST("app/im/user/friend/add/friend/invitation")
    Observable<Response> addFriend(@Body Map<String, Object> body);

    @POST("app/im/user/friend/add/black/list")
    Observable<Response> addBlacklist(@Body Map<String, Object> body);

    @POST("app/im/user/friend/friend/relationship")
    Observable<Response<FriendReationship>> getFriendRelationship(@Body Map<String, Object> body);

    /**
     * This cancels a transport-upgrade payment, with the order id in the path as the only input.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "app/order/logistics/upgrade/pay/cancel/{orderId}")
    Observable<Response> cancelTransportUpgrade(@Path("orderId") String orderId);

    @GET("app/order/logistics/mer/upgraded/{storeId}")
    Observable<Response<Boolean>> isCanUpgradeTransport(@Path("storeId") String storeId);

    @GET("app/order/logistics/mer/upgraded/list/{storeId}")
    Observable<Response<List<TransportUpgrade>>> getTransportMsg(@Path("storeId") String storeId);

    /**
     * The reply is a PaymentResult, the same type submitPayment returns.
     */
    @POST("app/order/logistics/upgrade/pay")
    Observable<Response<PaymentResult>> transportPay(@Body TransportPayBody body);

    @GET("app/order/express/{orderId}")
    Observable<Response<OrderTransport>> getTransportInfo(@Path("orderId") String orderId);

    /**
     * A POST with no parameters, so it sends an empty body.
     */
    @POST("app/search/hotkeyword")
    Observable<Response<List<SearchLabel>>> getHotLabel();

    @POST("app/search/history")
    Observable<Response> addHistoryLabel(@Body Map<String, Object> body);

    /**
     * A DELETE that allows a body but declares none, so the path alone selects what is cleared.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "app/search/history/clear")
    Observable<Response> clearHistoryLabel();

    @POST("app/search/history/{page}/{size}")
    Observable<QueryResponse<QueryResult<SearchLabel>>> getHistoryLabel(@Path("page") int page,
                                                                        @Path("size") int size,
                                                                        @Body Map<String, Object> body);

    @POST("app/search/store/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<Store>>> searchStore(@Path("page") int page,
                                                              @Path("size") int size,
                                                              @Body Map<String, Object> body);

    @POST("app/store/attention")
    Observable<Response> attentionStore(@Body Map<String, Object> body);

    /**
     * A DELETE that allows a body but declares none, so the store id in the path is the only
     * input.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "store/attention/{storeId}")
    Observable<Response> unattentionStore(@Path("storeId") String id);

    @GET("app/store/attention/{storeId}")
    Observable<Response<Integer>> isAttentionStore(@Path("storeId") String id);

    @POST("app/store/attention/list/{page}/{size}")
    Observable<QueryResponse<QueryResult<Store>>> getAttentionList4Store(@Path("page") int page,
                                                                         @Path("size") int size,
                                                                         @Body Map<String, Object> body);

    @GET("app/goods/gift/index")
    Observable<Response<List<ProductType>>> getHomeProductList();

    @GET("app/goods/gift/detail/{listId}")
    Observable<Response<ProductType>> getProductList4Type(@Path("listId") String id);

    /**
     * hasBody=false is stated explicitly, so this DELETE carries no body at all.
     */
    @HTTP(hasBody = false, method = "DELETE", path = "app/mo/posts/draft/{draftId}")
    Observable<Response> deleteDraft(@Path("draftId") String id);

    @POST("app/mo/posts/draft")
    Observable<Response> saveDraft(@Body NewTimeLineBody body);

    @GET("app/mo/posts/draft")
    Observable<Response<DraftResponse>> getDraft();

    /**
     * The unread total is an Integer, separate from the per-type overview fetched by the next
     * method.
     */
    @GET("app/message/details/unread")
    Observable<Response<Integer>> getUnreadMessageCount();

    /**
     * The reply uses the paged QueryResponse wrapper even though no page or size parameters are
     * sent.
     */
    @GET("app/message/details/unread/overview/user")
    Observable<QueryResponse<QueryResult<MessageType>>> getMessageTypeList();

    /**
     * messageType is an int placed in the first path segment before page and size. For example,
     * type 3, page 1 and size 20 give app/message/details/unread/list/user/3/1/20.
     */
    @GET("app/message/details/unread/list/user/{messageType}/{page}/{size}")
    Observable<QueryResponse<QueryResult<Message>>> getMessageList4Type(
            @Path("messageType") int type,
            @Path("page") int page,
            @Path("size") int size
    );
}
