/*
 * Drives one screen that creates, edits or shows read-only a single schedule entry, chosen by the
 * "mode" extra (0 create, 1 edit, 2 read-only) that the static launchers put in the intent.
 * onCreate runs initData, which fills the views from defaults, from a passed ScheduleInfoVo, or
 * later through the presenter's loadSchedule → onScheduleLoaded → bindSchedule path. Picker
 * callbacks update the shared fields startMillis, endMillis, warnType and remindTypes.
 * collectInput folds those fields into a new detail on scheduleInfo before the presenter prepares,
 * saves or deletes it. The presenter callbacks then post an EventScheduleChange on the default
 * EventBus and finish.
 */
package com.belrebex.hejia.biz.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.base.Presenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.DrawableUtils;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.component.util.IntentUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.memorial.ShowMemberActivity;
import com.belrebex.hejia.biz.memorial.dialog.RemindStyleDialog;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.WarnTimeVo;
import com.belrebex.hejia.biz.memorial.mvp.ScheduleDetailPresenter;
import com.belrebex.hejia.biz.memorial.mvp.ScheduleDetailView;
import com.belrebex.hejia.event.EventScheduleChange;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.SelectMemberView;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.widget.timepicker.DateTimePickerDialog;
import com.belrebex.hejia.widget.timepicker.SinglePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleDetailActivity extends AppBaseActivity implements ScheduleDetailView {
    /**
     * Request code handed to memberView.bindMembersClick and matched again in onActivityResult to
     * accept the picked member list.
     */
    public  int memberRequestCode = 1001;
    /**
     * The schedule being shown or built; collectInput replaces its detail and creator, and delete
     * and the change events read its scheduleshareId.
     */
    private ScheduleInfoVo scheduleInfo;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.tv_remind_setting)
    TextView tvRemindRepeat;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_remind_style)
    TextView tvRemindStyle;
    @BindView(R.id.member_view)
    SelectMemberView memberView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.bottom_layout)
    FrameLayout bottomLayout;
    /**
     * Labels from the remind_schedule_array resource, indexed through warnTypeToIndex, so their
     * order must match the mapping there and in onRemindSettingPicked.
     */
    private String[] remindOptions;
    /**
     * Comes only from the "scheduleId" extra and is 0 when that extra is absent; 0 gates the label
     * refresh in initData and the button styling in initButtons.
     */
    private long scheduleId;
    private long startMillis;
    private long endMillis;
    /**
     * Reminder timing code; the code handles 0, 1, 3, 4 and 5, and collectInput turns it into an
     * offset from startMillis.
     */
    private int warnType = 1;
    /**
     * Selected reminder style flags; collectInput ORs them into one bitmask and bindSchedule
     * splits a bitmask back into this list.
     */
    private List<Integer> remindTypes = new ArrayList<>();
    // 0: create, 1: edit, 2: read only
    private int mode;

    /**
     * For today the start is the current time; for any other day it is 09:00:00.000 of that day.
     * Example: a calendar on the 12th at 15:40 yields the 12th at 09:00.
     */
    public static void launchForDate(Context context, Calendar date) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        if (DateUtils.isToday(date)) {
            intent.putExtra("date", DateUtils.now());
        } else {
            Calendar cal = DateUtils.getCalendar();
            cal.setTimeInMillis(date.getTimeInMillis());
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            intent.putExtra("date", cal.getTimeInMillis());
        }
        intent.putExtra("mode", 0);
        context.startActivity(intent);
    }

    /**
     * Edit mode carrying the serialized schedule, so initData can bind it without loading.
     */
    public static void launchForSchedule(Context context, ScheduleInfoVo schedule) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("schedule", schedule);
        context.startActivity(intent);
    }

    /**
     * Read-only with only an id: initData finds no "schedule" extra and asks the presenter to load
     * it.
     */
    public static void launchForScheduleId(Context context, long scheduleId) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("scheduleId", scheduleId);
        context.startActivity(intent);
    }

    /**
     * Read-only with the schedule object already present, so no load is needed.
     */
    public static void launchReadOnly(Context context, ScheduleInfoVo schedule) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("schedule", schedule);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // initData must run before initButtons because it loads remindOptions, which
        // refreshRemindRepeat in initButtons indexes.
        initData();
        initButtons();
    }

    private void initData() {
        // A missing mode extra falls back to 0, the create flow.
        mode = getIntent().getIntExtra("mode", 0);
        scheduleId = getIntent().getLongExtra("scheduleId", 0);
        // Loaded before any refreshRemindRepeat call, since that method indexes this array.
        remindOptions = getResources().getStringArray(R.array.remind_schedule_array);

        if (mode == 0) {
            titleTv.setText(R.string.create_schedule);
            scheduleInfo = new ScheduleInfoVo();
            startMillis = getIntent().getLongExtra("date", DateUtils.now());
            // Default length is 7200000 ms, two hours; a start of 09:00 gives an end of 11:00.
            endMillis = startMillis + 7200000L;
            tvStartTime.setText(DateUtils.formatTime(startMillis));
            tvEndTime.setText(DateUtils.formatTime(endMillis));
            warnType = 1;
            memberView.setSelectMember(new ArrayList<>());
            // New schedules start with the app reminder style selected, so collectInput's
            // non-empty style check passes by default.
            remindTypes.add(ScheduleDetailVo.REMIND_STYLE_APP);
        } else {
            titleTv.setText(R.string.my_schedule);
            rightTv.setVisibility(View.GONE);
            scheduleInfo = (ScheduleInfoVo) getIntent().getSerializableExtra("schedule");
            // With no passed schedule or no detail, a blank ScheduleInfoVo is kept so later reads
            // of scheduleInfo (for example in onBackPressed) do not hit null. The real data is
            // then fetched by scheduleId.
            if (scheduleInfo == null || scheduleInfo.getDetail() == null) {
                scheduleInfo = new ScheduleInfoVo();
                ((ScheduleDetailPresenter) getPresenter()).loadSchedule(scheduleId);
            } else {
                bindSchedule(scheduleInfo);
            }
        }
        // With no id, the reminder labels are drawn from the current warnType and remindTypes;
        // when an id was given, bindSchedule fills them after the load returns.
        if (this.scheduleId == 0) {
            refreshRemindRepeat();
            refreshRemindStyleText();
        }
        // In read-only mode the text is locked, and tapping members only opens ShowMemberActivity
        // when the loaded detail has at least one member.
        if (mode == 2) {
            contentEt.setEnabled(false);
            memberView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (scheduleInfo != null && scheduleInfo.getDetail() != null
                            && CollectionUtils.isNotEmpty(scheduleInfo.getDetail().getMembers())) {
                        ShowMemberActivity.start(ScheduleDetailActivity.this,
                                scheduleInfo.getDetail().getMembers());
                    }
                }
            });
        } else {
            memberView.bindMembersClick(this, memberRequestCode);
        }
        // The bottom delete/save bar shows only in edit mode; create mode submits through right_tv
        // instead.
        if (mode == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        hideKeyboard();
    }

    /**
     * Copies a loaded detail into the fields and views; the detail must be non-null. warnType
     * keeps its current value when the detail has no warn time. remindType is a bitmask whose
     * flags are each tested by masking, so a value with the APP and SMS bits set adds both styles
     * to remindTypes.
     */
    private void bindSchedule(ScheduleInfoVo scheduleInfo) {
        ScheduleDetailVo scheduleDetail = scheduleInfo.getDetail();
        if (scheduleDetail.getWarnTime() != null) {
            warnType = scheduleDetail.getWarnTime().getWarnType();
        }
        startMillis = scheduleDetail.getBeginTime();
        endMillis = scheduleDetail.getEndTime();
        tvStartTime.setText(DateUtils.formatTime(startMillis));
        tvEndTime.setText(DateUtils.formatTime(endMillis));
        memberView.setSelectMember(scheduleDetail.getMembers());
        contentEt.setText(scheduleDetail.getContent());
        if ((scheduleDetail.getRemindType() & ScheduleDetailVo.REMIND_STYLE_APP) == ScheduleDetailVo.REMIND_STYLE_APP) {
            remindTypes.add(ScheduleDetailVo.REMIND_STYLE_APP);
        }
        if ((scheduleDetail.getRemindType() & ScheduleDetailVo.REMIND_STYLE_SMS) == ScheduleDetailVo.REMIND_STYLE_SMS) {
            remindTypes.add(ScheduleDetailVo.REMIND_STYLE_SMS);
        }
        if ((scheduleDetail.getRemindType() & ScheduleDetailVo.REMIND_STYLE_CALL) == ScheduleDetailVo.REMIND_STYLE_CALL) {
            remindTypes.add(ScheduleDetailVo.REMIND_STYLE_CALL);
        }
        refreshRemindRepeat();
        refreshRemindStyleText();
    }

    /**
     * Only when no scheduleId was passed, the delete and save buttons get rounded backgrounds with
     * a 23dp radius in two brand colours.
     */
    private void initButtons() {
        if (this.scheduleId == 0) {
            tvDelete.setBackground(DrawableUtils.createRoundedDrawable(CommonUtils.dpToPxApp(23.0F), getResources().getColor(R.color.c_brand_60)));
            tvSave.setBackground(DrawableUtils.createRoundedDrawable(CommonUtils.dpToPxApp(23.0F), getResources().getColor(R.color.c_brand)));
            refreshRemindRepeat();
        }

    }

    /**
     * Maps warnType to its position in remindOptions: 1→0, 0→1, 3→2, 4→3, 5→4, and any other value
     * →0. onRemindSettingPicked applies the inverse.
     */
    private int warnTypeToIndex() {
        switch (warnType) {
            case 1:
                return 0;
            case 0:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
        }
        return 0;
    }

    private void refreshRemindRepeat() {
        tvRemindRepeat.setText(remindOptions[warnTypeToIndex()]);
    }

    /**
     * Returns false and shows a toast, leaving scheduleInfo untouched, when the content is empty
     * or no reminder style is chosen. Otherwise it builds a fresh ScheduleDetailVo from the
     * current fields on every call.
     */
    private boolean collectInput() {
        if (TextUtils.isEmpty(contentEt.getText())) {
            showToast("日程内容未填写");
            return false;
        }
        if (CollectionUtils.isEmpty(remindTypes)) {
            showToast("提醒方式不能为空");
            return false;
        }

        ScheduleDetailVo data = new ScheduleDetailVo();
        data.setContent(contentEt.getText().toString());
        data.setMembers(memberView.getSelectMember());

        // Each style flag is ORed in, so choosing APP and CALL stores APP|CALL, which bindSchedule
        // later splits apart by masking.
        if (CollectionUtils.isNotEmpty(remindTypes)) {
            int remindTypeValue = 0;
            for (int remindType : remindTypes) {
                remindTypeValue |= remindType;
            }
            data.setRemindType(remindTypeValue);
        }

        data.setCreateTime(System.currentTimeMillis());
        data.setBeginTime(startMillis);
        data.setEndTime(endMillis);
        data.setFromsource(1);

        WarnTimeVo warn = new WarnTimeVo();
        warn.setWarnType(warnType);
        // The warn time is an offset before startMillis: type 1 at the start, 3 at 30 minutes
        // before, 4 at one hour before, 5 at one day before. Example: a 10:00 start with type 4
        // warns at 09:00. Type 0 records the type but sets no warn time.
        switch (warnType) {
            case 1:
                warn.setWarnTime(startMillis);
                break;
            case 3:
                warn.setWarnTime(startMillis - 1800000L);
                break;
            case 4:
                warn.setWarnTime(startMillis - 3600000L);
                break;
            case 5:
                warn.setWarnTime(startMillis - 86400000L);
                break;
            default:
                break;
        }

        data.setWarnTime(warn);

        // The creator is always reset to the logged-in user id, and the detail is swapped for the
        // one just built.
        scheduleInfo.setCreator(LoginManager.getInstance().getUserId());
        scheduleInfo.setDetail(data);

        return true;
    }

    @OnClick({R.id.right_tv, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_remind_setting, R.id.tv_remind_style, R.id.tv_delete, R.id.tv_save})
    public void onViewClicked(View view) {
        // Read-only mode ignores every bound click, including delete and save.
        if (mode == 2) {
            return;
        }
        switch (view.getId()) {
            case R.id.right_tv:
                // right_tv stays disabled for 3 seconds after a valid submit, so repeated taps in
                // that window cannot send the schedule again.
                if (collectInput()) {
                    rightTv.setEnabled(false);
                    ((ScheduleDetailPresenter) getPresenter()).prepareSchedule(scheduleInfo);
                    HandlerUtils.postDelayed(() -> enableRightButton(), 3000);
                }
                break;
            case R.id.tv_save:
                // The save result arrives through onScheduleSaved.
                if (collectInput()) {
                    ((ScheduleDetailPresenter) getPresenter()).saveSchedule(scheduleInfo);
                }
                break;
            case R.id.tv_delete:
                // Deletion happens only after the confirm button, through onDeleteConfirmed.
                new CommonDialog.TextBuilder(this)
                        .setConfirmButtonRes(R.string.confirm, dialog -> onDeleteConfirmed(dialog))
                        .setCancelButton(R.string.cancel, null)
                        .setTitleRes(R.string.schedule_delete_title)
                        .create().show();
                break;
            case R.id.tv_start_time:
                // The picker is seeded with the current startMillis, and its result goes through
                // onStartTimePicked.
                final DateTimePickerDialog mStartDateTimerDialog = new DateTimePickerDialog(this,
                        time -> onStartTimePicked(time),
                        "yyyyMM-dd HH:mm"
                );
                mStartDateTimerDialog.show();
                mStartDateTimerDialog.setTitle(R.string.create_schedule_start_time);
                mStartDateTimerDialog.setTime(startMillis);
                break;
            case R.id.tv_end_time:
                final DateTimePickerDialog mEndDateTimerDialog = new DateTimePickerDialog(this,
                        time -> onEndTimePicked(time),
                        "yyyyMM-dd HH:mm"
                );
                mEndDateTimerDialog.show();
                mEndDateTimerDialog.setTitle(R.string.create_schedule_end_time);
                mEndDateTimerDialog.setTime(endMillis);
                break;
            case R.id.tv_remind_setting:
                // The picker lists remindOptions and preselects the label for the current
                // warnType; the chosen label returns as a string.
                final SinglePickerDialog durationDialog = new SinglePickerDialog(this, value -> onRemindSettingPicked(value));
                durationDialog.show();
                durationDialog.setTitle(R.string.create_schedule_remind_setting);
                durationDialog.setItems(CommonUtils.asArrayList(remindOptions));
                durationDialog.setSelectedValue(remindOptions[warnTypeToIndex()]);
                break;
            case R.id.tv_remind_style:
                // The dialog receives the current remindTypes list, and its result replaces that
                // list's contents.
                final RemindStyleDialog remindDialog = new RemindStyleDialog(this, remindTypes, list -> onRemindStylesPicked(list));
                remindDialog.show();
                break;
        }
    }

    /**
     * Runs 3 seconds after a submit, so it touches the button only if the activity is still alive.
     */
    private void enableRightButton() {
        if (!isActivityGone()) {
            rightTv.setEnabled(true);
        }
    }


    /**
     * Turns the chosen label back into warnType through its index; a label not in remindOptions
     * gives index -1 and falls back to 1. A start time of 0 is also replaced with the current time
     * here.
     */
    private void onRemindSettingPicked(String value) {
        int index = CommonUtils.asArrayList(remindOptions).indexOf(value);
        switch (index) {
            case 0:
                warnType = 1;
                break;
            case 1:
                warnType = 0;
                break;
            case 2:
                warnType = 3;
                break;
            case 3:
                warnType = 4;
                break;
            case 4:
                warnType = 5;
                break;
            default:
                warnType = 1;
                break;
        }
        tvRemindRepeat.setText(value);
        if (startMillis == 0) {
            startMillis = DateUtils.now();
        }
    }

    private void onStartTimePicked(long time) {
        // A start earlier than now is rejected, while a start equal to now is accepted. If the new
        // start reaches or passes the end, the end moves to two hours after it. Example: with the
        // end at 11:00, picking 12:00 moves the end to 14:00.
        if (!(time < System.currentTimeMillis())) {
            startMillis = time;
            tvStartTime.setText(DateUtils.formatTime(startMillis));
            if (startMillis >= endMillis) {
                endMillis = startMillis + 7200000L;
                tvEndTime.setText(DateUtils.formatTime(endMillis));
            }
        } else {
            showToastMessage(getString(R.string.begin_time_overdue));
        }
    }

    private void onEndTimePicked(long time) {
        // The end must not be in the past and must be strictly after the start; an end equal to
        // the start is rejected.
        if (time < System.currentTimeMillis()) {
            showToastMessage(getString(R.string.end_time_overdue));
        } else if (time <= startMillis) {
            showToastMessage(getString(R.string.end_time_smaller));
        } else {
            endMillis = time;
            tvEndTime.setText(DateUtils.formatTime(endMillis));
        }
    }

    /**
     * Contents are replaced in place so the same list instance stays shared with later dialogs.
     */
    private void onRemindStylesPicked(List list) {
        remindTypes.clear();
        remindTypes.addAll(list);
        refreshRemindStyleText();
    }

    /**
     * Deletes by the schedule's scheduleshareId, not by the scheduleId field.
     */
    private void onDeleteConfirmed(CommonDialog dialog) {
        ((ScheduleDetailPresenter) getPresenter()).deleteSchedule(scheduleInfo.getScheduleshareId());
    }

    /**
     * Builds the label in a fixed order (SMS, call, app) joined by "/", whatever order remindTypes
     * holds; with SMS and app selected it reads SMS label/app label. An empty selection shows a
     * fallback text.
     */
    private void refreshRemindStyleText() {
        StringBuffer remindStyles = new StringBuffer();
        if (remindTypes.contains(ScheduleDetailVo.REMIND_STYLE_SMS)) {
            if (remindStyles.length() != 0) {
                remindStyles.append("/");
            }
            remindStyles.append(getString(R.string.remind_sms2));
        }
        if (remindTypes.contains(ScheduleDetailVo.REMIND_STYLE_CALL)) {
            if (remindStyles.length() != 0) {
                remindStyles.append("/");
            }
            remindStyles.append(getString(R.string.remind_call2));
        }
        if (remindTypes.contains(ScheduleDetailVo.REMIND_STYLE_APP)) {
            if (remindStyles.length() != 0) {
                remindStyles.append("/");
            }
            remindStyles.append(getString(R.string.remind_app2));
        }
        if (TextUtils.isEmpty(remindStyles)) {
            remindStyles.append("无");
        }
        tvRemindStyle.setText(remindStyles);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying the member request code replaces the selected members,
        // read from the "ret_data" list extra.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList users = (ArrayList) IntentUtils.getListExtra(data, "ret_data");
            if (requestCode == memberRequestCode) {
                memberView.setSelectMember(users);
            }

        }
    }

    @Override
    public void onScheduleLoaded(ScheduleInfoVo scheduleInfo) {
        // A null schedule or missing detail shows a tip after 500 ms and closes the screen after
        // 1000 ms, so the tip appears before the finish.
        if (scheduleInfo == null || scheduleInfo.getDetail() == null) {
            HandlerUtils.postDelayed(() -> showDeletedTip(), 500);
            HandlerUtils.postDelayed(() -> closeScreen(), 1000);
        } else {
            this.scheduleInfo = scheduleInfo;
            bindSchedule(this.scheduleInfo);
        }
    }

    private void showDeletedTip() {
        showToast("该日程已删除");
    }

    private void closeScreen() {
        finish();
    }

    @Override
    public void onScheduleReadyToSave(ScheduleInfoVo preview) {
        // Posts change type 1 carrying the activity's own scheduleInfo, not the preview argument.
        EventBus.getDefault().post(new EventScheduleChange(1, scheduleInfo));
        finish();
    }

    @Override
    public void onScheduleSaved(ScheduleInfoVo scheduleInfo) {
        // Posts change type 2 with the activity's scheduleInfo, which collectInput filled before
        // saving.
        EventBus.getDefault().post(new EventScheduleChange(2, this.scheduleInfo));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Since && binds tighter than ||, the prompt appears for create mode with any content, or
        // for edit mode once a detail exists and its content text differs. Only the content text
        // is compared; changes to times, members or reminders alone do not trigger it.
        if (mode == 0 && !TextUtils.isEmpty(contentEt.getText())
                || mode == 1 && scheduleInfo.getDetail() != null
                    && !TextUtils.equals(contentEt.getText(), scheduleInfo.getDetail().getContent())) {
            new CommonDialog.TextBuilder(this)
                    .setConfirmButton("退出", dialog -> onExitConfirmed(dialog))
                    .setMessage("日程还未保存，确定退出吗？")
                    .create().show();

        } else {
            super.onBackPressed();
        }
    }

    private void onExitConfirmed(CommonDialog dialog) {
        finish();
    }

    @Override
    public void onScheduleDeleted(long schedule_id) {
        // Posts change type 3 with the schedule's scheduleshareId, the same id used for the delete
        // request.
        EventBus.getDefault().post(new EventScheduleChange(3, scheduleInfo.getScheduleshareId()));
        finish();
    }

    @Override
    public Presenter createPresenter() {
        // The returned presenter is what getPresenter yields, and the casts to
        // ScheduleDetailPresenter throughout this class rely on it.
        return onDeleteFinished();
    }

    public ScheduleDetailPresenter onDeleteFinished() {
        return new ScheduleDetailPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_detail;
    }
}
