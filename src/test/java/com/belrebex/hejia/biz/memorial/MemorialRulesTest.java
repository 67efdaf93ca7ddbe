/*
 * Checks the rules of the memorial screens, with the same setup as the memorial jobs tests. setUp
 * builds a family through ScheduleFixture and registers on the default EventBus, so
 * EventMemorialChange events are collected in events; tearDown unregisters first and then tears
 * the fixture down. openCreate opens the detail screen in mode 0. pick sets a wheel in the newest
 * dialog by its label and confirms.
 */
package com.belrebex.hejia.biz.memorial;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.schedule.ScheduleFixture;
import com.belrebex.hejia.event.EventMemorialChange;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.timepicker.PickerDataUtil;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.belrebex.hejia.biz.schedule.ScheduleFixture.at;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.click;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.field;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.memorial;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.row;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.server;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.text;
import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the memorial screens: list order, when a reminder style is needed, the yearly remind picker. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class MemorialRulesTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Read by the reminder test for the id of what it saved.
     */
    private final List<EventMemorialChange> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ScheduleFixture.family(backend);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ScheduleFixture.tearDown();
    }

    @Subscribe
    public void onMemorialChange(EventMemorialChange event) {
        events.add(event);
    }

    private static MemorialDetailActivity openCreate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialDetailActivity.class);
        intent.putExtra("mode", 0);
        return Robolectric.buildActivity(MemorialDetailActivity.class, intent).setup().get();
    }

    private static void pick(int wheelId, String text) {
        // Idling first makes sure the dialog opened by the previous click is the newest one.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PickerView) dialog.findViewById(wheelId)).setSelected(text);
        click(dialog.findViewById(R.id.confirm_tv));
    }

    /** Memorials only (no schedules); coming days first, nearest first; past days after them, latest first. */
    @Test
    public void listPutsComingDaysBeforePastOnes() {
        // A plain schedule is seeded to show that the list leaves it out: four memorials give one
        // banner row plus three rows, which is 4 items.
        ScheduleFixture.schedule("日程", at(1, 10), at(1, 11));
        memorial("五天后", at(5, 10));
        memorial("三天前", at(-3, 10));
        memorial("两天后", at(2, 10));
        memorial("十天前", at(-10, 10));
        MemorialListActivity list = Robolectric.buildActivity(MemorialListActivity.class).setup().get();
        RecyclerView rows = list.recyclerView;
        waitFor("banner and three rows", () -> rows.getAdapter().getItemCount() == 4);
        // Another second of idling, then the count is checked again, so nothing that arrives late
        // adds a fifth item.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(4, rows.getAdapter().getItemCount());

        List<ScheduleInfoVo> banner = field(list, "displayList");
        // Order: the nearest coming day, 两天后, fills the banner, then 五天后; past days follow with
        // the latest first, 三天前 before 十天前.
        assertEquals("两天后", banner.get(0).getDetail().getContent());
        assertEquals("五天后", text(row(rows, 1), R.id.tv_title));
        assertEquals("三天前", text(row(rows, 2), R.id.tv_title));
        assertEquals("十天前", text(row(rows, 3), R.id.tv_title));
    }

    /** A reminder needs a way to remind; without a reminder none is needed and no time is sent. */
    @Test
    public void reminderStyleNeededOnlyWithAReminder() {
        MemorialDetailActivity activity = openCreate();
        activity.contentEt.setText("毕业纪念日");
        // Saving with the default reminder but no style gives a toast and keeps the screen open.
        click(activity.rightTv);
        assertEquals("请选择提醒方式", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        click(activity.tvRemindRepeat);
        pick(R.id.picker_view, "不提醒");
        // Choosing "不提醒" blanks the reminder time, and the save then goes through without any
        // style.
        assertEquals("", activity.tvRemindTime.getText().toString());
        click(activity.rightTv);
        waitFor("screen closed", activity::isFinishing);
        ScheduleDetailVo detail = server(events.get(0).getInfo().getScheduleshareId()).getDetail();
        assertEquals(0, detail.getWarnTime().getWarnType());
        // With no reminder, both the warn type and the warn time are sent as 0.
        assertEquals(0, detail.getWarnTime().getWarnTime());
    }

    /** The member picker shows already chosen members checked; unticking one returns it unchosen. */
    @Test
    public void memberPickerStartsFromTheChosenMembers() {
        MemorialDetailActivity detail = openCreate();
        MemberUserVo mom = FamilyManager.getInstance().getOtherMemberUsers().get(0);
        ArrayList<MemberUserVo> chosen = new ArrayList<>();
        chosen.add(ScheduleFixture.member(mom.getUid()));
        // The chosen list is set before the picker opens, so the picker starts from it.
        detail.memberView.setSelectMember(chosen);

        click(detail.memberView.findViewById(R.id.members_layout));
        // The picker is started for a result, and its intent is reused to build it.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        RecyclerView rows = picker.findViewById(R.id.member_recycler_view);
        // The selected and unselected marks are icon-font strings, compared as text.
        String checked = picker.getString(R.string.icon_font_xuanzhong);
        assertEquals(checked, text(row(rows, 0), R.id.fi_select));

        click(row(rows, 0));
        assertEquals(picker.getString(R.string.icon_font_weixuanzhong), text(row(rows, 0), R.id.fi_select));
        click(picker.findViewById(R.id.right_tv));
        // The picker's result intent is handed back to the detail screen for the request it
        // started, as onActivityResult would receive it.
        shadowOf(detail).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(0, detail.memberView.getSelectMember().size());
    }

    /** A yearly reminder's time is picked without a year and shown as month-day time. */
    @Test
    public void yearlyReminderTimeHasNoYear() {
        MemorialDetailActivity activity = openCreate();
        click(activity.tvRemindRepeat);
        // "每年" switches the time picker to one without a year wheel.
        pick(R.id.picker_view, "每年");

        click(activity.tvRemindTime);
        ShadowLooper.idleMainLooper();
        PickerView months = ShadowDialog.getLatestDialog().findViewById(R.id.year_month_pickview);
        // formatMonth(0) is the label for month 0, matching Calendar.MONTH 0, which is January.
        months.setSelected(PickerDataUtil.formatMonth(0));
        pick(R.id.hour_pickview, "08");
        java.util.Calendar expected = java.util.Calendar.getInstance();
        expected.setTimeInMillis(at(0, 8));
        // Expected: today's day at 08:00 moved into January, shown as month, day and time with no
        // year.
        expected.set(java.util.Calendar.MONTH, 0);
        assertEquals(DateUtils.formatMonthDayTime(expected.getTimeInMillis()), activity.tvRemindTime.getText().toString());
    }
}
