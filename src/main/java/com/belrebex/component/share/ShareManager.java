/*
 * Builds WeChat media messages and sends them as SendMessageToWX requests to a friend chat or to
 * the timeline. Web shares get an optional thumbnail, and image shares refer to a local file path.
 * Every path ends in send, which obtains the IWXAPI lazily from the application context and
 * registers the app id the first time.
 */
package com.belrebex.component.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrebex.hejia.utils.UrlConstants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享。toSession 为 true 时分享给微信好友，false 时分享到朋友圈。
 */
public class ShareManager {

    /**
     * Both the width and the height of each thumbnail, in pixels. Scaling to a square ignores the
     * source's aspect ratio, so a 300 by 150 image is stretched to 150 by 150.
     */
    private static final int THUMB_SIZE = 150;

    private static ShareManager instance;

    private IWXAPI api;

    private ShareManager() {
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * 分享网页，缩略图取自 drawable 资源
     */
    public void share(Activity activity, boolean toSession, String title, String desc, int drawableRes, String url) {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded, and
        // webMessage then sends the page without a thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
        send(activity, webMessage(title, desc, bmp, url), toSession, "webpage");
    }

    /**
     * 网页消息；thumb 为空时不带缩略图
     */
    static WXMediaMessage webMessage(String title, String desc, Bitmap thumb, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // With a null thumb the message still carries the url, title and description.
        if (thumb != null) {
            msg.setThumbImage(scaleThumb(thumb));
        }
        return msg;
    }

    /**
     * 分享本地图片
     */
    public void shareImage(Activity activity, boolean toSession, String path) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        // The shared image is given by path; the bitmap is decoded only for the thumbnail, and a
        // file that will not decode leaves the message without one.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp != null) {
            msg.setThumbImage(scaleThumb(bmp));
        }
        send(activity, msg, toSession, "img");
    }

    static Bitmap scaleThumb(Bitmap bmp) {
        return Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
    }

    void send(Context context, WXMediaMessage msg, boolean toSession, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type tag followed by the current time in milliseconds, so web and
        // image requests get distinct prefixes.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // toSession true picks WXSceneSession, a friend chat, and false picks WXSceneTimeline.
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        getApi(context).sendReq(req);
    }

    private IWXAPI getApi(Context context) {
        if (api == null) {
            // Uses the application context so the cached api does not keep the passed activity.
            // registerApp runs only when the api is first created.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), UrlConstants.WECHAT_APP_ID, true);
            api.registerApp(UrlConstants.WECHAT_APP_ID);
        }
        return api;
    }
}
