/*
 * Lets the logged-in user view and edit profile fields, replace the head image and start email
 * binding. onCreate registers for EventBus events, wires the views, pickers and dialogs, then
 * loadUserInfo fetches a LoginInfo that fills every item and is kept in userInfo, which later
 * handlers read and update. A new head image goes through the album, comes back as a ListModel
 * event, and is compressed and cropped to a fixed cache file; onActivityResult then uploads that
 * file. Each request adds login params and then signed params, and a null from the login step ends
 * it without a request.
 */
package com.obverel.accountbook.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.obverel.accountbook.BaseApplication;
import com.obverel.accountbook.R;
import com.obverel.accountbook.entity.ChooesList;
import com.obverel.accountbook.entity.LoginInfo;
import com.obverel.accountbook.entity.PostImg;
import com.obverel.accountbook.view.ChooseDialog;
import com.obverel.accountbook.view.UserInfoEditItem;
import com.obverel.accountbook.view.albums.AlbumActivity;

import app.common.DateUtils;
import app.common.ImageLoader;
import app.common.RequestParams;
import app.config.AppConstants;
import app.config.PermissionConfig;
import app.http.ResultCallback;
import app.image.ImageCompressor;
import app.ledger.PublishStep;
import app.message.ListModel;
import app.message.LoginModel;
import permission.PermissionUtils;
import picker.DatePicker;
import picker.RegionPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息编辑页
 */
public class UserInfoActivity extends BaseActivity {

    private ImageView headImage;
    /**
     * Choice dialog built from tabIds. Picking the first entry opens the album, and picking the
     * second shows the current head image full size.
     */
    private ChooseDialog photoDialog;
    //头像等用户信息
    private LoginInfo userInfo;
    private UserInfoEditItem nicknameItem;
    private UserInfoEditItem integralItem;
    private UserInfoEditItem emailItem;
    private UserInfoEditItem genderItem;
    private UserInfoEditItem nameItem;
    private UserInfoEditItem birthdayItem;
    private UserInfoEditItem locationItem;
    private UserInfoEditItem contactItem;
    private DatePicker birthdayPicker;
    private RegionPicker regionPicker;
    private ChooseDialog genderDialog;
    private TextView saveButton;
    //邮箱是否绑定
    private boolean emailVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        //注册事件接收
        EventBus.getDefault().register(this);
        findViews();
        // findViews must run first, because it creates the items and pickers that initDialogs and
        // initListeners attach listeners to.
        initDialogs();
        //获取用户数据更新界面
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件接收
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化弹窗组件
     */
    private void initDialogs() {
        //选择照片弹窗
        List<ChooesList> photoChoices = new ArrayList<>();
        // Adds one option per tabIds string, in order. The photo listener matches the chosen name
        // against tabIds[0] and tabIds[1], so the order decides which action runs.
        for (int i = 0; i < AppConstants.tabIds.length; i++) {
            ChooesList item = new ChooesList();
            item.setName(getResources().getString(AppConstants.tabIds[i]));
            photoChoices.add(item);
        }
        photoDialog = new ChooseDialog(this);
        photoDialog.setData(photoChoices);
        //选择性别弹窗
        List<ChooesList> genderChoices = new ArrayList<>();
        // Gender options come from menuIds. The chosen name is shown as-is and converted by
        // convertGender only on save.
        for (int i = 0; i < AppConstants.menuIds.length; i++) {
            ChooesList item = new ChooesList();
            item.setName(getResources().getString(AppConstants.menuIds[i]));
            genderChoices.add(item);
        }
        genderDialog = new ChooseDialog(this);
        genderDialog.setData(genderChoices);
        initListeners();
    }

    /**
     * 设置监听器
     */
    private void initListeners() {
        //选择地区,显示选择器
        locationItem.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regionPicker.show();
            }
        });
        //显示生日选择器,默认显示生日的值
        birthdayItem.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the item text through reformatDate with the full date-time pattern and
                // then parses it, so the picker opens on the birthday currently shown.
                Date date = DateUtils.parseDateTime(DateUtils.reformatDate(birthdayItem.getItemEditContent(),
                        "yyyy-MM-dd HH:mm:ss"));
                birthdayPicker.setTime(date);
                birthdayPicker.show();
            }
        });
        //地区选择器监听器,设置地区文本
        regionPicker.setOnRegionSelectListener(new RegionPicker.RegionPickerListener() {
            @Override
            public void onRegionSelected(List<String> code, String region) {
                locationItem.setItemEditContent(region);
            }
        });
        //生日选择器监听器,设置日期文本
        birthdayPicker.setOnDateSelectListener(new DatePicker.DatePickerListener() {
            @Override
            public void onDateSelected(Date date) {
                // Writes the date back as yyyy-MM-dd, the same text submitUserInfo sends as the
                // birthday parameter.
                String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd");
                birthdayItem.setItemEditContent(dateStr);
            }
        });
        //邮箱条目视图监听器,跳转邮箱绑定时界面等待返回结果
        emailItem.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an unbound email opens BindMailActivity. Request code 1 is matched again in
                // onActivityResult to mark the email as bound.
                if (!emailVerified) {
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.emailParam, userInfo.getEmail());
                    openActivityForResult(BindMailActivity.class, bundle, 1);
                }
            }
        });
        //性别条目视图监听器,显示性别弹窗
        genderItem.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderDialog.show();
            }
        });
        //性别弹窗监听器,确定选择后设置性别文本
        genderDialog.setOnChooseListener(new ChooseDialog.OnChooseListener() {
            @Override
            public void onChoose(List<ChooesList> result) {
                // Only the first selected entry is used. A null or empty result leaves the gender
                // unchanged.
                if (result != null && result.size() > 0) {
                    genderItem.setItemEditContent(result.get(0).getName());
                }
            }
        });
        //头像弹窗监听器,
        photoDialog.setOnChooseListener(new ChooseDialog.OnChooseListener() {
            @Override
            public void onChoose(List<ChooesList> result) {
                // Compares the chosen name with the tabIds[0] string. If the storage permissions
                // are held, the album opens; otherwise permissions are requested with code 11100,
                // and the result is handed to PermissionUtils in onRequestPermissionsResult.
                if (result.get(0).getName().equals(getResources().getString(AppConstants.tabIds[0]))) {
                    //查看权限
                    if (PermissionUtils.hasPermissions(UserInfoActivity.this,
                            PermissionConfig.storagePermissions)) {
                        Bundle bundle = new Bundle();
                        // The album gets a limit of 9 and the type "medata". onEventMainThread
                        // acts only on ListModel events whose step is PublishStep.medata, and it
                        // uses just the first item.
                        bundle.putInt("MAX_Length", 9);
                        bundle.putString("picType", "medata");
                        //照片
                        openActivityWithBundle(AlbumActivity.class, bundle);
                    } else {
                        showToast("存储权限获取失败，请在设置打开相关权限！");
                        PermissionUtils.requestPermissions(UserInfoActivity.this,
                                "权限获取失败，请在设置打开相关权限",
                                11100, PermissionConfig.storagePermissions);
                    }
                } else if (result.get(0).getName().equals(getResources().getString(AppConstants.tabIds[1]))) {
                    Bundle bundle = new Bundle();
                    // Sends the current head image URL to BigImageActivity for a full-size view.
                    bundle.putString(AppConstants.bigImgSrcKey, userInfo.getHeadImg());
                    //查看头像
                    openActivityWithBundle(BigImageActivity.class, bundle);
                }
            }
        });
    }

    private void findViews() {
        headImage = findViewById(R.id.iv_head);
        // The activity itself is the click listener for the head image and the save button, and
        // onClick tells them apart by id.
        headImage.setOnClickListener(this);
        nicknameItem = findViewById(R.id.item_nickname);
        integralItem = findViewById(R.id.item_integral);
        emailItem = findViewById(R.id.item_email);
        genderItem = findViewById(R.id.item_gender);
        nameItem = findViewById(R.id.item_name);
        birthdayItem = findViewById(R.id.item_birthday);
        locationItem = findViewById(R.id.item_location);
        contactItem = findViewById(R.id.item_contact);
        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        //登录方式为"0"或"1"时显示邮箱条目
        switch (BaseApplication.loginType) {
            case "0":
            case "1":
                emailItem.setVisibility(View.VISIBLE);
                break;
            default:
                emailItem.setVisibility(View.GONE);
                break;
        }
        ImageLoader.loadCircle(this, headImage, R.mipmap.user_head);
        //年份选择器范围,今年-100到今年
        final int year = Integer.valueOf(DateUtils.formatNow("yyyy"));
        birthdayPicker = new DatePicker(this,
                DatePicker.DatePickerMode.YEAR_MONTH_DAY, year - 100, year);
        // Non-cyclic, so scrolling stops at the first and last year instead of wrapping around.
        birthdayPicker.setCyclic(false);
        birthdayPicker.setCancelable(true);
        //地区选择器
        regionPicker = new RegionPicker(this);
        regionPicker.setCancelable(true);
    }

    /**
     * 提交更改的用户数据
     */
    private void submitUserInfo() {
        Map<String, String> params = new HashMap<>();
        params = RequestParams.addLoginParams(UserInfoActivity.this, params);
        // When addLoginParams returns null, the submit ends here with no request sent.
        if (params == null) {
            return;
        }
        // Turns the displayed gender text back into the request value. This is the same helper
        // that converted it for display in loadUserInfo.
        String gender = RequestParams.convertGender(genderItem.getItemEditContent());
        params.put(AppConstants.birthdayParam, birthdayItem.getItemEditContent());
        params.put(AppConstants.contactParam, contactItem.getItemEditContent());
        params.put(AppConstants.genderParam, gender);
        params.put(AppConstants.locationParam, locationItem.getItemEditContent());
        params.put(AppConstants.nameParam, nameItem.getItemEditContent());
        params.put(AppConstants.nicknameParam, nicknameItem.getItemEditContent());
        //添加到通用签名参数去
        params = RequestParams.addSignedParams(params, UserInfoActivity.this);
        requestRaw(AppConstants.updateUserInfoUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                showToast(getResources().getString(R.string.tip_user_info_submit_success));
                //更新缓存的用户信息,发送用户登录事件刷新其他页面数据
                userInfo.setNickName(nicknameItem.getItemEditContent());
                // Posts the updated userInfo in a LoginModel so other screens that subscribe can
                // refresh.
                EventBus.getDefault().post(new LoginModel(userInfo, false));
            }

            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onFinish() {
                showToast(getString(R.string.tip_data_failed));
            }
        });
    }

    /**
     * 上传用户头像图片
     */
    private void uploadHeadImage(File file) {
        Map<String, String> params = new HashMap<>();
        params = RequestParams.addLoginParams(UserInfoActivity.this, params);
        if (params == null) {
            return;
        }
        //标识是头像
        params.put(AppConstants.imgTypeParam, AppConstants.headParam);
        //添加到通用签名参数去
        params = RequestParams.addSignedParams(params, UserInfoActivity.this);
        // The response is parsed as PostImg.
        uploadFile(AppConstants.uploadImageUrl, params, file, PostImg.class, new ResultCallback<PostImg>() {
            @Override
            public void onSuccess(PostImg data) {
                // userInfo, the displayed image and the broadcast are updated only when the
                // response has a non-null image URL.
                if (data != null && data.getImgurl() != null) {
                    //更新缓存的用户信息
                    userInfo.setHeadImg(data.getImgurl());
                    //加载头像
                    ImageLoader.loadCircle(UserInfoActivity.this, headImage, data.getImgurl());
                    showToast(getResources().getString(R.string.tip_user_info_image_submit_success));
                    //发送用户登录事件刷新其他页面数据
                    EventBus.getDefault().post(new LoginModel(userInfo, false));
                }
            }

            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onFinish() {
                showToast(getString(R.string.tip_data_failed));
            }
        });
    }

    /**
     * 获取用户数据显示界面
     */
    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        params = RequestParams.addLoginParams(UserInfoActivity.this, params);
        if (params == null) {
            return;
        }
        params = RequestParams.addSignedParams(params, UserInfoActivity.this);
        // On success the returned LoginInfo becomes userInfo, and every item is filled from it.
        requestWithLoading(AppConstants.getUserInfoUrl, params, LoginInfo.class, new ResultCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                userInfo = data;
                //设置各条目视图数据
                Object url = R.mipmap.user_head;
                if (data.getHeadImg() != null && data.getHeadImg().length() > 0) {
                    url = data.getHeadImg();
                }
                ImageLoader.loadCircle(UserInfoActivity.this, headImage, url);
                nicknameItem.setItemEditContent(data.getNickName());
                integralItem.setItemEditContent(data.getIntegral());
                emailItem.setItemEditContent(data.getEmail());
                // The stored gender value is converted to display text. submitUserInfo converts it
                // back before sending.
                genderItem.setItemEditContent(RequestParams.convertGender(data.getGender()));
                nameItem.setItemEditContent(data.getName());
                birthdayItem.setItemEditContent(data.getBirday());
                locationItem.setItemEditContent(data.getLocation());
                contactItem.setItemEditContent(data.getContact());
                //根据绑定状态判定邮箱文本
                if ("0".equals(data.getIdentity())) {
                    emailItem.setTvItemStateText(getResources().getString(R.string
                            .tv_email_invalidated));
                } else if ("1".equals(data.getIdentity())) {
                    emailItem.setTvItemStateText(getResources().getString(R.string
                            .tv_email_validated));
                    emailVerified = true;
                }
            }

            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onFinish() {
                showToast(getString(R.string.tip_data_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //头像裁剪完成
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // This path must match the crop destination built in onEventMainThread. The upload
            // runs only if the cropped file exists.
            String fileName = Environment.getExternalStorageDirectory().getPath() + AppConstants.cachePath
                    + AppConstants.headImgFileName;
            File file = new File(fileName);
            if (file.exists()) {
                uploadHeadImage(file);
            }
        }
        //邮箱绑定成功,更新界面数据
        if (requestCode == 1 && resultCode == RESULT_OK) {
            emailItem.setTvItemStateText(getResources().getString(R.string
                    .tv_email_validated));
            emailVerified = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_save:
                // An empty nickname blocks the save and shows a hint. The other fields can be
                // empty.
                if (nicknameItem.getItemEditContent().isEmpty()) {
                    showToast(getResources().getString(R.string.tip_hint_user_nickname));
                    return;
                } else {
                    //提交用户信息
                    submitUserInfo();
                }
                break;
            case R.id.iv_head://点击头像处
                photoDialog.show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtils, which handles the storage request made with code
        // 11100.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Delivered on the main thread because the handler starts the crop activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListModel model) {//图片选择器返回的图片
        //只处理本页发起的头像图片选择
        if (model.getStep() != PublishStep.medata) {
            return;
        }
        List<String> data = model.getItems();
        if (data.size() == 0) {
            return;
        }
        //压缩图片
        Map<?, ?> result = ImageCompressor.compressToFile(this,
                data.get(0), 650.0F);
        String srcPath = (String) result.get("file");
        if (srcPath == null) {
            return;
        }
        // Creates the cache directory if it is missing so the crop can write its output file
        // there.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + AppConstants.cachePath);
        if (!file.exists()) {
            file.mkdir();
        }
        //裁剪头像
        Crop.of(Uri.parse("file://" + srcPath), Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath()
                + AppConstants.cachePath + AppConstants.headImgFileName)).asSquare().start(UserInfoActivity.this);
    }
}
