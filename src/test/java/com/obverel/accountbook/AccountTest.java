/*
 * Robolectric tests of registration, login, logout, QQ login, and password recovery and change,
 * driven through real dialogs and forms against the server the app talks to. Each test makes a
 * fresh account from newEmail, so runs never collide on an address. Results that arrive later,
 * such as RequestParams.isLoggedIn turning true or a server message shown as a toast, are awaited
 * with waitFor. Local form checks answer at once, so those cases assert the toast right after
 * click, which idles the main looper. QQ replies are set per test through Tencent.setReplyForTest
 * and cleared after each one.
 */
package com.obverel.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.obverel.accountbook.activity.ForgetPassWordActivity;
import com.obverel.accountbook.activity.LoginActivity;
import com.obverel.accountbook.activity.MainActivity;
import com.obverel.accountbook.activity.SetPassWordActivity;
import com.obverel.accountbook.entity.LoginInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.common.PrefsUtils;
import app.common.RequestParams;
import app.config.AppConstants;

/** Jobs 2 to 6: register, log in and out, QQ login, forgotten and changed password. */
public class AccountTest extends AppTest {

    @After
    public void noQqReply() {
        // Cleared so a test that sets no reply sees QQ as unavailable, as the login dialog test
        // expects.
        Tencent.setReplyForTest(null, null);
    }

    @Test
    public void registerAnEmailAccountThatThenLogsIn() {
        MainActivity main = open(MainActivity.class);
        // Also records the LoginActivity in loginScreen, which the forgotten-password test follows
        // from.
        View login = loginDialog(main);
        click(login, R.id.tv_register);
        Dialog register = latestDialog();
        View form = register.getWindow().getDecorView();
        String email = newEmail();
        // The et_invite_code field carries the nickname: the value typed here is the one shown
        // after login.
        fill(form, R.id.et_register_account, email, R.id.et_register_password, "secret1",
                R.id.et_re_password, "secret1", R.id.et_invite_code, "小明");
        click(form, R.id.tv_register);
        // The register dialog closing marks success; the login dialog behind it stays open and is
        // reused below.
        waitFor(() -> !register.isShowing());
        assertEquals(main.getString(R.string.register_success), lastToast());

        fill(login, R.id.et_account, email, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        waitFor(RequestParams::isLoggedIn);
        assertEquals("小明", nickname(main));
    }

    @Test
    public void logInWithAutoLoginNextStartLogsInByItselfAndLogOut() {
        MainActivity main = open(MainActivity.class);
        String email = newEmail();
        registerAndLogin(main, email, "secret1");
        loggedOut();
        View login = loginDialog(main);
        fill(login, R.id.et_account, email, R.id.et_password, "wrong1");
        click(login, R.id.tv_login);
        EditText password = login.findViewById(R.id.et_password);
        // A refused login empties the password field, so an empty field signals that the server
        // has answered.
        waitFor(() -> password.length() == 0);
        assertFalse(RequestParams.isLoggedIn());

        // Turns auto-login on; the password is typed again because the failed attempt cleared it.
        click(login, R.id.iv_auto_login);
        password.setText("secret1");
        click(login, R.id.tv_login);
        waitFor(RequestParams::isLoggedIn);
        assertEquals("tester", nickname(main));

        loggedOut();
        // A new home screen with the saved auto-login state logs in by itself, so the nickname
        // shows without any input.
        MainActivity next = open(MainActivity.class);
        waitFor(() -> "tester".equals(nickname(next)));
        assertTrue(RequestParams.isLoggedIn());

        // Logging out from the avatar popup ends the session, turns auto-login off and empties the
        // saved token.
        popUpButton(next, R.id.tv_dialog_lost);
        assertFalse(RequestParams.isLoggedIn());
        assertEquals(next.getString(R.string.not_login_text), nickname(next));
        assertFalse(PrefsUtils.getBoolean(next, AppConstants.autoLoginKey));
        assertEquals("", PrefsUtils.getString(next, AppConstants.uTokenKey));
    }

    @Test
    public void qqLoginThroughTheServersThirdPartyLogin() throws Exception {
        // Eight characters of a fresh address keep the openid unique per run; the app then saves
        // the uid as "qq_" followed by it.
        String openId = "OPEN" + newEmail().substring(1, 9);
        // The first object is the login reply with the openid and token; the second is the user
        // info, whose nickname the home screen shows.
        Tencent.setReplyForTest(new JSONObject().put("ret", 0).put("openid", openId).put("access_token", "qqtoken")
                .put("expires_in", "7776000"), new JSONObject().put("nickname", "企鹅").put("gender", "男")
                .put("province", "广东").put("city", "深圳").put("figureurl_qq_2", ""));
        MainActivity main = open(MainActivity.class);
        View login = loginDialog(main);
        click(login, R.id.iv_qq_login);
        waitFor(RequestParams::isLoggedIn);
        assertEquals("企鹅", nickname(main));
        assertEquals("qq_" + openId, PrefsUtils.getString(main, AppConstants.uidKey));
        assertTrue(PrefsUtils.getBoolean(main, AppConstants.autoLoginKey));
        // A QQ account has no password to change.
        main.findViewById(R.id.image_user_avatar).performClick();
        assertEquals(View.GONE, shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_dialog_find).getVisibility());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        MainActivity main = open(MainActivity.class);
        String email = newEmail();
        registerAndLogin(main, email, "secret1");
        loggedOut();
        View login = loginDialog(main);
        click(login, R.id.tv_forgot_password);
        // Followed from the login screen, which starts the recovery screen, not from the home
        // screen.
        ForgetPassWordActivity forget = follow(loginScreen, ForgetPassWordActivity.class);
        View form = forget.getWindow().getDecorView();
        fill(form, R.id.phoneEdit, email);
        click(form, R.id.verifyButton);
        waitFor(() -> forget.getString(R.string.get_code_success).equals(lastToast()));
        // mailedCode gives the code sent to this address, so the reset goes through with the new
        // password.
        fill(form, R.id.codeEdit, mailedCode(email), R.id.passwordEdit, "secret9", R.id.confirmEdit, "secret9");
        click(form, R.id.submitButton);
        waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.set_new_password_success), lastToast());

        // The login dialog behind the recovery screen is still open and takes the new password.
        fill(login, R.id.et_account, email, R.id.et_password, "secret9");
        click(login, R.id.tv_login);
        waitFor(RequestParams::isLoggedIn);
    }

    @Test
    public void changedPasswordLogsOutAndLogsInAgain() {
        MainActivity main = open(MainActivity.class);
        String email = newEmail();
        registerAndLogin(main, email, "secret1");
        popUpButton(main, R.id.tv_dialog_find);
        SetPassWordActivity change = follow(main, SetPassWordActivity.class);
        View form = change.getWindow().getDecorView();
        fill(form, R.id.et_old_password, "secret1", R.id.et_new_password, "secret2", R.id.et_password_confirm, "secret2");
        click(form, R.id.tv_set_password);
        waitFor(change::isFinishing);
        // A changed password ends the session at once.
        assertFalse(RequestParams.isLoggedIn());
        assertEquals(main.getString(R.string.not_login_text), nickname(main));

        returnTo(main, change);
        // Back on the home screen a login screen is started, and its dialog takes the new
        // password.
        follow(main, LoginActivity.class);
        View login = latestDialog().getWindow().getDecorView();
        fill(login, R.id.et_account, email, R.id.et_password, "secret2");
        click(login, R.id.tv_login);
        waitFor(RequestParams::isLoggedIn);
    }

    @Test
    public void registerRefusesEmptyMalformedAndTakenFields() {
        LoginActivity screen = open(LoginActivity.class);
        click(latestDialog().getWindow().getDecorView(), R.id.tv_register);
        Dialog register = latestDialog();
        View form = register.getWindow().getDecorView();
        // Each row holds email, password, confirmation, nickname and the expected message. A
        // nickname of one space counts as empty, and a four-letter password is too short.
        Object[][] cases = {
                {"", "secret1", "secret1", "n", R.string.hint_input_email},
                {"ab@example.com", "", "secret1", "n", R.string.password_empty},
                {"ab@example.com", "secret1", "", "n", R.string.confirm_password_empty},
                {"ab@example.com", "secret1", "secret1", " ", R.string.nickname_empty},
                {"ab@example.com", "secret1", "secret2", "n", R.string.password_inconsistent},
                {"ab@example", "secret1", "secret1", "n", R.string.email_invalid},
                {"ab@example.com", "abcd", "abcd", "n", R.string.password_length},
        };
        for (Object[] c : cases) {
            fill(form, R.id.et_register_account, (String) c[0], R.id.et_register_password, (String) c[1],
                    R.id.et_re_password, (String) c[2], R.id.et_invite_code, (String) c[3]);
            click(form, R.id.tv_register);
            assertEquals(screen.getString((Integer) c[4]), lastToast());
        }
        String email = newEmail();
        // Once this address is registered through registerAndLogin, the server refuses the same
        // address in the form, and the dialog stays open.
        registerAndLogin(screen, email, "secret1");
        fill(form, R.id.et_register_account, email, R.id.et_register_password, "secret1",
                R.id.et_re_password, "secret1", R.id.et_invite_code, "n");
        click(form, R.id.tv_register);
        waitFor(() -> "email already registered".equals(lastToast()));
        assertTrue(register.isShowing());
    }

    @Test
    public void loginDialogChecksRememberedPasswordAndQqUnavailable() {
        LoginActivity screen = open(LoginActivity.class);
        View login = latestDialog().getWindow().getDecorView();
        // An empty account, and then an empty password, are caught before any request; QQ fails
        // because no reply is set.
        click(login, R.id.tv_login);
        assertEquals(screen.getString(R.string.username_empty), lastToast());
        fill(login, R.id.et_account, "ab@example.com");
        click(login, R.id.tv_login);
        assertEquals(screen.getString(R.string.password_empty), lastToast());
        click(login, R.id.iv_qq_login);
        assertEquals("授权出错QQ 不可用", lastToast());

        String email = newEmail();
        LoginInfo info = registerAndLogin(screen, email, "secret1");
        loggedOut();
        fill(login, R.id.et_account, email, R.id.et_password, "secret1");
        // With remember on, the next login screen starts filled in: the account, and the first six
        // characters of the token in the password field. It does not log in on its own, but a tap
        // on login succeeds.
        click(login, R.id.iv_remember);
        click(login, R.id.tv_login);
        waitFor(RequestParams::isLoggedIn);
        // A successful login closes the standalone login screen.
        assertTrue(screen.isFinishing());

        loggedOut();
        open(LoginActivity.class);
        View again = latestDialog().getWindow().getDecorView();
        assertEquals(email, text(again, R.id.et_account));
        assertEquals(info.getToken().substring(0, 6), text(again, R.id.et_password));
        assertFalse(RequestParams.isLoggedIn());
        click(again, R.id.tv_login);
        waitFor(RequestParams::isLoggedIn);
    }

    @Test
    public void autoLoginWithAStaleTokenOrNoTokenStaysLoggedOut() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtils.putValue(app, AppConstants.autoLoginKey, true);
        PrefsUtils.putValue(app, AppConstants.uidKey, newEmail());
        PrefsUtils.putValue(app, AppConstants.uTokenKey, "stale");
        MainActivity main = open(MainActivity.class);
        // A stale token makes the automatic login fail with the server's message, leaving the
        // avatar usable and the user logged out.
        waitFor(() -> "wrong account or password".equals(lastToast()));
        assertTrue(main.findViewById(R.id.image_user_avatar).isEnabled());
        assertFalse(RequestParams.isLoggedIn());
        assertEquals(main.getString(R.string.not_login_text), nickname(main));

        // With an empty token, starting the home screen turns auto-login off straight away.
        PrefsUtils.putValue(app, AppConstants.uTokenKey, "");
        open(MainActivity.class);
        assertFalse(PrefsUtils.getBoolean(app, AppConstants.autoLoginKey));
    }

    @Test
    public void setPasswordChecksFieldsLoginAndOldPassword() {
        SetPassWordActivity change = open(SetPassWordActivity.class);
        View form = change.getWindow().getDecorView();
        // Each row holds the old, new and confirmed password and the expected message, all caught
        // locally.
        Object[][] cases = {
                {"", "secret2", "secret2", R.string.old_password_empty},
                {"secret1", "", "secret2", R.string.new_password_empty},
                {"secret1", "secret2", "", R.string.confirm_password_empty},
                {"secret1", "secret2", "secret3", R.string.password_unmatch},
                {"secret1", "abc", "abc", R.string.password_invalid},
        };
        for (Object[] c : cases) {
            fill(form, R.id.et_old_password, (String) c[0], R.id.et_new_password, (String) c[1],
                    R.id.et_password_confirm, (String) c[2]);
            click(form, R.id.tv_set_password);
            assertEquals(change.getString((Integer) c[3]), lastToast());
        }
        fill(form, R.id.et_old_password, "secret0", R.id.et_new_password, "secret2", R.id.et_password_confirm, "secret2");
        click(form, R.id.tv_set_password);
        // Well-formed fields while logged out start the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        registerAndLogin(change, newEmail(), "secret1");
        // Now logged in, the same wrong old password reaches the server, which refuses it without
        // ending the session.
        click(form, R.id.tv_set_password);
        waitFor(() -> "wrong password".equals(lastToast()));
        assertFalse(change.isFinishing());
        assertTrue(RequestParams.isLoggedIn());
    }

    @Test
    public void forgetPasswordChecksEmailFieldsAndCode() {
        ForgetPassWordActivity forget = open(ForgetPassWordActivity.class);
        View form = forget.getWindow().getDecorView();
        // An address without a top-level part is refused locally.
        fill(form, R.id.phoneEdit, "ab@example");
        click(form, R.id.verifyButton);
        assertEquals(forget.getString(R.string.hint_email), lastToast());
        fill(form, R.id.phoneEdit, newEmail());
        click(form, R.id.verifyButton);
        waitFor(() -> "no account with this email".equals(lastToast()));

        // Each row holds the new password, confirmation, code and expected message; with no code
        // requested, "123456" is refused locally.
        Object[][] cases = {
                {"", "secret1", "123456", R.string.empty_password},
                {"secret1", "", "123456", R.string.hint_confirm},
                {"secret1", "secret2", "123456", R.string.confirm_not_match},
                {"abc", "abc", "123456", R.string.password_length_invalid},
                {"secret1", "secret1", "", R.string.tips_requie_code},
                {"secret1", "secret1", "123456", R.string.tips_requie_code_2},
        };
        for (Object[] c : cases) {
            fill(form, R.id.passwordEdit, (String) c[0], R.id.confirmEdit, (String) c[1], R.id.codeEdit, (String) c[2]);
            click(form, R.id.submitButton);
            assertEquals(forget.getString((Integer) c[3]), lastToast());
        }

        String email = newEmail();
        registerAndLogin(forget, email, "secret1");
        fill(form, R.id.phoneEdit, email);
        click(form, R.id.verifyButton);
        waitFor(() -> forget.getString(R.string.get_code_success).equals(lastToast()));
        // Picks a code sure to differ from the mailed one: "111111" if the mailed code is
        // "000000", else "000000".
        fill(form, R.id.codeEdit, "000000".equals(mailedCode(email)) ? "111111" : "000000");
        click(form, R.id.submitButton);
        waitFor(() -> "wrong code".equals(lastToast()));
        assertFalse(forget.isFinishing());
    }

    /**
     * Set by loginDialog; the forgotten-password test follows from it.
     */
    private LoginActivity loginScreen;

    /** Taps the avatar of the logged-out home screen and returns the login dialog's view. */
    private View loginDialog(MainActivity main) {
        main.findViewById(R.id.image_user_avatar).performClick();
        loginScreen = follow(main, LoginActivity.class);
        return latestDialog().getWindow().getDecorView();
    }

    private static void popUpButton(MainActivity main, int id) {
        main.findViewById(R.id.image_user_avatar).performClick();
        click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), id);
    }

    private static void fill(View root, Object... idsAndTexts) {
        // Arguments alternate id and text; an odd count throws on the last id, and wrong types
        // fail the casts.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles so that posted work, such as toasts, is done before the next check.
        idle();
    }

    private static String nickname(Activity main) {
        return text(main.getWindow().getDecorView(), R.id.txt_user_nickname);
    }
}
