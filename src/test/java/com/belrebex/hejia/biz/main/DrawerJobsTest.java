/*
 * Tests the screens reached from the main screen's drawer, each first logged in as ME through the
 * backend rule. Screens are opened with MainJobsTest's main, fromDrawer and click helpers, and
 * TestBackend.waitFor is used wherever the screen's work is asynchronous. Each test checks both
 * what the screen shows and what was stored, reading it back through PreferenceCache, FamilyApi,
 * RxLoginService, LoginManager or WorkNumberRepository. That way a screen that only looks right
 * but saves nothing still fails.
 */
package com.belrebex.hejia.biz.main;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.biz.login.ResetPasswordActivity;
import com.belrebex.hejia.biz.setting.AboutActivity;
import com.belrebex.hejia.biz.setting.EditNicknameActivity;
import com.belrebex.hejia.biz.setting.MyInfoActivity;
import com.belrebex.hejia.biz.setting.SettingActivity;
import com.belrebex.hejia.biz.setting.ShareInviteActivity;
import com.belrebex.hejia.biz.setting.data.WorkNumberRepository;
import com.belrebex.hejia.biz.upgrade.UpgradeActivity;
import com.belrebex.hejia.biz.upgrade.model.VersionUpgradeInfo;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.server.RxLoginService;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.hejia.widget.dialog.UpgradeDialog;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.belrebex.hejia.TestBackend.waitFor;
import static com.belrebex.hejia.biz.main.MainJobsTest.click;
import static com.belrebex.hejia.biz.main.MainJobsTest.fromDrawer;
import static com.belrebex.hejia.biz.main.MainJobsTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the main screen's drawer opens: settings, reset password, about and upgrade, share/invite. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class DrawerJobsTest {
    /**
     * The logged-in user's number, also used to look up the SMS sent to it and as the nickname
     * shown before one is set.
     */
    static final String ME = "13600000051";

    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void login() {
        backend.login(ME);
    }

    /** Job 27: the message-notification switch is saved per user and shown again next time. */
    @Test
    public void settingsSwitchTurnsMessageNotificationOff() {
        MainActivity main = main();
        SettingActivity settings = fromDrawer(main, R.id.setting_layout, SettingActivity.class);
        SwitchButton notify = settings.findViewById(R.id.switch_btn_message);
        // The switch starts on for a user who has never changed it.
        assertTrue(notify.isChecked());

        click(notify);
        // With true as the default, false here can only come from a stored value written by the
        // click.
        assertFalse(PreferenceCache.getInstance().getBoolean("key_message_notify", true));
        // A fresh settings screen has to read the stored value back instead of keeping the click
        // in memory.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_btn_message)).isChecked());

        // The setting is the user's own: another user on this phone starts with it on.
        LoginManager.getInstance().logout();
        backend.login("13600000052");
        SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((SwitchButton) other.findViewById(R.id.switch_btn_message)).isChecked());
    }

    /** Job 29: the number row opens my info; a new nickname is saved as the user's own name in the family. */
    @Test
    public void myInfoNicknameSavesTheOwnName() {
        // blockingAwait makes sure the family exists before its id is read just below.
        FamilyApi.getInstance().openVirtualMember(ME, 1, new ArrayList<>()).blockingAwait();
        long familyId = AreaSupport.useFamily().getFamilyId();
        MainActivity main = main();
        MyInfoActivity info = fromDrawer(main, R.id.tv_phone, MyInfoActivity.class);
        // Before any nickname is set, the phone number is shown in its place.
        assertEquals(ME, ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        click(info.findViewById(R.id.nickname_layout));
        EditNicknameActivity edit = Robolectric.buildActivity(EditNicknameActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("小明");
        click(edit.findViewById(R.id.right_tv));
        // Saving is asynchronous; the edit screen finishes only once the save has completed.
        waitFor("saved", edit::isFinishing);
        // Reads the family back from the server and checks the first listed member's name, not
        // just the screen.
        assertEquals("小明", FamilyApi.getInstance().getFamilyDetail(familyId).blockingFirst().getMemberVOList().get(0).getName());

        click(main.findViewById(R.id.tab_work));
        // The null check is needed because nick_tv may not be in the view tree until the work tab
        // has loaded.
        waitFor("family tab", () -> main.findViewById(R.id.nick_tv) != null
                && "小明".equals(((TextView) main.findViewById(R.id.nick_tv)).getText().toString()));
        info = fromDrawer(main, R.id.tv_phone, MyInfoActivity.class);
        assertEquals("小明", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
    }

    /** Job 9: a check code to the user's own number and a strong password set the new password. */
    @Test
    public void resetPasswordSetsTheNewPassword() {
        SettingActivity settings = fromDrawer(main(), R.id.setting_layout, SettingActivity.class);
        click(settings.findViewById(R.id.reset_password_layout));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        TextView getCode = reset.findViewById(R.id.get_checkcode);
        // Counting beforehand makes the check below mean exactly one new SMS for this click.
        int sent = backend.server.smsTo(ME).size();
        click(getCode);
        // The button is disabled as soon as the resend countdown starts.
        waitFor("countdown", () -> !getCode.isEnabled());
        assertEquals(sent + 1, backend.server.smsTo(ME).size());

        ((EditText) reset.findViewById(R.id.edit_check_code)).setText(backend.lastCode(ME));
        ((EditText) reset.findViewById(R.id.edit_password)).setText("abcdefgh");
        ((EditText) reset.findViewById(R.id.edit_password2)).setText("abcdefgh");
        // "abcdefgh" has only lowercase letters, one kind where three are required, so it is
        // rejected; the toast is read right away because this check runs before any network call.
        click(reset.findViewById(R.id.right_tv));
        assertEquals("密码最低为8位，且须包括大写字母、小写字母、数字、特殊字符里面的三种", ShadowToast.getTextOfLatestToast());

        ((EditText) reset.findViewById(R.id.edit_password)).setText("Abcd1234!");
        ((EditText) reset.findViewById(R.id.edit_password2)).setText("Abcd1234!");
        click(reset.findViewById(R.id.right_tv));
        waitFor("reset", reset::isFinishing);
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the backend really changed it.
        assertTrue(RxLoginService.getInstance().passwordLogin(ME, "Abcd1234!").blockingFirst());
    }

    /** Job 25: about shows the version; the server has nothing newer, which the check says. */
    @Test
    public void aboutChecksForANewVersion() {
        AboutActivity about = fromDrawer(main(), R.id.about_layout, AboutActivity.class);
        assertEquals("Version 1.1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // With nothing newer known, the upgrade dot stays hidden.
        assertEquals(View.GONE, about.findViewById(R.id.upgrade_dot).getVisibility());

        click(about.findViewById(R.id.upgrade_layout));
        // Waits for the server's answer, shown as the is_new toast; no upgrade screen is started.
        waitFor("answer", () -> about.getString(R.string.is_new).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /** Job 26: a newer version found earlier is offered on start and opens the upgrade screen from about. */
    @Test
    public void aKnownNewerVersionIsOffered() {
        // Stores a found version 1.2.0, newer than the shown 1.1.0, as if an earlier check had
        // saved it.
        VersionUpgradeInfo info = new VersionUpgradeInfo();
        info.setVersion("1.2.0");
        // The download URL points at the backend's own HTTP base.
        info.setUrl(backend.server.getHttpBase() + "app.apk");
        info.setStatus(3);
        info.setLastCheckTime(System.currentTimeMillis());
        PreferenceCache.getInstance().putObject("versionupgradeinfo", info);

        MainActivity main = main();
        // The main screen offers the stored upgrade in a dialog; dismissing it clears the way to
        // the drawer.
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        ShadowDialog.getLatestDialog().dismiss();

        AboutActivity about = fromDrawer(main, R.id.about_layout, AboutActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.upgrade_dot).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.upgrade_fi).getVisibility());
        click(about.findViewById(R.id.upgrade_layout));
        // Because a newer version is known, the upgrade row opens the upgrade screen instead of
        // checking again.
        assertEquals(UpgradeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 28: the invite QR code is drawn; an 8-digit work number is saved on the server and shown. */
    @Test
    public void shareInviteSavesTheWorkNumber() {
        ShareInviteActivity share = fromDrawer(main(), R.id.share_layout, ShareInviteActivity.class);
        TextView number = share.findViewById(R.id.tv_boss_number);
        // The QR code is drawn asynchronously, so the test waits for a bitmap to be set.
        waitFor("qr code", () -> ((ImageView) share.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        // No work number exists yet, so the number is empty and the modify label is hidden.
        assertEquals("", number.getText().toString());
        assertEquals(View.GONE, share.findViewById(R.id.tv_modify).getVisibility());

        click(number);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edit);
        // Four digits fail the 8-digit rule: a toast is shown and the dialog stays open.
        input.setText("1234");
        click(dialog.findViewById(R.id.confirm_btn));
        assertEquals("请输入8位数的工号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("87654321");
        click(dialog.findViewById(R.id.confirm_btn));
        // Eight digits are accepted; the label updates only after the server save answers.
        waitFor("saved", () -> "87654321".equals(number.getText().toString()));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_modify).getVisibility());
        // The number is stored both in the login state and on the server, as read back through the
        // repository.
        assertEquals("87654321", LoginManager.getInstance().getBossNumber());
        assertEquals("87654321", WorkNumberRepository.getInstance().loadWorkNumber().blockingFirst());
    }
}
