/*
 * Connects MemorialDetailActivity's layout to its fields and sends clicks on seven of those views
 * to the activity's one onViewClicked(View) handler. The constructor finds each view by id in
 * source, casts it, and stores it in the matching target field. For each clickable view it also
 * keeps its own reference, so that unbind can remove the listener later. ButterKnife's
 * findRequired helpers fail at bind time if an id is missing or has the wrong type, and the quoted
 * description appears in that error. unbind undoes every assignment and may run only once.
 */
package com.belrebex.hejia.biz.memorial;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.SelectMemberView;

public class MemorialDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and doubles as the marker that the bindings have already been
     * cleared.
     */
    private MemorialDetailActivity target;

    /**
     * The seven clickable views are held here only so unbind can detach their listeners,
     * separately from the target fields it nulls.
     */
    private View viewRightTv;
    private View viewTvDate;
    private View viewTvRemindSetting;
    private View viewTvRemindTime;
    private View viewTvRemindStyle;
    private View viewTvDelete;
    private View viewTvSave;

    public MemorialDetailActivity_ViewBinding(final MemorialDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        // Lookup and cast are separate steps because the same view serves both a field and a click
        // handler, and the description names both for error reporting.
        view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onViewClicked'");
        target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
        viewRightTv = view;
        // The clicked view is passed through, so the activity's single handler must tell the seven
        // sources apart by the view it receives; the debouncing base class drops rapid repeated
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        viewTvDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field is called tvRemindRepeat although the id is tv_remind_setting; the listener
        // reference follows the id name.
        view = Utils.findRequiredView(source, R.id.tv_remind_setting, "field 'tvRemindRepeat' and method 'onViewClicked'");
        target.tvRemindRepeat = Utils.castView(view, R.id.tv_remind_setting, "field 'tvRemindRepeat'", TextView.class);
        viewTvRemindSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_remind_time, "field 'tvRemindTime' and method 'onViewClicked'");
        target.tvRemindTime = Utils.castView(view, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
        viewTvRemindTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_remind_style, "field 'tvRemindStyle' and method 'onViewClicked'");
        target.tvRemindStyle = Utils.castView(view, R.id.tv_remind_style, "field 'tvRemindStyle'", TextView.class);
        viewTvRemindStyle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // memberView and, further down, bottomLayout are bound as fields only and get no click
        // handler.
        target.memberView = Utils.findRequiredViewAsType(source, R.id.member_view, "field 'memberView'", SelectMemberView.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        viewTvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MemorialDetailActivity target = this.target;
        // Copying to a local and clearing this.target first makes a second unbind call throw
        // instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.rightTv = null;
        target.contentEt = null;
        target.tvDate = null;
        target.tvRemindRepeat = null;
        target.tvRemindTime = null;
        target.tvRemindStyle = null;
        target.memberView = null;
        target.tvDelete = null;
        target.tvSave = null;
        target.bottomLayout = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer reach the activity through them.
        viewRightTv.setOnClickListener(null);
        viewRightTv = null;
        viewTvDate.setOnClickListener(null);
        viewTvDate = null;
        viewTvRemindSetting.setOnClickListener(null);
        viewTvRemindSetting = null;
        viewTvRemindTime.setOnClickListener(null);
        viewTvRemindTime = null;
        viewTvRemindStyle.setOnClickListener(null);
        viewTvRemindStyle = null;
        viewTvDelete.setOnClickListener(null);
        viewTvDelete = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
    }
}
