/*
 * Shows a read-only list of memorial members passed in under "select_list", the same key
 * SelectMemberActivity uses. It is started with startActivity, so it returns no result. Before
 * display, each member's name is replaced with FamilyManager's show name for that uid when the
 * family knows the uid.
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

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.IntentUtils;
import com.belrebex.component.widget.recyclerview.MyRecyclerView;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.memorial.adapter.ShowMemberAdapter;
import com.belrebex.hejia.biz.memorial.model.MemberUserVo;

import java.util.ArrayList;
import java.util.List;

public class ShowMemberActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.member_recycler_view)
    MyRecyclerView memberRecyclerView;
    private List<MemberUserVo> members = new ArrayList<>();
    private ShowMemberAdapter adapter;

    public static void start(Activity activity, List<MemberUserVo> memberList) {
        Intent intent = new Intent(activity, ShowMemberActivity.class);
        IntentUtils.putExtra(intent, "select_list", memberList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_show_member);
        ButterKnife.bind(this);

        // This replaces the initial empty list and may leave members null when the extra is
        // absent; the loop below runs only when the list has entries.
        members = (List) IntentUtils.getExtra(getIntent(), "select_list");

        if (CollectionUtils.isNotEmpty(members)) {
            for (MemberUserVo member : members) {
                FamilyMemberVO vo = FamilyManager.getInstance().getMemberByUid(member.getUid());
                // Members whose uid is not found keep the name they arrived with. The matched
                // entries are changed in place in the list read from the intent.
                if (vo != null) {
                    member.setName(vo.getShowName());
                }
            }
        }

        // The adapter receives the same list object that the loop above renamed, so the updated
        // names are what it displays.
        adapter = new ShowMemberAdapter(this, R.layout.adapter_show_member_item, members);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        memberRecyclerView.setAdapter(adapter);
    }

}
