/*
 * Exercises the shared calendar end to end: the ScheduleActivity calendar with its month pager,
 * day list and add menu, and the ScheduleDetailActivity editor with its pickers, member choice,
 * save and delete. Each test starts from ScheduleFixture.family and seeds items through
 * MemorialService. It drives the screens with taps, touch events and looper idling, then checks
 * the server's copy through ScheduleFixture.server. The test instance registers on the default
 * EventBus to collect EventScheduleChange posts, which createdId and the edit and delete checks
 * read; it unregisters after each test before the repository is closed.
 */
package com.belrebex.hejia.biz.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.biz.memorial.MemorialDetailActivity;
import com.belrebex.hejia.biz.memorial.SelectMemberActivity;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.schedule.MemorialService;
import com.belrebex.hejia.biz.schedule.calander.CalendarMonthView;
import com.belrebex.hejia.biz.schedule.fragment.ScheduleFragment;
import com.belrebex.hejia.event.EventScheduleChange;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.timepicker.PickerView;
import com.belrebex.stubserver.StubTestApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.belrebex.hejia.biz.schedule.ScheduleFixture.ME;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.MOM;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.at;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.dayList;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.fragment;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.monthMarks;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.monthView;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.openCalendar;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.click;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.confirmLatestDialog;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.memorial;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.pickMenu;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.row;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.schedule;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.server;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.text;
import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared-calendar jobs, each through the app's own screens, presenters and services against
 * the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class ScheduleJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Schedule-change events in order of arrival; each test has a fresh list, since JUnit makes a
     * new instance per test.
     */
    private final List<EventScheduleChange> events = new ArrayList<>();
    /**
     * Uid of MOM's member record, set in setUp.
     */
    private String momUid;

    @Before
    public void setUp() throws Exception {
        ScheduleFixture.family(backend);
        // The loop keeps the last uid it sees; the family holds only ME and MOM, so this is MOM's.
        for (MemberUserVo m : com.belrebex.hejia.biz.family.api.FamilyManager.getInstance().getOtherMemberUsers()) {
            momUid = m.getUid();
        }
        // Registering needs the @Subscribe method below; events the screens post then land in
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered before the repository closes, so this instance receives no more posts.
        EventBus.getDefault().unregister(this);
        ScheduleFixture.tearDown();
    }

    @Subscribe
    public void onScheduleChange(EventScheduleChange event) {
        events.add(event);
    }

    private ScheduleDetailActivity openDetail(Intent intent) {
        // setup() creates, starts and resumes the screen, so it has read its intent extras when
        // this returns.
        return Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
    }

    private static Intent detailIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class);
    }

    /** Picks that text on the picker wheel with this id in the newest dialog and confirms. */
    private static void pick(int wheelId, String text) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PickerView wheel = dialog.findViewById(wheelId);
        // The entry is chosen by its displayed text; the confirm tap then applies it.
        wheel.setSelected(text);
        click(dialog.findViewById(R.id.confirm_tv));
    }

    private long createdId() {
        for (EventScheduleChange e : events) {
            // The first event of type 1, the creation, gives the id; with none the test fails with
            // an AssertionError.
            if (e.getType() == 1) {
                return e.getInfo().getScheduleshareId();
            }
        }
        throw new AssertionError("no create event");
    }

    /** The calendar opens on today and lists today's memorial before today's schedule. */
    @Test
    public void calendarListsTodaysItemsMemorialFirst() {
        schedule("买菜", at(0, 10), at(0, 11));
        // Both start at 10:00 today; the memorial is created second yet must be listed first.
        memorial("结婚纪念日", at(0, 10));

        ScheduleActivity activity = openCalendar();
        RecyclerView list = dayList(activity);
        waitFor("two rows", () -> list.getAdapter().getItemCount() == 2);

        assertEquals(DateUtils.formatDate(System.currentTimeMillis()), text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("纪念日", text(row(list, 0), R.id.txt_from_type));
        assertEquals("结婚纪念日", text(row(list, 0), R.id.txt_title));
        assertEquals("日程", text(row(list, 1), R.id.txt_from_type));
        assertEquals("买菜", text(row(list, 1), R.id.txt_title));
    }

    /** The month page gets the server's marks: today has a schedule dot and a memorial heart. */
    @Test
    public void monthPageMarksDaysWithSchedulesAndMemorials() {
        schedule("买菜", at(0, 10), at(0, 11));
        memorial("结婚纪念日", at(0, 10));

        ScheduleActivity activity = openCalendar();
        Calendar now = Calendar.getInstance();
        String today = DateUtils.formatDay(now.getTimeInMillis());
        // Marks come from the server after the calendar opens, so both the map and today's key are
        // awaited.
        waitFor("month marks", () -> monthMarks(activity, now) != null && monthMarks(activity, now).containsKey(today));
        DayStatus status = monthMarks(activity, now).get(today);
        assertTrue(status.getIsScheduleShare());
        assertTrue(status.getIsCommemoration());
    }

    /** Tapping another day of the month lists that day; the today button brings today back. */
    @Test
    public void tappingADayListsItAndTodayButtonReturns() {
        Calendar now = Calendar.getInstance();
        // On the last day of a month the other day is yesterday, so it stays on this month's page:
        // 31 January gives 30 January, any other date gives tomorrow.
        int offset = now.get(Calendar.DAY_OF_MONTH) == now.getActualMaximum(Calendar.DAY_OF_MONTH) ? -1 : 1;
        schedule("复诊", at(offset, 10), at(offset, 11));
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(at(offset, 10));

        ScheduleActivity activity = openCalendar();
        RecyclerView list = dayList(activity);
        View empty = fragment(activity).getView().findViewById(R.id.empty_layout);
        // Nothing is due today, so the empty layout shows first.
        waitFor("today is empty", () -> empty.getVisibility() == View.VISIBLE);

        CalendarMonthView month = monthView(activity, now);
        // Cell number is the month's leading offset plus the day of month: with offset 3, the 5th
        // is cell 8, which is row 2, column 1.
        tapCell(month, month.getCal().firstDayOffset + other.get(Calendar.DAY_OF_MONTH));

        waitFor("the other day's row", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals("复诊", text(row(list, 0), R.id.txt_title));
        assertEquals(DateUtils.formatDate(other.getTimeInMillis()), activity.titleTv.getText().toString());
        // The today button shows once another day is selected and hides again after it is tapped.
        assertEquals(View.VISIBLE, activity.fiToday.getVisibility());

        click(activity.fiToday);
        waitFor("today again", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.fiToday.getVisibility());
        assertEquals(DateUtils.formatDate(now.getTimeInMillis()), activity.titleTv.getText().toString());
    }

    /** Draws the month page 700 px wide (cells 100 px) and taps its cell (1-based, row by row). */
    private static void tapCell(CalendarMonthView month, int cell) {
        int cellHeight = month.getResources().getDimensionPixelSize(R.dimen.calendar_cell_height);
        // A height spec of 0 is UNSPECIFIED, so the page picks its own height; a width of 700
        // gives 7 columns of 100 px.
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
        month.layout(0, 0, 700, month.getMeasuredHeight());
        month.draw(new Canvas(Bitmap.createBitmap(700, month.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        // Centre of the cell: cell 9 gives column 8 % 7 = 1, so x = 150, and row 8 / 7 = 1, so y =
        // 1.5 × cellHeight.
        float x = ((cell - 1) % 7 + 0.5f) * 100;
        float y = ((cell - 1) / 7 + 0.5f) * cellHeight;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make one tap.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Swiping to the next month selects its 1st and loads that month's marks. */
    @Test
    public void swipingToNextMonthSelectsItsFirstDay() {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The 1st of next month at 10:00 local time, with minutes and seconds kept from now; the
        // item lasts one hour.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 10);
        long firstOfNext = next.getTimeInMillis();
        schedule("月初例会", firstOfNext, firstOfNext + 3600000L);

        ScheduleActivity activity = openCalendar();
        ViewPager pager = fragment(activity).getView().findViewById(R.id.calendar_viewpager);
        // Moving one page on, without animation, must select that month's 1st and list its single
        // item.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        RecyclerView list = dayList(activity);
        waitFor("the 1st's row", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals("月初例会", text(row(list, 0), R.id.txt_title));
        assertEquals(DateUtils.formatDate(firstOfNext), activity.titleTv.getText().toString());
        String first = DateUtils.formatDay(firstOfNext);
        waitFor("next month's marks", () -> monthMarks(activity, next) != null && monthMarks(activity, next).containsKey(first));
    }

    /** Tapping a grey day of the previous month turns the page back and selects that day. */
    @Test
    public void tappingPreviousMonthDayTurnsPageBack() {
        Calendar now = Calendar.getInstance();
        ScheduleActivity activity = openCalendar();
        ViewPager pager = fragment(activity).getView().findViewById(R.id.calendar_viewpager);
        int page = pager.getCurrentItem();
        // An offset of 0 means the grid's first row has no days of the previous month to tap.
        if (monthView(activity, now).getCal().firstDayOffset == 0) {
            // This month starts on a Sunday: go one month on, whose grid starts in this month.
            pager.setCurrentItem(++page, false);
            now.add(Calendar.MONTH, 1);
            ShadowLooper.idleMainLooper();
        }
        CalendarMonthView month = monthView(activity, now);
        Calendar tapped = Calendar.getInstance();
        // gridStartTime is the first day in the grid, a day of the month before; the item runs
        // from 10 to 11 hours after that instant.
        tapped.setTimeInMillis(month.getCal().gridStartTime);
        schedule("上月底", tapped.getTimeInMillis() + 10 * 3600000L, tapped.getTimeInMillis() + 11 * 3600000L);

        // Cell 1 is that leading day; tapping it must turn the pager back one page and list the
        // item.
        tapCell(month, 1);
        RecyclerView list = dayList(activity);
        waitFor("that day's row", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(page - 1, pager.getCurrentItem());
        assertEquals(DateUtils.formatDate(tapped.getTimeInMillis()), activity.titleTv.getText().toString());
        assertEquals("上月底", text(row(list, 0), R.id.txt_title));
    }

    /** The "+" menu opens a new schedule or a new memorial on the selected day, once a tap. */
    @Test
    public void addMenuOpensNewScheduleAndMemorial() {
        ScheduleActivity activity = openCalendar();
        ShadowActivity shadow = shadowOf(activity);

        // Opening the menu hides the + button until the menu closes again.
        click(activity.fabAdd);
        assertEquals(View.GONE, activity.fabAdd.getVisibility());
        // A second tap while the menu collapses opens nothing more.
        click(activity.floatActionLayout.findViewById(R.id.schedule_layout));
        click(activity.floatActionLayout.findViewById(R.id.schedule_layout));
        // Two seconds of looper time let the collapse finish and any delayed start run; the second
        // tap must have started nothing, so the next poll returns null.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent schedule = shadow.getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), schedule.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        // mode 0 opens a new item, and date carries the selected day, here today.
        assertEquals(0, schedule.getIntExtra("mode", -1));
        assertTrue(DateUtils.isToday(schedule.getLongExtra("date", 0)));
        assertEquals(View.VISIBLE, activity.fabAdd.getVisibility());

        click(activity.fabAdd);
        click(activity.floatActionLayout.findViewById(R.id.memorial_layout));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent memorial = shadow.getNextStartedActivity();
        assertEquals(MemorialDetailActivity.class.getName(), memorial.getComponent().getClassName());
        assertTrue(DateUtils.isToday(memorial.getLongExtra("date", 0)));
    }

    /** A schedule made from the "+" menu shows up in the open calendar's list and month. */
    @Test
    public void newScheduleShowsInOpenCalendar() {
        ScheduleActivity calendar = openCalendar();
        Calendar now = Calendar.getInstance();
        String today = DateUtils.formatDay(now.getTimeInMillis());
        View empty = fragment(calendar).getView().findViewById(R.id.empty_layout);
        waitFor("empty day", () -> empty.getVisibility() == View.VISIBLE);

        click(calendar.fabAdd);
        click(calendar.floatActionLayout.findViewById(R.id.schedule_layout));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ScheduleDetailActivity detail = openDetail(shadowOf(calendar).getNextStartedActivity());
        // Typing content and tapping rightTv saves; the open calendar must show the item without
        // being reopened.
        detail.contentEt.setText("开会");
        click(detail.rightTv);
        waitFor("detail closed", detail::isFinishing);

        RecyclerView list = dayList(calendar);
        waitFor("new row", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals("开会", text(row(list, 0), R.id.txt_title));
        waitFor("today marked", () -> monthMarks(calendar, now) != null && monthMarks(calendar, now).containsKey(today)
                && monthMarks(calendar, now).get(today).getIsScheduleShare());
    }

    /** A new schedule with a reminder 30 minutes ahead by app and SMS reaches the server. */
    @Test
    public void createScheduleWithReminder() {
        Intent intent = detailIntent();
        intent.putExtra("mode", 0);
        // Start at 09:00 tomorrow; the editor puts the end two hours later at 11:00, as the
        // end-time assertion shows.
        intent.putExtra("date", at(1, 9));
        ScheduleDetailActivity activity = openDetail(intent);
        activity.contentEt.setText("体检");

        click(activity.tvRemindRepeat);
        // 提前30分钟 must give warn type 3 and a warn time 30 × 60 × 1000 = 1_800_000 ms before the
        // start, that is 08:30.
        pick(R.id.picker_view, "提前30分钟");
        assertEquals("提前30分钟", activity.tvRemindRepeat.getText().toString());
        click(activity.tvRemindStyle);
        Dialog style = ShadowDialog.getLatestDialog();
        // Ticking SMS keeps the app choice, so the remind type becomes APP | SMS and the label
        // reads 短信/应用.
        click(style.findViewById(R.id.remind_sms_view));
        click(style.findViewById(R.id.tv_confirm));
        assertEquals("短信/应用", activity.tvRemindStyle.getText().toString());

        click(activity.rightTv);
        waitFor("screen closed", activity::isFinishing);
        // The id comes from the create event; the server's copy is then checked field by field.
        ScheduleDetailVo detail = server(createdId()).getDetail();
        assertEquals("体检", detail.getContent());
        assertEquals(1, detail.getFromsource());
        assertEquals(at(1, 9), detail.getBeginTime());
        assertEquals(at(1, 11), detail.getEndTime());
        assertEquals(3, detail.getWarnTime().getWarnType());
        assertEquals(at(1, 9) - 30 * 60 * 1000L, detail.getWarnTime().getWarnTime());
        assertEquals(ScheduleDetailVo.REMIND_STYLE_APP | ScheduleDetailVo.REMIND_STYLE_SMS, detail.getRemindType());
    }

    /** Members picked for a new schedule get it shared, flagged as new for them. */
    @Test
    public void shareScheduleWithPickedMember() {
        Intent intent = detailIntent();
        intent.putExtra("mode", 0);
        intent.putExtra("date", at(1, 9));
        ScheduleDetailActivity activity = openDetail(intent);
        activity.contentEt.setText("家庭聚餐");

        // The member picker is started for a result; the test builds it from that intent and hands
        // its result back by hand.
        click(activity.memberView.findViewById(R.id.members_layout));
        Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, pickIntent).setup().get();
        RecyclerView members = picker.findViewById(R.id.member_recycler_view);
        // One row, the other member.
        assertEquals(1, members.getAdapter().getItemCount());
        click(row(members, 0));
        click(picker.findViewById(R.id.right_tv));
        ShadowActivity pickerShadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());
        // receiveResult delivers the picker's result intent to the editor as a finished picker
        // would.
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, pickerShadow.getResultIntent());
        assertEquals(1, activity.memberView.getSelectMember().size());

        click(activity.rightTv);
        waitFor("screen closed", activity::isFinishing);
        long id = createdId();
        List<MemberUserVo> shared = server(id).getDetail().getMembers();
        assertEquals(1, shared.size());
        assertEquals(momUid, shared.get(0).getUid());

        // Seen as MOM, the item is flagged as updated and not created by her.
        AreaSupport.switchUser(backend, MOM);
        ScheduleInfoVo seen = server(id);
        assertTrue(seen.isUpdate());
        assertFalse(seen.createdByMyself());
    }

    /** The creator edits a schedule's text and saves it. */
    @Test
    public void editSchedule() {
        long id = schedule("看电影", at(1, 19), at(1, 21));
        // mode 1 with the server's ScheduleInfoVo opens the creator's editable view, with the
        // bottom bar shown.
        ScheduleDetailActivity activity = openDetail(launch(1, server(id)));
        assertEquals("看电影", activity.contentEt.getText().toString());
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());

        activity.contentEt.setText("看话剧");
        // tvSave stores the edit; the begin time stays the same and the first event has type 2.
        click(activity.tvSave);
        waitFor("screen closed", activity::isFinishing);
        assertEquals("看话剧", server(id).getDetail().getContent());
        assertEquals(at(1, 19), server(id).getDetail().getBeginTime());
        assertEquals(2, events.get(0).getType());
    }

    private static Intent launch(int mode, ScheduleInfoVo info) {
        Intent intent = detailIntent();
        intent.putExtra("mode", mode);
        intent.putExtra("schedule", info);
        return intent;
    }

    /** A schedule opened by id alone (a message link) is loaded and shown read only. */
    @Test
    public void viewScheduleById() {
        long id = schedule("接孩子", at(1, 16), at(1, 17));
        Intent intent = detailIntent();
        // With mode 2 and only scheduleId, the screen loads the item itself, so its content is
        // awaited.
        intent.putExtra("mode", 2);
        intent.putExtra("scheduleId", id);
        ScheduleDetailActivity activity = openDetail(intent);

        waitFor("loaded", () -> "接孩子".equals(activity.contentEt.getText().toString()));
        assertEquals(DateUtils.formatTime(at(1, 16)), activity.tvStartTime.getText().toString());
        assertEquals(DateUtils.formatTime(at(1, 17)), activity.tvEndTime.getText().toString());
        // Read only: the content is disabled and there is neither a save button nor a bottom bar.
        assertFalse(activity.contentEt.isEnabled());
        assertEquals(View.GONE, activity.rightTv.getVisibility());
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
    }

    /** A schedule deleted before its link is opened says so and closes. */
    @Test
    public void viewDeletedScheduleByIdSaysDeleted() {
        long id = schedule("接孩子", at(1, 16), at(1, 17));
        // Deleted on the server before the screen opens, so the screen's load finds nothing.
        MemorialService.getInstance().deleteSchedule(id).blockingAwait();
        Intent intent = detailIntent();
        intent.putExtra("mode", 2);
        intent.putExtra("scheduleId", id);
        ScheduleDetailActivity activity = openDetail(intent);

        waitFor("closed", () -> {
            // Each poll also advances the main looper by 100 ms, letting delayed main-thread work
            // run between checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return activity.isFinishing();
        });
        assertEquals("该日程已删除", ShadowToast.getTextOfLatestToast());
    }

    /** The creator deletes a schedule from its screen after confirming. */
    @Test
    public void deleteScheduleFromDetail() {
        long id = schedule("看电影", at(1, 19), at(1, 21));
        ScheduleDetailActivity activity = openDetail(launch(1, server(id)));

        click(activity.tvDelete);
        confirmLatestDialog();
        waitFor("screen closed", activity::isFinishing);
        // server returns null once the item is gone; the first event has type 3 and carries the
        // deleted id.
        assertNull(server(id));
        assertEquals(3, events.get(0).getType());
        assertEquals(id, events.get(0).getId());
    }

    /** Long-pressing a row of the day list and choosing delete removes it. */
    @Test
    public void deleteFromDayListMenu() {
        long id = schedule("买菜", at(0, 10), at(0, 11));
        ScheduleActivity activity = openCalendar();
        RecyclerView list = dayList(activity);
        waitFor("one row", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);

        // performLongClick is true only if a listener handled it; menu row 1 is delete, which then
        // asks for confirmation.
        assertTrue(row(list, 0).performLongClick());
        pickMenu(1);
        confirmLatestDialog();
        View empty = fragment(activity).getView().findViewById(R.id.empty_layout);
        waitFor("list emptied", () -> empty.getVisibility() == View.VISIBLE);
        assertNull(server(id));
    }

    /** A family member's new schedule is flagged; opening it shows it read only and clears the flag. */
    @Test
    public void openingAMembersScheduleClearsItsFlag() {
        // MOM creates the item, so ME sees it as a new item from a member.
        AreaSupport.switchUser(backend, MOM);
        long id = schedule("妈妈的聚会", at(0, 18), at(0, 20));
        AreaSupport.switchUser(backend, ME);

        ScheduleActivity activity = openCalendar();
        RecyclerView list = dayList(activity);
        // txt_states is the new-item flag on the row; the wait needs it visible.
        waitFor("flagged row", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1
                && row(list, 0).findViewById(R.id.txt_states).getVisibility() == View.VISIBLE);

        String momName = com.belrebex.hejia.biz.family.api.FamilyManager.getInstance().getOtherMemberUsers().get(0).getName();
        // The sender column shows the creating member's name.
        assertEquals(momName, text(row(list, 0), R.id.txt_sender));

        click(row(list, 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // A member's item opens in mode 2, read only.
        assertEquals(2, opened.getIntExtra("mode", -1));
        // The flag is cleared on the server; the row then lays out again with its flag hidden.
        waitFor("flag cleared on the server", () -> !server(id).isUpdate());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_states).getVisibility());
    }

    /** The start picker moves the end along; an end before the start is refused. */
    @Test
    public void timePickersKeepEndAfterStart() {
        Intent intent = detailIntent();
        intent.putExtra("mode", 0);
        intent.putExtra("date", at(1, 9));
        ScheduleDetailActivity activity = openDetail(intent);
        // A new item's end defaults to two hours after the start, 11:00 for a 09:00 start.
        assertEquals(DateUtils.formatTime(at(1, 11)), activity.tvEndTime.getText().toString());

        click(activity.tvStartTime);
        // Moving the start to 15:00 drags the end to 17:00, keeping the two hours.
        pick(R.id.hour_pickview, "15");
        assertEquals(DateUtils.formatTime(at(1, 15)), activity.tvStartTime.getText().toString());
        assertEquals(DateUtils.formatTime(at(1, 17)), activity.tvEndTime.getText().toString());

        click(activity.tvEndTime);
        // An end of 13:00, before the 15:00 start, is refused with end_time_smaller, and the end
        // stays at 17:00.
        pick(R.id.hour_pickview, "13");
        assertEquals(activity.getString(R.string.end_time_smaller), ShadowToast.getTextOfLatestToast());
        assertEquals(DateUtils.formatTime(at(1, 17)), activity.tvEndTime.getText().toString());
    }
}
