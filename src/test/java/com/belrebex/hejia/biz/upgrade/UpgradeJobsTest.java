/*
 * Drives the app's update flow against a stub backend whose offered version, package file and
 * notes come from a Properties object shared with the TestBackend rule. Before each test a seeded
 * random package is written to a temp file and the backend is pointed at it. Each test then
 * launches real screens under Robolectric and watches the dialogs, toasts and started activities
 * that follow. The download test compares the saved bytes and checks the install intent's action,
 * content URI and MIME type. The last test lowers the offered version, so that nothing is offered
 * or cached.
 */
package com.belrebex.hejia.biz.upgrade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.setting.AboutActivity;
import com.belrebex.hejia.biz.upgrade.model.VersionUpgradeInfo;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static com.belrebex.hejia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: the update check against the server's offered package, its download and install. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class UpgradeJobsTest {
    /**
     * Package body served by the backend; 50000 bytes are enough that a byte-for-byte comparison
     * after the download proves the whole file arrived, not just a header.
     */
    private final byte[] apk = new byte[50000];
    /**
     * This same object is handed to the backend rule below, so changes made to it later in a test
     * still reach what the backend serves.
     */
    private final Properties settings = new Properties();

    @Rule
    public TestBackend backend = new TestBackend(settings);

    @Before
    public void offerANewerVersion() throws IOException {
        // A fixed seed fills the array with the same bytes on every run, so a failure can be
        // reproduced.
        new Random(7).nextBytes(apk);
        // The temp file is the package the backend serves; deleteOnExit removes it when the JVM
        // ends.
        File file = File.createTempFile("gxaj", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        settings.setProperty("UPGRADE_VERSION", "1.2.0");
        settings.setProperty("UPGRADE_FILE", file.getAbsolutePath());
        // The property holds a backslash followed by n, while the assertions expect a real line
        // break, so the notes are unescaped on their way from the stub to the screen.
        settings.setProperty("UPGRADE_DESC", "修复问题\\n提升速度");
        // Logs a test user in before every test, after the upgrade settings are in place.
        backend.login("13600000261");
    }

    /** Main's start-up check shows the dialog; upgrading downloads the served package and installs it. */
    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor takes a label and a condition; here the condition is that the newest dialog is
        // the upgrade dialog opened by the start-up check.
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复问题\n提升速度", ((TextView) dialog.findViewById(R.id.upgrade_message)).getText().toString());

        // Robolectric keeps the public folders apart from the shared storage; a phone has them in it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Read only after the redirect above, so that the path points inside shared storage where
        // the app writes its download.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dialog.findViewById(R.id.upgrade_btn).performClick();
        // An activity start recorded on main marks the end of the download, because the install is
        // launched only once the file is saved.
        waitFor("install", () -> shadowOf(main).peekNextStartedActivity() != null);

        // The expected name is fixed: an app prefix joined to the offered version 1.2.0 with a
        // dash.
        File saved = new File(downloads, "com.belrebex.gxaj-1.2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The install must carry a content URI from the app's FileProvider authority, not a raw
        // file path; the test builds the same URI and compares.
        assertEquals(FileProvider.getUriForFile(main, "com.belrebex.hejia.fileProvider", saved), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** About's check opens the upgrade screen, which shows the offered version and notes. */
    @Test
    public void aboutOpensTheUpgradeScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.upgrade_layout).performClick();
        waitFor("upgrade screen", () -> shadowOf(about).peekNextStartedActivity() != null);
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());

        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, next).setup().get();
        // The upgrade screen reads the offered version from the same check, so it shows 1.2.0 from
        // the settings.
        assertEquals("1.2.0", ((TextView) upgrade.findViewById(R.id.tvNewVersion)).getText().toString());
        assertEquals("修复问题\n提升速度", ((TextView) upgrade.findViewById(R.id.tvUpgradeContent)).getText().toString());
    }

    /** A package no newer than the app's 1.1.0 is not offered, neither on start nor from about. */
    @Test
    public void noNewerVersionIsNotOffered() {
        // Runs after the @Before step set 1.2.0, so this test relies on the backend reading the
        // version at request time; 1.1.0 equals the app's own version and must count as not newer.
        settings.setProperty("UPGRADE_VERSION", "1.1.0");
        // Main's start-up check runs first; the assertion below shows it opened no upgrade dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.upgrade_layout).performClick();
        // The is_new toast is the about screen's answer when no upgrade exists; waiting for it
        // ensures the check has finished before the negative assertions.
        waitFor("answer", () -> about.getString(R.string.is_new).equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(about).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        // No VersionUpgradeInfo may be cached under the versionupgradeinfo key when the offer was
        // not newer.
        assertNull(PreferenceCache.getInstance().getObject("versionupgradeinfo", VersionUpgradeInfo.class));
    }
}
