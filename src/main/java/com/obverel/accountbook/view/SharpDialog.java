/*
 * Shows a share sheet with five targets. Before showing it, the caller supplies a Tencent instance
 * for the two QQ targets and the url, title and text to share. Each tap passes these values to
 * ShareUtils or FileShareUtils, and every tap, even one where nothing was shared, then dismisses
 * the dialog.
 */
package com.obverel.accountbook.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.common.FileShareUtils;
import app.common.ShareUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obverel.accountbook.R;
import com.obverel.accountbook.activity.BaseActivity;

/**
 * 分享对话框
 */

public class SharpDialog extends Dialog implements View.OnClickListener {
    private IconView ivShareQq;
    private IconView ivShareQzone;
    private IconView ivShareWeChat;
    private IconView ivShareMoments;
    private IconView ivCopyLink;
    /**
     * These share fields start as null and are passed on unchanged if their setters were never
     * called.
     */
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    /**
     * Created on the first QQ or Qzone share and reused by both.
     */
    private ShareListener shareListener;

    private Tencent tencent;

    private Context context;

    public SharpDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_sharp);
        ivShareQq = findViewById(R.id.iv_share_qq);
        ivShareQq.setOnClickListener(this);
        ivShareQzone = findViewById(R.id.iv_share_qzone);
        ivShareQzone.setOnClickListener(this);
        ivShareWeChat = findViewById(R.id.iv_share_wechat);
        ivShareWeChat.setOnClickListener(this);
        ivShareMoments = findViewById(R.id.iv_share_moments);
        ivShareMoments.setOnClickListener(this);
        ivCopyLink = findViewById(R.id.iv_copy_link);
        ivCopyLink.setOnClickListener(this);
    }

    public void setTencent(Tencent tencent) {
        this.tencent = tencent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_qq:
                // Both QQ targets need a Tencent set through setTencent; without one the tap only
                // closes the dialog. The context is cast to BaseActivity here.
                if (this.context != null && this.tencent != null) {
                    if (this.shareListener == null) {
                        shareListener = new ShareListener();
                    }
                    // The app name is passed where the Qzone branch passes shareTitle.
                    ShareUtils.shareToQq((BaseActivity) this.context, tencent, shareListener,
                            this.context.getString(R.string.app_name), this.shareUrl, this.shareText);
                }
                break;
            case R.id.iv_share_qzone:
                if (this.context != null && this.tencent != null) {
                    if (this.shareListener == null) {
                        shareListener = new ShareListener();
                    }
                    ShareUtils.shareToQzone((BaseActivity) this.context, tencent, shareListener, this.shareTitle, this.shareUrl, this.shareText);
                }
                break;
            case R.id.iv_share_wechat:
                if (this.context != null) {
                    // The logo bitmap is decoded again on every tap and used as the share
                    // thumbnail.
                    Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_logo);
                    // The app name is the second argument here and the last argument is 0, while
                    // the moments branch passes shareTitle and 1.
                    ShareUtils.shareToWeChat(this.shareText, this.context.getString(R.string.app_name),
                            this.shareUrl, thumb, 0);
                }
                break;
            case R.id.iv_share_moments:
                if (this.context != null) {
                    Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_logo);
                    ShareUtils.shareToWeChat(this.shareText, this.shareTitle, this.shareUrl, thumb, 1);
                }
                break;
            case R.id.iv_copy_link:
                if (this.context != null) {
                    // The more_info string is passed for both of the first two arguments, and the
                    // fourth argument is null.
                    FileShareUtils.share(this.context.getString(R.string.more_info), this.context.getString(R.string.more_info),
                            this.shareUrl, null, this.context);
                }
        }
        // Reached after every branch, including the last case, which has no break, and after taps
        // that shared nothing.
        this.dismiss();
    }

    /**
     * Listener handed to the QQ and Qzone share calls. All four callbacks return without doing
     * anything, so the share outcome changes nothing in this dialog.
     */
    class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int code) {

        }
    }
}
