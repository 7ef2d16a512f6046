package com.ixlenia.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlenia.app.AppHost;
import com.ixlenia.app.R;
import com.ixlenia.app.activity.login.LoginActivity;
import com.ixlenia.app.dialog.TipsDialog;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.BaseSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.sharepreference.model.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Session keeping and the http layer's token handling: the token kept across a
 * restart and sent on a call that needs it; an expired token refreshed and the call made once
 * more; a 401 that can't be refreshed logging out to the login screen with the server's message.
 * A business error reaching the subscriber's error path is LoginJobsTest's wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpSessionTest {

    @Test
    public void tokenKeptAcrossARestartServesACallThatNeedsIt() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        String token = SessionManager.getInstance().mAccount.getToken();

        // The app starting again restores its session from the stored account.
        SessionManager.getInstance().init();
        assertEquals(token, SessionManager.getInstance().mAccount.getToken());

        Recorder<Response<AccountModel>> home = request(Api.getUserInof4Home());
        assertEquals("林小满", home.next.getData().userName);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallMadeOnceMore() throws InterruptedException {
        AppHost.boot();
        AppHost.backend.setTokenTtlSeconds(1);
        AppHost.login("13800000001", "123456");
        // only the login's token is short-lived; the refreshed one must outlast the retried call
        AppHost.backend.setTokenTtlSeconds(600);
        String expired = SessionManager.getInstance().mAccount.getToken();
        Thread.sleep(1100);

        Recorder<Response<AccountModel>> home = request(Api.getUserInof4Home());
        assertEquals("林小满", home.next.getData().userName);
        assertNotEquals(expired, SessionManager.getInstance().mAccount.getToken());
        assertEquals(SessionManager.getInstance().mAccount.getToken(), new AccountModel().restore().getToken());
    }

    /** Signed out elsewhere: the refresh token is refused too (10010), with the server's message. */
    @Test
    public void unrefreshable401LogsOutToTheLoginScreenWithTheServersMessage() {
        AppHost.boot();
        AppHost.login("13800000001", "123456");
        AppHost.backend.signOut("13800000001");

        Recorder<Response<AccountModel>> home = new Recorder<>();
        HttpUtil.request(Api.getUserInof4Home(), home);
        AppHost.waitFor("the login screen", () -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        assertFalse(SessionManager.getInstance().mAccount.isLogin());
        assertNull(home.error);

        Activity login = AppHost.startNext();
        assertEquals(LoginActivity.class, login.getClass());
        TipsDialog[] tips = {null};
        AppHost.waitFor("the message", () -> {
            for (Fragment f : ((FragmentActivity) login).getSupportFragmentManager().getFragments()) {
                if (f instanceof TipsDialog && f.getView() != null) tips[0] = (TipsDialog) f;
            }
            return tips[0] != null;
        });
        TextView content = tips[0].getView().findViewById(R.id.tv_content);
        assertEquals("您的登录已失效，请重新登录", content.getText().toString());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Runs the request as the screens do and waits for its answer. */
    static <T> Recorder<T> request(rx.Observable<T> observable) {
        Recorder<T> recorder = new Recorder<>();
        HttpUtil.request(observable, recorder);
        AppHost.waitFor("the answer", () -> recorder.next != null || recorder.error != null);
        assertTrue(recorder.error == null ? "" : recorder.error.getErrorMsg(), recorder.next != null);
        return recorder;
    }

    /** A subscriber that keeps what reached it. */
    static class Recorder<T> extends BaseSubscriber<T> {
        T next;
        ErrorResponse error;

        @Override
        protected void _onNext(T t) {
            next = t;
        }

        @Override
        protected void _onCompleted() {
        }

        @Override
        protected void _onError(ErrorResponse errorResponse) {
            error = errorResponse;
        }
    }
}
