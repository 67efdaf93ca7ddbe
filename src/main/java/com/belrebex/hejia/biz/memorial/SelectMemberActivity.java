/*
 * Lets the user pick other family members for a memorial and return the choice to the calling
 * screen. start passes the current selection under "select_list" and waits for a result. onCreate
 * lists FamilyManager's getOtherMemberUsers() with that selection preset in the adapter. The
 * right_tv button returns the adapter's selection. Going back with something selected asks for
 * confirmation first, and this path finishes without setting a result.
 */
package com.belrebex.hejia.biz.memorial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.IntentUtils;
import com.belrebex.component.widget.recyclerview.MyRecyclerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.memorial.adapter.SelectMemberAdapter;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.member_recycler_view)

    MyRecyclerView memberRecyclerView;
    /**
     * Falls back to an empty list when the extra is absent, so the adapter always receives a
     * non-null selection.
     */
    private List<MemberUserVo> selectedMembers = new ArrayList<>();
    private SelectMemberAdapter adapter;

    public static void start(Activity activity, List<MemberUserVo> selectList, int requestCode) {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        IntentUtils.putExtra(intent, "select_list", selectList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is set to a translucent pixel format before the content view is created.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_select_member);
        // Binding must follow setContentView so that the ids can be found in the layout.
        ButterKnife.bind(this);
        initBackButton();


        // The raw cast is unchecked; the elements are assumed to be MemberUserVo because start
        // writes them that way.
        selectedMembers = (List) IntentUtils.getExtra(getIntent(), "select_list");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }

        List<MemberUserVo> members = FamilyManager.getInstance().getOtherMemberUsers();
        adapter = new SelectMemberAdapter(this, R.layout.adapter_select_member_item, members);
        // The incoming selection is handed to the adapter, which from then on owns the current
        // choice; getSelected is read from the adapter, not from this field.
        adapter.setSelected(selectedMembers);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        memberRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.right_tv)
    public void onViewClicked() {
        //返回
        Intent intent = new Intent();
        // The result under "ret_data" is the list of selected members, delivered with RESULT_OK.
        IntentUtils.putExtra(intent, "ret_data", adapter.getSelected() );
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only when at least one member is selected; with nothing selected
        // the screen closes at once.
        if (CollectionUtils.isNotEmpty(adapter.getSelected())) {
            new CommonDialog.TextBuilder(this)
                    .setConfirmButtonRes(R.string.confirm, v -> onConfirmBack(v))
                    .setCancelButton(R.string.cancel, null)
                    .setTitleRes(R.string.cancel_select_hint)
                    .create().show();
        } else {
            finish();
        }
    }

    private void onConfirmBack(final CommonDialog v) {
        // Finishing without setResult gives the caller Android's default RESULT_CANCELED, so the
        // selection is discarded.
        finish();
    }

}
