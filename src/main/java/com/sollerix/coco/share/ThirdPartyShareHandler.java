/*
 * Sends share content to WeChat and QQ and receives WeChat's replies. The constructor creates and
 * registers the WeChat API and hands it the intent, so WeChat's reply reaches onResp.
 * shareWeChatWebpage reads title, description and URL from a server reply, loads the image file
 * and sends a webpage message with a thumbnail. shareToQq builds a QQ share bundle pointing at a
 * local image file. Results show as toasts, and a successful WeChat share is recorded as a social
 * event.
 */
package com.sollerix.coco.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.BitmapConverter;

import org.json.JSONObject;

public class ThirdPartyShareHandler implements IWXAPIEventHandler {
    private IWXAPI api;
    private Activity activity;

    public ThirdPartyShareHandler(Activity activity, Intent intent) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // handleIntent passes this object as the event handler, so a WeChat reply in this intent
        // goes to onReq or onResp.
        api.handleIntent(intent, this);
    }

    /**
     * The transaction id is the type followed by the current milliseconds, or only the
     * milliseconds when type is null, so each request gets a distinct tag.
     */
    private String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void sendWebpage(String summary, Bitmap image, String title, String targetUrl) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = summary;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        msg.mediaObject = webpage;

        // Shrink the thumbnail until its pixel count drops below the limit
        int width = 150;
        int height = width * image.getHeight() / image.getWidth();
        while (width * height >= 32 * 1000) {
            width--;
            height = width * image.getHeight() / image.getWidth();
        }
        Bitmap bmp =Bitmap.createScaledBitmap(image, width, height, true);

        msg.thumbData = BitmapConverter.toByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("web");
        req.message = msg;
        // WXSceneSession sends the message to a WeChat chat rather than to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Returns true only after a request is sent. A missing or unsupported WeChat shows a toast; a
     * state other than "ok", an unreadable image, or a missing key or bad JSON returns false
     * silently.
     */
    public boolean shareWeChatWebpage(String responseContent, String imagePath) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.not_installed_wx, Toast.LENGTH_SHORT).show();
        } else if (!api.isWXAppSupportAPI()) {
            Toast.makeText(activity, R.string.installed_wx_no_support_api, Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(responseContent);
                if (jsonObject.getString("state").equals("ok")) {
                    Bitmap image = BitmapFactory.decodeFile(imagePath);
                    if (image != null) {
                        String content = jsonObject.getString("desc");
                        String title = jsonObject.getString("title");
                        String targetUrl = jsonObject.getString("url");
                        sendWebpage(content, image, title, targetUrl);
                        return true;
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp response) {
        // A stringId of zero means no toast, which is the success case; that case records a
        // WeChat-friends social event tagged with the current account's user id.
        int stringId = 0;
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                UMPlatformData umdata = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS,
                        "" + new AccountManager(activity).getAccount().getUserId());
                MobclickAgent.onSocialEvent(activity, umdata);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                stringId = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                stringId = R.string.errcode_deny;
                break;
            default:
                stringId = R.string.errcode_unknown;
        }
        if (stringId != 0) {
            Toast.makeText(activity, stringId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The image goes under the local-file key, so imageUrl should be a path on the device. The
     * share result goes to QqShareListener, which ignores it, and the method returns false.
     */
    public boolean shareToQq(String title, String content, String destUrl, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, destUrl);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        bundle.putString(QQShare.SHARE_TO_QQ_SITE, "http://www.service.example");
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getResources().getString(R.string.app_name));
        QQAuth auth = QQAuth.createInstance("YOUR_QQ_APP_ID", activity);
        QQShare qqShare = new QQShare(activity, auth.getQQToken());
        qqShare.shareToQQ(activity, bundle, new QqShareListener(this));
        return false;
    }
}
