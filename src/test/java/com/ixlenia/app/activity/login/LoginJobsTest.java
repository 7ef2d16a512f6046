/*
 * Drives the login and account screens through their views under Robolectric, as a user would:
 * type into fields, click, wait with AppHost.waitFor, then assert on the latest toast, on
 * SessionManager's account, or on the next started activity. Each test boots AppHost first, and
 * AppHost.startNext() brings up each activity a click has started. SMS and captcha codes are read
 * back from AppHost.backend rather than from a phone or a picture. The helpers at the end are
 * shared by the tests, and answerCaptcha and answerTips depend on dialog() to wait for a
 * fragment's view.
 */
package com.ixlenia.app.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.home.MainActivity;
import com.ixlenia.app.activity.mine.setting.AccountSettingActivity;
import com.ixlenia.app.dialog.CaptchaPictureDialog;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.model.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import stub.wechat.WeChatStandIn;

/**
 * Password and SMS login, WeChat login and registration, the mini-program safety
 * certification, forgot/change and initial password, change of phone number, account deletion.
 * Session keeping is in com.ixlenia.app.http.HttpSessionTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void passwordLogin() {
        AppHost.boot();
        Activity login = openLogin();
        type(login, R.id.input_phone, "13800000001");
        type(login, R.id.input_pswd, "123456");
        // The protocol box must be ticked, or the screen stops with a toast before sending
        // anything (see loginChecksItsFieldsAndTheProtocolFirst).
        click(login, R.id.checkbox_protocol);
        click(login, R.id.btn_login);

        // The login screen finishing itself is the sign of success; waitFor keeps checking until
        // it does.
        AppHost.waitFor("the login", login::isFinishing);
        AccountModel account = SessionManager.getInstance().mAccount;
        assertTrue(account.isLogin());
        assertEquals("林小满", account.userName);
    }

    @Test
    public void smsLoginThroughThePictureCaptcha() {
        AppHost.boot();
        Activity login = openLogin();
        // tv_switch_type moves the screen to SMS-code mode. The captcha view opens the picture
        // captcha, and answering it makes the backend issue a code for the typed number.
        click(login, R.id.tv_switch_type);
        type(login, R.id.input_phone, "13800000002");
        click(login, R.id.captcha_view);
        answerCaptcha(login);
        // smsCode stays null until the backend has sent a code, so reading it earlier would type
        // null.
        AppHost.waitFor("the SMS code", () -> AppHost.backend.smsCode("13800000002") != null);
        // The backend holds the code before its answer reaches the app and the toast shows.
        AppHost.waitFor("the sent toast", () -> "手机验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.input_verify_code, AppHost.backend.smsCode("13800000002"));
        click(login, R.id.checkbox_protocol);
        click(login, R.id.btn_login);

        AppHost.waitFor("the login", login::isFinishing);
        assertEquals("陈一帆", SessionManager.getInstance().mAccount.userName);
    }

    /** A wrong password or SMS code is a business error: the backend's message is shown. */
    @Test
    public void wrongPasswordOrCodeShowsTheBackendsMessage() {
        AppHost.boot();
        Activity login = openLogin();
        type(login, R.id.input_phone, "13800000001");
        type(login, R.id.input_pswd, "654321");
        click(login, R.id.checkbox_protocol);
        click(login, R.id.btn_login);
        AppHost.waitFor("the error", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The same screen is reused. Phone 13800000001 stays typed, and the protocol box is left
        // as the first attempt set it.
        click(login, R.id.tv_switch_type);
        type(login, R.id.input_verify_code, "000000");
        click(login, R.id.btn_login);
        AppHost.waitFor("the error", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Both errors leave the user on the login screen and logged out.
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getInstance().mAccount.isLogin());
    }

    /** The screen's own checks come before any request: phone, password, the protocol box. */
    @Test
    public void loginChecksItsFieldsAndTheProtocolFirst() {
        AppHost.boot();
        Activity login = openLogin();
        // "1380000" has 7 digits, fewer than the 11 of every number used here, so the phone check
        // fails first with string t0.
        type(login, R.id.input_phone, "1380000");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.t0), ShadowToast.getTextOfLatestToast());

        type(login, R.id.input_phone, "13800000001");
        // "123" is 3 characters, under the 6 to 20 that the toast asks for.
        type(login, R.id.input_pswd, "123");
        click(login, R.id.btn_login);
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());

        // With a valid phone and a 6-character password, the unticked protocol box is the only
        // check left to fail.
        type(login, R.id.input_pswd, "123456");
        click(login, R.id.btn_login);
        assertEquals("请勾选同意隐私协议和使用协议", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().mAccount.isLogin());
    }

    /** Seed user 13800000003 must pass WeChat's mini-program safety check (23044) first. */
    @Test
    public void safetyCertificationThroughTheMiniProgramEndsInALogin() {
        AppHost.boot();
        Activity login = openLogin();
        type(login, R.id.input_phone, "13800000003");
        type(login, R.id.input_pswd, "123456");
        click(login, R.id.checkbox_protocol);
        click(login, R.id.btn_login);
        // answerTips waits for the dialog the backend's answer brings up, checks its title and
        // clicks OK.
        answerTips(login, "微信小程序授权", R.id.tv_ok);

        // OK starts an activity for the mini program. The test waits until it is queued, and
        // startNext runs it; its answer then completes the login.
        AppHost.waitFor("the mini program's answer", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        AppHost.startNext();
        AppHost.waitFor("the login", login::isFinishing);
        assertEquals("王悦", SessionManager.getInstance().mAccount.userName);
    }

    @Test
    public void wechatLogin() {
        AppHost.boot();
        Activity login = openLogin();
        click(login, R.id.checkbox_protocol);
        click(login, R.id.iv_weichat);
        answerInWechat();

        AppHost.waitFor("the login", login::isFinishing);
        assertEquals("13800000001", SessionManager.getInstance().mAccount.mobile);
    }

    /** An unknown WeChat user (23004) registers with a phone number and its SMS code. */
    @Test
    public void unknownWechatUserRegistersWithAPhoneNumber() {
        AppHost.boot();
        // "wx-openid-new" is an openid the backend has no user for, so WeChat login ends on the
        // registration screen.
        Activity register = registerForWechat("wx-openid-new");
        type(register, R.id.input_phone, "13900000009");
        click(register, R.id.captcha_view);
        answerCaptcha(register);
        AppHost.waitFor("the SMS code", () -> AppHost.backend.smsCode("13900000009") != null);
        type(register, R.id.input_verify_code, AppHost.backend.smsCode("13900000009"));
        click(register, R.id.btn_next);

        AppHost.waitFor("the registration", register::isFinishing);
        assertEquals("13900000009", SessionManager.getInstance().mAccount.mobile);
    }

    /** A phone bound to another WeChat (23048) may log in directly with its SMS code. */
    @Test
    public void phoneBoundToAnotherWechatLogsInDirectly() {
        AppHost.boot();
        Activity register = registerForWechat("wx-openid-new");
        type(register, R.id.input_phone, "13800000001");
        click(register, R.id.captcha_view);
        answerCaptcha(register);
        AppHost.waitFor("the SMS code", () -> AppHost.backend.smsCode("13800000001") != null);
        type(register, R.id.input_verify_code, AppHost.backend.smsCode("13800000001"));
        click(register, R.id.btn_next);
        // 13800000001 already has an account, so the app asks first; OK logs in as that account.
        answerTips(register, "账号已存在", R.id.tv_ok);

        AppHost.waitFor("the login", register::isFinishing);
        assertEquals("林小满", SessionManager.getInstance().mAccount.userName);
    }

    @Test
    public void forgotPasswordThenLoginWithTheNewOne() {
        AppHost.boot();
        Activity login = openLogin();
        // The forgotten-password link starts step one; passwordSteps carries it through to
        // ForgetPwdSecondActivity.
        click(login, R.id.tv_forgot_pwsd);
        Activity second = passwordSteps(AppHost.startNext(), "13800000002");
        type(second, R.id.input_pwsd, "abc_2468");
        type(second, R.id.input_pwsd_again, "abc_2468");
        click(second, R.id.btn_over);

        // Setting the new password starts a fresh login screen, so that one is typed into, not the
        // first.
        AppHost.waitFor("the login screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Activity again = AppHost.startNext();
        type(again, R.id.input_phone, "13800000002");
        type(again, R.id.input_pswd, "abc_2468");
        click(again, R.id.checkbox_protocol);
        click(again, R.id.btn_login);
        AppHost.waitFor("the login", again::isFinishing);
        assertEquals("陈一帆", SessionManager.getInstance().mAccount.userName);
    }

    /** Change password from the account settings; the two new passwords must match. */
    @Test
    public void changePasswordNeedsTheSamePasswordTwice() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        Activity settings = openAccountSettings();
        click(settings, R.id.tv_account_safe);
        Activity one = AppHost.startNext();
        // The title tells that the password screen was opened in its change mode from the
        // settings.
        assertEquals("修改密码", ((TextView) one.findViewById(R.id.tv_title)).getText().toString());
        Activity second = passwordSteps(one, "13800000001");
        type(second, R.id.input_pwsd, "abc_2468");
        // The second entry differs only in its last character, so the screen's own check rejects
        // it and stays open.
        type(second, R.id.input_pwsd_again, "abc_2469");
        click(second, R.id.btn_over);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(second, R.id.input_pwsd_again, "abc_2468");
        click(second, R.id.btn_over);
        AppHost.waitFor("the change", second::isFinishing);
        // This login with the new password shows that the change reached the backend.
        AppHost.login("13800000001", "abc_2468");
    }

    /** Seed user 13800000004 has no password yet: the account settings offer to set one. */
    @Test
    public void setAnInitialPassword() {
        AppHost.boot();
        // This user has no password, so the session comes from the WeChat API call rather than
        // AppHost.login.
        loginWithWechat("wx-openid-4");
        Activity settings = openAccountSettings();
        click(settings, R.id.tv_account_safe);
        Activity initial = AppHost.startNext();
        // For a user without a password, the safety entry opens InitialPwdActivity instead of the
        // change screen.
        assertEquals(InitialPwdActivity.class, initial.getClass());
        type(initial, R.id.input_pwsd, "abc_1357");
        type(initial, R.id.input_pwsd_again, "abc_1357");
        click(initial, R.id.btn_over);

        AppHost.waitFor("the login screen", initial::isFinishing);
        // Setting the password is followed by the login screen.
        assertEquals(LoginActivity.class, AppHost.startNext().getClass());
        AppHost.login("13800000004", "abc_1357");
    }

    /** The old phone's SMS code gives a bind key; the new phone's code binds the new number. */
    @Test
    public void changePhoneNumber() {
        AppHost.boot();
        AppHost.login("13800000002", "123456");
        Activity settings = openAccountSettings();
        click(settings, R.id.layout_phone);
        Activity intro = AppHost.startNext();
        click(intro, R.id.btn_next);

        Activity step1 = AppHost.startNext();
        // Step one types no phone: the code goes to the logged-in number, 13800000002.
        click(step1, R.id.captcha_view);
        answerCaptcha(step1);
        AppHost.waitFor("the old phone's code", () -> AppHost.backend.smsCode("13800000002") != null);
        type(step1, R.id.input_verify_code, AppHost.backend.smsCode("13800000002"));
        click(step1, R.id.btn_next);

        AppHost.waitFor("step 2", step1::isFinishing);
        Activity step2 = AppHost.startNext();
        type(step2, R.id.input_phone, "13900000008");
        click(step2, R.id.captcha_view);
        answerCaptcha(step2);
        AppHost.waitFor("the new phone's code", () -> AppHost.backend.smsCode("13900000008") != null);
        type(step2, R.id.input_verify_code, AppHost.backend.smsCode("13900000008"));
        click(step2, R.id.btn_next);

        AppHost.waitFor("the change", step2::isFinishing);
        assertEquals("13900000008", SessionManager.getInstance().mAccount.mobile);
        // The settings screen opened earlier shows the new number masked to its first three and
        // last four digits: 13900000008 becomes "139****0008".
        AppHost.waitFor("the new number in the settings", () -> AppHost.visibleTexts(settings).contains("139****0008"));
        // The password is untouched by the change, so 123456 now works with the new number.
        AppHost.login("13900000008", "123456");
    }

    @Test
    public void deleteTheAccount() {
        AppHost.boot();
        AppHost.login("13800000002", "123456");
        Activity settings = openAccountSettings();
        click(settings, R.id.tv_account_safe);
        Activity one = AppHost.startNext();
        click(one, R.id.tv_logout_account);
        Activity logout = AppHost.startNext();
        click(logout, R.id.btn_next);
        answerTips(logout, "账号注销", R.id.tv_ok);

        AppHost.waitFor("the home screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        // getNextStartedActivity, unlike peek, takes the intent off the queue; after the deletion
        // the app goes to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        // The refused login arrives as a Response with success false. An Observable error would
        // instead fail inside call with an AssertionError.
        Response<AccountModel> relogin = call(Api.login("13800000002", "123456", "pwd"));
        assertFalse(relogin.success);
        assertEquals("账号或密码错误", relogin.getErrorMsg());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The login screen as the app opens it where a login is needed. */
    static Activity openLogin() {
        // checkLogin answers false when no one is logged in. The login screen it opens is the
        // activity startNext then brings up.
        assertFalse(LoginActivity.checkLogin(AppHost.app()));
        return AppHost.startNext();
    }

    /** The account settings, from the Mine tab's settings entry. */
    static Activity openAccountSettings() {
        // MainActivity is built straight with the intent that selects rb_third, the Mine tab.
        // tv_setting is then polled for, since the tab's view may not be there right after setup.
        Activity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getOpenIntent(AppHost.app(), R.id.rb_third)).setup().get();
        AppHost.waitFor("the Mine tab", () -> main.findViewById(R.id.tv_setting) != null);
        click(main, R.id.tv_setting);
        Activity settings = AppHost.startNext();
        assertEquals(AccountSettingActivity.class, settings.getClass());
        return settings;
    }

    /** Step one of a forgotten or changed password: phone, picture captcha, SMS code. */
    static Activity passwordSteps(Activity one, String mobile) {
        type(one, R.id.input_phone, mobile);
        click(one, R.id.captcha_view);
        answerCaptcha(one);
        AppHost.waitFor("the SMS code", () -> AppHost.backend.smsCode(mobile) != null);
        AppHost.waitFor("the app's answer", () -> "手机验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(one, R.id.input_verify_code, AppHost.backend.smsCode(mobile));
        click(one, R.id.btn_next);
        // Step one finishes itself and starts ForgetPwdSecondActivity, which both the forgotten
        // and the changed password use.
        AppHost.waitFor("step 2", one::isFinishing);
        Activity second = AppHost.startNext();
        assertEquals(ForgetPwdSecondActivity.class, second.getClass());
        return second;
    }

    /** Logs in through the app's WeChat login call, for a user with WeChat only. */
    static void loginWithWechat(String openid) {
        // The code sent is the openid after "wxcode:", e.g. "wxcode:wx-openid-4". The error
        // message is shown if the call fails.
        Response<AccountModel> response = call(Api.loginWithWechat("wxcode:" + openid));
        assertTrue(response.getErrorMsg(), response.success);
        // Putting the answered account into SessionManager makes the app count as logged in
        // without the login screen.
        SessionManager.getInstance().login(response.getData());
    }

    /**
     * Subscribes and collects the emitted items, waits until at least one has come, and returns
     * the first; any later items are ignored. An error from the request is rethrown as an
     * AssertionError.
     */
    static <T> T call(Observable<T> request) {
        List<T> out = new ArrayList<>();
        request.subscribe(out::add, e -> {
            throw new AssertionError(e);
        });
        AppHost.waitFor("the backend", () -> !out.isEmpty());
        return out.get(0);
    }

    /** WeChat (its stand-in) answers the request the app sent it, back to the app's entry. */
    static void answerInWechat() {
        AppHost.startNext();
        AppHost.startNext();
    }

    /** WeChat login for a WeChat user the backend doesn't know: the registration screen. */
    static Activity registerForWechat(String openid) {
        System.setProperty(WeChatStandIn.OPENID_PROPERTY, openid);
        try {
            Activity login = openLogin();
            click(login, R.id.checkbox_protocol);
            click(login, R.id.iv_weichat);
            answerInWechat();
        } finally {
            System.clearProperty(WeChatStandIn.OPENID_PROPERTY);
        }
        AppHost.waitFor("the registration screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        Activity register = AppHost.startNext();
        assertEquals(Register4WechatActivity.class, register.getClass());
        return register;
    }

    /**
     * setText puts in the whole text at once, with no keystrokes, though the view's text watchers
     * still see the change.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick would run the listener even on a disabled view, so the check keeps tests
        // from pressing what a user couldn't.
        assertTrue("not clickable: " + view, view.isEnabled());
        view.performClick();
        AppHost.waitFor("the click", () -> true);
    }

    /** The dialog of this class the activity shows, once its view is up. */
    static <T extends Fragment> T dialog(Activity activity, Class<T> type) {
        // A one-element array lets the lambda record its find, since it can't assign a local. If
        // several dialogs match, the last one in the manager's list wins. Requiring getView()
        // keeps callers from reaching into a view not yet created.
        Object[] found = {null};
        AppHost.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Reads the captcha picture as a person would (its text from the backend) and confirms it. */
    static void answerCaptcha(Activity activity) {
        CaptchaPictureDialog captcha = dialog(activity, CaptchaPictureDialog.class);
        // The token is set once the picture has loaded, and the backend gives the text that
        // belongs to that token.
        AppHost.waitFor("the captcha picture", () -> token(captcha) != null);
        ((TextView) captcha.getView().findViewById(R.id.input_code)).setText(AppHost.backend.captchaCode(token(captcha)));
        // Confirming the captcha is what makes the flows above get an SMS code, which they then
        // wait for.
        captcha.getView().findViewById(R.id.tv_ok).performClick();
    }

    /**
     * Reads the private field mCaptchaToken by reflection; if the field is renamed, this throws an
     * AssertionError.
     */
    private static String token(CaptchaPictureDialog captcha) {
        try {
            Field field = CaptchaPictureDialog.class.getDeclaredField("mCaptchaToken");
            field.setAccessible(true);
            return (String) field.get(captcha);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a button of the tips dialog the activity shows, after checking its title. */
    static void answerTips(Activity activity, String title, int button) {
        TipsDialog tips = dialog(activity, TipsDialog.class);
        // Checking the title makes sure the click goes to the dialog the test expects.
        assertEquals(title, ((TextView) tips.getView().findViewById(R.id.tv_title)).getText().toString());
        tips.getView().findViewById(button).performClick();
    }
}
