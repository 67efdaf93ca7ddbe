/*
 * Shows the user's families as RecyclerView rows and lets them pick one as the current family. The
 * adapter keeps the hosting Activity and the list it was given. Each row holder stores its
 * FamilyDetailVO as the row view's tag when bound. A click reads that tag, makes it the current
 * family in FamilyManager, broadcasts EventRefreshCurrentFamily on the default EventBus and closes
 * the Activity.
 */
package com.belrebex.hejia.biz.family.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.event.EventRefreshCurrentFamily;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseFamilyAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, to format the description string and to be finished after a choice.
     */
    private Activity activity;

    private List<FamilyDetailVO> families;

    public ChooseFamilyAdapter(Activity activity, List<FamilyDetailVO> families) {
        this.activity = activity;
        this.families = families;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        return new ContentViewHolder(layoutInflater.inflate(R.layout.item_choose_family_content, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only ContentViewHolder rows get data, which matches the only holder type
        // onCreateViewHolder creates.
        if (viewHolder instanceof ContentViewHolder) {
            ((ContentViewHolder) viewHolder).bind(families.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows whenever CollectionUtils.isEmpty says the list is empty, and otherwise
        // the list size.
        return CollectionUtils.isEmpty(families) ? 0 : families.size();
    }


    class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.desc_tv)
        TextView descTv;


        private ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener reads the row view's tag at click time rather than capturing an item,
            // so a recycled holder acts on whatever item it was last bound to.
            CommonUtils.setDebouncedClick(itemView, v -> onFamilyClicked(itemView));

        }

        /**
         * The current family is set before the event is posted, so any handler that reads
         * FamilyManager on that event sees the new choice.
         */
        private void onFamilyClicked(View view) {
            FamilyDetailVO familyDetailVO = (FamilyDetailVO) view.getTag();
            FamilyManager.getInstance().setCurrentFamily(familyDetailVO);
            EventBus.getDefault().post(new EventRefreshCurrentFamily());
            activity.finish();
        }


        private void bind(FamilyDetailVO familyDetailVO) {
            // The tag is set before the null checks, so even a null or incomplete item replaces
            // the previous row's tag and a click acts on this row.
            itemView.setTag(familyDetailVO);
            if (familyDetailVO != null) {
                if (familyDetailVO.getFamilyVO() == null) {
                    return;
                }
                nameTv.setText(familyDetailVO.getFamilyVO().getName());
                // Counts members as zero when the member list is empty. For example, an owner
                // named A with three members formats family_desc with the arguments ("A", 3).
                int memberCount = CollectionUtils.isNotEmpty(familyDetailVO.getMemberVOList()) ? familyDetailVO.getMemberVOList().size(): 0;
                descTv.setText(activity.getString(R.string.family_desc,familyDetailVO.getOwnerName(),memberCount));
            }
        }
    }

}
