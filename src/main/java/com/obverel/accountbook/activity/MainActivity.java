/*
 * Runs the home screen: onClick routes the avatar, about, message and record controls, initMenu
 * fills the six-entry input grid, and onEventMainThread keeps the screen in step with login state
 * carried over EventBus. A stored-credential login started in onCreate posts a LoginModel that
 * refreshes name, avatar and unread dot, and logout posts an EmptyModel that wipes the stored user
 * and token. A NumberModel, posted once an agreement list is stored, starts the update check and
 * the SDK setup. finish only moves the task back, so the double back press leaves the activity
 * alive.
 */
package com.obverel.accountbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.obverel.accountbook.BaseApplication;
import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.ListItem;
import com.obverel.accountbook.entity.LoginInfo;
import com.obverel.accountbook.entity.MessageCount;
import com.obverel.accountbook.entity.VersionInfo;
import com.obverel.accountbook.view.AgreementDialog;
import com.obverel.accountbook.view.ConfirmDialogView;
import com.obverel.accountbook.view.DownloadFileDialog;
import com.obverel.accountbook.view.UserPopUpWindow;

import app.adapter.MenuAdapter;
import app.common.DisplayUtils;
import app.common.ImageLoader;
import app.common.Logger;
import app.common.PrefsUtils;
import app.common.RequestParams;
import app.common.StringUtils;
import app.config.AppConstants;
import app.config.PermissionConfig;
import app.http.ResultCallback;
import app.message.BaseEvent;
import app.message.EmptyModel;
import app.message.LoginModel;
import app.message.NumberModel;
import permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private GridView menuGrid;

    private ImageView avatarView;    //用户头像
    private TextView nicknameView;   //用户昵称

    private ImageView aboutButton;      //关于按钮
    private TextView recordButton;        //账目录入按钮

    private ImageView messageIcon; //信息图标
    private View messageDot;       //有新消息的图标

    /**
     * Time in milliseconds of the last back press that showed the quit hint. It is 0 before any
     * press, so the first press is always far outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;

    //不结束界面，只退到后台
    @Override
    public void finish() {
        // Sending the task to the background instead of finishing keeps this activity and its
        // EventBus registration alive. The back-key handler below relies on this when it calls
        // finish.
        moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one used when the set-password screen is opened from the avatar
        // pop-up. Only an OK result from that screen refreshes the login parameters.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            RequestParams.addLoginParams(this, null);
        }
    }

    /**
     * 首页主菜单按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // One bundle serves every branch. Each branch that opens a screen puts in only the key
        // that screen reads.
        Bundle bundle = new Bundle();
        UserPopUpWindow popWin;
        switch (v.getId()) {
            case R.id.image_user_avatar:
                //判断当前是否已经登陆
                if (RequestParams.isLoggedIn()) {
                    // Logged in: the pop-up offers three actions, and each one dismisses the
                    // pop-up first. They are user info, set password (result code 10, handled in
                    // onActivityResult) and logout.
                    popWin = new UserPopUpWindow(this);
                    popWin.setClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWin.dismiss();
                            openActivity(UserInfoActivity.class);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWin.dismiss();
                            openActivityForResult(SetPassWordActivity.class, bundle, 10);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWin.dismiss();
                            // Logout clears nothing here. The EmptyModel branch of
                            // onEventMainThread resets the in-memory and stored user, the token,
                            // the auto-login flag and the header views.
                            EventBus.getDefault().post(new EmptyModel());
                            showToast("退出登陆成功！");
                        }
                    });
                    popWin.showBelow(avatarView);
                } else {
                    // When no one is logged in, the avatar opens the login screen instead of the
                    // pop-up.
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.rlt_about: //关于界面
                openActivity(AboutActivity.class);
                break;
            case R.id.image_info:
                // The unread dot is hidden as soon as the message screen is opened, before any
                // count is fetched again.
                messageDot.setVisibility(View.GONE);
                bundle.putString(AppConstants.actionKey, AppConstants.messageKey);
                openActivityWithBundle(MessageActivity.class, bundle);
                break;
            case R.id.text_record:
                // The record screen is always opened with the expenditure type under the
                // recording-table key.
                bundle.putString(AppConstants.recordingTable, AppConstants.expenditureType);
                openActivityWithBundle(RecordingActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Paired with unregister in onDestroy. Keep both or neither.
        EventBus.getDefault().register(this);

        /*****************************************************初始化控件部分*********************************************************************/
        menuGrid = (GridView) findViewById(R.id.grid_menu);

        //用户头像部分
        avatarView = (ImageView) findViewById(R.id.image_user_avatar);
        // The activity itself is the click listener, and onClick tells the controls apart by view
        // id.
        avatarView.setOnClickListener(this);

        //用户昵称部分
        nicknameView = (TextView) findViewById(R.id.txt_user_nickname);

        //关于按钮部分
        aboutButton = (ImageView) findViewById(R.id.rlt_about);
        aboutButton.setOnClickListener(this);

        //账目录入部分
        recordButton = (TextView) findViewById(R.id.text_record);
        recordButton.setOnClickListener(this);

        /*****************************************************信息部分*************************************************************************/
        messageIcon = (ImageView) findViewAndBind(R.id.image_info, true);
        messageDot = findViewAndBind(R.id.notice_dot, false);


        /*****************************************************控件初始化之后工作*******************************************************************/
        if (!RequestParams.isLoggedIn()) {
            // The placeholder nickname is set before autoLogin runs, so the header has a value
            // even when autoLogin returns without sending a request.
            BaseApplication.nickname = getString(R.string.not_login_text);
            autoLogin();
        }

        initMenu();
        nicknameView.setText(BaseApplication.nickname);
        ImageLoader.loadCircle(this, avatarView, R.drawable.avatar_thumbnail);

        slidingLayout.setViewPagerPosition(1);

        //本地未保存协议信息时弹出协议对话框
        String agreementList = PrefsUtils.getString(this, AppConstants.extraAgreementList);
        // With no saved agreement list, the agreement dialog is shown. Otherwise a NumberModel is
        // posted at once, which runs the version check and SDK setup in onEventMainThread.
        if (null == agreementList || 0 == agreementList.length()) {
            new AgreementDialog(this).show();
        } else {
            EventBus.getDefault().post(new NumberModel(1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each BaseEvent posted on the default bus while this activity
     * is registered. Each of the three subclasses checked below takes its own branch, and any
     * other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof NumberModel) {
            NumberModel numberModel = (NumberModel) event;
            numberModel.getValue();
            // The locale's country code is stored in BaseApplication before the version request is
            // sent.
            BaseApplication.country = getResources().getConfiguration().locale.getCountry();
            checkVersion(this);
            // In the code shown, the Tencent permission flag and the Umeng init run only from this
            // branch, so they wait until a NumberModel arrives. Umeng logging follows
            // Logger.enabled.
            Tencent.setIsPermissionGranted(true, Build.MODEL);
            UMConfigure.init(this, AppConstants.umengAppKey, null, UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(Logger.enabled);
        } else if (event instanceof LoginModel) {
            LoginModel loginModel = (LoginModel) event;
            LoginInfo loginInfo = loginModel.getLoginInfo();
            // The nickname is cut to a display width of 10 through StringUtils. If that yields an
            // empty string, the full nickname is shown instead.
            String nickname = StringUtils.truncateByWidth(loginInfo.getNickName(), 10);
            if (nickname.isEmpty()) {
                nicknameView.setText(loginInfo.getNickName());
            } else {
                nicknameView.setText(nickname);
            }

            // An empty head-image address falls back to the bundled thumbnail, the same image used
            // before login and after logout.
            if (!loginInfo.getHeadImg().isEmpty()) {
                ImageLoader.loadCircle(this, avatarView, loginInfo.getHeadImg());
            } else {
                ImageLoader.loadCircle(this, avatarView, R.drawable.avatar_thumbnail);
            }

            // The message icon is widened from 0 to 36 dp, and the unread count is requested, only
            // when a user id is set. Logout shrinks the icon back to 0 dp, which hides it without
            // changing its visibility.
            if (!BaseApplication.userId.isEmpty()) {
                messageIcon.getLayoutParams().width = DisplayUtils.dpToPx(36, this);
                loadMessageCount();
            }
        } else if (event instanceof EmptyModel) {
            // Memory and preferences are both cleared and the auto-login flag is set to false. A
            // later onCreate therefore finds no flag and does not try the old credentials.
            BaseApplication.userId = "";
            BaseApplication.token = "";
            BaseApplication.nickname = "";
            PrefsUtils.putValue(this, AppConstants.uidKey, "");
            PrefsUtils.putValue(this, AppConstants.uTokenKey, "");
            PrefsUtils.putValue(this, AppConstants.autoLoginKey, false);
            nicknameView.setText(getString(R.string.not_login_text));
            ImageLoader.loadCircle(this, avatarView, R.drawable.avatar_thumbnail);
            messageIcon.getLayoutParams().width = DisplayUtils.dpToPx(0, this);
            messageDot.setVisibility(View.GONE);
        }
    }

    /**
     * <p>Method <code>initMenu</code>, 初始化菜单</p>
     */
    private void initMenu() {
        // Six entries in fixed order: manual, voice, image, help, recovery and backup. MenuAdapter
        // receives them in this order.
        List<ListItem> listItems = new ArrayList<>();
        ListItem listItem = new ListItem();
        listItem.setImgsrc(R.drawable.ic_main_manual);
        listItem.setTitle(getResources().getString(R.string.manual_input));
        listItems.add(listItem);

        listItem = new ListItem();
        listItem.setImgsrc(R.drawable.ic_main_voice);
        listItem.setTitle(getResources().getString(R.string.voice_input));
        listItems.add(listItem);

        listItem = new ListItem();
        listItem.setImgsrc(R.drawable.ic_main_image);
        listItem.setTitle(getResources().getString(R.string.image_input));
        listItems.add(listItem);

        listItem = new ListItem();
        listItem.setImgsrc(R.drawable.ic_main_help);
        listItem.setTitle(getResources().getString(R.string.help));
        listItems.add(listItem);

        listItem = new ListItem();
        listItem.setImgsrc(R.drawable.ic_main_recovery);
        listItem.setTitle(getResources().getString(R.string.recovery));
        listItems.add(listItem);

        listItem = new ListItem();
        listItem.setImgsrc(R.drawable.ic_main_backup);
        listItem.setTitle(getResources().getString(R.string.backup));
        listItems.add(listItem);

        MenuAdapter menuAdapter = new MenuAdapter(this, listItems);

        menuGrid.setAdapter(menuAdapter);
    }

    /**
     * <p>Method <code>autoLogin</code>, 自动登陆</p>
     */
    private void autoLogin() {
        Map<String, String> params;
        // Auto-login needs the stored flag to be true. A false flag ends the method here without
        // touching the views.
        if (!PrefsUtils.getBoolean(this, AppConstants.autoLoginKey)) {
            return;
        }
        String uid = PrefsUtils.getString(this, AppConstants.uidKey);
        String token = PrefsUtils.getString(this, AppConstants.uTokenKey);
        // A stored flag without both a uid and a token is cleared, so later launches stop at the
        // flag check.
        if (uid.isEmpty() || token.isEmpty()) {
            PrefsUtils.putValue(this, AppConstants.autoLoginKey, false);
            return;
        }
        nicknameView.setText(getString(R.string.logging));
        // The avatar is disabled while the request runs, so neither the pop-up nor the login
        // screen can be opened in the middle of it.
        avatarView.setEnabled(false);
        params = new HashMap<>();
        // The stored uid is sent under the email parameter, alongside the stored token.
        params.put(AppConstants.emailParam, uid);
        params.put(AppConstants.tokenParam, token);
        // Signing is applied after all fields are put, and the returned map replaces params.
        params = RequestParams.addSignedParams(params, this);
        showLoadingWithMessage(getString(R.string.logging));
        requestJson(AppConstants.loginUrl, params, false, LoginInfo.class, new ResultCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                hideLoading();
                // A response lacking either the user id or the token is treated as no login, so
                // nothing is stored or posted.
                if (loginInfo.getUserid().isEmpty() || loginInfo.getToken().isEmpty()) {
                    return;
                }
                // Only the refreshed token is saved here. The LoginModel post then updates the
                // header through onEventMainThread.
                PrefsUtils.putValue(MainActivity.this, AppConstants.uTokenKey, loginInfo.getToken());
                avatarView.setEnabled(true);
                EventBus.getDefault().post(new LoginModel(loginInfo, true));
            }

            @Override
            public void onError(String errorCode) {
                avatarView.setEnabled(true);
                hideLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
                showToast(getString(R.string.time_out_error));
                avatarView.setEnabled(true);
            }
        });
    }

    /**
     * <p>Method <code>loadMessageCount</code>, 获取消息个数</p>
     */
    private void loadMessageCount() {
        Map<String, String> params = new HashMap<>();
        // When addLoginParams returns null, the count request is skipped entirely.
        params = RequestParams.addLoginParams(this, params);
        if (params == null) {
            return;
        }
        params = RequestParams.addSignedParams(params, this);
        requestJson(AppConstants.getMessageCountUrl, params, false, MessageCount.class, new ResultCallback<MessageCount>() {
            @Override
            public void onSuccess(MessageCount messageCount) {
                // The dot is hidden only when the count string is exactly "0". A count such as
                // "3", or any other string, shows it.
                if ("0".equals(messageCount.getMsgcount())) {
                    messageDot.setVisibility(View.GONE);
                } else {
                    messageDot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * <p>Method <code>checkVersion</code>, 检查更新</p>
     */
    static void checkVersion(final BaseActivity activity) {
        // Static and taking a BaseActivity, this method uses only the activity passed in for
        // preferences, dialogs and the request, and no state of this class.
        Map<String, String> params = new HashMap<>();
        params = RequestParams.addSignedParams(params, activity);
        activity.requestJson(AppConstants.getUpdateInfoUrl, params, false, VersionInfo.class, new ResultCallback<VersionInfo>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(final VersionInfo versionInfo) {
                // The share address and the promotion name are each saved only when non-empty. The
                // promotion URL is stored under the customer QQ key together with the name.
                if (!versionInfo.getSharpUrl().isEmpty()) {
                    PrefsUtils.putValue(activity, AppConstants.appShareUrl, versionInfo.getSharpUrl());
                }

                if (!versionInfo.getPromotionName().isEmpty()) {
                    PrefsUtils.putValue(activity, AppConstants.appShareName, versionInfo.getPromotionName());
                    PrefsUtils.putValue(activity, AppConstants.customerQqKey, versionInfo.getPromotionurl());
                }

                // An empty version means no update dialog, but the share and promotion values
                // above are still kept.
                if (versionInfo.getVersion().isEmpty()) {
                    return;
                }

                String leftButton = activity.getString(R.string.update_version_now);
                String rightButton;
                // With no download address, the dialog gets a single acknowledge button: the left
                // text is null and the right one reads know-that. Otherwise it offers update-now
                // and next-time.
                if (versionInfo.getAppurl().isEmpty()) {
                    rightButton = activity.getString(R.string.know_that);
                    leftButton = null;
                } else {
                    rightButton = activity.getString(R.string.next_time_update);
                }

                final ConfirmDialogView confirmDialog = new ConfirmDialogView(activity);
                confirmDialog.setTitleText("V" + versionInfo.getVersion());
                confirmDialog.setMessageTexts(versionInfo.getUdescription(), leftButton, rightButton);

                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storage permission is checked on each press. Without it the dialog stays
                        // open and permissions are requested with code 11100, so a later press
                        // after granting goes on to the download.
                        if (PermissionUtils.checkPermissions(activity, PermissionConfig.storagePermissions)) {
                            confirmDialog.dismiss();
                            if (versionInfo.getAppurl().isEmpty()) {
                                return;
                            }
                            try {
                                // The saved file name joins the version: for example, version 2.3
                                // gives accountbook_2.3.apk.
                                String fileName = "accountbook" + "_" + versionInfo.getVersion() + ".apk";
                                DownloadFileDialog downloadFileDialog = new DownloadFileDialog(activity);
                                downloadFileDialog.downloadApk(versionInfo.getAppurl(), fileName);
                                downloadFileDialog.show();
                            } catch (Exception ex) {

                            }
                        } else {
                            String noPermission = "存储权限获取失败，请在设置打开相关权限！";
                            activity.showToast(noPermission);
                            PermissionUtils.requestPermissions(activity, "权限获取失败，请在设置打开相关权限", 11100, PermissionConfig.storagePermissions);
                        }
                    }
                });
                confirmDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });

                confirmDialog.show();
            }

            @Override
            public void onError(String errorCode) {

            }
        });
    }

    //两秒内连续按键才退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys go on as usual. Two back presses within 2000 ms call finish and pass the key
        // on. Otherwise the press time is recorded, the quit hint is shown and false is returned.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            // For example, presses at 5000 ms and 6500 ms are 1500 ms apart, which is under 2000,
            // so the second press lands here. finish then only moves the task back.
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            showToast(getString(R.string.quit_process));
            lastBackPressTime = System.currentTimeMillis();
            return false;
        }
    }
}
