/*
 * Static helpers shared by the schedule and memorial tests. They set up the signed-in family,
 * build local timestamps, create items through MemorialService and read them back. They also drive
 * views under Robolectric: idling the main looper around taps, measuring views so rows exist,
 * finding dialogs and month pages, and reading private fields by reflection. Tests call family
 * first and tearDown last, which closes the repository.
 */
package com.belrebex.hejia.biz.schedule;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.hejia.R;
import com.belrebex.hejia.TestBackend;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.letter.AreaSupport;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.WarnTimeVo;
import com.belrebex.hejia.biz.memorial.schedule.MemorialService;
import com.belrebex.hejia.biz.schedule.calander.CalendarMonthView;
import com.belrebex.hejia.biz.schedule.fragment.ScheduleFragment;
import com.belrebex.hejia.biz.schedule.model.MonthData;
import com.belrebex.hejia.db.message.RepositoryProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Shared steps of the schedule and memorial tests. */
public final class ScheduleFixture {
    /**
     * Fixed numbers shared by every test that uses the fixture.
     */
    public static final String ME = "13700000601";
    public static final String MOM = "13700000602";

    private ScheduleFixture() {
    }

    /** ME signed in with a family net holding MOM, made current; a fresh database; clicks enabled. */
    public static FamilyDetailVO family(TestBackend backend) throws Exception {
        AreaSupport.isolate();
        return AreaSupport.family(backend, ME, MOM);
    }

    public static void tearDown() {
        // Closes the repository that the session set up by family uses; call it after each test.
        RepositoryProvider.getInstance().close();
    }

    /** Today (or days from today) at that hour. */
    public static long at(int daysFromToday, int hour) {
        // Works in the default time zone: adds whole days, sets the hour and zeroes the rest, so
        // at(1, 9) is tomorrow 09:00:00.000 and, on a day without a clock change, at(0, 10) −
        // at(0, 9) = 3_600_000 ms.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Creates a shared item through MemorialService as the screens do; returns its share id. */
    public static long create(String content, long begin, long end, int fromsource, MemberUserVo... members) {
        ScheduleDetailVo detail = new ScheduleDetailVo();
        detail.setContent(content);
        detail.setBeginTime(begin);
        detail.setEndTime(end);
        // fromsource 1 marks a schedule and 0 a memorial, as schedule and memorial below pass it.
        detail.setFromsource(fromsource);
        detail.setCreateTime(System.currentTimeMillis());
        detail.setRemindType(ScheduleDetailVo.REMIND_STYLE_APP);
        WarnTimeVo warn = new WarnTimeVo();
        // Every item gets a type 1 warning at its begin time and reminders by app only.
        warn.setWarnType(1);
        warn.setWarnTime(begin);
        detail.setWarnTime(warn);
        // The varargs are copied into an ArrayList; no members gives an empty list, shared with no
        // one.
        ArrayList<MemberUserVo> list = new ArrayList<>();
        for (MemberUserVo m : members) {
            list.add(m);
        }
        detail.setMembers(list);
        // Blocks until the service returns the new share id.
        return MemorialService.getInstance().createSchedule(detail).blockingFirst();
    }

    public static long schedule(String content, long begin, long end) {
        return create(content, begin, end, 1);
    }

    public static long memorial(String content, long begin) {
        // Memorials are created with an end time of 0.
        return create(content, begin, 0, 0);
    }

    /** The item as the server gives it to the signed-in user, or null once it is gone. */
    public static ScheduleInfoVo server(long id) {
        // blockingFirst rethrows a failure as a RuntimeException; every such failure, not only a
        // deleted item, becomes null, and the tests read null as gone.
        try {
            return MemorialService.getInstance().getScheduleDetail(id).blockingFirst();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A tap as the user makes it: the debounce of the previous tap has passed. */
    public static void click(View view) {
        // Idling before the tap runs pending work such as the previous tap's debounce, and idling
        // after runs what the click posted. performClick must report a listener, or the assert
        // fails.
        ShadowLooper.idleMainLooper();
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    public static void layOut(View view) {
        // Exact 1080 × 4000 px so that a RecyclerView lays out its rows and holders exist for the
        // visible positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    public static View row(RecyclerView list, int position) {
        layOut(list);
        // A position beyond what fits in the laid-out height has no holder and throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps that row of the newest bottom menu. */
    public static void pickMenu(int position) {
        ShadowLooper.idleMainLooper();
        // The menu is the latest dialog Robolectric recorded; row lays its list out before the
        // tap.
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        click(row(menu, position));
    }

    public static void confirmLatestDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found through the dialog window's decor view.
        click(dialog.getWindow().getDecorView().findViewById(R.id.confirm_btn));
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses, so the field
            // must be declared on owner's own class; the cast to T is unchecked, so a wrong type
            // fails at the caller.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static MemberUserVo member(String uid) {
        MemberUserVo m = new MemberUserVo();
        m.setUid(uid);
        return m;
    }

    public static ScheduleActivity openCalendar() {
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // Idling after setup lets startup work that was posted run before tests look at the
        // fragment.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static ScheduleFragment fragment(ScheduleActivity activity) {
        // The calendar fragment lives in the fl_workbench container.
        return (ScheduleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_workbench);
    }

    public static RecyclerView dayList(ScheduleActivity activity) {
        return fragment(activity).getView().findViewById(R.id.rv_schedule);
    }

    /** The month page of the pager showing this month. */
    public static CalendarMonthView monthView(ScheduleActivity activity, Calendar month) {
        ViewPager pager = fragment(activity).getView().findViewById(R.id.calendar_viewpager);
        // Laying out the pager creates its page views. Each child is matched on the year and month
        // of getCal(), and the first match is returned, or null when that month has no page yet.
        ScheduleFixture.layOut(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarMonthView view = (CalendarMonthView) pager.getChildAt(i);
            if (view.getCal().year == month.get(Calendar.YEAR) && view.getCal().month == month.get(Calendar.MONTH)) {
                return view;
            }
        }
        return null;
    }


    /** The day marks the month page shows (day key to status), or null before they arrive. */
    public static Map<String, DayStatus> monthMarks(ScheduleActivity activity, Calendar month) {
        CalendarMonthView view = monthView(activity, month);
        // monthData is a private field of the page, read by reflection; it or its map stays null
        // until the marks load.
        MonthData data = view == null ? null : field(view, "monthData");
        return data == null ? null : data.getTipsMap();
    }
}
