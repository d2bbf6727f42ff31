/*
 * Exercises the profile screen of a newly registered user. It edits and saves the fields, chooses
 * an avatar from the album, crops and uploads it, views it full size, and binds the email with the
 * mailed code. pickAvatar sets up mounted storage, granted storage permissions and a media index
 * holding one picture, then walks the album until that picture is selected. profile opens the
 * screen and waits until the user's data shows. Items are driven through their inner views: the
 * edit field, the tappable container and the rows of a choose dialog. The Glide request on an
 * ImageView is read to learn which address it showed.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.obverel.accountbook.activity.BigImageActivity;
import com.obverel.accountbook.activity.BindMailActivity;
import com.obverel.accountbook.activity.MainActivity;
import com.obverel.accountbook.activity.UserInfoActivity;
import com.obverel.accountbook.entity.PostImg;
import com.obverel.accountbook.view.UserInfoEditItem;
import com.obverel.accountbook.view.albums.AlbumActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.common.RequestParams;
import app.config.AppConstants;
import app.http.ResultCallback;

/** Job 7: the profile, its avatar and the email binding. */
public class ProfileTest extends AppTest {

    /**
     * The avatar pop-up leads to the profile, which shows the registration nickname tester and the
     * account email. Text, gender, birthday and location are then changed and saved. Afterwards
     * the home screen shows the new nickname, and a reopened profile reads every value back, with
     * the location choice shown as 北京市海淀区.
     */
    @Test
    public void profileFromAvatarPopUpIsEditedSavedAndReadBack() {
        String email = newEmail();
        MainActivity main = home(email);
        main.findViewById(R.id.image_user_avatar).performClick();
        // In the pop-up, the view with id tv_dialog_failure is the one that opens the profile.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dialog_failure).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        waitFor(() -> !itemText(info, R.id.item_nickname).isEmpty());
        assertEquals("tester", itemText(info, R.id.item_nickname));
        assertEquals(email, itemText(info, R.id.item_email));

        typeItem(info, R.id.item_nickname, "Lin");
        typeItem(info, R.id.item_name, "Lin Mei");
        typeItem(info, R.id.item_contact, "13800000000");
        tap(info, R.id.item_gender);
        choose(latestDialog(), "女");
        tap(info, R.id.item_birthday);
        pick(1990, 5, 17);
        tap(info, R.id.item_location);
        pick(0, 0, 3);
        info.findViewById(R.id.tv_save).performClick();
        // The save is confirmed by a toast, so the test waits for that toast.
        waitFor(() -> "保存成功".equals(lastToast()));
        assertTrue(screenText(main.getWindow().getDecorView()).contains("Lin"));

        // A freshly opened profile screen must show the saved values.
        UserInfoActivity again = profile();
        assertEquals("Lin", itemText(again, R.id.item_nickname));
        assertEquals("Lin Mei", itemText(again, R.id.item_name));
        assertEquals("13800000000", itemText(again, R.id.item_contact));
        assertEquals("女", itemText(again, R.id.item_gender));
        assertEquals("1990-05-17", itemText(again, R.id.item_birthday));
        assertEquals("北京市海淀区", itemText(again, R.id.item_location));
    }

    @Test
    public void avatarIsPickedFromAlbumCroppedUploadedShownAndViewedLarge() throws Exception {
        // A real 120 by 80 JPEG in the camera folder, which pickAvatar offers as the album's only
        // picture.
        File photo = photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg"));
        UserInfoActivity info = pickAvatar(photo);

        // Finishing the album starts the crop screen for a result, with request code 6709.
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(6709, started.requestCode);
        CropImageActivity crop = open(CropImageActivity.class, started.intent);
        // DONE counts once the crop has loaded the picture in the background.
        View done = crop.findViewById(com.soundcloud.android.crop.R.id.btn_done);
        waitFor(() -> done.performClick() && crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result goes back to the profile, which uploads the cropped picture.
        returnTo(info, crop);
        waitFor(() -> "头像上传成功".equals(lastToast()));
        String imgurl = loadedUrl(info.findViewById(R.id.iv_head));
        // The uploaded avatar is served under uploads/head_ on the base URL.
        assertTrue(imgurl, imgurl.startsWith(AppConstants.baseUrl + "uploads/head_"));

        UserInfoActivity again = profile();
        assertEquals(imgurl, loadedUrl(again.findViewById(R.id.iv_head)));
        // Tapping the avatar offers a choice; viewing it large opens a screen that loads the same
        // address and closes on a tap.
        again.findViewById(R.id.iv_head).performClick();
        choose(latestDialog(), "查看大图");
        BigImageActivity big = follow(again, BigImageActivity.class);
        ImageView image = big.findViewById(R.id.iv_Image);
        assertEquals(imgurl, loadedUrl(image));
        image.performClick();
        assertTrue(big.isFinishing());

        // A form field in Chinese reaches the server as it was signed.
        Map<String, String> params = RequestParams.addLoginParams(again, new HashMap<>());
        // Login parameters, the image type and a Chinese remark are signed together and sent with
        // the photo, and the upload must succeed.
        params.put(AppConstants.imgTypeParam, AppConstants.headParam);
        params.put("remark", "头像");
        // Each callback writes into this one slot, so the wait ends at the first one to run. The
        // value shows which one ran: 0 for success, otherwise the error code.
        String[] reply = new String[1];
        again.uploadFile(AppConstants.uploadImageUrl, RequestParams.addSignedParams(params, again), photo, PostImg.class, new ResultCallback<PostImg>() {
            public void onSuccess(PostImg result) { reply[0] = "0"; }
            public void onError(String code) { reply[0] = code; }
            public void onFinish() { reply[0] = "no reply"; }
        });
        waitFor(() -> reply[0] != null);
        assertEquals("0", reply[0]);
    }

    /**
     * A file with a .jpg name but text content is picked. No subscriber may throw, and no crop
     * screen may start.
     */
    @Test
    public void albumPickThatIsNoImageStartsNoCrop() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/broken.jpg");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "no image".getBytes(StandardCharsets.UTF_8));
        // As on a device, a file that is no image decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Registered only around the pick, so it records exceptions thrown while the pick and its
        // result are handled.
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        UserInfoActivity info = pickAvatar(broken);
        EventBus.getDefault().unregister(failures);
        assertEquals(new ArrayList<>(), failures.seen);
        // Drains every activity the profile started and checks that none is the crop screen.
        for (Intent next = shadowOf(info).getNextStartedActivity(); next != null; next = shadowOf(info).getNextStartedActivity()) {
            assertNotEquals(CropImageActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** What the bus reports of a screen that threw while it handled an event. */
    public static class Failures {
        /**
         * Throwables in the order the bus reported them; the list stays empty when nothing failed.
         */
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(SubscriberExceptionEvent failure) {
            seen.add(failure.throwable);
        }
    }

    /**
     * A fresh email shows as not verified, and tapping it opens BindMailActivity for a result.
     * Entering the mailed code finishes the binding with RESULT_OK. Back on the profile, the item
     * shows verified, tapping it starts nothing more, and a reopened profile keeps that state.
     */
    @Test
    public void emailIsBoundWithTheMailedCode() {
        String email = newEmail();
        home(email);
        UserInfoActivity profile = profile();
        UserInfoEditItem emailItem = profile.findViewById(R.id.item_email);
        assertEquals("未验证", ((TextView) emailItem.findViewById(R.id.tv_item_state)).getText().toString());
        tap(profile, R.id.item_email);
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        BindMailActivity bind = open(BindMailActivity.class, started.intent);
        // Waits until the send is confirmed before reading the mailed code.
        bind.findViewById(R.id.bindmail_send_code_btn).performClick();
        waitFor(() -> bind.getString(R.string.send_code_success).equals(lastToast()));
        ((EditText) bind.findViewById(R.id.mail_code_editor)).setText(mailedCode(email));
        bind.findViewById(R.id.bindmail_submit_btn).performClick();
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Passes the bind screen's result back to the profile, which updates the email state.
        returnTo(profile, bind);
        assertEquals("已验证", ((TextView) emailItem.findViewById(R.id.tv_item_state)).getText().toString());
        tap(profile, R.id.item_email);
        // A verified email no longer opens the bind screen.
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        UserInfoActivity again = profile();
        assertEquals("已验证", ((TextView) again.findViewById(R.id.item_email).findViewById(R.id.tv_item_state)).getText().toString());
    }

    /**
     * The one method converts both ways: a gender name gives its code, and a code gives its name.
     * 男 maps to 2 and back, an empty name gives 0, and code 0 is shown as 未设置.
     */
    @Test
    public void genderIsConvertedBothWays() {
        assertEquals("2", RequestParams.convertGender("男"));
        assertEquals("0", RequestParams.convertGender(""));
        assertEquals("男", RequestParams.convertGender("2"));
        assertEquals("未设置", RequestParams.convertGender("0"));
    }

    /**
     * A nickname of spaces alone is refused and nothing is saved, so a reopened profile still
     * shows tester. Choosing the album without storage permission shows a toast and leaves a
     * permission request with code 11100.
     */
    @Test
    public void profileRefusesEmptyNicknameAndAlbumWithoutStoragePermission() {
        home(newEmail());
        UserInfoActivity profile = profile();
        typeItem(profile, R.id.item_nickname, "   ");
        profile.findViewById(R.id.tv_save).performClick();
        assertEquals("昵称不能为空", lastToast());
        UserInfoActivity again = profile();
        assertEquals("tester", itemText(again, R.id.item_nickname));

        profile.findViewById(R.id.iv_head).performClick();
        choose(latestDialog(), "从相册选择");
        assertEquals("存储权限获取失败，请在设置打开相关权限！", lastToast());
        assertEquals(11100, shadowOf(profile).getLastRequestedPermission().requestCode);
    }

    @Test
    public void bindMailRefusesBlankAndWrongCode() {
        String email = newEmail();
        home(email);
        BindMailActivity bind = open(BindMailActivity.class, new Intent().putExtra(AppConstants.emailParam, email));
        bind.findViewById(R.id.bindmail_submit_btn).performClick();
        assertEquals(bind.getString(R.string.input_mail_code_hint), lastToast());
        bind.findViewById(R.id.bindmail_send_code_btn).performClick();
        // The send button is disabled as soon as it is tapped.
        assertFalse(bind.findViewById(R.id.bindmail_send_code_btn).isEnabled());
        waitFor(() -> bind.getString(R.string.send_code_success).equals(lastToast()));
        // Any six-digit code other than the mailed one: 111111 if the mailed code is 000000,
        // otherwise 000000.
        String code = mailedCode(email);
        ((EditText) bind.findViewById(R.id.mail_code_editor)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bindmail_submit_btn).performClick();
        waitFor(() -> "wrong code".equals(lastToast()));
        // The error is shown as a toast, and the screen stays open for another try.
        assertFalse(bind.isFinishing());
    }

    /** A new user's profile, whose avatar is the picture picked from an album that shows just it. */
    private UserInfoActivity pickAvatar(File picture) {
        MainActivity main = home(newEmail());
        // The album needs mounted external storage and both storage permissions; without them, the
        // profile refuses as in the permission test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's media index, which the album queries for its images.
        OneFile.provide(MediaStore.AUTHORITY, picture.getPath());
        UserInfoActivity info = profile();
        info.findViewById(R.id.iv_head).performClick();
        choose(latestDialog(), "从相册选择");
        AlbumActivity album = follow(info, AlbumActivity.class);
        GridView grid = album.findViewById(R.id.P);
        // The grid shows two cells, the picture being the second; tapping its content selects it.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.listitem_album_content).performClick();
        // The finish button shows the count selected out of nine; tapping it returns the selection
        // and closes the album.
        viewWithText(album.getWindow().getDecorView(), "完成(1/9)").performClick();
        assertTrue(album.isFinishing());
        return info;
    }

    /** The profile screen once it shows the user's data. */
    private UserInfoActivity profile() {
        UserInfoActivity info = open(UserInfoActivity.class);
        // The nickname is filled only once the user's data has loaded, so an empty one means not
        // yet loaded.
        waitFor(() -> !itemText(info, R.id.item_nickname).isEmpty());
        return info;
    }

    private static String itemText(Activity activity, int item) {
        // The item's current edit content, which is both what gets saved and what the assertions
        // read.
        return ((UserInfoEditItem) activity.findViewById(item)).getItemEditContent();
    }

    private static void typeItem(Activity activity, int item, String text) {
        ((EditText) activity.findViewById(item).findViewById(R.id.et_item_edit)).setText(text);
    }

    private static void tap(Activity activity, int item) {
        // Taps the item's container row; idle then lets any dialog or picker it opens appear.
        activity.findViewById(item).findViewById(R.id.rl_container_user_info_edit).performClick();
        idle();
    }

    /** Taps the row of a ChooseDialog that shows the name. */
    private static void choose(Dialog dialog, String name) {
        // Idles first so the dialog's list has laid out its rows.
        idle();
        ListView list = dialog.findViewById(R.id.lv_content);
        // Only rows the list has laid out are searched, and a name not among them fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.choose_name_text)).getText().toString())) {
                row.findViewById(R.id.choose_layout).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text equals the
     * given text, or null if none does.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until Glide has shown an image in the view and gives the address it came from. */
    private static String loadedUrl(ImageView view) {
        // Waits until Glide's request is complete and its model is an http address, so a request
        // still running, or one for another model, does not count.
        waitFor(() -> {
            Request request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return request != null && request.isComplete() && request.toString().contains("[model=http");
        });
        String request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString();
        // Cuts the model out of the request's text: from just after "[model=", which is seven
        // characters long, up to ", transcodeClass".
        return request.substring(request.indexOf("[model=") + 7, request.indexOf(", transcodeClass"));
    }

    private static File photo(File file) throws IOException {
        file.getParentFile().mkdirs();
        // A 120 by 80 RGB image with one pixel set, written by ImageIO so that it is a real JPEG
        // that decodes.
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
