/*
 * Builds one shared Retrofit service lazily and exposes the backend as static methods returning
 * RxJava 1 Observables. The shared OkHttp client adds the stored token through addAccessToken, and
 * the call adapter turns non-2xx answers into a WrapException that carries the error body. Many
 * methods only forward to ApiService with a page size and a body map from body(); others chain or
 * zip several calls. When a step of such a chain fails, its envelope is emitted re-typed through
 * error() rather than as an Rx error, so callers check success on whatever arrives.
 */
package com.ixlenia.app.http.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixlenia.app.activity.cart.model.AddCartBody;
import com.ixlenia.app.activity.cart.model.AddCartResult;
import com.ixlenia.app.activity.cart.model.CartChildItem;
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
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.QueryResponse;
import com.ixlenia.app.http.entity.QueryResult;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.exception.ApiException;
import com.ixlenia.app.http.exception.WrapException;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.rongyun.activity.friend.mode.BlackFriendItem;
import com.ixlenia.app.rongyun.activity.friend.mode.FriendRequestItem;
import com.ixlenia.app.rongyun.activity.group.mode.CreateIMGroupBody;
import com.ixlenia.app.rongyun.activity.group.mode.GroupBody;
import com.ixlenia.app.rongyun.activity.group.mode.GroupItem;
import com.ixlenia.app.rongyun.activity.group.mode.MemberItem;
import com.ixlenia.app.rongyun.activity.group.mode.MemberOperationBody;
import com.ixlenia.app.rongyun.model.ContactItem;
import com.ixlenia.app.rongyun.model.ContactListResult;
import com.ixlenia.app.rongyun.model.SystemSupportResult;
import com.ixlenia.app.rongyun.model.UserResult;
import com.ixlenia.app.sharepreference.model.AccountModel;
import com.ixlenia.app.utils.PingYinUtils;
import com.ixlenia.app.utils.SortEnum;
import com.ixlenia.app.utils.SortUtils;
import com.ixlenia.app.utils.TempUtils;
import com.hwangjr.rxbus.RxBus;
import com.cyvirel.quick.base_library.ContextHolder;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * The screens' entry to the backend: one static method per request, each through ApiService.
 * Methods whose type differs from ApiService's chain several calls or fill local fields.
 * Nothing here picks a scheduler; HttpUtil does.
 */
public final class Api {

    /**
     * OAuth2 client credentials the auth endpoints take in their Authorization header.
     */
    public static final String AUTHORIZATION = Credentials.basic("app", "app");

    /**
     * Page size of the paged lists (the screens page on "list.size() < 20").
     */
    static final int PAGE_SIZE = 20;
    /**
     * Size asked for when a screen wants a whole list in one page.
     */
    static final int ALL_SIZE = 1000;

    /**
     * Written once, inside the lock in service(); service(String) reads it to derive a client with
     * a fixed Authorization. volatile lets the unlocked check in service() see a fully built
     * instance.
     */
    private static volatile Retrofit sRetrofit;
    private static volatile ApiService sService;

    private Api() {
    }

    //--service--start--------------------------------------------------------

    /**
     * The setting "api.base.url" (a system property) when set, else the manifest meta-data
     * API_BASE_URL. Must end with "/".
     */
    static String baseUrl() {
        // System.getProperty returns null when the property is unset, and an empty value is
        // treated the same way: both fall through to the manifest.
        String url = System.getProperty("api.base.url");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        Context context = ContextHolder.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Read from the application's manifest meta-data. service() calls this only while
            // first building, so the service keeps the URL read then.
            return info.metaData.getString("API_BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked so that service() and its callers need not handle the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static ApiService service() {
        // Double-checked locking. The unlocked test keeps later calls free of the lock, and the
        // second test inside it stops two threads that both saw null from building two services.
        if (sService == null) {
            synchronized (Api.class) {
                if (sService == null) {
                    // The shared client's only interceptor; it runs for every request, including
                    // those sent through service(String), whose client is derived from this one.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(Api::addAccessToken)
                            .build();
                    sRetrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl())
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                            .addCallAdapterFactory(new WrapCallAdapterFactory())
                            .build();
                    sService = sRetrofit.create(ApiService.class);
                }
            }
        }
        return sService;
    }

    /**
     * A service whose requests carry the given Authorization, for the calls a login makes with
     * its new token before the account is stored.
     */
    private static ApiService service(String authorization) {
        // Called only for its side effect, which makes sure sRetrofit is built before its call
        // factory is read.
        service();
        // The cast holds because service() gave Retrofit an OkHttpClient. newBuilder keeps
        // addAccessToken and shares the connection pool. The new interceptor runs after
        // addAccessToken and uses header(), which replaces any existing value, so the given
        // authorization wins even when a logged-in token was added first.
        OkHttpClient client = ((OkHttpClient) sRetrofit.callFactory()).newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", authorization).build()))
                .build();
        // A new Retrofit and service are built on each call and not cached; the base URL,
        // converter and call adapter carry over from sRetrofit.
        return sRetrofit.newBuilder().client(client).build().create(ApiService.class);
    }

    /**
     * While logged in, a request without its own Authorization carries "Bearer <token>".
     */
    private static okhttp3.Response addAccessToken(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        AccountModel account = SessionManager.getInstance().mAccount;
        // A request that already carries an Authorization header keeps it, and nothing is added
        // while logged out.
        if (request.header("Authorization") == null && account.isLogin()) {
            request = request.newBuilder().header("Authorization", account.getToken()).build();
        }
        return chain.proceed(request);
    }

    /**
     * RxJava's adapter, with a non-2xx answer turned into a WrapException that keeps the error
     * body (HttpUtil's token refresh and BaseSubscriber read it).
     */
    private static final class WrapCallAdapterFactory extends CallAdapter.Factory {
        /**
         * Retrofit's RxJava 1 adapter does the real adapting; this factory only decorates what it
         * returns.
         */
        private final RxJavaCallAdapterFactory mDelegate = RxJavaCallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Object> adapter = (CallAdapter<Object, Object>) mDelegate.get(returnType, annotations, retrofit);
            // A null from the delegate means it does not handle this return type; returning null
            // lets Retrofit try the next factory.
            if (adapter == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return adapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // onErrorResumeNext swaps the error before any operator that a method of this
                    // class adds, so flatMap chains and subscribers see a WrapException for HTTP
                    // failures. The cast expects the delegate to have adapted the call to an
                    // Observable.
                    return ((Observable<?>) adapter.adapt(call)).onErrorResumeNext(Api::wrapHttpError);
                }
            };
        }
    }

    /**
     * Receives every error of an adapted call: an HttpException becomes a WrapException holding
     * the body, and anything else is emitted again unchanged.
     */
    private static <T> Observable<T> wrapHttpError(Throwable t) {
        if (t instanceof HttpException) {
            String body = null;
            ResponseBody errorBody = ((HttpException) t).response().errorBody();
            try {
                if (errorBody != null) {
                    // ResponseBody.string() reads the body and closes it, so it can be read only
                    // once; WrapException keeps the text for later readers.
                    body = errorBody.string();
                }
            } catch (IOException ignored) {
                // An unreadable body leaves response_body null.
            }
            return Observable.error(new WrapException(t, body));
        }
        // Failures that are not HTTP answers, such as an IOException or a timeout, pass through
        // unchanged.
        return Observable.error(t);
    }
    //--service--end--------------------------------------------------------

    //--helpers--start--------------------------------------------------------

    /**
     * A JSON body from key/value pairs, e.g. body("orderId", id, "reason", r).
     */
    private static Map<String, Object> body(Object... keyValues) {
        // keyValues must alternate a String key and its value. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key, a non-String key throws
        // ClassCastException, and a repeated key keeps its last value. No arguments give an empty
        // map, which is sent as {}.
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return body;
    }

    /**
     * A failed (or empty) step's envelope, re-typed for what the chain emits.
     */
    private static <T> Response<T> error(ErrorResponse response) {
        // Only the envelope is copied, so data is null. Some callers also pass a successful
        // response and then fill data themselves, since success, code and message carry over as
        // well.
        return response.copyErr2Response(new Response<T>());
    }

    /**
     * Token first, then the user's base and home info with that token, into one AccountModel.
     */
    private static Observable<Response<AccountModel>> loginAccount(Observable<Response<AccountModel.LoginToken>> tokenRequest) {
        // Each token answer triggers the user lookups. The account is built fresh here, and
        // nothing in this method saves it to SessionManager.
        return tokenRequest.flatMap(tokenResponse -> {
            if (!tokenResponse.success) {
                // A failed token step ends the chain as a failed Response<AccountModel> holding
                // the token call's code and message.
                return Observable.just(Api.<AccountModel>error(tokenResponse));
            }
            AccountModel account = new AccountModel().setToken(tokenResponse.getData());
            // The account is not in SessionManager yet, so addAccessToken would not add this
            // token; the dedicated service sends it explicitly.
            ApiService service = service(account.getToken());
            // zip pairs the two answers and emits once both have arrived; if either call errors,
            // the zipped Observable errors too.
            return Observable.zip(service.getUserInof4Base(), service.getUserInof4Home(), (base, home) -> {
                // A failed base lookup is passed on as the result; a failed home lookup is passed
                // on too, with its data as the server sent it.
                if (!base.success) {
                    return base;
                }
                if (home.success) {
                    // The payload of home is replaced by the account, which now holds the token,
                    // the base info and the home counters; copyBaseInfo returns the account, so
                    // the two copies chain.
                    home.data = account.copyBaseInfo(base.getData()).copyHomeInfo(home.getData());
                }
                return home;
            });
        });
    }

    /**
     * Sorts contacts by pinyin and puts a letter label before each run, e.g. ["A", Ann, "B",
     * Bob, Bao]; letter_index maps each label to its position, original_list keeps the contacts.
     */
    private static ContactListResult groupByLetter(List<ContactItem> contacts) {
        ContactListResult result = new ContactListResult();
        // A null list gives an empty result instead of a failure.
        if (contacts == null) {
            return result;
        }
        for (ContactItem contact : contacts) {
            // Each contact's pinyin key is set before the sort, and the letter below is read from
            // it. Spaces are removed and the text is upper-cased with Locale.US, so the result
            // does not depend on the device language.
            contact.setPingyin(PingYinUtils.getAllPinyin(contact.name).replace(" ", "").toUpperCase(Locale.US));
        }
        SortUtils.sort(contacts, SortEnum.CONTACT);
        // last starts as null, so the first contact always opens a label.
        String last = null;
        for (ContactItem contact : contacts) {
            String letter = PingYinUtils.getFirstCharPinYin(contact.pingyin);
            if (!letter.equals(last)) {
                // The label's index is the list size before the label is added, which is its own
                // position. For Ann, Bob and Bao, A maps to 0 and B to 2, with Ann at 1.
                result.letter_index.put(letter, result.contact_list.size());
                result.contact_list.add(letter);
                last = letter;
            }
            result.contact_list.add(contact);
        }
        // original_list holds the same contact objects as contact_list, so a change made through
        // one, as getMemberList4Add does, shows in the other.
        result.original_list.addAll(contacts);
        return result;
    }

    private static Observable<Response<QueryResult<MemberItem>>> groupMembers(String groupId) {
        Map<String, String> body = new HashMap<>();
        body.put("userGroupId", groupId);
        // Page 1 with ALL_SIZE asks for the whole member list at once.
        return service().getGroupMemberList(1, ALL_SIZE, body);
    }
    //--helpers--end--------------------------------------------------------

    //--login/account--start--------------------------------------------------------

    /**
     * type "pwd": grant_type password (username, password); "sms": grant_type sms (mobile, code).
     */
    public static Observable<Response<AccountModel>> login(String mobile, String pwdOrCode, String type) {
        // Any type other than "sms", null included, selects the password grant, with the mobile
        // sent as the username.
        Map<String, Object> form = "sms".equals(type)
                ? body("grant_type", "sms", "mobile", mobile, "code", pwdOrCode)
                : body("grant_type", "password", "username", mobile, "password", pwdOrCode);
        return loginAccount(service().login(AUTHORIZATION, form));
    }

    /**
     * code: the WeChat auth code (grant_type wechat).
     */
    public static Observable<Response<AccountModel>> loginWithWechat(String code) {
        return loginAccount(service().login(AUTHORIZATION, body("grant_type", "wechat", "code", code)));
    }

    /**
     * key: the authenticateKey the mini-program safety certification returned.
     */
    public static Observable<Response<AccountModel>> loginWithSaveVerify(String key) {
        return loginAccount(service().loginWithSaveVerify(AUTHORIZATION, body("authenticateKey", key)));
    }

    public static Observable<Response<AccountModel>> register4Wechat(String mobile, String code, String wxCode) {
        // This call also answers with a token, so it goes through the same token-then-user-info
        // chain as the logins.
        return loginAccount(service().register4Wechat(AUTHORIZATION, body("mobile", mobile, "code", code, "wxCode", wxCode)));
    }

    /**
     * Exchanges the stored refresh token; a new token is saved into the account, so a request
     * made again carries it.
     */
    public static Observable<Response<AccountModel.LoginToken>> refreshToken() {
        // The refresh token is read when this method is called, not when the Observable is
        // subscribed.
        Map<String, Object> form = body("grant_type", "refresh_token",
                "refresh_token", SessionManager.getInstance().mAccount.getRefreshToken());
        // doOnNext saves the token before the answer reaches the subscriber, so a request made
        // after this emission carries the new token through addAccessToken.
        return service().refreshToken(AUTHORIZATION, form).doOnNext(response -> {
            if (response.success && response.getData() != null) {
                // Only a successful answer with data replaces the token; otherwise the stored
                // account stays as it was.
                SessionManager.getInstance().mAccount.setToken(response.getData()).save();
            }
        });
    }

    /**
     * Captcha-checked SMS code for login; captcha and captchaToken come from the captcha picture.
     */
    public static Observable<Response> getPhoneCaptchaCode(String captcha, String captchaToken, String mobile) {
        return service().getPhoneCaptchaCode(body("captcha", captcha, "captchaToken", captchaToken, "mobile", mobile));
    }

    /**
     * Same three fields as getPhoneCaptchaCode, sent to another endpoint; the next two methods
     * repeat the pattern.
     */
    public static Observable<Response> getForgetCaptchaCode(String captcha, String captchaToken, String mobile) {
        return service().getForgetPhoneCaptchaCode(body("captcha", captcha, "captchaToken", captchaToken, "mobile", mobile));
    }

    public static Observable<Response> getVerifyPhoneNumberCaptchaCode(String captcha, String captchaToken, String mobile) {
        return service().getVerifyPhoneNumberCaptchaCode(body("captcha", captcha, "captchaToken", captchaToken, "mobile", mobile));
    }

    public static Observable<Response> getBindPhoneNumberCaptchaCode(String captcha, String captchaToken, String mobile) {
        return service().getBindPhoneNumberCaptchaCode(body("captcha", captcha, "captchaToken", captchaToken, "mobile", mobile));
    }

    public static Observable<Response<CaptchaPicResult>> getCaptchaPic() {
        return service().getCaptchaPic();
    }

    /**
     * updateAccount: on success the stored account counts its password as set, and "1" is posted.
     */
    public static Observable<Response> initializationPawd(String password, boolean updateAccount) {
        // The account changes only on success and only when updateAccount is true; "1" is posted
        // on RxBus after the save.
        return service().initializationPawd(body("password", password)).doOnNext(response -> {
            if (response.success && updateAccount) {
                AccountModel account = SessionManager.getInstance().mAccount;
                // 1 marks the password as set in the stored account.
                account.initializedPassword = 1;
                account.save();
                RxBus.get().post("1");
            }
        });
    }

    public static Observable<Response<PassWordKey>> getForgetPassWordKey(String code, String mobile) {
        return service().getForgetPassWordKey(body("code", code, "mobile", mobile));
    }

    public static Observable<Response> uploadPassWord(String resetPasswordKey, String password) {
        return service().uploadPawd(body("resetPasswordKey", resetPasswordKey, "password", password));
    }

    public static Observable<Response<String>> getChangePhoneNumberKey(String code) {
        return service().getChangePhoneNumberKey(code);
    }

    /**
     * updateAccount: on success the stored account takes the new mobile, and "1" is posted.
     */
    public static Observable<Response> bindPhoneNumber(String code, String bindKey, String mobile, Boolean updateAccount) {
        return service().bindPhoneNumber(body("code", code, "bindKey", bindKey, "mobile", mobile)).doOnNext(response -> {
            if (response.success && updateAccount) {
                // setMobile returns the account, so the new number is saved before "1" is posted.
                SessionManager.getInstance().mAccount.setMobile(mobile).save();
                RxBus.get().post("1");
            }
        });
    }

    /**
     * refreshAccount: after the update the user's base info is read again into the stored
     * account, which is emitted.
     */
    public static Observable<Response<AccountModel>> updateUserInfo(Map<String, Object> info, boolean refreshAccount) {
        return service().updateUserInfo(info).flatMap(response -> {
            // A success with refreshAccount false also goes through error(), which keeps success
            // true, so the caller gets a success with null data instead of an account.
            if (!response.success || !refreshAccount) {
                return Observable.just(Api.<AccountModel>error(response));
            }
            // Sent through the normal service, so the request carries the stored token through
            // addAccessToken.
            return service().getUserInof4Base().map(base -> {
                if (base.success) {
                    AccountModel account = SessionManager.getInstance().mAccount;
                    // The stored account is updated in place and saved, then becomes the payload,
                    // so the emitted object is the same one SessionManager holds.
                    account.copyBaseInfo(base.getData()).save();
                    base.data = account;
                }
                return base;
            });
        });
    }

    /**
     * Multipart part "file"; data is the stored file's path.
     */
    public static Observable<Response<String>> uploadFile(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return service().uploadFile(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
    }

    /**
     * The counters of the "Mine" tab (packages, favourites, followed stores, orders).
     */
    public static Observable<Response<AccountModel>> getUserInof4Home() {
        return service().getUserInof4Home();
    }

    public static Observable<Response> logout() {
        return service().logout();
    }

    public static Observable<Response> logoutAccount() {
        return service().logoutAccount();
    }

    public static Observable<Response<AppVersionInfo>> checkVersionUpdate() {
        return service().checkVersionUpdate();
    }

    public static Observable<Response<ProtocolInfo>> getNewVersionProtocol(ProtocolBody body) {
        return service().getNewVersionProtocol(body);
    }

    public static Observable<Response> addAgreeProtocol(ProtocolAgreeBody body) {
        return service().addAgreeProtocol(body);
    }

    public static Observable<Response> registerPushClientId(String clientId) {
        return service().registerPushClientId(body("clientId", clientId));
    }

    public static Observable<Response> refreshPushClientId(String clientId) {
        return service().refreshPushClientId(body("clientId", clientId));
    }
    //--login/account--end--------------------------------------------------------

    //--home/products/store--start--------------------------------------------------------
    public static Observable<Response<HomeResult>> getHomeResult() {
        return service().getHomeResult();
    }

    /**
     * The type's products, with its local category index built.
     */
    public static Observable<Response<ProductType>> getProductList4Type(String id) {
        // initCategoryProductList runs only on success, on the parsed payload, before any
        // subscriber sees it.
        return service().getProductList4Type(id).doOnNext(response -> {
            if (response.success) {
                response.getData().initCategoryProductList();
            }
        });
    }

    public static Observable<Response<ProductDetail>> getProductDetail(String id) {
        return service().getProductDetail(id);
    }

    /**
     * Pages hold PAGE_SIZE items, and the filter map is sent as the request body.
     */
    public static Observable<QueryResponse<QueryResult<Product>>> getProductList4Store(int page, Map<String, Object> filter) {
        return service().getProductList4Store(page, PAGE_SIZE, filter);
    }

    public static Observable<QueryResponse<QueryResult<Product>>> getProductList4Store(int page, String storeId) {
        // Shortcut for the filter with a single store id.
        return getProductList4Store(page, body("storeId", storeId));
    }

    public static Observable<Response<String>> getProductShareCode(String goodsId) {
        return service().getProductShareCode(goodsId);
    }

    public static Observable<Response<String>> generateQRcode(GenerateQRbody body) {
        return service().generateQRcode(body);
    }

    /**
     * data 1: the product is in the favourites.
     */
    public static Observable<Response<Integer>> isCollect4Product(String goodsId) {
        return service().isCollectProduct(goodsId);
    }

    public static Observable<Response> collectProduct(String goodsId) {
        return service().collectProduct(body("goodsId", goodsId));
    }

    /**
     * goodsIds: one id or several joined by commas.
     */
    public static Observable<Response> uncollectProduct(String goodsIds) {
        return service().uncollectProduct(body("goodsIds", goodsIds));
    }

    /**
     * status "" all, "0" no longer valid.
     */
    public static Observable<QueryResponse<QueryResult<CollectProduct>>> getCollectList(int page, String status) {
        return service().getCollectList(page, PAGE_SIZE, body("status", status));
    }

    public static Observable<QueryResponse<QueryResult<TracksResult>>> getTracks(int page) {
        return service().getTracks(page, PAGE_SIZE);
    }

    public static Observable<Response> deleteTracks() {
        return service().deleteTracks();
    }

    public static Observable<Response<Store>> getStoreDetail(String storeId) {
        return service().getStoreDetail(storeId);
    }

    /**
     * data 1: the store is followed.
     */
    public static Observable<Response<Integer>> isAttentionStore(String storeId) {
        return service().isAttentionStore(storeId);
    }

    public static Observable<Response> attentionStore(String storeId) {
        return service().attentionStore(body("storeId", storeId));
    }

    public static Observable<Response> unattentionStore(String storeId) {
        return service().unattentionStore(storeId);
    }

    public static Observable<QueryResponse<QueryResult<Store>>> getAttentionList4Store(int page) {
        // An empty body() map is sent as {} for the unfiltered list.
        return service().getAttentionList4Store(page, PAGE_SIZE, body());
    }

    public static Observable<Response<List<SearchLabel>>> getHotLabel() {
        return service().getHotLabel();
    }

    public static Observable<QueryResponse<QueryResult<SearchLabel>>> getHistoryLabel() {
        // History labels come in one request, as page 1 of ALL_SIZE.
        return service().getHistoryLabel(1, ALL_SIZE, body());
    }

    public static Observable<Response> addHistoryLabel(String keyword) {
        return service().addHistoryLabel(body("keyword", keyword));
    }

    public static Observable<Response> clearHistoryLabel() {
        return service().clearHistoryLabel();
    }

    public static Observable<QueryResponse<QueryResult<Store>>> searchStore(int page, String keyword) {
        // SearchResultActivity compares each page against 20, this PAGE_SIZE: a full page makes it
        // offer the next one.
        return service().searchStore(page, PAGE_SIZE, body("keyword", keyword));
    }
    //--home/products/store--end--------------------------------------------------------

    //--cart/order/payment--start--------------------------------------------------------

    /**
     * refreshCartNumber: after a successful add the cart badge number is fetched again.
     */
    public static Observable<Response<AddCartResult>> addShoppingCart(AddCartBody body, boolean refreshCartNumber) {
        // The badge is refreshed only after a successful add with refreshCartNumber set, as a side
        // effect before the subscriber gets the answer.
        return service().addShoppingCart(body).doOnNext(response -> {
            if (response.success && refreshCartNumber) {
                TempUtils.refreshCartNumber();
            }
        });
    }

    public static Observable<Response<ShoppingCartNum>> getShoppingCartNum() {
        return service().getShoppingCartNum();
    }

    public static Observable<QueryResponse<QueryResult<CartGroupItem>>> getShoppingCartList() {
        // The whole basket as page 1 of ALL_SIZE.
        return service().getShoppingCartList(1, ALL_SIZE);
    }

    /**
     * The products in the gift basket, one per basket item.
     */
    public static Observable<List<Product>> getProductList4ShoppingCart() {
        return getShoppingCartList().flatMap(response -> {
            if (!response.success) {
                // Unlike the chains below, a failure here becomes an ApiException error, because
                // the emitted type is a bare list with no envelope to carry success and code.
                return Observable.error(new ApiException(response.code, response.getErrorMsg()));
            }
            List<Product> products = new ArrayList<>();
            // A null list gives an empty product list.
            if (response.getData().list != null) {
                for (CartGroupItem group : response.getData().list) {
                    for (CartChildItem item : group.cartItemList) {
                        // Flattened across groups: one Product per basket item, in group order.
                        products.add(item.generateProduct());
                    }
                }
            }
            return Observable.just(products);
        });
    }

    /**
     * ids: basket item ids joined by commas.
     */
    public static Observable<Response> deleteShoppingCart(String ids) {
        return service().deleteShoppingCart(body("ids", ids));
    }

    public static Observable<Response> changeGoodsSku(String cartItemId, String itemId, int num) {
        return service().changeGoodsSku(body("cartItemId", cartItemId, "itemId", itemId, "num", num));
    }

    public static Observable<Response<ShoppingOrderResult>> submitShoppingCart(SubmitCartBody body) {
        return service().submitShoppingCart(body);
    }

    /**
     * Creates the order, then pays it with payType (1 WeChat).
     */
    public static Observable<Response<PaymentResult>> submitShoppingOrder(int payType, ShoppingOrderBody body) {
        // The order call's data is the order id, which the payment call takes.
        return service().submitShoppingOrder(body).flatMap(orderResponse -> {
            if (!orderResponse.success) {
                // A failed order ends here as a failed Response<PaymentResult>, and no payment is
                // attempted.
                return Observable.just(Api.<PaymentResult>error(orderResponse));
            }
            return submitPayment(orderResponse.getData(), payType);
        });
    }

    /**
     * Pays an order; the result carries the order id.
     */
    public static Observable<Response<PaymentResult>> submitPayment(String orderId, int payType) {
        // On success the order id is attached to the result locally, since the method already
        // knows it.
        return service().submitPayment(body("orderId", orderId, "payType", payType)).doOnNext(response -> {
            if (response.success) {
                response.getData().setOrderId(orderId);
            }
        });
    }

    public static Observable<Response> cancelOrder(String orderId, String reason) {
        return service().cancelOrder(body("orderId", orderId, "reason", reason));
    }

    public static Observable<Response> confirmReceiveOrder(String orderId) {
        return service().confirmReceiveOrder(orderId);
    }

    public static Observable<Response> changeOrderAddress(OrderAddressBody body) {
        return service().changeOrderAddress(body);
    }

    public static Observable<QueryResponse<QueryResult<OrderGroup>>> getOrderList(int page, int status) {
        return service().getOrderList(page, PAGE_SIZE, body("status", status));
    }

    public static Observable<Response<OrderDetail>> getOrderDetail(String orderId) {
        return service().getOrderDetail(orderId);
    }

    public static Observable<Response> deleteOrder(String orderId) {
        return service().deleteOrder(orderId);
    }

    public static Observable<Response<OrderTransport>> getTransportInfo(String orderId) {
        return service().getTransportInfo(orderId);
    }

    public static Observable<Response> refundOrder(OrderRefundBody body) {
        return service().refundOrder(body);
    }

    public static Observable<Response<List<TransportUpgrade>>> getTransportMsg(String storeId) {
        return service().getTransportMsg(storeId);
    }

    public static Observable<Response<PaymentResult>> transportPay(TransportPayBody body) {
        return service().transportPay(body);
    }

    public static Observable<Response> cancelTransportUpgrade(String orderId) {
        return service().cancelTransportUpgrade(orderId);
    }
    //--cart/order/payment--end--------------------------------------------------------

    //--address--start--------------------------------------------------------
    /**
     * The address book, each address with its tag (the rows show the tag's name).
     */
    public static Observable<QueryResponse<QueryResult<Address>>> getAddressList() {
        // The address list and the tag list are requested together and combined once both answers
        // arrive.
        return Observable.zip(service().getAddressList(1, ALL_SIZE, body()), service().getAddressTagList(), (list, tags) -> {
            if (!tags.success) {
                // A failed tag list wins over the address list: the tag call's envelope is copied
                // into an empty QueryResponse and the addresses are dropped.
                return tags.copyErr2Response(new QueryResponse<QueryResult<Address>>());
            }
            // A failed or empty address list is returned unchanged; tags.getData() is read only
            // after the tag call succeeded.
            if (list.success && list.getData() != null && list.getData().list != null) {
                for (Address address : list.getData().list) {
                    for (AddressTag tag : tags.getData()) {
                        // The inner loop does not stop at a match, so if two tags shared an id the
                        // later one would be set; an address with no matching tag keeps whatever
                        // it had.
                        if (tag.id == address.tagId) address.setLocal_address_tag(tag);
                    }
                }
            }
            return list;
        });
    }

    public static Observable<Response<List<AddressTag>>> getAddressTagList() {
        return service().getAddressTagList();
    }

    public static Observable<Response> addAddress(Address address) {
        return service().addAddress(address);
    }

    public static Observable<Response> uploadAddress(Address address) {
        return service().uploadAddress(address);
    }

    public static Observable<Response> deleteAddress(String id) {
        return service().deleteAddress(body("id", id));
    }
    //--address--end--------------------------------------------------------

    //--coupons/packages--start--------------------------------------------------------
    public static Observable<QueryResponse<QueryResult<CouponItem>>> getCouponList(int page, int managerType, String status) {
        return service().getCouponList(page, PAGE_SIZE, body("managerType", managerType, "status", status));
    }

    /**
     * The coupons in one card package.
     */
    public static Observable<QueryResponse<QueryResult<CouponItem>>> getCouponList4Package(int page, String status, String packageId, String isShare) {
        return service().getCouponList(page, PAGE_SIZE, body("status", status, "cardPackageId", packageId, "isShare", isShare));
    }

    public static Observable<Response<CouponItem>> getCouponDetail(String id) {
        return service().getCouponDetail(body("id", id));
    }

    public static Observable<QueryResponse<QueryResult<CouponItem>>> getCouponDetailList(int page, String orderId) {
        return service().getCouponDetailList(page, PAGE_SIZE, body("orderId", orderId));
    }

    public static Observable<Response> unRefundableCoupon(String id) {
        return service().unRefundableCoupon(body("id", id));
    }

    public static Observable<Response> useCoupon(CouponBody body) {
        return service().useCoupon(body);
    }

    public static Observable<Response> useOrderCoupon(OrderCouponBody body) {
        return service().useOrderCoupon(body);
    }

    public static Observable<Response> putInPackage(OrderPackageBody body) {
        return service().putInPackage(body);
    }

    public static Observable<Response> putInNewPackage(OrderNewPackageBody body) {
        return service().putInNewPackage(body);
    }

    public static Observable<QueryResponse<QueryResult<PackageItem>>> getPackageList() {
        return service().getPackageList(1, ALL_SIZE, body());
    }

    public static Observable<QueryResponse<QueryResult<PackageItem>>> getPackageListWithCoupon(int page, String name, String status) {
        return service().getPackageListWithCoupon(page, PAGE_SIZE, body("name", name, "status", status));
    }

    public static Observable<Response> createCardPackage4AddCoupons(CreatePackageBody body) {
        return service().createCardPackage4AddCoupons(body);
    }

    public static Observable<Response> addCoupons2CardPackage(CreatePackageBody body) {
        return service().addCoupons2CardPackage(body);
    }

    public static Observable<Response> removeCouponsFromPackage(CreatePackageBody body) {
        return service().removeCouponsFromPackage(body);
    }

    public static Observable<Response> deletePackage(String id) {
        return service().deletePackage(id);
    }

    public static Observable<Response> changePackageName(String id, String name) {
        return service().changePackageName(body("id", id, "name", name));
    }

    public static Observable<Response<CouponGreetingInfo>> getGreetingInfo4Coupon(String couponId) {
        return service().getGreetingInfo4Coupon(body("id", couponId));
    }

    /**
     * The coupon's newest greeting, with whether its store offers a delivery upgrade and the
     * mini-program code that opens it.
     */
    public static Observable<Response<CouponGreetingInfo>> getGreetingInfo4Coupon(CouponItem item) {
        // Three calls: the greeting info first, then the upgrade check and the mini-program code
        // together, because the code request's body is built from the info.
        return getGreetingInfo4Coupon(item.id).flatMap(infoResponse -> {
            if (!infoResponse.success) {
                // A failed info answer already has the emitted type and is passed on as it is.
                return Observable.just(infoResponse);
            }
            CouponGreetingInfo info = infoResponse.getData();
            return Observable.zip(service().isCanUpgradeTransport(item.storeId),
                    service().generateQRcode(info.getQRbody(item.id)), (upgrade, qrCode) -> {
                        // The upgrade answer is checked first, so when both fail the caller sees
                        // the upgrade call's code and message.
                        if (!upgrade.success) {
                            return Api.<CouponGreetingInfo>error(upgrade);
                        }
                        if (!qrCode.success) {
                            return Api.<CouponGreetingInfo>error(qrCode);
                        }
                        // The two extra answers are stored on the info object that infoResponse
                        // holds, so returning infoResponse carries them.
                        info.setLocal_isUpgrade(upgrade.getData()).setLocal_QR_code(qrCode.getData());
                        return infoResponse;
                    });
        });
    }

    public static Observable<Response> generateNewCoupon(CouponGreetingBody body) {
        return service().generateNewCoupon(body);
    }

    public static Observable<Response<ShareCouponDetail>> getShareCouponDetail(String greetingId, String couponId) {
        return service().getShareCouponDetail(body("greetingId", greetingId, "couponId", couponId));
    }

    public static Observable<Response> receiveCoupon(String greetingId, String couponId) {
        return service().receiveCoupon(body("greetingId", greetingId, "couponId", couponId));
    }
    //--coupons/packages--end--------------------------------------------------------

    //--package activity--start--------------------------------------------------------
    public static Observable<Response<String>> createPackageActive(CreateActiveBody body) {
        return service().createPackageActive(body);
    }

    /**
     * The activity alone.
     */
    public static Observable<Response<ActivePackageDetail>> getPackageActiveWithoutJoinMember(String activityId) {
        return service().getPackageActiveInfo(body("activityId", activityId));
    }

    /**
     * The activity with its members: the creator's member list for its creator, else the
     * participants' list.
     */
    public static Observable<Response<ActivePackageDetail>> getPackageActiveWithJoinMember(String activityId) {
        // Two steps: the activity detail decides which member endpoint is called next.
        return getPackageActiveWithoutJoinMember(activityId).flatMap(detailResponse -> {
            if (!detailResponse.success) {
                return Observable.just(detailResponse);
            }
            ActivePackageDetail detail = detailResponse.getData();
            Map<String, Object> body = body("activityId", activityId);
            // iscreator picks the creator's or the participant's member list; both are requested
            // as one ALL_SIZE page with the same activityId body.
            Observable<QueryResponse<QueryResult<ActiveMemberItem>>> members = detail.iscreator
                    ? service().getActiveMemberList4Creator(1, ALL_SIZE, body)
                    : service().getActiveMemberList4Participant(1, ALL_SIZE, body);
            return members.map(memberResponse -> {
                if (!memberResponse.success) {
                    // A failed member list replaces the whole result, so the detail is not emitted
                    // without its members.
                    return Api.<ActivePackageDetail>error(memberResponse);
                }
                // Stored on the detail that detailResponse holds, so returning detailResponse
                // carries the members.
                detail.setActivityMemberInfo(memberResponse.getData().list);
                return detailResponse;
            });
        });
    }

    /**
     * Joins, then emits the activity with its members.
     */
    public static Observable<Response<ActivePackageDetail>> joinPackageActive(String activityId) {
        return service().joinPackageActive(body("activityId", activityId)).flatMap(response -> {
            if (!response.success) {
                return Observable.just(Api.<ActivePackageDetail>error(response));
            }
            // A successful join continues with getPackageActiveWithJoinMember, two more calls, and
            // its result is what this method emits.
            return getPackageActiveWithJoinMember(activityId);
        });
    }

    public static Observable<Response> overPackageActivity(String activityId) {
        return service().overPackageActivity(activityId);
    }

    public static Observable<Response<String>> sendCoupon4Member(ActiveMemberBody body) {
        return service().sendCoupon4Member(body);
    }

    public static Observable<QueryResponse<QueryResult<ReceiveCouponItem>>> getMemberReceiveCoupon(String activityId, String userId) {
        return service().getMemberReceiveCoupon(1, ALL_SIZE, body("activityId", activityId, "userId", userId));
    }
    //--package activity--end--------------------------------------------------------

    //--greetings--start--------------------------------------------------------
    public static Observable<Response<List<GreetingSubject>>> getGreetingSubjectList() {
        return service().getGreetingSubjectList();
    }

    public static Observable<Response<List<GreetingLabel>>> getGreetingList(String catId) {
        return service().getGreetingList(catId);
    }

    public static Observable<Response<List<GreetingSubject>>> getGreetingPicSubjectList() {
        return service().getGreetingPicSubjectList();
    }

    public static Observable<Response<List<GreetingPicture>>> getGreetingPicList(String catId) {
        return service().getGreetingPicList(catId);
    }

    public static Observable<Response<List<GreetingPicture>>> getGreetingTopPicList() {
        return service().getGreetingTopPicList();
    }

    public static Observable<Response<GreetingDefault>> getGreetingDefault() {
        return service().getGreetingDefault();
    }
    //--greetings--end--------------------------------------------------------

    //--gift reminders--start--------------------------------------------------------
    public static Observable<QueryResponse<QueryResult<GiftNotifyResult>>> getGiftNotifyList(int page) {
        return service().getGiftNotifyList(page, PAGE_SIZE);
    }

    public static Observable<Response<GiftNotifyItem>> getGiftNotifyDetail(String id) {
        return service().getGiftNotifyDetail(id);
    }

    public static Observable<Response<GiftNotifyPremise>> getGiftPremise() {
        return service().getGiftPremise();
    }

    public static Observable<Response> createGiftNotify(GiftNotifyItem item) {
        return service().createGiftNotify(item);
    }

    public static Observable<Response> updateGiftNotify(GiftNotifyItem item) {
        return service().updateGiftNotify(item);
    }

    public static Observable<Response> deleteGiftNotify(String id) {
        return service().deleteGiftNotify(id);
    }
    //--gift reminders--end--------------------------------------------------------

    //--timeline--start--------------------------------------------------------
    public static Observable<QueryResponse<QueryResult<TimeLineItem>>> getTimeLineList(int page) {
        return service().getTimeLineList(page, PAGE_SIZE);
    }

    public static Observable<QueryResponse<QueryResult<TimeLineItem>>> getUserTimeLineList(int page, String userId) {
        return service().getUserTimeLineList(page, PAGE_SIZE, body("userId", userId));
    }

    public static Observable<Response<TimeLineItem>> getTimeLineDetail(String postId) {
        return service().getTimeLineDetail(postId);
    }

    public static Observable<Response> newTimeLine(NewTimeLineBody body) {
        return service().newTimeLine(body);
    }

    public static Observable<Response> deleteTimeLine(String postId) {
        return service().deleteTimeLine(postId);
    }

    public static Observable<Response<DraftResponse>> getDraft() {
        return service().getDraft();
    }

    public static Observable<Response> saveDraft(NewTimeLineBody body) {
        return service().saveDraft(body);
    }

    public static Observable<Response> deleteDraft(String draftId) {
        return service().deleteDraft(draftId);
    }

    /**
     * Likes, then emits the post's refreshed counters.
     */
    public static Observable<Response<TimeLineItemRefresh>> likeTimeLine(String postId) {
        // The counters come from a second call made only after the like succeeded; a failed like
        // is emitted re-typed and nothing is refreshed.
        return service().likeTimeLine(postId).flatMap(response -> {
            if (!response.success) {
                return Observable.just(Api.<TimeLineItemRefresh>error(response));
            }
            return service().refreshTimeLineItem(postId);
        });
    }

    /**
     * Unlikes, then emits the post's refreshed counters.
     */
    public static Observable<Response<TimeLineItemRefresh>> dislikeTimeLine(String postId) {
        // Same two steps as likeTimeLine, with the unlike endpoint.
        return service().dislikeTimeLine(postId).flatMap(response -> {
            if (!response.success) {
                return Observable.just(Api.<TimeLineItemRefresh>error(response));
            }
            return service().refreshTimeLineItem(postId);
        });
    }

    public static Observable<QueryResponse<QueryResult<UserInfo>>> getTimeLineLikeList(String postId) {
        // All likes in one ALL_SIZE page; the post id is passed as its own parameter rather than
        // in a body map.
        return service().getTimeLineLikeList(1, ALL_SIZE, postId);
    }

    /**
     * Adds the comment, then emits the post's refreshed counters with the new comment in
     * local_new_comment.
     */
    public static Observable<Response<TimeLineItemRefresh>> addTimeLineComment(CommentBody body) {
        return service().addTimeLineComment(body).flatMap(commentResponse -> {
            if (!commentResponse.success) {
                return Observable.just(Api.<TimeLineItemRefresh>error(commentResponse));
            }
            // The refresh is for body.postId; the new comment from the first answer is attached
            // only if the refresh also succeeds.
            return service().refreshTimeLineItem(body.postId).map(refresh -> {
                if (refresh.success) {
                    refresh.getData().setLocalNewComment(commentResponse.getData());
                }
                return refresh;
            });
        });
    }

    public static Observable<QueryResponse<QueryResult<CommentItem>>> getTimeLineCommentList(int page, String postId) {
        return service().getTimeLineCommentList(page, PAGE_SIZE, postId);
    }

    /**
     * All replies of a comment.
     */
    public static Observable<QueryResponse<QueryResult<CommentItem>>> getTimeLineChildCommentList(String commentId) {
        return service().getTimeLineChildCommentList(1, ALL_SIZE, commentId);
    }

    public static Observable<Response> likeTimeLineComment(String commentId) {
        return service().likeTimeLineComment(commentId);
    }

    public static Observable<Response> dislikeTimeLineComment(String commentId) {
        return service().dislikeTimeLineComment(commentId);
    }
    //--timeline--end--------------------------------------------------------

    //--IM: friends, groups--start--------------------------------------------------------
    public static Observable<Response<String>> getIMtoken() {
        return service().getIMtoken();
    }

    public static Observable<Response<UserResult>> getIMuserInfo(String imUserId) {
        return service().getIMuserInfo(imUserId);
    }

    public static Observable<Response<SystemSupportResult>> getSystemSupport() {
        return service().getSystemSupport();
    }

    /**
     * All friends, grouped by pinyin letter.
     */
    public static Observable<Response<ContactListResult>> getContactList() {
        return service().getContactList(1, ALL_SIZE, body()).map(response -> {
            // error() copies the whole envelope, success included, so on success only data is left
            // to fill; on failure data stays null.
            Response<ContactListResult> result = error(response);
            if (response.success) {
                // groupByLetter accepts a null list and then returns an empty grouping.
                result.data = groupByLetter(response.getData().list);
            }
            return result;
        });
    }

    /**
     * All friends grouped by letter; those already in the group are checked and disabled.
     */
    public static Observable<Response<ContactListResult>> getMemberList4Add(String groupId) {
        // Friends and current members are requested together; getContactList already groups the
        // friends by letter.
        return Observable.zip(getContactList(), groupMembers(groupId), (contacts, members) -> {
            if (!members.success) {
                // A failed member list wins; a failed contact list with a good member list is
                // returned as it came.
                return Api.<ContactListResult>error(members);
            }
            if (contacts.success && members.getData().list != null) {
                // The member ids go into a set, so each friend is checked with one lookup instead
                // of a scan of all members.
                Set<String> memberUserIds = new HashSet<>();
                for (MemberItem member : members.getData().list) {
                    memberUserIds.add(member.memberUserId);
                }
                // original_list holds the same objects as the grouped contact_list, so marking
                // them here also marks the grouped rows. The cast is unchecked, but groupByLetter
                // fills the list only with ContactItem objects.
                for (ContactItem contact : (List<ContactItem>) contacts.getData().original_list) {
                    if (memberUserIds.contains(contact.friendUserId)) {
                        contact.setLocalCheck(true);
                        contact.setLocalEnable(false);
                    }
                }
            }
            return contacts;
        });
    }

    /**
     * The group's members grouped by letter; the user's own entry is disabled.
     */
    public static Observable<Response<ContactListResult>> getMemberList4Delete(String groupId) {
        return groupMembers(groupId).map(response -> {
            Response<ContactListResult> result = error(response);
            if (response.success) {
                List<ContactItem> contacts = new ArrayList<>();
                if (response.getData().list != null) {
                    String uid = SessionManager.getInstance().mAccount.uid;
                    for (MemberItem member : response.getData().list) {
                        // Each member becomes a ContactItem, so groupByLetter can sort and label
                        // members the same way as friends.
                        ContactItem contact = new ContactItem();
                        contact.friendId = member.memberId;
                        contact.friendUserId = member.memberUserId;
                        contact.name = member.name;
                        contact.portrait = member.portrait;
                        // Every entry stays enabled except the one whose memberUserId equals the
                        // logged-in uid.
                        contact.setLocalEnable(!member.memberUserId.equals(uid));
                        contacts.add(contact);
                    }
                }
                result.data = groupByLetter(contacts);
            }
            return result;
        });
    }

    /**
     * Finds a user by mobile: the user's id, then the user.
     */
    public static Observable<Response<UserResult>> searchFriend(String mobile) {
        return service().searchFriend(body("mobile", mobile)).flatMap(idResponse -> {
            // A failed lookup, or one with no id, ends the chain with the lookup's envelope
            // re-typed, so a success with a null id arrives as a success with null data.
            if (!idResponse.success || idResponse.getData() == null) {
                return Observable.just(Api.<UserResult>error(idResponse));
            }
            // The id from the first answer is passed to getIMuserInfo as the IM user id.
            return service().getIMuserInfo(idResponse.getData());
        });
    }

    public static Observable<Response<FriendReationship>> getFriendRelationship(String userId) {
        return service().getFriendRelationship(body("userId", userId));
    }

    public static Observable<Response> addFriend(String userId) {
        return service().addFriend(body("userId", userId));
    }

    public static Observable<Response> deleteFriend(String userId) {
        return service().deleteFriend(userId);
    }

    public static Observable<Response> addBlackList(String userId) {
        return service().addBlacklist(body("userId", userId));
    }

    /**
     * name: filter on the name, "" for all.
     */
    public static Observable<Response<QueryResult<BlackFriendItem>>> getBlackFriend(String name) {
        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        // One unpaged request: page 1 of ALL_SIZE, filtered by name.
        return service().getBlackFriend(1, ALL_SIZE, body);
    }

    public static Observable<Response> deleteBlackFriend(String blackListId) {
        return service().deleteBlackFriend(body("blackListId", blackListId));
    }

    public static Observable<Response<Integer>> getFriendRequestCount() {
        return service().getFriendRequestCount();
    }

    public static Observable<Response<QueryResult<FriendRequestItem>>> getFriendInviteList() {
        return service().getFriendInviteList(1, ALL_SIZE);
    }

    public static Observable<Response> agreeFriend(String id) {
        return service().agreeFriend(id);
    }

    public static Observable<Response> rejectFriend(String id) {
        return service().rejectFriend(id);
    }

    public static Observable<Response<String>> createIMGroup(CreateIMGroupBody body) {
        return service().createIMGroup(body);
    }

    public static Observable<Response<QueryResult<GroupItem>>> getGroupList() {
        // All groups in one ALL_SIZE page.
        return service().getGroupList(1, ALL_SIZE);
    }

    public static Observable<Response<GroupItem>> getGroupInfo(String groupId) {
        return service().getGroupInfo(groupId);
    }

    public static Observable<Response<QueryResult<MemberItem>>> getGroupMemberList(String groupId) {
        // The same request that getMemberList4Add and getMemberList4Delete build on.
        return groupMembers(groupId);
    }

    public static Observable<Response> updateGroupName(GroupBody body) {
        return service().updateGroupName(body);
    }

    public static Observable<Response> addGroupMember(MemberOperationBody body) {
        return service().addGroupMember(body);
    }

    public static Observable<Response> deleteGroupMember(MemberOperationBody body) {
        return service().deleteGroupMember(body);
    }

    public static Observable<Response> deleteGroup(String groupId) {
        return service().deleteGroup(groupId);
    }
    //--IM: friends, groups--end--------------------------------------------------------

    //--messages--start--------------------------------------------------------
    public static Observable<QueryResponse<QueryResult<MessageType>>> getMessageTypeList() {
        // Sent without paging parameters, unlike getMessageList4Type below.
        return service().getMessageTypeList();
    }

    public static Observable<Response<Integer>> getUnreadMessageCount() {
        return service().getUnreadMessageCount();
    }

    public static Observable<QueryResponse<QueryResult<Message>>> getMessageList4Type(int type, int page) {
        // type comes before page in the service call's parameters, and pages hold PAGE_SIZE items.
        return service().getMessageList4Type(type, page, PAGE_SIZE);
    }
    //--messages--end--------------------------------------------------------
}
