/*
 * Robolectric tests that check the calendar module's pure helpers (picker labels, lunar day text,
 * month grids) against fixed, hand-checked values, and then drive the schedule repository, list
 * adapter, pickers and detail screens. Tests that touch the server first call
 * ScheduleFixture.family with the backend rule and end with ScheduleFixture.tearDown in a finally
 * block, so a failing assertion still clears shared state for the next test. Results that arrive
 * asynchronously, such as repository loads, cache writes, toasts and adapter counts, are polled
 * with waitFor instead of being read once. Offline cases come from clearing the shadow
 * ConnectivityManager's active network.
 */
package com.belrebex.hejia.biz.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareSrvClient;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.schedule.adapter.ScheduleListAdapter;
import com.belrebex.hejia.biz.schedule.calander.MonthInfo;
import com.belrebex.hejia.biz.schedule.lunar.LunarCalendar;
import com.belrebex.hejia.biz.schedule.share.ScheduleShareRepository;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.timepicker.PickerDataUtil;
import com.belrebex.hejia.widget.timepicker.ThreePickerDialog;
import com.belrebex.hejia.widget.timepicker.TwoPickerDialog;
import com.belrebex.hejia.widget.timepicker.model.CascadeVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.hejia.widget.timepicker.PickerView;
import com.belrebex.hejia.widget.timepicker.YMDayTimePicker;
import com.belrebex.stubserver.StubTestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.belrebex.hejia.biz.schedule.ScheduleFixture.at;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.click;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.memorial;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.row;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.schedule;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.text;
import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the calendar jobs rest on: picker text, lunar text, month grids, the local day cache, row labels. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class ScheduleRulesTest {
    /**
     * JUnit rule instance whose lifecycle wraps each test; the server-backed tests hand it to
     * ScheduleFixture.family.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Month is 0-based, as with the Calendar constants. Noon keeps the instant well inside its
     * calendar day, so a lookup that shifts the time by a few hours still lands on the same date.
     */
    private static long day(int year, int month0, int day) {
        return new GregorianCalendar(year, month0, day, 12, 0).getTimeInMillis();
    }

    /** Picker labels parse back to the values they were made from (months 0-based). */
    @Test
    public void pickerTextParsesBack() {
        // formatYearMonth takes a 1-based month while parseMonth returns a 0-based one, so 3
        // (March) comes back as 2; the same 1-based form is used for 12 and for February in the
        // picker test below.
        assertEquals(2, PickerDataUtil.parseMonth(PickerDataUtil.formatYearMonth(2024, 3)));
        assertEquals(2024, PickerDataUtil.parseYear(PickerDataUtil.formatYearMonth(2024, 3)));
        // formatMonth, unlike formatYearMonth, takes the 0-based month, so 11 round-trips
        // unchanged.
        assertEquals(11, PickerDataUtil.parseMonth(PickerDataUtil.formatMonth(11)));
        assertEquals(7, PickerDataUtil.parseDay(PickerDataUtil.formatDay(7)));
        // A month-only label carries no year, so parseYear reports -1 rather than throwing.
        assertEquals(-1, PickerDataUtil.parseYear(PickerDataUtil.formatMonth(3)));
        // The months generated for a year reach December in formatYearMonth's 1-based form.
        assertTrue(PickerDataUtil.getMonthsOfYears(Arrays.asList(PickerDataUtil.formatYear(2024)))
                .contains(PickerDataUtil.formatYearMonth(2024, 12)));
        assertTrue(PickerDataUtil.getMonthList().contains(PickerDataUtil.formatMonth(0)));
        assertTrue(PickerDataUtil.getYearList(2024).contains(PickerDataUtil.formatYear(2024)));
        // Day counts follow Gregorian leap rules: 2024 is divisible by 4, so 29; 1900 is divisible
        // by 100 but not 400, so 28; April has 30.
        assertEquals(29, PickerDataUtil.getDayList(2024, Calendar.FEBRUARY).size());
        assertEquals(28, PickerDataUtil.getDayList(1900, Calendar.FEBRUARY).size());
        assertEquals(30, PickerDataUtil.getDayList(2023, Calendar.APRIL).size());
    }

    /** Lunar text of known days: month name on the 1st (leap months marked), else the day. */
    @Test
    public void lunarTextOfKnownDays() {
        LunarCalendar lunar = LunarCalendar.getInstance();
        // 10 February 2024 is the lunar new year, the first day of the first month, so the month
        // name is shown instead of a day number.
        assertEquals("正月", lunar.getLunarText(day(2024, Calendar.FEBRUARY, 10)));
        // Nine days later is the 10th of the same lunar month, in its 初 form.
        assertEquals("初十", lunar.getLunarText(day(2024, Calendar.FEBRUARY, 19)));
        // 17 September 2024 is the 15th of the eighth lunar month.
        assertEquals("十五", lunar.getLunarText(day(2024, Calendar.SEPTEMBER, 17)));
        // A leap month's first day gets the 闰 prefix before the month name.
        assertEquals("闰二月", lunar.getLunarText(day(2023, Calendar.MARCH, 22)));
        // A second leap-month case in another year, checking that the leap month is not fixed to
        // one position.
        assertEquals("闰四月", lunar.getLunarText(day(2020, Calendar.MAY, 23)));
        // The day before the 2025 lunar new year, the 29th of a 29-day month, uses the 廿 form.
        assertEquals("廿九", lunar.getLunarText(day(2025, Calendar.JANUARY, 28)));
        // The eve of the 2024 lunar new year closes a 30-day month, so the 30th appears as its own
        // label.
        assertEquals("三十", lunar.getLunarText(day(2024, Calendar.FEBRUARY, 9)));
    }

    /** A month's grid runs from the Sunday before its 1st to the Saturday after its last day. */
    @Test
    public void monthGridOfKnownMonths() {
        // 1 March 2024 falls on a Friday, so five cells (Sunday to Thursday) precede it; 5 + 31 =
        // 36 cells need 6 weeks. The grid starts five days before the 1st, on 25 February, and its
        // 42nd cell is 6 April, the Saturday after Sunday 31 March.
        MonthInfo march2024 = new MonthInfo(2024, Calendar.MARCH);
        assertEquals("2024-03", march2024.getYearMonth());
        assertEquals(5, march2024.firstDayOffset);
        assertEquals(6, march2024.weekCount);
        assertEquals("2024-02-25", march2024.getGridStartDate());
        assertEquals("2024-04-06", march2024.getGridEndDate());

        // 1 February 2015 is a Sunday and the month has 28 days, so the grid is exactly four rows
        // with no spill into either neighbour month.
        MonthInfo feb2015 = new MonthInfo(2015, Calendar.FEBRUARY);
        assertEquals(4, feb2015.weekCount);
        assertEquals("2015-02-01", feb2015.getGridStartDate());
        assertEquals("2015-02-28", feb2015.getGridEndDate());

        // 1 August 2026 is a Saturday, offset 6; 6 + 31 = 37 cells round up to 6 weeks, giving 26
        // July through 5 September.
        MonthInfo aug2026 = new MonthInfo(2026, Calendar.AUGUST);
        assertEquals(6, aug2026.firstDayOffset);
        assertEquals(6, aug2026.weekCount);
        assertEquals("2026-07-26", aug2026.getGridStartDate());
        assertEquals("2026-09-05", aug2026.getGridEndDate());
    }

    /** The local cache of a day holds that day's items only. */
    @Test
    public void localDayQueryKeepsToTheDay() throws Exception {
        ScheduleFixture.family(backend);
        try {
            schedule("明天的", at(1, 10), at(1, 11));
            memorial("明天的纪念日", at(1, 10));
            schedule("后天的", at(2, 10), at(2, 11));
            ScheduleShareRepository repo = ScheduleShareRepository.getInstance();
            // The memorial counts as one of the day's items alongside the schedule, and the cache
            // fills asynchronously, hence the polling until both are present.
            waitFor("cached", () -> repo.loadLocalSchedules(at(1, 15)).blockingFirst().size() == 2);
            // The next day's query returns only its own item, so neither the schedule nor the
            // memorial from the day before leaks across the boundary.
            List<ScheduleInfoVo> after = repo.loadLocalSchedules(at(2, 15)).blockingFirst();
            assertEquals(1, after.size());
            assertEquals("后天的", after.get(0).getDetail().getContent());
            // A day with nothing created gives an empty list, not an error or a null.
            assertTrue(repo.loadLocalSchedules(at(3, 15)).blockingFirst().isEmpty());
        } finally {
            ScheduleFixture.tearDown();
        }
    }

    /** A day emptied on the server (another phone deleted it) is emptied locally too. */
    @Test
    public void dayEmptiedOnServerEmptiesLocally() throws Exception {
        ScheduleFixture.family(backend);
        try {
            long id = schedule("买菜", at(0, 10), at(0, 11));
            ScheduleShareRepository repo = ScheduleShareRepository.getInstance();
            waitFor("cached", () -> repo.loadLocalSchedules(at(0, 12)).blockingFirst().size() == 1);
            // Deleting through the service client bypasses the repository, so the local cache
            // still holds the item; 0 is the success code the test expects.
            assertEquals(0, ScheduleShareSrvClient.get().delScheduleShare(id));

            // With the flag set, the stream emits twice and then completes, which toList collects:
            // first the cached list, still holding the deleted item, then the server's now-empty
            // list.
            List<List<ScheduleInfoVo>> lists = repo.loadSchedules(at(0, 12), true).toList().blockingGet();
            assertEquals(2, lists.size());
            assertEquals(1, lists.get(0).size());
            assertTrue(lists.get(1).isEmpty());
            // The local copy is overwritten by the empty server answer asynchronously after the
            // stream completes, so it is polled.
            waitFor("local day emptied", () -> repo.loadLocalSchedules(at(0, 12)).blockingFirst().isEmpty());
        } finally {
            ScheduleFixture.tearDown();
        }
    }

    /**
     * Builds a list item with fixed content; an end of 0 and a source value are passed straight
     * into the detail, letting the row test cover an item with no end time.
     */
    private static ScheduleInfoVo item(long begin, long end, int fromsource) {
        ScheduleDetailVo detail = new ScheduleDetailVo();
        detail.setContent("x");
        detail.setBeginTime(begin);
        detail.setEndTime(end);
        detail.setFromsource(fromsource);
        ScheduleInfoVo info = new ScheduleInfoVo();
        info.setDetail(detail);
        return info;
    }

    /** Rows label items running over the shown day: all day, carried over, or running into the next day. */
    @Test
    public void rowLabelsOfItemsCrossingTheDay() {
        // A bare activity hosts the RecyclerView so rows can be inflated and laid out.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Items are listed in the order of the row indexes asserted below.
        List<ScheduleInfoVo> items = new ArrayList<>(Arrays.asList(
                item(at(-1, 10), at(1, 10), 1),
                item(at(-1, 20), at(0, 8), 1),
                item(at(0, 22), at(1, 2), 1),
                item(at(0, 9), at(0, 10), 1),
                item(at(0, 10), 0, 0)));
        ScheduleListAdapter adapter = new ScheduleListAdapter(host, R.layout.item_schedule, items);
        // Row labels are judged against this shown day, here the current date.
        adapter.setDate(Calendar.getInstance());
        RecyclerView list = new RecyclerView(host);
        // RecyclerView lays out no rows without a layout manager, so row(list, n) would find
        // nothing.
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);

        // An item that starts before the shown day and ends after it is labelled all day, with the
        // end time hidden.
        assertEquals("全天", text(row(list, 0), R.id.txt_start_time));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_end_time).getVisibility());
        // Started on an earlier day but ending today: the start shows the carried-over label and
        // the end shows the real time.
        assertEquals("跨天", text(row(list, 1), R.id.txt_start_time));
        assertEquals(DateUtils.formatTime(at(0, 8)), text(row(list, 1), R.id.txt_end_time));
        // Starting today and ending the next day: the real start time, and the end shows the
        // next-day label.
        assertEquals(DateUtils.formatTime(at(0, 22)), text(row(list, 2), R.id.txt_start_time));
        assertEquals("次日", text(row(list, 2), R.id.txt_end_time));
        assertEquals(DateUtils.formatTime(at(0, 9)), text(row(list, 3), R.id.txt_start_time));
        assertEquals(DateUtils.formatTime(at(0, 10)), text(row(list, 3), R.id.txt_end_time));
        // The item with end time 0 and source 0 is also labelled all day.
        assertEquals("全天", text(row(list, 4), R.id.txt_start_time));
    }

    /** Moving the date picker to a shorter month pulls the day back into it. */
    @Test
    public void dateTimePickerKeepsDayInsideShorterMonth() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        YMDayTimePicker picker = new YMDayTimePicker(host, Calendar.getInstance());
        // Single-element array so the listener lambda can hand back a value.
        long[] picked = new long[1];
        picker.setPickerListener(time -> picked[0] = time);
        // The day is set to the 31st so that moving to February must clamp it.
        picker.setTime(DateUtils.getTimeInMillis(year, Calendar.JANUARY, 31, 10, 30));

        ((PickerView) picker.findViewById(R.id.year_month_pickview)).setSelected(PickerDataUtil.formatYearMonth(year, 2));
        click(picker.findViewById(R.id.confirm_tv));
        // The last day is computed at run time because February has 28 or 29 days depending on the
        // current year; the expected result keeps the 10:30 time while the day moves from 31 to
        // that last day.
        int lastDay = new GregorianCalendar(year, Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(DateUtils.getTimeInMillis(year, Calendar.FEBRUARY, lastDay, 10, 30), picked[0]);
    }

    /** Web pickers start on the values the page passes; a cascade refills the columns under a changed one. */
    @Test
    public void webPickersStartOnGivenValuesAndCascade() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Three-level data: top entries with nested subdata lists two levels deep.
        String json = "[{\"text\":\"广东\",\"subdata\":[{\"text\":\"广州\",\"subdata\":[{\"text\":\"天河\"}]},"
                + "{\"text\":\"深圳\",\"subdata\":[{\"text\":\"南山\"},{\"text\":\"福田\"}]}]},"
                + "{\"text\":\"浙江\",\"subdata\":[{\"text\":\"杭州\",\"subdata\":[{\"text\":\"西湖\"}]}]}]";
        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop, so Gson builds CascadeVo objects.
        List<CascadeVo> data = new Gson().fromJson(json, new TypeToken<List<CascadeVo>>() {
        }.getType());
        String[] got = new String[3];
        // The initial value for the third column is the second child of 深圳, so confirming
        // unchanged shows the starting values reach the deeper columns, not just the first.
        ThreePickerDialog cascade = new ThreePickerDialog(host, data, "广东", "深圳", "福田",
                (a, b, c) -> { got[0] = a; got[1] = b; got[2] = c; });
        cascade.show();
        click(cascade.findViewById(R.id.confirm_tv));
        assertArrayEquals(new String[]{"广东", "深圳", "福田"}, got);

        // The same dialog is shown again; changing the first column refills the two below with the
        // first entries of its subtree.
        cascade.show();
        ((PickerView) cascade.findViewById(R.id.picker1_view)).setSelected("浙江");
        click(cascade.findViewById(R.id.confirm_tv));
        assertArrayEquals(new String[]{"浙江", "杭州", "西湖"}, got);

        // Variant with three independent flat lists; the initial values are again selected before
        // confirming.
        ThreePickerDialog lists = new ThreePickerDialog(host, Arrays.asList("1", "2"), Arrays.asList("a", "b"),
                Arrays.asList("x", "y"), "2", "b", "y", (a, b, c) -> { got[0] = a; got[1] = b; got[2] = c; });
        lists.show();
        click(lists.findViewById(R.id.confirm_tv));
        assertArrayEquals(new String[]{"2", "b", "y"}, got);

        String[] two = new String[2];
        // Two-column form over the same tree; changing the first column resets the second to the
        // first child.
        TwoPickerDialog pair = new TwoPickerDialog(host, data, "广东", "广州", (a, b) -> { two[0] = a; two[1] = b; });
        pair.show();
        ((PickerView) pair.findViewById(R.id.picker1_view)).setSelected("浙江");
        click(pair.findViewById(R.id.confirm_tv));
        assertArrayEquals(new String[]{"浙江", "杭州"}, two);
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, app code that asks ConnectivityManager for the current
        // network sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Offline, the calendar still shows the day list and month marks it last loaded. */
    @Test
    public void offlineCalendarShowsWhatItLastLoaded() throws Exception {
        ScheduleFixture.family(backend);
        try {
            schedule("买菜", at(0, 10), at(0, 11));
            memorial("结婚纪念日", at(0, 10));
            Calendar now = Calendar.getInstance();
            String today = DateUtils.formatDay(now.getTimeInMillis());
            // First opening happens online so the day list and month marks are loaded and cached.
            ScheduleActivity online = ScheduleFixture.openCalendar();
            // The marks map is null until loading finishes, so it is checked for null before
            // containsKey.
            waitFor("online marks", () -> ScheduleFixture.monthMarks(online, now) != null
                    && ScheduleFixture.monthMarks(online, now).containsKey(today));
            waitFor("online rows", () -> ScheduleFixture.dayList(online).getAdapter().getItemCount() == 2);
            // Lets pending main-thread work run before the connection is cut, so cache writes from
            // the online screen are not lost.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            goOffline();
            // A second screen opened offline can only show what the first one left in the cache.
            ScheduleActivity offline = ScheduleFixture.openCalendar();
            RecyclerView list = ScheduleFixture.dayList(offline);
            waitFor("cached rows", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 2);
            // The memorial sorts ahead of the schedule in row 0.
            assertEquals("结婚纪念日", text(row(list, 0), R.id.txt_title));
            waitFor("cached marks", () -> ScheduleFixture.monthMarks(offline, now) != null
                    && ScheduleFixture.monthMarks(offline, now).containsKey(today));
            // Today's month mark carries the memorial flag because a memorial was created on that
            // day.
            assertTrue(ScheduleFixture.monthMarks(offline, now).get(today).getIsCommemoration());
        } finally {
            ScheduleFixture.tearDown();
        }
    }

    /** Offline, a new schedule is not sent: a failure toast, the screen stays, its button comes back. */
    @Test
    public void offlineNewScheduleFailsAndStays() throws Exception {
        ScheduleFixture.family(backend);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class);
            intent.putExtra("mode", 0);
            intent.putExtra("date", at(1, 9));
            ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
            // Text is filled in so the request gets past the empty-content check covered by the
            // next test.
            activity.contentEt.setText("体检");
            // Going offline only after setup lets the screen open normally; only sending is
            // affected.
            goOffline();
            click(activity.rightTv);
            // The failure toast arrives asynchronously, so it is polled.
            waitFor("failure shown", () -> "无效的请求".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
            // The send button is disabled right after the tap and, until delayed main-thread work
            // re-enables it within three seconds, cannot be tapped again.
            assertFalse(activity.rightTv.isEnabled());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertTrue(activity.rightTv.isEnabled());
            // Nothing was written to the local cache for that day, so a failed send leaves no
            // phantom item.
            assertTrue(ScheduleShareRepository.getInstance().loadLocalSchedules(at(1, 9)).blockingFirst().isEmpty());
        } finally {
            ScheduleFixture.tearDown();
        }
    }

    /** A schedule without text is not sent. */
    @Test
    public void scheduleWithoutTextIsRefused() throws Exception {
        ScheduleFixture.family(backend);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class);
            intent.putExtra("mode", 0);
            intent.putExtra("date", at(1, 9));
            ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
            // No text is entered, so sending is refused.
            click(activity.rightTv);
            // The toast is read without polling, so the refusal happens synchronously on the
            // click's own path.
            assertEquals("日程内容未填写", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // Unlike the offline failure, the button stays enabled because nothing was sent.
            assertTrue(activity.rightTv.isEnabled());
        } finally {
            ScheduleFixture.tearDown();
        }
    }
}
