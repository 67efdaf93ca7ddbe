package com.belrebex.hejia.utils;

import com.belrebex.component.MyApplication;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.hejia.R;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The shared helpers of hejia/utils: error code to text, date keys and day bounds, and the config
 * file read at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class UtilsTest {

    private static List<Object> report(Throwable error) {
        List<Object> got = new ArrayList<>();
        ErrorHandler.showError(error, (code, msg) -> {
            got.add(code);
            got.add(msg);
        });
        return got;
    }

    @Test
    public void knownCodesGetTheirOwnText() {
        List<Object> tooOften = report(new AceException(330, "raw"));
        assertEquals(330, tooOften.get(0));
        assertEquals("验证码发送太频繁，请稍后再试", tooOften.get(1));
        List<Object> disconnected = report(new AceException(-90002, "raw"));
        assertEquals(-90002, disconnected.get(0));
        assertEquals(MyApplication.getInstance().getString(R.string.RET_DISCONN), disconnected.get(1));
    }

    @Test
    public void unknownCodeShowsTheServerTextElseServerError() {
        List<Object> withText = report(new AceException(4711, "家庭已解散"));
        assertEquals(4711, withText.get(0));
        assertEquals("家庭已解散", withText.get(1));
        assertEquals(MyApplication.getInstance().getString(R.string.server_error), report(new AceException(4711)).get(1));
        // Anything that is not a server failure reports -1.
        assertEquals(-1, report(new IllegalStateException("x")).get(0));
    }

    @Test
    public void dateKeysUseZeroBasedMonthsAndRoundTrip() {
        long t = DateUtils.getTimeInMillis(2026, 0, 5, 9, 7);
        assertEquals("2026-01-05 09:07", DateUtils.formatTime(t));
        assertEquals("2026-01-05", DateUtils.formatDate(t));
        assertEquals("01-05 09:07", DateUtils.formatMonthDayTime(t));
        assertEquals(t, DateUtils.parseTime("2026-01-05 09:07"));
        // The schedule keys a day by formatDate and reads it back with parseDay as that day's start.
        assertEquals(DateUtils.getStartOfDay(t), DateUtils.parseDay(DateUtils.formatDate(t)));
    }

    @Test
    public void dayBoundsCoverTheWholeDay() {
        long lateEvening = DateUtils.getTimeInMillis(2026, 1, 28, 23, 59) + 59_000;
        long start = DateUtils.getStartOfDay(lateEvening);
        long end = DateUtils.getEndOfDay(lateEvening);
        assertEquals(DateUtils.getTimeInMillis(2026, 1, 28, 0, 0), start);
        // The end is the last millisecond before the next day (March 1st) begins.
        assertEquals(DateUtils.getTimeInMillis(2026, 2, 1, 0, 0) - 1, end);
        // Both ends count, either way round: the memorial rows show one less ("还有 1 天").
        assertEquals(2, DateUtils.daysBetween(start, end + 1));
        assertEquals(4, DateUtils.daysBetween(start, start - 3 * 24 * 3600_000L));
    }

    @Test
    public void configFileOverridesServerAddresses() throws Exception {
        String host = UrlConstants.RPC_HOST;
        String port = UrlConstants.RPC_PORT;
        String base = UrlConstants.FULL_BASE_URL;
        File file = new File(FileCleaner.getConfigDir(MyApplication.getInstance()), "config.properties");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A key that names no field is skipped; the others still apply.
            out.write(("RPC_HOST=hejia.test.lan\nNO_SUCH_FIELD=1\nRPC_PORT=9700\nFULL_BASE_URL=http://hejia.test.lan:8081/\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
        }
        try {
            // The same call MyApplication.onCreate makes.
            ConfigLoader.loadConfig("config.properties");
            assertEquals("hejia.test.lan", UrlConstants.RPC_HOST);
            assertEquals("9700", UrlConstants.RPC_PORT);
            assertEquals("http://hejia.test.lan:8081/", UrlConstants.FULL_BASE_URL);
        } finally {
            file.delete();
            UrlConstants.RPC_HOST = host;
            UrlConstants.RPC_PORT = port;
            UrlConstants.FULL_BASE_URL = base;
        }
    }
}
