/*
 * Robolectric tests of the account screens, run against the server held by ShopTestBase. Each test
 * builds real activities, clicks views by id and follows the intents those activities start. It
 * then checks toasts, stored preferences and what the server recorded. Helpers open the me tab,
 * turn a tap into the opened screen, log in by storing a server-issued token, and query the user
 * centre directly.
 */
package com.garmevan.fresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garmevan.fresh.ui.home.address.activity.AboutActivity;
import com.garmevan.fresh.ui.home.address.activity.ChangenNicknameActivity;
import com.garmevan.fresh.ui.home.address.activity.OpinionsAndSuggestionsActivity;
import com.garmevan.fresh.ui.home.address.activity.PersonalInformationActivity;
import com.garmevan.fresh.ui.home.address.activity.SetUpActivity;
import com.garmevan.fresh.ui.home.address.activity.WebviewActivity;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePickerActivity;
import com.garmevan.fresh.ui.home.address.order.orderActivity.MyOrderActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, personal information, feedback, settings and session expiry. */
public class AccountJobsTest extends ShopTestBase {
    /**
     * Set by openMeTab; any test that taps views on home must call it first.
     */
    private HomeActivity home;

    @Before
    public void storeAddress() {
        // Runs before every test, so each test starts with one saved address.
        MyUtil.setStorageAddress(context(), 0, "广东省", "深圳市", "南山区", "科技园", "1栋", "113.95", "22.54",
                "张三", "13800000000", "家", 340, 1, 0, 0);
    }

    private void openMeTab() {
        // The tab bar is reached through the cart view's parent, and child 4 is taken as the me
        // tab, so reordering the tabs breaks every test that uses this.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.getCarView().getParent()).getChildAt(4).performClick();
        // Idling runs the work posted by the tab switch before the test looks up views in the tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the next intent the activity started, or null when the click started nothing; a
        // null makes open throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checked first, so a tap that opened another screen fails here with both class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String logInAs(String phone) {
        // Skips the SMS flow: the server mints a token for the phone and it is stored as the app's
        // token, so later requests run as that user.
        String token = server.loginForTests(phone);
        new SharedPreferencesUtil(context()).setToken(token);
        return token;
    }

    /** The user centre's reply for the stored token: the profile, or "fail:" and the message. */
    private Object userCenter() {
        // The one-element array lets the anonymous callback hand its result out; null means no
        // reply yet, which is what waitFor checks.
        Object[] reply = new Object[1];
        UrlPath.UserCenter(context(), new HashMap<>(), new UrlPath.BaseDataCallBack<UserCenterBean>() {
            @Override
            public void onSucess(UserCenterBean bean) {
                reply[0] = bean;
            }

            @Override
            public void onFail(String msg) {
                // Failures become a prefixed string, so one Object return covers both outcomes and
                // tests can compare the message with assertEquals.
                reply[0] = "fail:" + msg;
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void logInWithSmsCodeRunsTheActionThatAskedForItAfterAFailedTry() {
        openMeTab();
        LoginActivity login = open(LoginActivity.class, tap(home, R.id.rlt_me_all_order));
        // the home screen's address event comes in while the login screen is open
        MyUtil.setHomeEveant("0", "科技园");
        String phone = "13911112222";
        type(login, R.id.edit_text_phone, phone);
        login.findViewById(R.id.login_get_code).performClick();
        TextView getCode = login.findViewById(R.id.login_get_code);
        // The label reaching 60s shows the code request was accepted, so the server now holds a
        // code for the phone.
        waitFor(() -> "60s".equals(getCode.getText().toString()));
        String code = server.lastCode(phone);
        // Advancing 62 seconds runs the 60-second countdown past its end, after which the button
        // label resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("获取验证码", getCode.getText().toString());

        ((CheckBox) login.findViewById(R.id.checkbox_login)).setChecked(true);
        // Picks a code that surely differs from the real one: when the sent code is all zeros, the
        // ones string is used instead.
        type(login, R.id.edit_text_password, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_save_btn_text).performClick();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.edit_text_password, code);
        login.findViewById(R.id.login_save_btn_text).performClick();
        waitFor(login::isFinishing);
        SharedPreferencesUtil stored = new SharedPreferencesUtil(context());
        assertTrue(stored.getToken().length() > 0);
        assertEquals("用户2222", stored.getNickName());
        assertTrue(stored.getHeadImg().endsWith(".png"));
        // The order screen starts from home only now, which shows that the tap that required login
        // is replayed once login succeeds.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginRefusesAShortPhoneAnEmptyCodeAndAnUncheckedAgreementAndLinksTheAgreements() {
        openMeTab();
        LoginActivity login = open(LoginActivity.class, tap(home, R.id.rlt_me_all_order));
        type(login, R.id.edit_text_phone, "1391111333");
        login.findViewById(R.id.login_get_code).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        // The ten-digit phone is refused on the device: a toast appears and the server records no
        // code for it.
        assertNull(server.lastCode("1391111333"));

        type(login, R.id.edit_text_phone, "13911113333");
        login.findViewById(R.id.login_save_btn_text).performClick();
        // With no code typed, login is refused before the agreement box is checked.
        assertEquals("手机号或验证码不正确", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_text_password, "123456");
        login.findViewById(R.id.login_save_btn_text).performClick();
        assertEquals("请同意底部用户服务协议和隐私政策，再次点击登录", ShadowToast.getTextOfLatestToast());
        // An unchecked agreement blocks login even with a code typed, and no token is stored.
        assertEquals("", MyUtil.getToken(context()));

        TextView agreement = login.findViewById(R.id.tv_agreement);
        // The agreement text carries clickable spans in a fixed order: the first opens the user
        // agreement and the second the privacy page.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        assertEquals(WebViewTitleUtil.agreementUrl, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        links[1].onClick(agreement);
        assertEquals(WebViewTitleUtil.privacyAgreementUrl, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void personalInformationChangesAvatarNicknameAndBirthday() {
        logInAs("13933334444");
        openMeTab();
        TextView name = home.findViewById(R.id.user_title_name);
        waitFor(() -> "用户4444".equals(name.getText().toString()));
        PersonalInformationActivity info = open(PersonalInformationActivity.class, tap(home, R.id.user_photo_img));

        info.findViewById(R.id.rlt_head_portrait).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_head_img) != null);
        ViewGroup grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_head_img);
        // The popup's grid fills asynchronously; once its six avatars are there, index 2 is the
        // third, whose URL ends in head3.
        waitFor(() -> grid.getChildCount() == 6);
        grid.getChildAt(2).findViewById(R.id.item_head_img).performClick();
        waitFor(() -> new SharedPreferencesUtil(context()).getHeadImg().endsWith("img/head3.png"));

        Intent nickIntent = tap(info, R.id.rlt_nick_name);
        // The current nickname travels to the editor in the "string" extra.
        assertEquals("用户4444", nickIntent.getStringExtra("string"));
        ChangenNicknameActivity nick = open(ChangenNicknameActivity.class, nickIntent);
        type(nick, R.id.ed_nick_name, "新的昵称");
        nick.findViewById(R.id.title_bar_delete).performClick();
        waitFor(() -> "新的昵称".equals(new SharedPreferencesUtil(context()).getNickName()));

        info.findViewById(R.id.rlt_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(1990);
        ((NumberPicker) picker.findViewById(R.id.np_month)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.np_day)).setValue(7);
        picker.findViewById(R.id.tv_select).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Year 1990, month 5 and day 7 come back zero-padded as 1990-05-07.
        assertEquals("1990-05-07", ((TextView) info.findViewById(R.id.tv_birthday_time)).getText().toString());

        // Re-reads the profile from the server, proving all three changes were saved there and not
        // only locally.
        UserCenterBean.UserInfo user = ((UserCenterBean) userCenter()).userInfo;
        assertTrue(user.headImg.endsWith("img/head3.png"));
        assertEquals("新的昵称", user.nickName);
        assertEquals("1990-05-07", user.birthYear + "-" + user.birthMonth + "-" + user.birthDay);
        info.findViewById(R.id.title_bar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back is enough for home's header to show the new nickname.
        assertEquals("新的昵称", name.getText().toString());
    }

    @Test
    public void nicknameOfFewerThanFourWeightedCharactersIsRefused() {
        logIn();
        ChangenNicknameActivity nick = Robolectric.buildActivity(ChangenNicknameActivity.class,
                new Intent(context(), ChangenNicknameActivity.class).putExtra("string", "用户0001")).setup().get();
        // Two characters fall below the minimum of the screen's weighted count, so the range toast
        // shows and the screen stays open.
        type(nick, R.id.ed_nick_name, "a中");
        nick.findViewById(R.id.title_bar_delete).performClick();
        waitFor(() -> "4~16个字符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nick.isFinishing());
    }

    private static void picture(File dir, String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Writes a tiny file for the picker to list.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
    }

    @Test
    public void feedbackIsSentWithTwoPickedPictures() throws IOException {
        logInAs("13944445555");
        OpinionsAndSuggestionsActivity feedback = Robolectric.buildActivity(OpinionsAndSuggestionsActivity.class).setup().get();
        // Both files are created in the app's external pictures folder before the picker opens.
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        picture(dir, "a.jpg");
        picture(dir, "b.jpg");
        Intent pick = tap(feedback, R.id.rlt_upload_pictures);
        ImagePickerActivity picker = open(ImagePickerActivity.class, pick);
        GridView grid = picker.findViewById(R.id.gv_images);
        shadowOf(Looper.getMainLooper()).idle();
        // Picks grid positions 1 and 2, leaving position 0 alone.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        picker.findViewById(R.id.title_bar_delete).performClick();
        // Robolectric does not pass results between separately built activities, so the picker's
        // result is handed to the feedback screen by hand.
        shadowOf(feedback).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The second preview slot becoming visible shows both pictures arrived.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.rly_picker_2).getVisibility());

        type(feedback, R.id.et_opinions_and_suggestions, "配送很快");
        feedback.findViewById(R.id.title_bar_delete).performClick();
        waitFor(() -> server.feedbackForTests("13944445555").size() == 1);
        String kept = server.feedbackForTests("13944445555").get(0);
        // The stored feedback is the text, a space, then two upload paths; two occurrences of
        // "upload/" split into 3 parts.
        assertTrue(kept, kept.startsWith("配送很快 ") && kept.split("upload/").length == 3);
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
        // Once the upload is done, anOkHttpThreadLoops must report false.
        assertFalse(anOkHttpThreadLoops());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        logInAs("13944446666");
        OpinionsAndSuggestionsActivity feedback = Robolectric.buildActivity(OpinionsAndSuggestionsActivity.class).setup().get();
        feedback.findViewById(R.id.title_bar_delete).performClick();
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        // Empty text is refused on the device: a toast appears and the server records nothing for
        // the phone.
        assertTrue(server.feedbackForTests("13944446666").isEmpty());
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementPages() {
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        AboutActivity about = open(AboutActivity.class, tap(setUp, R.id.rlt_about));
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_sv)).getText().toString());
        // The about layout reuses ids named for other rows: rlt_clear_cache opens the privacy page
        // and rlt_birthday the agreement.
        Intent privacy = tap(about, R.id.rlt_clear_cache);
        assertEquals(WebviewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(WebViewTitleUtil.privacyAgreementUrl, privacy.getStringExtra("url"));
        assertEquals(WebViewTitleUtil.agreementUrl, tap(about, R.id.rlt_birthday).getStringExtra("url"));
    }

    @Test
    public void logOutEndsTheTokenAndRedrawsTheMeHeader() {
        String token = logInAs("13955556666");
        openMeTab();
        TextView name = home.findViewById(R.id.user_title_name);
        waitFor(() -> "用户6666".equals(name.getText().toString()));
        // each bind of the header asks for the user's data again: let those replies in first
        waitForReplies();
        SetUpActivity setUp = open(SetUpActivity.class, tap(home, R.id.llt_set_up));
        setUp.findViewById(R.id.tv_log_out).performClick();
        waitFor(setUp::isFinishing);
        assertEquals("", MyUtil.getToken(context()));
        assertEquals("注册/登录", name.getText().toString());
        // Logging out finishes settings, clears the token and resets the header, and the order
        // entry leads to login again.
        assertEquals(LoginActivity.class.getName(), tap(home, R.id.rlt_me_all_order).getComponent().getClassName());

        new SharedPreferencesUtil(context()).setToken(token);
        // Restoring the old token shows the server ended that session: the user centre now fails
        // with the expired-session message.
        assertEquals("fail:登录已失效，请重新登录", userCenter());
    }

    @Test
    public void expiredSessionClearsTheTokenAndTheNextEntryAsksForLogin() {
        // The server does not know this token, so the me tab's request fails and the stored token
        // is cleared; the next guarded entry then opens login, which open asserts.
        new SharedPreferencesUtil(context()).setToken("expired-token");
        openMeTab();
        waitFor(() -> MyUtil.getToken(context()).isEmpty());
        open(LoginActivity.class, tap(home, R.id.llt_refund_after_sale));
    }
}
