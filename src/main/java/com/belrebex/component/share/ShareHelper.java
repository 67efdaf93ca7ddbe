/*
 * Shares web pages and bitmaps to WeChat through the shared ShareManager, which builds and sends
 * the request. It is a lazily created singleton, and getInstance is synchronized so that
 * concurrent first calls still yield one instance.
 */
package com.belrebex.component.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrebex.component.thread.BackgroundExecutor;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 网页内分享到微信。toSession 为 true 时分享给微信好友，false 时分享到朋友圈。
 */
public class ShareHelper {

    private static ShareHelper instance;

    private ShareHelper() {
    }

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * 分享网页；缩略图在后台从 picUrl 下载，下载失败时不带缩略图
     */
    public void shareWeb(Context context, boolean toSession, String title, String desc, String picUrl, String link) {
        // The thumbnail download runs on a BackgroundExecutor thread. The send is then passed to
        // HandlerUtils.post instead of being called directly on that thread; a null thumb still
        // sends, only without a thumbnail.
        BackgroundExecutor.execute(() -> {
            Bitmap thumb = ImageUtils.getImage(picUrl);
            HandlerUtils.post(() -> ShareManager.getInstance().send(context,
                    ShareManager.webMessage(title, desc, thumb, link), toSession, "webpage"));
        });
    }

    /**
     * 分享图片
     */
    public void shareImage(Context context, boolean toSession, Bitmap bitmap) {
        // A null bitmap sends nothing, since the image object and the thumbnail both need it.
        if (bitmap == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is a 150 by 150 copy made by ShareManager.scaleThumb, while the full
        // bitmap goes in the image object.
        msg.setThumbImage(ShareManager.scaleThumb(bitmap));
        ShareManager.getInstance().send(context, msg, toSession, "img");
    }
}
