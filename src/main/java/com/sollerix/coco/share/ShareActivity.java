/*
 * Screen that shares a title, text, image and optional link to WeChat friends, WeChat Moments,
 * Weibo, QQ or Qzone. onCreate reads everything from intent extras and either decodes a local
 * image or hands off to a web loader. It then creates the SDK clients and wires four channel
 * tiles, whose tags carry the shareByChannel codes. A channel extra hides the panel and
 * auto-clicks one tile on first window focus. Weibo replies arrive through onNewIntent and reach
 * onResponse. Touches outside the panel close the screen, and the decoded bitmap is recycled in
 * onDestroy.
 */
package com.sollerix.coco.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.RateDialog;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class ShareActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * shareTitle, shareContent, imagePath and shareLink are taken straight from intent extras in
     * onCreate.
     */
    String shareTitle;
    String shareContent;
    /**
     * Decoded at half size from imagePath, or from the fallback logo. It is recycled in onDestroy
     * and must be non-null and not recycled for WeChat sharing.
     */
    Bitmap shareBitmap;
    String imagePath;
    String shareLink;
    /**
     * 微信api
     */
    private IWXAPI wxApi;
    Tencent tencent;
    Calendar shareTime;
    String shareType;

    String sid;
    String displayTitle;
    String displaySummary;
    /**
     * 微博分享
     */
    IWeiboShareAPI weiboShareApi = null;

    /**
     * Dismissed in onPause once the activity is finishing.
     */
    ProgressDialog progressDialog;
    /**
     * Defaults to -365 when no cid extra is given.
     */
    long calendarId;
    boolean loadInfo = false;
    boolean hasSid = false;
    /**
     * Guards onWindowFocusChanged so the auto-click requested by the channel extra happens only
     * once.
     */
    private boolean firstFocus = true;
    /**
     * When true, WeChat friend messages leave the title unset and carry only the description.
     */
    private boolean calendarAbout = false;
    String eventId = null;
    /**
     * Comes from the isEvent extra when present, otherwise it is true whenever an eventId is
     * given; when true, the Weibo and QQ tiles are hidden.
     */
    boolean isEvent = false;
    private LinearLayout sinaLayout;
    private LinearLayout qqLayout;
    private LinearLayout weixinLayout;
    private LinearLayout weixinCircleLayout;
    private TextView titleView;
    /**
     * Optional extra; when set it becomes the prefix of WeChat transaction ids.
     */
    private String purpose;
    private String userId;

    /**
     * Created on the first ACTION_DOWN and reused for later touches.
     */
    private Rect visibleRect = null;

    /**
     * Maps a channel name, ignoring case, to the numbering read in onWindowFocusChanged: wx 0,
     * circle 1, weibo 2, QQ 3, anything else -1; e.g. "WX" gives 0. A null channel throws
     * NullPointerException.
     */
    public static int channelIndex(String channel) {
        int index = -1;
        if (channel.equalsIgnoreCase("wx")) {
            index = 0;
        } else if (channel.equalsIgnoreCase("weibo")) {
            index = 2;
        } else if (channel.equalsIgnoreCase("circle")) {
            index = 1;
        } else if (channel.equalsIgnoreCase("QQ")) {
            index = 3;
        }

        return index;
    }

    /**
     * Creates the QQ and WeChat clients; onCreate calls it before initViews attaches any click
     * listener.
     */
    private void initSdks() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * A null shareContent shows network_fail and closes the screen before any channel runs. Codes:
     * 0 Weibo, 1 WeChat friends, 2 Moments, 3 QQ, 4 Qzone. Other values do nothing.
     */
    void shareByChannel(int channel) {
        if (shareContent == null) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }

        // Weibo, QQ and Qzone delegate to the listener fields with a null view; both WeChat cases
        // share shareToWeixin and differ only in the circle flag.
        switch (channel) {
            case 0:
                // The social event carries the user id; the plain event that follows records the
                // channel label.
                MobclickAgent.onSocialEvent(this, new UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO, userId));
                weiboClick.onClick(null);
                MobclickAgent
                        .onEvent(this, "600_ShareActivity", "新浪微博分享");
                break;
            case 2:
                MobclickAgent.onSocialEvent(this, new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, userId));
                shareToWeixin(shareContent, true);
                MobclickAgent
                        .onEvent(this, "600_ShareActivity", "朋友圈分享");
                break;
            case 1:
                MobclickAgent.onSocialEvent(this, new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, userId));
                shareToWeixin(shareContent, false);
                MobclickAgent
                        .onEvent(this, "600_ShareActivity", "微信好友分享");
                break;
            case 3:
                qqClick.onClick(null);
                MobclickAgent.onEvent(this, "600_ShareActivity",
                        "QQ分享");
                break;
            case 4:
                qzoneClick.onClick(null);
                break;
        }
    }

    /**
     * 分享到微信
     *
     * @param content
     * @param bmp
     * @param circle
     */
    private void sendWeixinMessage(String content, Bitmap bmp, boolean circle) {
        // Moments messages always get title and description; friend messages drop the title when
        // calendarAbout is set.
        WXMediaMessage msg = new WXMediaMessage();
        if (circle) {
            msg.title = shareTitle;
            msg.description = content;
        } else {
            if (!calendarAbout) {
                msg.title = shareTitle;
            }
            msg.description = content;
        }

        String transaction = null;
        // A link wins and is sent as a web page with a thumbnail; otherwise the bitmap is sent as
        // an image, otherwise plain text. The chosen kind prefixes the transaction id unless a
        // purpose is set.
        if (shareLink != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareLink;
            msg.mediaObject = webpage;
            msg.thumbData = compressThumbnail(bmp);
            transaction = "web";
        } else {
            if (bmp != null) {

                WXImageObject imgObj = new WXImageObject(bmp);
                msg.mediaObject = imgObj;

                msg.thumbData = compressThumbnail(bmp);
                transaction = "img";
            } else {
                WXTextObject textObj = new WXTextObject();
                textObj.text = content;
                msg.mediaObject = textObj;
                transaction = "text";
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(transaction);
        req.message = msg;
        // The timeline scene posts to Moments; the session scene sends to a single chat.
        req.scene = circle ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 分享到微信好友或朋友圈
     *
     * @param content
     * @param circle
     */
    private void shareToWeixin(String content, boolean circle) {
        // Without a usable client or a live bitmap the screen just finishes; isWeixinAvailable has
        // already shown a toast for a missing or unsupported client.
        if (!isWeixinAvailable() || shareBitmap == null || shareBitmap.isRecycled()) {
            finish();
            return;
        }
        sendWeixinMessage(content, shareBitmap, circle);
        // The screen closes right after handing the request to WeChat, without waiting for a
        // result.
        finish();
    }

    /**
     * 压缩分享图片
     */
    private byte[] compressThumbnail(Bitmap bmp) {
        // Scales to 150 px wide, keeping the aspect ratio; e.g. 600x400 becomes 150x100.
        int width = 150;
        int originWidth = bmp.getWidth();
        int originHeight = bmp.getHeight();
        int height = width * originHeight / originWidth;
        Bitmap result = Bitmap.createScaledBitmap(bmp, width, height, true);
        byte[] destination = null;
        int quality = 90;
        ByteArrayOutputStream o = null;
        // Re-encodes as JPEG from quality 90, stepping down by 10 until the result is under 32000
        // bytes. If quality 10 is still too big, the loop ends at 0 and that last encoding is
        // returned.
        while (quality > 0) {
            o = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, quality, o);
            destination = o.toByteArray();
            try {
                o.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (destination.length < 32000) {
                break;
            }
            quality -= 10;
        }
        result.recycle();
        return destination;
    }

    private String buildTransaction(final String type) {
        String transaction;
        // With a purpose extra the id is purpose plus millis, and type is ignored.
        if (!v.a(purpose)) {
            transaction = purpose + System.currentTimeMillis();
            return transaction;
        }
        // Without a purpose the id is type plus millis, e.g. "img" followed by the current millis,
        // or the bare millis when type is null.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    View.OnClickListener qzoneClick = new QzoneShareClickListener(this);
    View.OnClickListener qqClick = new QqShareClickListener(this);
    View.OnClickListener weiboClick = new WeiboShareClickListener(this);
    View.OnClickListener noopClick = new NoopClickListener(this);

    /**
     * Checks installation first, then API support, each failure with its own toast; returns true
     * only when both pass.
     */
    private boolean isWeixinAvailable() {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.not_installed_wx, Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (!wxApi.isWXAppSupportAPI())
        {
            Toast.makeText(this, R.string.installed_wx_no_support_api,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds a default-type QQ share with title, local image path, summary and app name, and falls
     * back to a fixed site address when there is no link. The token comes from a new QQAuth
     * instance on every call.
     */
    final void shareToQq() {
        final Bundle qqParams = new Bundle();
        qqParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

        qqParams.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        qqParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        qqParams.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
                shareLink == null ? "http://www.calendar.example" : shareLink);
        qqParams.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
        qqParams.putString(QQShare.SHARE_TO_QQ_SITE, "http://www.calendar.example");
        qqParams.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        QQShare qqShare = new QQShare(ShareActivity.this, QQAuth.createInstance("YOUR_QQ_APP_ID", this).getQQToken());
        qqShare.shareToQQ(ShareActivity.this, qqParams,
                new QqShareDialogListener(this));
    }

    /**
     * Uses the same fields as shareToQq, but passes the link as is, even when null, and sends
     * responses to EmptyQqListener.
     */
    final void shareToQzone() {
        final Bundle qqParams = new Bundle();
        qqParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

        qqParams.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        qqParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        qqParams.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareLink);
        qqParams.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
        qqParams.putString(QQShare.SHARE_TO_QQ_SITE, "http://www.calendar.example");
        qqParams.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        // open the Qzone share dialog directly
        qqParams.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
        QQShare qqShare = new QQShare(ShareActivity.this, QQAuth.createInstance("YOUR_QQ_APP_ID", this).getQQToken());
        qqShare.shareToQQ(ShareActivity.this, qqParams, new EmptyQqListener(this));
    }

    View.OnClickListener channelClick = new ShareTargetClickListener(this);

    /**
     * For event shares, hides the Weibo and QQ tiles and sets their row's weight sum to 0.5.
     */
    private void initViews() {
        sinaLayout = findViewById(R.id.sina_weibo);
        qqLayout = findViewById(R.id.qq);
        if (isEvent) {
            ((LinearLayout) sinaLayout.getParent()).setWeightSum(0.5f);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
        }

        weixinLayout = findViewById(R.id.weixin);
        weixinCircleLayout = findViewById(R.id.weixin_circle);

        // 微博
        ImageView img = sinaLayout.findViewById(R.id.img);
        img.setImageResource(R.drawable.share_sina);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TextView txt = sinaLayout.findViewById(R.id.txt);
        txt.setText(R.string.calendar_share_to_sina);
        // Each tile's tag matches a shareByChannel code (Weibo 0, WeChat 1, Moments 2, QQ 3), and
        // all four tiles share channelClick.
        sinaLayout.setTag(Integer.valueOf(0));
        sinaLayout.setOnClickListener(channelClick);
        // QQ
        img = qqLayout.findViewById(R.id.img);
        img.setImageResource(R.drawable.share_qq);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        txt = qqLayout.findViewById(R.id.txt);
        txt.setText(R.string.calendar_share_to_qq);
        qqLayout.setTag(Integer.valueOf(3));
        qqLayout.setOnClickListener(channelClick);
        // 微信
        img = weixinLayout.findViewById(R.id.img);
        img.setImageResource(R.drawable.share_wx);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        txt = weixinLayout.findViewById(R.id.txt);
        txt.setText(R.string.calendar_share_to_weixin);
        weixinLayout.setTag(Integer.valueOf(1));
        weixinLayout.setOnClickListener(channelClick);
        // 微信朋友圈
        img = weixinCircleLayout.findViewById(R.id.img);
        img.setImageResource(R.drawable.share_wx_circle);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        txt = weixinCircleLayout.findViewById(R.id.txt);
        txt.setText(R.string.calendar_share_to_circle);
        weixinCircleLayout.setTag(Integer.valueOf(2));
        weixinCircleLayout.setOnClickListener(channelClick);

        titleView = findViewById(R.id.title);
        // A header extra overrides the default title text.
        if (getIntent().hasExtra("header")) {
            titleView.setText(getIntent().getStringExtra("header"));
        } else {
            titleView.setText(R.string.share_claendar);
        }
    }

    /**
     * 分享到新浪微博
     */
    final void shareToWeibo() {
        // Uses a multi-message with text and image when the client's API level is at least 10351,
        // otherwise image only. A missing or unsupported client gets a toast and no request.
        if (!weiboShareApi.isWeiboAppInstalled()) {
            Toast.makeText(this, R.string.not_installed_sina, Toast.LENGTH_SHORT).show();
        } else if (weiboShareApi.isWeiboAppSupportAPI()) {
            int supportApi = weiboShareApi.getWeiboAppSupportAPI();
            if (supportApi >= 10351) {
                sendWeiboMultiMessage();
            } else {
                sendWeiboSingleMessage();
            }
        } else {
            Toast.makeText(this, R.string.installed_no_support_sdk, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。<br> 当
     * {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时使用，同时分享文本和图片。
     */
    private void sendWeiboMultiMessage() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = buildTextObject();
        weiboMessage.imageObject = buildImageObject();

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboShareApi.sendRequest(this, request);
    }

    private void sendWeiboSingleMessage() {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // Older clients take a single media object, so only the image is sent and the text is
        // dropped.
        weiboMessage.mediaObject = buildImageObject();

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        weiboShareApi.sendRequest(this, request);
    }

    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(shareBitmap);
        return imageObject;
    }

    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();

        // The text is the weibo_content extra, or the title if that is absent, with the link
        // appended after a space; e.g. "Meeting" with link L gives "Meeting L".
        String content = getIntent().getStringExtra("weibo_content");
        if (content == null) {
            content = shareTitle;
        }
        if (shareLink != null) {
            textObject.text = content + " " + shareLink;
        } else {
            textObject.text = content;
        }
        return textObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the enter transition; onPause does the same on exit.
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        setContentView(R.layout.share_layout);
        // Auto-share mode hides the panel and removes its layout animation, while
        // onWindowFocusChanged fires the tile click.
        if (getIntent().getIntExtra("channel", -1) != -1) {
            findViewById(R.id.global).setVisibility(View.INVISIBLE);
            ((ViewGroup) findViewById(R.id.global))
                    .setLayoutAnimation(null);
        }

        purpose = getIntent().getStringExtra("purpose");
        // User id as a string, sent with the Umeng social events.
        userId = new AccountManager(this).getAccount().getUserId() + "";

        MobclickAgent.onEvent(this, "share_click");
        eventId = intent.getStringExtra("eventId");
        if (intent.hasExtra("isEvent")) {
            isEvent = intent.getBooleanExtra("isEvent", false);
        } else {
            isEvent = eventId != null;
        }

        loadInfo = intent.getBooleanExtra("load_info", false);
        imagePath = getIntent().getStringExtra("image");
        shareTitle = getIntent().getStringExtra("title");
        shareContent = getIntent().getStringExtra("content");
        calendarId = getIntent().getLongExtra("cid", -365L);
        shareTime = (Calendar) getIntent().getSerializableExtra("time");
        shareLink = getIntent().getStringExtra("link");
        if (getIntent().hasExtra("calendar_about")) {
            calendarAbout = getIntent().getBooleanExtra("calendar_about",
                    false);
        }
        hasSid = intent.hasExtra("sid");
        // A sid extra requires a non-empty type; otherwise the screen closes before any image, SDK
        // or view setup.
        if (hasSid) {
            shareType = intent.getStringExtra("type");
            if (shareType == null || shareType.equals("")) {
                finish();
                return;
            }
        }

        sid = intent.getStringExtra("sid");
        displayTitle = intent.getStringExtra("display_title");
        displaySummary = intent.getStringExtra("display_summery");

        if (imagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half resolution in each dimension. A failed decode falls back to the
            // bundled logo, which is saved to a file so imagePath still points at a local image
            // for QQ.
            options.inSampleSize = 2;
            shareBitmap = BitmapFactory.decodeFile(imagePath, options);
            if (shareBitmap == null) {
                shareBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_logo);
                imagePath = BitmapUtils2.saveShareImage(this, shareBitmap);
            }
        } else {
            // With no image path, the bitmap is fetched by WebImageLoadTask behind an
            // indeterminate, non-cancelable dialog.
            new WebImageLoadTask(this, this, intent)
                    .setTitleRes(R.string.please_wait)
                    .setMessageRes(R.string.downloading_img).setCancelable(false)
                    .setIndeterminate(true).setDialogEnabled(true).execute();
        }

        // SDKs and views are set up after the image work starts, and before the first focus change
        // can auto-click a tile.
        initSdks();

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Recycles the bitmap unless it is already recycled, then drops the reference.
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled())
                shareBitmap.recycle();
            shareBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so the Weibo handler reads the response extras
        // from it.
        setIntent(intent);
        weiboShareApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        if (isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        // Success shows a confirmation and a rate dialog whose dismissal finishes the screen.
        // Cancel and failure show a toast and finish at once; any other code just finishes.
        switch (response.errCode) {
            case WBConstants.ErrorCode.ERR_OK: {
                new AlertDialogBuilder(this)
                        .setMessage("分享成功")
                        .setPositiveButton(R.string.alert_dialog_ok, new DismissClickListener(this))
                        .create().show();
                RateDialog
                        .show(this, new FinishOnDismissListener(this));
                break;
            }
            case WBConstants.ErrorCode.ERR_CANCEL: {
                Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            case WBConstants.ErrorCode.ERR_FAIL: {
                Toast.makeText(this, R.string.errcode_auth, Toast.LENGTH_SHORT).show();
                finish();
                break;
            }
            default:
                finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside the panel's visible bounds closes the screen and consumes the event;
        // presses inside fall through to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (visibleRect == null) {
                visibleRect = new Rect();
            }
            View layout = findViewById(R.id.layout);
            layout.getGlobalVisibleRect(visibleRect);
            if (!visibleRect.contains((int) event.getX(), (int) event.getY())) {
                finish();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            firstFocus = false;
            // Uses channelIndex numbering (0 WeChat, 1 Moments, 2 Weibo, 3 QQ) to click the
            // matching tile; -1 or any other value clicks nothing.
            int channel = getIntent().getIntExtra("channel", -1);
            switch (channel) {
                case 0:// 微信
                    weixinLayout.performClick();
                    MobclickAgent.onEvent(this, "ShareActivity", "微信分享");
                    break;
                case 1:// 朋友圈
                    weixinCircleLayout.performClick();
                    MobclickAgent.onEvent(this, "ShareActivity", "朋友圈分享");
                    break;
                case 2:// 微博
                    sinaLayout.performClick();
                    MobclickAgent.onEvent(this, "ShareActivity", "微博分享");
                    break;
                case 3:// QQ
                    qqLayout.performClick();
                    MobclickAgent.onEvent(this, "ShareActivity", "QQ分享");
                    break;
            }
        }
    }
}
