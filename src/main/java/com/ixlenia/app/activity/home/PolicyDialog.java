package com.ixlenia.app.activity.home;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ixlenia.app.R;
import com.ixlenia.app.dialog.ScaleDialog;
import com.ixlenia.app.dialog.model.ProtocolAgreeBody;
import com.ixlenia.app.dialog.model.ProtocolBody;
import com.ixlenia.app.dialog.model.ProtocolInfo;
import com.ixlenia.app.http.HttpUtil;
import com.ixlenia.app.http.entity.ErrorResponse;
import com.ixlenia.app.http.entity.Response;
import com.ixlenia.app.http.net.Api;
import com.ixlenia.app.http.subscriber.ActiveSubscriber;
import com.ixlenia.app.manager.SessionManager;
import com.ixlenia.app.utils.UMutils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * First-install privacy consent. Shows the newest privacy protocol from the server and reports
 * callback 18 with -1 for agree and 0 for refuse; ProductFragment handles both. It can only be left
 * through the two buttons.
 */
public class PolicyDialog extends ScaleDialog {

    /**
     * Code of the privacy protocol ("用户隐私协议") on the protocol endpoints.
     */
    static final String PROTOCOL_CODE_PRIVACY = "privacy";

    TextView mTvContent;

    ProtocolInfo mProtocol;

    public static PolicyDialog getInstance() {
        return new PolicyDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_policy;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        mTvContent = view.findViewById(R.id.tv_content);
        // Links inside the protocol text open in the browser.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismissDialog();
            callbackActivity(18, 0);
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            agree();
            dismissDialog();
            callbackActivity(18, -1);
        });

        getProtocolHttp();
    }

    void getProtocolHttp() {
        mTvContent.setText("加载中...");
        mTvContent.setOnClickListener(null);
        ProtocolBody body = new ProtocolBody();
        body.protocolCodes = new ArrayList<>(Collections.singletonList(PROTOCOL_CODE_PRIVACY));
        HttpUtil.request(Api.getNewVersionProtocol(body), new ActiveSubscriber<Response<ProtocolInfo>>(null) {
            @Override
            protected void _onNext(Response<ProtocolInfo> response) {
                if (!isAdded()) return;
                mProtocol = response.getData();
                if (mProtocol == null || mProtocol.content == null) {
                    showLoadError();
                    return;
                }
                // The protocol text is kept as HTML on the server.
                mTvContent.setText(Html.fromHtml(mProtocol.content));
            }

            @Override
            protected void _onError(ErrorResponse errorResponse) {
                if (!isAdded()) return;
                showLoadError();
            }
        }, mLifecycleSubject);
    }

    private void showLoadError() {
        mTvContent.setText("协议加载失败，点击重试");
        mTvContent.setOnClickListener(v -> getProtocolHttp());
    }

    /**
     * Consent lets Umeng start in full. A logged-in user's consent is also recorded with the
     * server; the request outlives this dialog, so it is not bound to its lifecycle.
     */
    private void agree() {
        UMutils.init(requireActivity().getApplication());
        if (mProtocol == null || !SessionManager.getInstance().mAccount.isLogin()) {
            return;
        }
        ProtocolAgreeBody body = new ProtocolAgreeBody();
        ProtocolAgreeBody.ProtocolRecordsBean record = new ProtocolAgreeBody.ProtocolRecordsBean();
        record.id = mProtocol.id;
        record.version = mProtocol.version;
        body.protocolRecords = new ArrayList<>(Collections.singletonList(record));
        HttpUtil.request(Api.addAgreeProtocol(body), new ActiveSubscriber<Response>(null));
    }
}
