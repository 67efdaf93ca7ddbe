/*
 * Shows a month-paged calendar above a list of the selected day's schedule and memorial entries,
 * and lets the user open, mark read or delete them. The month pages come from a fixed list built
 * in onCreate. currentPage, selectedDate and schedules are shared state that the ViewPager
 * listener, the calendar callbacks and the presenter callbacks all read and update. Selecting a
 * day or a page asks SchedulePresenter to load data, and the answers come back through
 * onSchedulesLoaded and onDayStatusLoaded, which drop any result that no longer matches the
 * selected day or the shown page. Changes posted on EventBus, including those this class posts
 * after a delete, trigger non-forced reloads of both.
 */
package com.belrebex.hejia.biz.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.component.base.BaseFragment;
import com.belrebex.component.protocol.schedulesharesrv.DayStatus;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.MemorialDetailActivity;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.mapper.MemorialMapper;
import com.belrebex.hejia.biz.schedule.ScheduleActivity;
import com.belrebex.hejia.biz.schedule.ScheduleDetailActivity;
import com.belrebex.hejia.biz.schedule.adapter.CalendarMonthAdapter;
import com.belrebex.hejia.biz.schedule.adapter.ScheduleListAdapter;
import com.belrebex.hejia.biz.schedule.presenter.SchedulePresenter;
import com.belrebex.hejia.biz.schedule.presenter.ScheduleView;
import com.belrebex.hejia.biz.schedule.calander.CalendarBaseView;
import com.belrebex.hejia.biz.schedule.calander.CalendarHeaderView;
import com.belrebex.hejia.biz.schedule.calander.CalendarMonthView;
import com.belrebex.hejia.biz.schedule.calander.MonthInfo;
import com.belrebex.hejia.biz.schedule.model.MonthData;
import com.belrebex.hejia.db.message.RepositoryProvider;
import com.belrebex.hejia.event.EventMemorialChange;
import com.belrebex.hejia.event.EventScheduleChange;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.dialog.BottomListDialog;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleFragment extends BaseFragment<SchedulePresenter> implements ScheduleView, CalendarBaseView.OnDateClickListener, CalendarMonthView.OnPageChangeListener {
	@BindView(R.id.calendar_viewpager)
	ViewPager      mCalendarViewPage;
	@BindView(R.id.calendar_header)
	CalendarHeaderView mCalendarHeaderView;
	@BindView(R.id.calendar_content_layout)
	LinearLayout mCalendarContentLayout;
	@BindView(R.id.rv_schedule)
	RecyclerView mScheduleView;
	@BindView(R.id.empty_layout)
	View mEmptyView;
	private Calendar selectedDate;
	/**
	 * Captured once when the fragment is created and never refreshed, so the today button and
	 * scrollToToday compare against the date at that moment.
	 */
	private Calendar today = DateUtils.getCalendar();
	private CalendarMonthAdapter monthAdapter;
	/**
	 * Stays 0 when the current date lies outside the 2014 to 2050 range that initMonths builds.
	 */
	private int               todayPageIndex;//今天所在页
	/**
	 * Page that setupCalendar last jumped to; onPageSelected clears pendingScroll once this page
	 * is selected.
	 */
	private int               initialPage;
	/**
	 * Index into months of the page shown; month status requests and their results are keyed to
	 * it.
	 */
	private int               currentPage;
	/**
	 * While true, page selections skip monthAdapter.selectPosition, so the jump in setupCalendar
	 * does not replace the day already set with setSelectedDay.
	 */
	private boolean           pendingScroll;

	private SchedulePresenter      presenter2;
	private Unbinder               unbinder2;
	private ScheduleListAdapter scheduleAdapter;
	private ScheduleActivity       activity;
	private List<MonthInfo>           months    = new ArrayList<>();
	/**
	 * Passed to the list adapter at creation; loads and deletes change it in place and then notify
	 * the adapter.
	 */
	private ArrayList<ScheduleInfoVo> schedules = new ArrayList<>();
	/**
	 * Gate checked by showMessage, which sets it back to true after every message.
	 */
	private boolean showToast = true;


	public static ScheduleFragment newInstance() {
		return new ScheduleFragment();
	}

	public void setActivity(ScheduleActivity activity) {
		this.activity = activity;
	}

	public Calendar getSelectedDate() {
		return selectedDate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter2 = new SchedulePresenter(this);
		initMonths();
	}

	/**
	 * Builds one MonthInfo per month from January 2014 to December 2050, 444 entries in order, so
	 * the index is (year - 2014) * 12 + month; for March 2025 (month 2) that is 11 * 12 + 2 = 134,
	 * stored as todayPageIndex. selectedDate starts at now with the hour set to 9 and the minute
	 * to 0.
	 */
	private void initMonths() {
		Calendar calendar = DateUtils.getCalendar();
		calendar.setTimeInMillis(System.currentTimeMillis());
		selectedDate = calendar;
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		selectedDate.set(Calendar.HOUR_OF_DAY, 9);
		selectedDate.set(Calendar.MINUTE, 0);
		for (int i = 2014; i <= 2050; i++) {
			for (int j = 0; j <= 11; j++) {
				MonthInfo m = new MonthInfo(i, j);
				months.add(m);
				if (i == year && j == month) {
					todayPageIndex = months.size() - 1;
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_workbench, container, false);
		unbinder2 = ButterKnife.bind(this, view);
		EventBus.getDefault().register(this);
		updateTitle();
		mCalendarViewPage.addOnPageChangeListener(pageChangeListener);
		// currentPage must point at today's month before setupCalendar, and the page listener is
		// attached first so the jump made there reaches onPageSelected.
		currentPage = todayPageIndex;
		// Passes false because scheduleAdapter does not exist yet and reloadDay would call setDate
		// on it; the day load runs below once the adapter is built.
		setupCalendar(false);

		//init列表
		scheduleAdapter = new ScheduleListAdapter(getActivity(), R.layout.item_schedule, schedules);
		mScheduleView.setAdapter(scheduleAdapter);
		mScheduleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		scheduleAdapter.setItemListener(new CommonAdapter.OnItemListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
				ScheduleInfoVo info = (ScheduleInfoVo) item;
				// Entries the user created open for editing; any other entry opens read-only and
				// is marked read.
				if (info.createdByMyself())
					openDetail(info);
				else openDetailAndMarkRead(info);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
				showItemMenu((ScheduleInfoVo) item);
				return true;
			}
		});
		reloadDay();
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void updateTitle() {
		// Does nothing for the title until setActivity has supplied the host.
		String date = DateUtils.formatDate(selectedDate.getTimeInMillis());
		if (activity != null) {
			activity.setTitleText(date);
		}
	}

	public void reloadMonth() {
		loadMonthStatus(true);
	}

	public void reloadDay() {
		loadDaySchedules(true);
	}

	public void loadMonthStatus(boolean force) {
		// Requests status for the page currently shown, which may differ from the month of
		// selectedDate.
		presenter2.loadDayStatus(months.get(currentPage), force);
	}

	public void loadDaySchedules(boolean force) {
		presenter2.loadSchedules(selectedDate.getTimeInMillis(), force);
		scheduleAdapter.setDate(selectedDate);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (unbinder2 != null) unbinder2.unbind();
		if (presenter2 != null) presenter2.detachView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDateClick(Calendar date) {
		selectedDate = date;
		updateTitle();
		// The list is scrolled to its top before the reload so the new day starts from its first
		// entry.
		mScheduleView.scrollToPosition(0);
		updateTodayButton();
		reloadDay();
	}


	@Override
	public void onPageChange(int currentSelectedPosition, Calendar date) {
		// A selected position of 1 steps back one month; any other value steps forward one.
		// A step past the first or last month is undone and ignored.
		if (currentSelectedPosition == 1) this.currentPage--;
		else this.currentPage++;
		// For example, stepping back from page 0 gives -1, which is clamped to 0 and nothing else
		// happens; stepping forward from 443 gives 444, clamped to 443.
		if (currentPage < 0 || currentPage >= months.size()) {
			currentPage = Math.max(0, Math.min(currentPage, months.size() - 1));
			return;
		}
		mCalendarViewPage.setCurrentItem(currentPage);
		monthAdapter.setSelectedDay(this.currentPage, date);
	}

	public void updateTodayButton() {
		if (activity != null)
			activity.setTodayIconVisibility(getTodayButtonVisibility());

	}

	public int getTodayButtonVisibility() {
		// True unless selectedDate matches today on day, month and year, so the button hides only
		// when today is already selected.
		boolean visible = !(selectedDate.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
				&& (today.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH))
				&& (today.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)));

		return visible ? View.VISIBLE : View.GONE;
	}

	public void scrollToToday() {
		mCalendarViewPage.setCurrentItem(todayPageIndex);
		// Relies on setCurrentItem above having run onPageSelected, which updates currentPage when
		// the page actually changes.
		setCalendarHeight(monthAdapter.getMonthHeight(currentPage));
		monthAdapter.setSelectedDay(todayPageIndex, today);
	}

	public void setupCalendar(boolean hasDateClick) {
		setCalendarVisible(true);
		mCalendarHeaderView.refreshWeekNames();
		PreferenceCache.getInstance().putInt3("workbench_calendar_type", 3);

		// Built once and reused when setupCalendar runs again.
		if (monthAdapter == null) {
			monthAdapter = new CalendarMonthAdapter(getActivity(), months, this, this);
		}

		mCalendarViewPage.setAdapter(monthAdapter);

		// If selectedDate lies outside the month list, no day is selected and the pager is not
		// moved.
		int selectPosition = findMonthPosition(selectedDate);
		if (selectPosition != -1) {
			monthAdapter.setSelectedDay(selectPosition, selectedDate);
			// Raised before setCurrentItem so the onPageSelected this triggers leaves the day just
			// set in place.
			pendingScroll = true;
			initialPage = selectPosition;
			mCalendarViewPage.setCurrentItem(selectPosition);
		}
		if (hasDateClick) {
			reloadDay();
		}
	}

	/**
	 * Linear scan matching both month and year; returns -1 when no entry matches.
	 */
	private int findMonthPosition(Calendar date) {
		int selectMonth = date.get(Calendar.MONTH);
		int selectYear = date.get(Calendar.YEAR);

		for (int i = 0; i < months.size(); i++) {
			if (months.get(i).month == selectMonth && months.get(i).year == selectYear) {
				return i;
			}
		}
		return -1;
	}

	private void setCalendarHeight(int height) {
		// Replaces the params with new LinearLayout params of full width and the height given.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		mCalendarContentLayout.setLayoutParams(params);
	}

	@Override
	public void showLoading() {
		super.showLoading();
	}

	@Override
	public void dismissLoading() {
		super.dismissLoading();
	}

	@Override
	public void showMessage(String msg) {
		// Toasts only while an activity is attached and not finishing; showToast is reset
		// afterwards whether or not the toast was shown.
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (showToast)
				ToastUtils.show(getActivity(), msg);
		}
		showToast = true;
	}

	private void setCalendarVisible(boolean visible) {
		if (visible) {
			mCalendarHeaderView.setVisibility(View.VISIBLE);
			mCalendarContentLayout.setVisibility(View.VISIBLE);
		} else {
			mCalendarHeaderView.setVisibility(View.GONE);
			mCalendarContentLayout.setVisibility(View.GONE);
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Every page selection resizes the calendar area to the height the adapter reports for
			// that month and forces a reload of its day status.
			currentPage = position;
			setCalendarHeight(monthAdapter.getMonthHeight(currentPage));
			mCalendarViewPage.invalidate();
			// Selection follows the page only after the jump from setupCalendar has landed on
			// initialPage; until then pendingScroll stays set.
			if (!pendingScroll) {
				monthAdapter.selectPosition(currentPage);
			} else if (position == initialPage) {
				pendingScroll = false;
			}
			reloadMonth();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	public void showItemMenu(ScheduleInfoVo vo) {
		String[] items = {getResources().getString(R.string.view_detail)};
		// Own entries get the operation list, where position 0 opens the editor and any other
		// position asks to delete; other entries get a single view item.
		if (vo.createdByMyself())
			items = getResources().getStringArray(R.array.memorial_operate);

		final BottomListDialog dialog = new BottomListDialog(getActivity(), items);
		dialog.setListener(new CommonAdapter.OnItemListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
				dialog.dismiss();
				if (vo.createdByMyself()) {
					if (position == 0) openDetail(vo);
					else confirmDelete(vo);
				} else {
					openDetailAndMarkRead(vo);
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
				return false;
			}
		});
		dialog.show();
	}

	private void openDetailAndMarkRead(ScheduleInfoVo vo) {
		// fromsource 1 opens the schedule detail screen and 0 the memorial one; any other value
		// opens nothing, but the entry is still marked read and saved.
		if (vo.getDetail().getFromsource() == 1) {
			ScheduleDetailActivity.launchReadOnly(getActivity(), vo);
		} else if (vo.getDetail().getFromsource() == 0) {
			MemorialDetailActivity.startView(getActivity(), vo);
		}
		// The cleared update flag is saved both through the presenter and to the memorial
		// repository.
		vo.setUpdate(false);
		scheduleAdapter.notifyDataSetChanged();
		presenter2.saveSchedule(vo);
		RepositoryProvider.getInstance().getMemorialRepository().saveMemorial(MemorialMapper.INSTANCE.memorialInfoVoToDb(vo));
	}

	private void openDetail(ScheduleInfoVo vo) {
		if (vo.getDetail().getFromsource() == 1) {
			ScheduleDetailActivity.launchForSchedule(getActivity(), vo);
		} else if (vo.getDetail().getFromsource() == 0) {
			MemorialDetailActivity.startEdit(getActivity(), vo);
		}
	}

	private void confirmDelete(ScheduleInfoVo vo) {
		// Each source gets its own confirmation title; confirming sends the share id to the
		// presenter, and the list itself is updated in onScheduleDeleted.
		if (vo.getDetail().getFromsource() == 1) {
			new CommonDialog.TextBuilder(getActivity())
					.setConfirmButtonRes(R.string.confirm, (dialog -> deleteSchedule(vo, dialog)))
					.setCancelButton(R.string.cancel, null)
					.setTitleRes(R.string.schedule_delete_title)
					.create().show();
		} else if (vo.getDetail().getFromsource() == 0) {
			new CommonDialog.TextBuilder(getActivity())
					.setConfirmButtonRes(R.string.confirm, (dialog -> deleteMemorial(vo, dialog)))
					.setCancelButton(R.string.cancel, null)
					.setTitleRes(R.string.memorial_delete_title)
					.create().show();
		}
	}

	private void deleteSchedule(ScheduleInfoVo vo, CommonDialog dialog) {
		presenter2.deleteSchedule(vo.getScheduleshareId());
	}

	private void deleteMemorial(ScheduleInfoVo vo, CommonDialog dialog) {
		presenter2.deleteSchedule(vo.getScheduleshareId());
	}

	@Override
	public void onSchedulesLoaded(String dayKey, List<ScheduleInfoVo> result) {
		// Results for a day other than the one now selected are dropped, so a slow reply to an
		// earlier click cannot replace the list; a null result empties it.
		if (dayKey.equals(DateUtils.getDayKey(selectedDate.getTimeInMillis()))) {
			schedules.clear();
			if (result != null) {
				schedules.addAll(result);
			}
			refreshList();
		}
	}

	@Override
	public void onDayStatusLoaded(String yearMonth, Map<String, DayStatus> tipsMap) {
		// Ignored unless the month still matches the shown page; the selected day is set again
		// after the update.
		if (TextUtils.equals(yearMonth, months.get(currentPage).getYearMonth())) {
			MonthData monthData = new MonthData();
			monthData.setTipsMap(tipsMap);
			monthAdapter.updateMonth(monthData, currentPage);
			monthAdapter.setSelectedDay(currentPage, selectedDate);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventScheduleChange(EventScheduleChange event) {
		// Both handlers run on the main thread and pass false, unlike reloadDay and reloadMonth,
		// which pass true.
		loadDaySchedules(false);
		loadMonthStatus(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMemorialChange(EventMemorialChange event) {
		loadDaySchedules(false);
		loadMonthStatus(false);
	}

	@Override
	public void onScheduleDeleted(long scheduleshareId) {
		// When the list is empty nothing is posted or refreshed. Otherwise the scan runs from the
		// end and removes only the first match; its fromsource picks which change event is posted,
		// and since this fragment subscribes to both, the post also triggers its own reloads.
		if (CollectionUtils.isNotEmpty(schedules))
		{
			for (int i = schedules.size() - 1; i >= 0; i--) {
				if (schedules.get(i).getScheduleshareId() == scheduleshareId) {
					if (schedules.get(i).getDetail().getFromsource() == 1) {
						EventBus.getDefault().post(new EventScheduleChange(3,
								scheduleshareId));
					} else {
						EventBus.getDefault().post(new EventMemorialChange(3,
								scheduleshareId));
					}
					schedules.remove(i);
					break;
				}
			}
			refreshList();
		}
	}

	private void refreshList() {
		// Drops entries whose fromsource is neither 0 nor 1, then either shows the empty view or
		// sorts and notifies the adapter.
		for (int i = schedules.size() - 1; i >= 0; i--) {
			if (schedules.get(i).getDetail().getFromsource() != 1 && schedules.get(i).getDetail().getFromsource
					() != 0) {
				schedules.remove(i);
			}
		}
		if (CollectionUtils.isNotEmpty(schedules)) {
			mScheduleView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			Collections.sort(schedules, (vo1, vo2) -> compareSchedules(vo1, vo2));
			scheduleAdapter.notifyDataSetChanged();
		} else {
			mScheduleView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Orders by fromsource ascending, so 0 entries come before 1, then by the string forms of the
	 * begin times compared as text.
	 */
	private static int compareSchedules(ScheduleInfoVo o1, ScheduleInfoVo o2) {
		if (o1.getDetail().getFromsource() != o2.getDetail().getFromsource())
			return o1.getDetail().getFromsource() - o2.getDetail().getFromsource();
		else
			return String.valueOf(o1.getDetail().getBeginTime()).compareTo(String.valueOf(o2.getDetail().getBeginTime
					()));
	}


}
