/*
 * Shows a list of family members, one row each with the display name and mobile number. Tapping a
 * row opens the open-net dialog for that member. When the dialog reports success, the member is
 * removed from the list the caller passed in, and RecyclerView is told about the removal. The
 * click handler finds its member through the row's tag, which is set at bind time.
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

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;

import java.util.List;

public class OpenMemberNetAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<FamilyMemberVO> members;

    public OpenMemberNetAdapter(Activity activity, List<FamilyMemberVO> members) {

        this.activity = activity;
        this.members = members;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new ContentViewHolder(inflater.inflate(R.layout.item_choose_family_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).bindMember(members.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return CollectionUtils.isEmpty(members) ? 0 : members.size();
    }


    class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.desc_tv)
        TextView descTv;

        private ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            CommonUtils.setDebouncedClick(itemView, this::onItemClick);
        }

        private void onItemClick(View view) {
            // The member is read from the tag rather than from a position, so the click acts on
            // whatever member this recycled row was last bound to.
            FamilyMemberVO member = (FamilyMemberVO) view.getTag();

            // The activity is cast to AppBaseActivity here, so the adapter must be built with one.
            com.belrebex.hejia.utils.CommonUtils.showOpenNetDialog((AppBaseActivity) activity, member, null, opened -> onNetOpenConfirmed(
                    member, opened));
        }

        // Once the member has joined the net, drop it from the list
        private void onNetOpenConfirmed(FamilyMemberVO member, Boolean opened) throws Exception {
            if (opened) {
                // The entry is removed before notifying, so getItemCount already returns the new
                // size when RecyclerView asks for it.
                members.remove(member);
                notifyItemRemoved(getAdapterPosition());
            }
        }

        private void bindMember(FamilyMemberVO member) {
            itemView.setTag(member);
            nameTv.setText(member.getShowName());

            descTv.setText(member.getMobile());

        }

    }
}
