// Stands in for the WeChat app's content provider (authority com.tencent.mm.sdk.comm.provider),
// which the served WeChat open SDK queries. See WeChatStandIn.
package stub.wechat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat's provider. Of its queries only launchWXMiniprogram is answered: the mini program opens
 * and reports back at once, its extMsg being a JSON of its page's query parameters with
 * "success": true (for the app's security check: type, authenticateKey). The token and
 * shared-preference queries answer nothing, as an older WeChat does.
 */
public class WeChatProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * selectionArgs of launchWXMiniprogram: appId, userName, path, miniprogramType, extData.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"launchWXMiniprogram".equals(uri.getLastPathSegment())) {
            return null;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = selectionArgs[1];
        req.path = selectionArgs[2];
        req.miniprogramType = Integer.parseInt(selectionArgs[3]);
        req.extData = selectionArgs[4];
        WeChatStandIn.receive(req);

        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.extMsg = pageAnswer(req.path);
        // WeChat answers the app that registered the appId; here it lives in that app's process.
        WeChatStandIn.respond(getContext(), getContext().getPackageName(), ".wxapi.WXEntryActivity", resp);
        return null;
    }

    private static String pageAnswer(String path) {
        JSONObject answer = new JSONObject();
        try {
            Uri page = Uri.parse("page:///" + path);
            for (String name : page.getQueryParameterNames()) {
                answer.put(name, page.getQueryParameter(name));
            }
            answer.put("success", true);
            answer.put("code", "0");
            answer.put("message", "ok");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
