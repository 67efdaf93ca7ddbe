/*
 * Exercises the memorial features through MemorialListActivity, MemorialDetailActivity,
 * ShowMemberActivity, MemberDetailActivity and MemorialService. Memorials are seeded with
 * ScheduleFixture.memorial or create, using times from at(day, hour), and checked against the
 * server's copy with server(id). setUp creates a family and registers this test object on the
 * default EventBus. Each EventMemorialChange received is kept in events, which tests read for the
 * id of a new memorial or the kind of change. The detail screen is opened with a "mode" extra: 0
 * to create, 1 with a "memorial" to edit, and 2 read only, as the tests below use them.
 */
package com.belrebex.hejia.biz.memorial;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.component.protocol.schedulesharesrv.ScheduleShareSrvClient;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.MemberDetailActivity;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.schedule.MemorialService;
import com.belrebex.hejia.biz.schedule.ScheduleFixture;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.event.EventMemorialChange;
import com.belrebex.hejia.server.LoginManager;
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
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.belrebex.hejia.biz.schedule.ScheduleFixture.at;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.click;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.confirmLatestDialog;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.field;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.memorial;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.pickMenu;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.row;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.server;
import static com.belrebex.hejia.biz.schedule.ScheduleFixture.text;
import static com.belrebex.hejia.biz.letter.AreaSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The memorial-day jobs, through the app's own screens and MemorialService against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = StubTestApp.class)
public class MemorialJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Filled by onMemorialChange in the order events are posted; tests read index 0 as the first
     * change after setup.
     */
    private final List<EventMemorialChange> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ScheduleFixture.family(backend);
        // Registration is what lets onMemorialChange receive. The default bus is process-wide, so
        // tearDown must unregister or this object would stay subscribed into later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering happens before the fixture is torn down, so no event from teardown is
        // recorded.
        EventBus.getDefault().unregister(this);
        ScheduleFixture.tearDown();
    }

    @Subscribe
    public void onMemorialChange(EventMemorialChange event) {
        events.add(event);
    }

    private static MemorialListActivity openList() {
        return Robolectric.buildActivity(MemorialListActivity.class).setup().get();
    }

    private static Intent detailIntent(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorialDetailActivity.class);
        intent.putExtra("mode", mode);
        return intent;
    }

    private static MemorialDetailActivity openDetail(Intent intent) {
        return Robolectric.buildActivity(MemorialDetailActivity.class, intent).setup().get();
    }

    /**
     * Mode 1 with the server's current copy under "memorial", so the edit screen opens with what
     * the server holds.
     */
    private static Intent editIntent(long id) {
        Intent intent = detailIntent(1);
        intent.putExtra("memorial", server(id));
        return intent;
    }

    private static List<ScheduleInfoVo> banner(MemorialListActivity list) {
        // displayList is a field of the list screen, read through ScheduleFixture.field. It holds
        // the memorials shown in the banner.
        return field(list, "displayList");
    }

    /**
     * Selects the app reminder style and confirms. Saving a new memorial without a style only
     * shows a toast and keeps the screen open.
     */
    private static void chooseAppReminder(MemorialDetailActivity activity) {
        click(activity.tvRemindStyle);
        Dialog style = ShadowDialog.getLatestDialog();
        click(style.findViewById(R.id.remind_app_view));
        click(style.findViewById(R.id.tv_confirm));
    }

    /** Picks that text on the picker wheel with this id in the newest dialog and confirms. */
    private static void pick(int wheelId, String text) {
        // Idling first lets the click that opens the picker finish, so the newest dialog is the
        // picker.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PickerView wheel = dialog.findViewById(wheelId);
        // The wheel is set by its label text. The confirm tap then reads the selection back from
        // the wheel.
        wheel.setSelected(text);
        click(dialog.findViewById(R.id.confirm_tv));
    }

    /** The nearest memorial is the banner, the rest a list of pages of 20. */
    @Test
    public void listShowsNearestInBannerAndPagesTheRest() {
        // Creates 21 memorials, one per day from day 1 to day 21, each at 10:00.
        for (int day = 1; day <= 21; day++) {
            memorial("纪念日" + day, at(day, 10));
        }
        MemorialListActivity list = openList();
        RecyclerView rows = list.recyclerView;
        // The first page holds 20 memorials. The nearest, 纪念日1, becomes the single banner row and
        // the other 19 are rows, which makes 20 adapter items.
        waitFor("first page", () -> rows.getAdapter().getItemCount() == 20);
        assertEquals(1, banner(list).size());
        assertEquals("纪念日1", banner(list).get(0).getDetail().getContent());
        View bannerPage = row(rows, 0).findViewById(R.id.banner_view);
        ScheduleFixture.layOut(bannerPage);
        assertEquals("距离纪念日1", text(bannerPage, R.id.tv_title));
        // The date view's text is trimmed and split on spaces; its first word must be the
        // formatted date.
        assertEquals(DateUtils.formatDate(at(1, 10)), text(bannerPage, R.id.tv_date).trim().split(" ")[0]);
        assertEquals("纪念日2", text(row(rows, 1), R.id.tv_title));

        // Calls the load-more hook directly rather than scrolling. The 21st memorial adds one row,
        // making 21 items, with 纪念日21 at position 20.
        list.onLoadMore();
        waitFor("second page", () -> rows.getAdapter().getItemCount() == 21);
        assertEquals("纪念日21", text(row(rows, 20), R.id.tv_title));
    }

    /** Pulling the list down reloads the first page, dropping what was deleted elsewhere. */
    @Test
    public void pullToRefreshReloadsFirstPage() {
        memorial("近的", at(3, 10));
        long id = memorial("远的", at(4, 10));
        MemorialListActivity list = openList();
        RecyclerView rows = list.recyclerView;
        waitFor("banner and one row", () -> rows.getAdapter().getItemCount() == 2);

        // Deletes on the server through the client, outside the app, so the list learns of it only
        // by refreshing. The call must return 0.
        assertEquals(0, ScheduleShareSrvClient.get().delScheduleShare(id));
        list.onRefresh();
        // The count drops from 2 to 1: the banner row stays and the deleted memorial's row is
        // gone.
        waitFor("row gone", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("近的", banner(list).get(0).getDetail().getContent());
    }

    /** A memorial created from the list's button reaches the server and the list. */
    @Test
    public void createMemorialFromList() {
        MemorialListActivity list = openList();
        click(list.findViewById(R.id.fi_create));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(MemorialDetailActivity.class.getName(), started.getComponent().getClassName());

        // Built from the intent the button started, so its mode extra is carried over.
        MemorialDetailActivity activity = openDetail(started);
        activity.contentEt.setText("妈妈生日");
        chooseAppReminder(activity);
        click(activity.rightTv);
        waitFor("screen closed", activity::isFinishing);

        // The screen does not hand back the new id, so it is read from the first change event.
        long id = events.get(0).getInfo().getScheduleshareId();
        ScheduleDetailVo detail = server(id).getDetail();
        assertEquals("妈妈生日", detail.getContent());
        // The server copy shows the create defaults: source 0, begin today at 10:00, a type 1
        // reminder at that same time, and the app style.
        assertEquals(0, detail.getFromsource());
        assertEquals(at(0, 10), detail.getBeginTime());
        assertEquals(1, detail.getWarnTime().getWarnType());
        assertEquals(at(0, 10), detail.getWarnTime().getWarnTime());
        assertEquals(ScheduleDetailVo.REMIND_STYLE_APP, detail.getRemindType());
        // The list picks up the change without being reopened.
        waitFor("shown in the list", () -> banner(list).size() == 1
                && "妈妈生日".equals(banner(list).get(0).getDetail().getContent()));
    }

    /** The creator edits a memorial's name and saves it. */
    @Test
    public void editMemorial() {
        long id = memorial("结婚纪念日", at(5, 10));
        MemorialListActivity list = openList();
        // The list is opened before editing so the test can check that it follows the edit.
        waitFor("listed", () -> banner(list).size() == 1);
        MemorialDetailActivity activity = openDetail(editIntent(id));
        assertEquals("结婚纪念日", activity.contentEt.getText().toString());
        // The bottom bar with the save button is visible when the screen is opened in mode 1.
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());

        activity.contentEt.setText("相识纪念日");
        click(activity.tvSave);
        waitFor("screen closed", activity::isFinishing);
        assertEquals("相识纪念日", server(id).getDetail().getContent());
        // The change event after a save in edit mode has type 2.
        assertEquals(2, events.get(0).getType());
        // Idling runs the list's handling of the change before its banner is read.
        ShadowLooper.idleMainLooper();
        assertEquals("相识纪念日", banner(list).get(0).getDetail().getContent());
    }

    /** Long-pressing a list row and choosing delete removes the memorial. */
    @Test
    public void deleteFromListMenu() {
        memorial("近的", at(3, 10));
        long id = memorial("远的", at(4, 10));
        MemorialListActivity list = openList();
        RecyclerView rows = list.recyclerView;
        // Waiting until the nearer memorial fills the banner guarantees that row 1 is "远的".
        waitFor("banner and one row", () -> rows.getAdapter().getItemCount() == 2 && banner(list).size() == 1
                && "近的".equals(banner(list).get(0).getDetail().getContent()));

        // performLongClick returns true only when a listener handled it, here by opening the row
        // menu.
        assertTrue(row(rows, 1).performLongClick());
        // Menu entry 1 is chosen, then its confirm dialog; server(id) must return null afterwards.
        pickMenu(1);
        confirmLatestDialog();
        waitFor("row removed", () -> rows.getAdapter().getItemCount() == 1);
        assertNull(server(id));
    }

    /** A memorial opened by id alone is loaded and shown read only. */
    @Test
    public void viewMemorialById() {
        long id = memorial("爷爷生日", at(6, 10));
        Intent intent = detailIntent(2);
        // With only "memorialId" and no "memorial", the screen has to load the memorial, so the
        // checks below wait for its name.
        intent.putExtra("memorialId", id);
        MemorialDetailActivity activity = openDetail(intent);

        waitFor("loaded", () -> "爷爷生日".equals(activity.contentEt.getText().toString()));
        // The date is shown as the formatted date, a space, then the week name.
        assertEquals(DateUtils.formatDate(at(6, 10)) + " " + PickerDataUtil.getWeekName(at(6, 10)),
                activity.tvDate.getText().toString());
        assertEquals(DateUtils.formatDateTime(at(6, 10)), activity.tvRemindTime.getText().toString());
        assertFalse(activity.contentEt.isEnabled());
        // Read only means the name field is disabled and the right-hand action is hidden.
        assertEquals(View.GONE, activity.rightTv.getVisibility());
    }

    /** The members of a memorial shown read only carry their family names. */
    @Test
    public void viewMemorialShowsItsMembers() {
        MemberUserVo mom = FamilyManager.getInstance().getOtherMemberUsers().get(0);
        MemberUserVo sent = ScheduleFixture.member(mom.getUid());
        // The member is sent with a stale name. The member list must show the family's current
        // name instead.
        sent.setName("旧名字");
        long id = ScheduleFixture.create("全家旅行", at(7, 10), 0, 0, sent);
        Intent intent = detailIntent(2);
        intent.putExtra("memorial", server(id));
        MemorialDetailActivity activity = openDetail(intent);

        click(activity.memberView);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowMemberActivity.class.getName(), started.getComponent().getClassName());
        ShowMemberActivity show = Robolectric.buildActivity(ShowMemberActivity.class, started).setup().get();
        RecyclerView rows = show.findViewById(R.id.member_recycler_view);
        // Exactly one row, for the one member attached.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(mom.getName(), text(row(rows, 0), R.id.tv_name));
    }

    /** A memorial deleted before its link is opened says so and closes. */
    @Test
    public void viewDeletedMemorialByIdSaysDeleted() {
        long id = memorial("爷爷生日", at(6, 10));
        // Deleted through the service before the screen is opened, so loading by id finds nothing.
        MemorialService.getInstance().deleteSchedule(id).blockingAwait();
        Intent intent = detailIntent(2);
        intent.putExtra("memorialId", id);
        MemorialDetailActivity activity = openDetail(intent);

        waitFor("closed", () -> {
            // Each poll moves the main looper 100 ms ahead, which lets delayed tasks such as a
            // deferred finish run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return activity.isFinishing();
        });
        assertEquals("该纪念日已删除", ShadowToast.getTextOfLatestToast());
    }

    /** The date picker sets the memorial's day; the one-time reminder follows it to 10:00. */
    @Test
    public void datePickerSetsDayAndReminder() {
        MemorialDetailActivity activity = openDetail(detailIntent(0));
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(at(0, 10));
        // The target differs from today's day of the month: 1, or 2 when today is the 1st, so the
        // pick always changes the date.
        int target = day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;

        click(activity.tvDate);
        pick(R.id.day_pickview, PickerDataUtil.formatDay(target));
        // The expected value keeps today's year, month and 10:00 and only swaps in the target day.
        day.set(Calendar.DAY_OF_MONTH, target);
        long picked = day.getTimeInMillis();
        assertEquals(DateUtils.formatDate(picked) + " " + PickerDataUtil.getWeekName(picked), activity.tvDate.getText().toString());
        // A one-time reminder moves with the date and keeps the 10:00 time.
        assertEquals(DateUtils.formatDateTime(picked), activity.tvRemindTime.getText().toString());
    }

    /** Choosing "every year" for a past date saves the next coming anniversary. */
    @Test
    public void yearlyMemorialMovesToNextAnniversary() {
        Calendar c = Calendar.getInstance();
        // Ten o'clock on January 10, two years before the current year, so the date is surely
        // past.
        long past = DateUtils.getTimeInMillis(c.get(Calendar.YEAR) - 2, Calendar.JANUARY, 10, 10, 0);
        long id = memorial("搬家纪念日", past);
        MemorialDetailActivity activity = openDetail(editIntent(id));

        click(activity.tvRemindRepeat);
        pick(R.id.picker_view, "每年");
        click(activity.tvSave);
        waitFor("screen closed", activity::isFinishing);

        ScheduleDetailVo detail = server(id).getDetail();
        // Warn type 2 is saved for the "每年" choice.
        assertEquals(2, detail.getWarnTime().getWarnType());
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(detail.getBeginTime());
        Calendar orig = Calendar.getInstance();
        orig.setTimeInMillis(past);
        assertEquals(orig.get(Calendar.MONTH), saved.get(Calendar.MONTH));
        assertEquals(orig.get(Calendar.DAY_OF_MONTH), saved.get(Calendar.DAY_OF_MONTH));
        // Together with the next check, this pins the saved begin time to the next January 10
        // still to come. If January 10 has passed this year, that is next year; otherwise it is
        // this year.
        assertFalse(DateUtils.isPast(detail.getBeginTime()));
        assertTrue(DateUtils.isPast(DateUtils.addYears(detail.getBeginTime(), -1)));
    }

    /** A member's page lists only the memorials made by that member or naming them. */
    @Test
    public void memberPageListsThatMembersMemorials() {
        FamilyMemberVO mom = FamilyManager.getInstance().getOtherMembers().get(0);
        // One memorial names the family member and one names the logged-in user; only the first
        // belongs on that member's page.
        ScheduleFixture.create("妈妈生日", at(3, 10), 0, 0, ScheduleFixture.member(mom.getUid()));
        ScheduleFixture.create("我的生日", at(4, 10), 0, 0, ScheduleFixture.member(LoginManager.getInstance().getUserId()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class);
        MemberDetailActivity activity = Robolectric.buildActivity(MemberDetailActivity.class,
                intent.putExtra("familyMemberVO", mom)).setup().get();

        // scheduleList is read through ScheduleFixture.field; the wait below polls it until the
        // asynchronous load fills it.
        List<ScheduleInfoVo> shown = field(activity, "scheduleList");
        waitFor("memorials", () -> !shown.isEmpty());
        assertEquals(1, shown.size());
        assertEquals("妈妈生日", shown.get(0).getDetail().getContent());
    }

    /** A memorial saved with a reminder reaches the family as a pushed message at its time. */
    @Test
    public void reminderArrivesAsPushedMessage() {
        // The reminder falls one second ahead, so it comes due while the test waits.
        memorial("妈妈生日", System.currentTimeMillis() + 1000);
        // Polls the first 100 stored messages until one carries the reminder text and has type 2.
        waitFor("reminder stored", () -> RepositoryProvider.getInstance().getGenericRepository().loadMessages(0, 100)
                .blockingFirst().stream().anyMatch(m -> "纪念日提醒：妈妈生日".equals(m.getMessage()) && m.getType() == 2));
    }
}
