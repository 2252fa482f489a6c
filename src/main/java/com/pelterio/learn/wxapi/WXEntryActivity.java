/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent pass the incoming intent to
 * the SDK, which calls onReq or onResp on this activity. onCreate also reads the launching extras
 * and either opens LearnWebActivity with a url through RxActivityTool.skipActivityAndFinishAll or
 * simply finishes. onResp routes by response type and error code, reports payment outcomes by
 * toast or dialog, and in most branches finishes the activity.
 */
package com.pelterio.learn.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.view.RxToast;
import com.pelterio.learn.R;
import com.pelterio.learn.activity.LearnWebActivity;
import com.pelterio.learn.base.AppConstant;
import com.pelterio.learn.utils.PaySuccessDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on onCreate having run first.
     */
    private IWXAPI wxapi;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 在新Intent启动WXEntryActivity，需要将新Intent设为当前activity类的intent。
        setIntent(intent);
        // 若不调用以下语句，intent就为启动WXEntryActivity之前设置的intent。
        wxapi.handleIntent(intent,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        // handleIntent passes a recognised SDK request or response to onReq or onResp here.
        wxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        wxapi.handleIntent(getIntent(), this);
        Intent intent = getIntent();
        Bundle  bundle = new Bundle();
        // An extInfo extra takes precedence, and its string becomes the url for LearnWebActivity.
        if (intent.getExtras().get("_wxappextendobject_extInfo") != null) {
            bundle.putString("url",intent.getExtras().get("_wxappextendobject_extInfo").toString());
            RxActivityTool.skipActivityAndFinishAll(this, LearnWebActivity.class, bundle);
        }else if (AppConstant.learn){
            bundle.putString("url", AppConstant.url);
            RxActivityTool.skipActivityAndFinishAll(this, LearnWebActivity.class, bundle);
        }else {
            finish();
        }

    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 微信支付的结果（含失败、取消）都在 case 0 里按 errCode 提示
        switch (baseResp.getType() == 5 ? 0 : baseResp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("WXTest", "onResp ERR_AUTH_DENIED");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                finish();
                break;
                // Type 5 responses and responses with errCode 0 land here. The type is then
                // matched against 1, 19, 5 and 2; any other type leaves without calling finish().
                case 0: //OK
                baseResp.getType();
                if (baseResp.getType() == 1) {
                    Log.i("WXTest", "onResp OK");
                    // Type 1 responses are cast to SendAuth.Resp; this branch does not call
                    // finish().
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    final String code = resp.code;

                } else if (baseResp.getType() == 19) {
                    // 小程序返回
                    WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extraData = launchMiniProResp.extMsg;
                    try {
                        // extMsg must be JSON with both a status and an errMsg key. A missing key
                        // or bad JSON throws a JSONException, which is printed and skips both the
                        // dialog and the toast, but finish() still runs.
                        JSONObject jsonObject = new JSONObject(extraData);
                        String status = jsonObject.getString("status");
                        String errMsg = jsonObject.getString("errMsg");
                        // Only status "20" counts as success. The dialog is shown on
                        // RxActivityTool's current activity rather than on this one, which
                        // finishes right after.
                        if ("20".equals(status)) {
                            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(RxActivityTool.currentActivity());
                            paySuccessDialog.show();
                        } else {
                            RxToast.info("支付失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (baseResp.getType() == 5) {
                    // 微信支付
                    int errCode = baseResp.errCode;
                    // errCode -1 shows a failure toast and -2 a cancel toast; 0 or any other code
                    // shows nothing before finishing.
                    switch (errCode) {
                        case -1:
                            RxToast.info("支付失败");
                            break;
                        case -2:
                            RxToast.showToast("支付取消");
                            break;
                    }
                    finish();
                } else if (baseResp.getType() == 2) {
                    finish();
                }
                break;
            default:
                // Logs the unmatched errCode, then closes.
                Log.i("WXTest", "onResp default errCode " + baseResp.errCode);
                finish();
                break;
        }
    }





}
