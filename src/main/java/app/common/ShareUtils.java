/*
 * Shares a web link to QQ, Qzone or WeChat, built from a title, a summary or description, and a
 * target URL. The two QQ methods pass a Bundle with a fixed image URL to the given Tencent
 * instance, and the result comes back through the IUiListener. The WeChat method sends through the
 * application-wide API object on BaseApplication and does not wait for a result.
 */
package app.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.obverel.accountbook.BaseApplication;

import java.util.ArrayList;

public class ShareUtils {

    /**
     * This call takes imageUrl as a single string, while shareToQzone puts a list of strings under
     * the same key.
     */
    public static void shareToQq(Activity activity, Tencent tencent, IUiListener listener,
                                 String title, String url, String summary) {
        Bundle params = new Bundle();
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", url);// 内容地址
        params.putString("imageUrl",
                "http://pp.myapp.com/ma_icon/0/icon_52395244_1492052578/0");// 图片地址
        tencent.shareToQQ(activity, params, listener);
    }

    public static void shareToQzone(Activity activity, Tencent tencent, IUiListener listener,
                                    String title, String url, String summary) {
        Bundle params = new Bundle();
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", url);// 内容地址
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add("http://pp.myapp.com/ma_icon/0/icon_52395244_1492052578/0");
        params.putStringArrayList("imageUrl", urlList);
        tencent.shareToQzone(activity, params, listener);

    }

    /**
     * scene selects the share target using the SendMessageToWX.Req constants.
     * BaseApplication.wxApi must be initialized before this method is called.
     */
    public static void shareToWeChat(String description, String title, String url, Bitmap image, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(image);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a transaction id, so its response
        // can be matched to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        BaseApplication.wxApi.sendReq(req);
    }

}
