/*
 * Screen for creating, editing or viewing a memorial entry, chosen by the "mode" extra: 0 creates,
 * 1 edits and shows delete and save buttons, and 2 is read-only. initData reads the extras and
 * either fills the form from a passed ScheduleInfoVo or asks ScheduleDetailPresenter to load it by
 * id, after which onScheduleLoaded fills it. Form state lives in beginTime, warnTime, warnType and
 * remindStyles, and the picker callbacks update these and redraw the labels. On submit,
 * checkAndFillSchedule validates and builds the detail, the presenter sends it, and the presenter
 * callbacks post an EventMemorialChange and finish.
 */
package com.belrebex.hejia.biz.memorial;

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
import com.belrebex.hejia.biz.memorial.dialog.RemindStyleDialog;
import com.belrebex.hejia.biz.memorial.model.ScheduleDetailVo;
import com.belrebex.hejia.biz.memorial.model.ScheduleInfoVo;
import com.belrebex.hejia.biz.memorial.model.WarnTimeVo;
import com.belrebex.hejia.biz.memorial.mvp.ScheduleDetailPresenter;
import com.belrebex.hejia.biz.memorial.mvp.ScheduleDetailView;
import com.belrebex.hejia.event.EventMemorialChange;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.widget.SelectMemberView;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.widget.timepicker.DateTimePickerDialog;
import com.belrebex.hejia.widget.timepicker.PickerDataUtil;
import com.belrebex.hejia.widget.timepicker.SinglePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemorialDetailActivity extends AppBaseActivity implements ScheduleDetailView {
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.tv_remind_setting)
    TextView tvRemindRepeat;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.tv_remind_style)
    TextView tvRemindStyle;
    @BindView(R.id.member_view)
    SelectMemberView memberView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.bottom_layout)
    FrameLayout bottomLayout;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private ScheduleInfoVo scheduleInfo;
    /**
     * 0 means create, 1 edit and 2 view; in mode 2 onViewClicked ignores every click and the
     * content field is disabled.
     */
    private int mode;
    /**
     * Only startById sets this; otherwise it stays 0, which is the value the memorialId == 0
     * checks in initData and initCreateView look for.
     */
    private long memorialId;
    /**
     * Reminder moment in epoch millis; 0 means none has been chosen yet, and
     * onRemindRepeatSelected then replaces it with 10:00 on the begin date.
     */
    private long warnTime;
    private long beginTime;
    /**
     * The index into remindOptions is (warnType + 2) % 3, and the reverse is (index + 1) % 3:
     * warnType 1 maps to option 0, 2 to option 1, and 0 to option 2. A warnType of 0 turns
     * reminders off.
     */
    private int warnType;
    private String[] remindOptions;

    /**
     * Holds the selected REMIND_STYLE_* flags; they are OR-ed into remindType on save and split
     * back out of it in fillDetail.
     */
    private List<Integer> remindStyles = new ArrayList<>();
    /**
     * Request code passed to memberView; onActivityResult applies the returned members only when
     * this code matches.
     */
    public int memberRequestCode = 1001;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public ScheduleDetailPresenter newPresenter() {
        return new ScheduleDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        // initData must run before initCreateView, which relies on mode, memorialId, beginTime and
        // warnType already being set.
        initData();
        initCreateView();
    }

    public static void startCreate(Context context) {
        Intent intent = new Intent(context, MemorialDetailActivity.class);
        intent.putExtra("mode", 0);
        context.startActivity(intent);
    }

    public static void startCreateWithDate(Context context, Calendar calendar) {
        Intent intent = new Intent(context, MemorialDetailActivity.class);
        intent.putExtra("mode", 0);
        // Only the day matters, because initData resets the clock to 10:00:00.000.
        intent.putExtra("date", calendar.getTimeInMillis());
        context.startActivity(intent);
    }

    public static void startEdit(Context context, ScheduleInfoVo scheduleInfoVo) {
        Intent intent = new Intent(context, MemorialDetailActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("memorial", scheduleInfoVo);
        context.startActivity(intent);
    }

    /**
     * Opens read-only with only an id, so initData finds no "memorial" extra and loads the entry
     * through the presenter.
     */
    public static void startById(Context context, long memorialId) {
        Intent intent = new Intent(context, MemorialDetailActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("memorialId", memorialId);
        context.startActivity(intent);
    }

    public static void startView(Context context, ScheduleInfoVo scheduleInfoVo) {
        Intent intent = new Intent(context, MemorialDetailActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("memorial", scheduleInfoVo);
        context.startActivity(intent);
    }

    private void initData() {
        // When the mode extra is missing, the screen opens in create mode.
        mode = getIntent().getIntExtra("mode", 0);
        memorialId = getIntent().getLongExtra("memorialId", 0);
        remindOptions = getResources().getStringArray(R.array.remind_memorial_array);
        if (mode == 0) {
            titleTv.setText(R.string.create_memorial);
            scheduleInfo = new ScheduleInfoVo();
            Calendar calendar = DateUtils.getCalendar();
            // Without a date extra, the current moment is used; either way the time is forced to
            // 10:00, so 15:42 on a given day becomes 10:00 that day, and the begin and warn times
            // start out equal.
            calendar.setTimeInMillis(getIntent().getLongExtra("date", System.currentTimeMillis()));
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            warnTime = calendar.getTimeInMillis();
            beginTime = calendar.getTimeInMillis();
            // New entries start with warnType 1, so the reminder row is active by default.
            warnType = 1;
            memberView.setSelectMember(new ArrayList<>());
        } else {
            rightTv.setVisibility(View.GONE);
            titleTv.setText(R.string.memorial_list);
            scheduleInfo = (ScheduleInfoVo) getIntent().getSerializableExtra("memorial");
            // A passed entry that has its detail fills the form at once; otherwise an empty
            // ScheduleInfoVo is kept until onScheduleLoaded replaces it.
            if (scheduleInfo != null && scheduleInfo.getDetail() != null) {
                fillDetail(scheduleInfo);
            } else {
                scheduleInfo = new ScheduleInfoVo();
                ((ScheduleDetailPresenter) getPresenter()).loadSchedule(memorialId);
            }
        }
        // Entries without an id (new ones, or ones opened with a full object) refresh the reminder
        // labels now; entries loaded by id do this in fillDetail once the data arrives.
        if (memorialId == 0) {
            updateRemindTime(warnTime);
        }

        if (mode == 2) {
            contentEt.setEnabled(false);
            // In view mode the member row only opens the member list, and only when there are
            // members to show.
            memberView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (scheduleInfo != null && scheduleInfo.getDetail() != null && CollectionUtils.isNotEmpty(scheduleInfo.getDetail().getMembers())) {
                        ShowMemberActivity.start(MemorialDetailActivity.this, scheduleInfo.getDetail().getMembers());
                    }
                }
            });
        } else {
            // In the other modes the member view starts the picker with memberRequestCode, and the
            // result comes back in onActivityResult.
            memberView.bindMembersClick(this, memberRequestCode);
        }

        if (mode == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        hideKeyboard();
    }

    private void fillDetail(ScheduleInfoVo scheduleInfo) {
        ScheduleDetailVo detailVo = scheduleInfo.getDetail();
        // Without a WarnTime object, warnTime and warnType keep their current values, which are 0
        // on a fresh activity.
        if (detailVo.getWarnTime() != null) {
            warnTime = detailVo.getWarnTime().getWarnTime();
            warnType = detailVo.getWarnTime().getWarnType();
            tvRemindRepeat.setText(remindOptions[(warnType + 2) % 3]);
        }
        beginTime = detailVo.getBeginTime();
        tvDate.setText(DateUtils.formatDate(beginTime) + " " + PickerDataUtil.getWeekName(beginTime));
        memberView.setSelectMember(detailVo.getMembers());
        contentEt.setText(detailVo.getContent());

        // remindType is a bitmask, and each style flag it contains is added to remindStyles; for
        // example, APP|CALL gives [APP, CALL].
        if ((detailVo.getRemindType() & ScheduleDetailVo.REMIND_STYLE_APP) == ScheduleDetailVo.REMIND_STYLE_APP) {
            remindStyles.add(ScheduleDetailVo.REMIND_STYLE_APP);
        }
        if ((detailVo.getRemindType() & ScheduleDetailVo.REMIND_STYLE_SMS) == ScheduleDetailVo.REMIND_STYLE_SMS) {
            remindStyles.add(ScheduleDetailVo.REMIND_STYLE_SMS);
        }
        if ((detailVo.getRemindType() & ScheduleDetailVo.REMIND_STYLE_CALL) == ScheduleDetailVo.REMIND_STYLE_CALL) {
            remindStyles.add(ScheduleDetailVo.REMIND_STYLE_CALL);
        }
        // This also redraws the reminder style label from the styles just collected.
        updateRemindTime(warnTime);
    }

    private void initCreateView() {
        // Runs for every entry opened without an id, including ones passed as objects, after
        // initData has set beginTime and warnType.
        if (memorialId == 0) {
            tvDate.setText(DateUtils.formatDate(beginTime) + " " + PickerDataUtil.getWeekName(beginTime));
            tvDelete.setBackground(DrawableUtils.createRoundedDrawable(CommonUtils.dpToPxApp(23.0F), getResources().getColor(R.color.c_brand_60)));
            tvSave.setBackground(DrawableUtils.createRoundedDrawable(CommonUtils.dpToPxApp(23.0F), getResources().getColor(R.color.c_brand)));
            tvRemindRepeat.setText(remindOptions[(warnType + 2) % 3]);
            // The reminder time is shown only when reminders are on.
            if (warnType != 0) {
                updateRemindTime(warnTime);
            }
        }
    }

    private boolean checkAndFillSchedule() {
        // Returns false with a toast on the first check that fails, leaving scheduleInfo
        // unchanged; an empty name always fails, and missing styles fail only when reminders are
        // on.
        if (TextUtils.isEmpty(contentEt.getText())) {
            showToast("纪念日名称未填写");
            return false;
        }
        if (warnType != 0 && CollectionUtils.isEmpty(remindStyles)) {
            showToast("请选择提醒方式");
            return false;
        }
        ScheduleDetailVo scheduleDetailVo = new ScheduleDetailVo();
        scheduleDetailVo.setContent(contentEt.getText().toString());
        scheduleDetailVo.setMembers(memberView.getSelectMember());
        scheduleDetailVo.setFromsource(0);
        // The styles are OR-ed into one value, so APP and SMS give APP|SMS; with no styles,
        // remindType is left unset.
        if (CollectionUtils.isNotEmpty(remindStyles)) {
            int remindType = 0;
            for (Integer remindStyle : remindStyles) {
                remindType = remindType | remindStyle;
            }
            scheduleDetailVo.setRemindType(remindType);
        }
        scheduleDetailVo.setCreateTime(System.currentTimeMillis());

        WarnTimeVo warnTimeVo = new WarnTimeVo();
        warnTimeVo.setWarnType(warnType);
        // For warnType 2, the begin time moves forward one year at a time until DateUtils.isPast
        // is false; a date two and a half years back moves three years ahead. This also changes
        // the beginTime field itself.
        if (warnType == 2) {
            while (DateUtils.isPast(beginTime)) {
                beginTime = DateUtils.addYears(beginTime, 1);
            }
        }
        scheduleDetailVo.setBeginTime(beginTime);
        // warnTime is sent only when reminders are on; with warnType 0, the WarnTimeVo carries
        // only its type.
        if (warnType != 0) {
            warnTimeVo.setWarnTime(warnTime);
        }
        scheduleDetailVo.setWarnTime(warnTimeVo);

        // Writes into the shared scheduleInfo, which keeps its other fields, such as
        // scheduleshareId, so the presenter receives that same object.
        scheduleInfo.setCreator(LoginManager.getInstance().getUserId());
        scheduleInfo.setDetail(scheduleDetailVo);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_memorial_detail;
    }

    @OnClick({R.id.tv_remind_setting, R.id.tv_date, R.id.tv_remind_time, R.id.tv_remind_style, R.id.right_tv, R.id.tv_delete, R.id.tv_save})
    public void onViewClicked(View view) {
        // View mode is read-only, so every click here is ignored.
        if (mode == 2) return;
        switch (view.getId()) {
            case R.id.tv_date:
                // The picked day becomes beginTime through setBeginDate, which also resets its
                // clock to 10:00.
                DateTimePickerDialog datePicker = new DateTimePickerDialog(MemorialDetailActivity.this, this::setBeginDate, "yyyy-MM-dd");
                datePicker.show();
                datePicker.setTitle(R.string.create_memorial_setting);
                datePicker.setTime(beginTime);
                break;
            case R.id.tv_remind_setting:
                SinglePickerDialog singlePickerDialog = new SinglePickerDialog(MemorialDetailActivity.this, this::onRemindRepeatSelected);
                singlePickerDialog.show();
                singlePickerDialog.setTitle(R.string.create_memorial_remind_repeat);
                singlePickerDialog.setItems(CommonUtils.asArrayList(remindOptions));
                // Preselects the option that matches the current warnType, using the (warnType +
                // 2) % 3 mapping.
                singlePickerDialog.setSelectedValue(remindOptions[(warnType + 2) % 3]);
                break;
            case R.id.tv_remind_time:
                // The reminder time and style pickers open only when reminders are on.
                if (warnType != 0) {
                    // Type 1 uses a format that includes the year; type 2 uses only month, day and
                    // time.
                    String format = warnType == 1 ? "yyyyMM-dd HH:mm" : "MM-dd HH:mm";
                    DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(MemorialDetailActivity.this, this::resetRemindTime, format);
                    dateTimePickerDialog.show();
                    dateTimePickerDialog.setTitle(R.string.create_memorial_remind_time);
                    dateTimePickerDialog.setTime(warnTime);
                }
                break;
            case R.id.tv_remind_style:
                if (warnType != 0) {
                    // The dialog gets the current remindStyles and returns its selection through
                    // onRemindStyleChanged.
                    RemindStyleDialog styleDialog = new RemindStyleDialog(MemorialDetailActivity.this, remindStyles, this::onRemindStyleChanged);
                    styleDialog.show();
                }
                break;
            case R.id.tv_delete:
                new CommonDialog.TextBuilder(MemorialDetailActivity.this)
                        .setConfirmButtonRes(R.string.confirm, this::onDeleteConfirmed)
                        .setCancelButton(R.string.cancel, null)
                        .setTitleRes(R.string.memorial_delete_title)
                        .create().show();
                break;
            case R.id.tv_save:
                // The bottom save button is shown only in edit mode and sends the filled entry to
                // saveSchedule.
                if (checkAndFillSchedule()) {
                    ((ScheduleDetailPresenter) getPresenter()).saveSchedule(scheduleInfo);
                }
                break;
            case R.id.right_tv:
                // The title-bar button is hidden outside create mode, so this path sends new
                // entries through prepareSchedule.
                if (checkAndFillSchedule()) {
                    //防止重复快速提交
                    rightTv.setEnabled(false);
                    ((ScheduleDetailPresenter) getPresenter()).prepareSchedule(scheduleInfo);

                    // Re-enables the button after 3 seconds, whether or not the request has
                    // finished.
                    HandlerUtils.postDelayed(this::restoreSaveButton, 3000);
                }
                break;
        }
    }

    /**
     * The check is needed because this delayed task can run after the activity has finished.
     */
    private void restoreSaveButton() {
        if (!isActivityGone()) {
            rightTv.setEnabled(true);
        }
    }

    private void setBeginDate(long millis) {
        Calendar calendar = DateUtils.getCalendar();
        calendar.setTimeInMillis(millis);
        // As at creation, the stored begin time is forced to 10:00, while the label is formatted
        // from the raw picked millis.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        beginTime = calendar.getTimeInMillis();
        tvDate.setText(DateUtils.formatDate(millis) + " " + PickerDataUtil.getWeekName(millis));
        // Changing the date moves the reminder time to the new begin time for types 1 and 2, which
        // discards any reminder time set by hand.
        refreshRemindViews();
    }

    private void onRemindRepeatSelected(String value) {
        // This is the inverse of the (warnType + 2) % 3 display mapping: option 0 gives 1, option
        // 1 gives 2, and option 2 gives 0. A value not in the list (indexOf returns -1) gives 0.
        warnType = (CommonUtils.asArrayList(remindOptions).indexOf(value) + 1) % 3;
        tvRemindRepeat.setText(value);
        // The first choice on an entry that has no reminder time sets it to 10:00 on the begin
        // date.
        if (warnTime == 0) {
            Calendar calendar = DateUtils.getCalendar();
            calendar.setTimeInMillis(beginTime);
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            warnTime = calendar.getTimeInMillis();
        }
        updateRemindTime(warnTime);
    }

    /**
     * Picker callback; updateRemindTime does all the work of storing the picked time and redrawing
     * the labels.
     */
    private void resetRemindTime(long date) {
        updateRemindTime(date);
    }

    private void onRemindStyleChanged(List<Integer> selection) {
        // Replaces the list instead of merging, so the dialog's selection becomes the whole set.
        remindStyles.clear();
        remindStyles.addAll(selection);
        refreshRemindStyleText();
    }

    private void onDeleteConfirmed(CommonDialog commonDialog) {
        ((ScheduleDetailPresenter) getPresenter()).deleteSchedule(scheduleInfo.getScheduleshareId());
    }

    private void refreshRemindViews() {
        // Type 0 clears both labels; the other types set warnTime back to beginTime and redraw
        // both labels.
        switch (warnType) {
            case 0:
                tvRemindTime.setText("");
                tvRemindStyle.setText("");
                break;
            case 1:
                updateRemindTime(beginTime);
                break;
            case 2:
                updateRemindTime(beginTime);
                break;
        }
    }

    private void updateRemindTime(long remindTime) {
        // This is the only method that assigns warnTime; it also redraws the reminder style label,
        // so callers don't have to.
        warnTime = remindTime;
        switch (warnType) {
            case 0:
                tvRemindTime.setText("");
                break;
            case 1:
                tvRemindTime.setText(DateUtils.formatDateTime(warnTime));
                break;
            case 2:
                tvRemindTime.setText(DateUtils.formatMonthDayTime(warnTime));
                break;
        }
        refreshRemindStyleText();
    }

    private void refreshRemindStyleText() {
        // Styles are always listed in the order SMS, call, app, joined with "/", whatever their
        // order in remindStyles; an empty result shows "无".
        StringBuffer remind = new StringBuffer();
        if (remindStyles.contains(ScheduleDetailVo.REMIND_STYLE_SMS)) {
            if (remind.length() != 0) {
                remind.append("/");
            }
            remind.append(getString(R.string.remind_sms2));
        }
        if (remindStyles.contains(ScheduleDetailVo.REMIND_STYLE_CALL)) {
            if (remind.length() != 0) {
                remind.append("/");
            }
            remind.append(getString(R.string.remind_call2));
        }
        if (remindStyles.contains(ScheduleDetailVo.REMIND_STYLE_APP)) {
            if (remind.length() != 0) {
                remind.append("/");
            }
            remind.append(getString(R.string.remind_app2));
        }
        if (TextUtils.isEmpty(remind)) {
            remind.append("无");
        }
        tvRemindStyle.setText(remind);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // ret_data is read for any OK result but applied only for the member request code.
            ArrayList retData = (ArrayList) IntentUtils.getExtra(data, "ret_data");
            if (requestCode == this.memberRequestCode) {
                memberView.setSelectMember(retData);
            }
        }
    }

    @Override
    public void onScheduleLoaded(ScheduleInfoVo scheduleInfoVo) {
        // A missing entry or detail is treated as deleted: a toast appears after 500 ms, and the
        // activity finishes after 1000 ms.
        if (scheduleInfoVo == null || scheduleInfoVo.getDetail() == null) {
            HandlerUtils.postDelayed(this::showDeletedToast, 500);
            HandlerUtils.postDelayed(this::finishDelayed, 1000);
            return;
        }
        scheduleInfo = scheduleInfoVo;
        fillDetail(scheduleInfo);
    }

    private void showDeletedToast() {
        showToast("该纪念日已删除");
    }

    private void finishDelayed() {
        finish();
    }

    @Override
    public void onScheduleReadyToSave(ScheduleInfoVo scheduleInfoVo) {
        // Event code 1 marks a newly prepared entry, 2 a saved edit and 3 a deletion; each posts
        // this activity's scheduleInfo, not the callback argument.
        EventBus.getDefault().post(new EventMemorialChange(1, scheduleInfo));
        finish();
    }

    @Override
    public void onScheduleSaved(ScheduleInfoVo scheduleInfoVo) {
        EventBus.getDefault().post(new EventMemorialChange(2, scheduleInfo));
        finish();
    }

    @Override
    public void onBackPressed() {
        //不是新建的话，那就是编辑的，看内容是否发生改变
        if ((mode == 0 && !TextUtils.isEmpty(contentEt.getText())) ||
                (mode == 1 && scheduleInfo.getDetail() != null && !TextUtils.equals(contentEt.getText(), scheduleInfo.getDetail().getContent()))) {
            // Asks for confirmation before leaving when a new entry has any content, or when an
            // edited entry's content differs from the loaded detail; changes to other fields don't
            // bring up the prompt.
            new CommonDialog.TextBuilder(MemorialDetailActivity.this)
                    .setConfirmButton("退出", this::onExitConfirmed)
                    .setMessage("纪念日还未保存，确定退出吗？")
                    .create().show();
        } else {
            super.onBackPressed();
        }
    }

    private void onExitConfirmed(CommonDialog commonDialog) {
        finish();
    }

    @Override
    public void onScheduleDeleted(long scheduleshareId) {
        // Posts the id from this activity's scheduleInfo, not the scheduleshareId parameter.
        EventBus.getDefault().post(new EventMemorialChange(3, scheduleInfo.getScheduleshareId()));
        finish();
    }
}
