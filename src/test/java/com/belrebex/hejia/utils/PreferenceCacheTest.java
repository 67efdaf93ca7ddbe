package com.belrebex.hejia.utils;

import android.content.Context;

import com.belrebex.component.MyApplication;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * PreferenceCache keeps each user's settings in the file "hejia" + user id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class PreferenceCacheTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private static String fileValue(String userId, String key) {
        return MyApplication.getInstance().getSharedPreferences("hejia" + userId, Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void nextUserAfterLogoutGetsHisOwnFile() {
        // Tests before this one may have left a user signed in within this process.
        LoginManager.getInstance().logout();
        backend.login("13600000021");
        String first = LoginManager.getInstance().getUserId();
        PreferenceCache.getInstance().putString3("lastAlbum", "first's");
        assertEquals("first's", fileValue(first, "lastAlbum"));

        // MainActivity's logout, then another user signs in on the same phone.
        LoginManager.getInstance().logout();
        backend.login("13600000022");
        String second = LoginManager.getInstance().getUserId();
        assertNotEquals(first, second);

        assertEquals("", PreferenceCache.getInstance().getString("lastAlbum"));
        PreferenceCache.getInstance().putString3("lastAlbum", "second's");
        assertEquals("second's", fileValue(second, "lastAlbum"));
        assertEquals("first's", fileValue(first, "lastAlbum"));
    }
}
