/*
 * Renders each contact as a row with name, number and avatar, plus a letter header where the
 * indexer reports a section. Rows are recycled through a ViewHolder stored as the view's tag. The
 * adapter and the indexer share one list, so adapter positions are valid indexer positions. Search
 * results, meaning any search type other than NULL, drop the header and highlight the matched
 * keyword in the name or the number.
 */
package com.belrebex.hejia.biz.addressbook;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.addressbook.model.Contacts;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.adapter.BaseListAdapter;

import java.util.List;

public class ContactsAdapter extends BaseListAdapter<Contacts> {

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView titleView;
        TextView subTitleView;
        AvatarImageView avatar;
        View sectionLayout;
        TextView sectionTitle;
        CheckBox checkBox;
    }

    ContactsIndexer indexer;

    public ContactsAdapter(Context context, List<Contacts> items, ContactsIndexer indexer) {
        super(context, items);
        this.indexer = indexer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // items is the list passed to the constructor, the same one the indexer sorts.
        Contacts contact = items.get(position);
        View view = null;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.phone_list_item, null);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.subTitleView = view.findViewById(R.id.tv_sub_title);
            holder.avatar = view.findViewById(R.id.img_avatar);

            holder.sectionLayout = view.findViewById(R.id.section_layout);
            holder.sectionTitle = view.findViewById(R.id.contacts_list_item_section_tv);

            holder.checkBox = view.findViewById(R.id.check_box);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Visibility is set on every branch because a recycled row may still carry the previous
        // row's header state.
        if (contact.getSearchType() != Contacts.SearchType.NULL) {
            holder.sectionLayout.setVisibility(View.GONE);
        } else {
            // A non-negative section shows the header with that section's letter; a negative one
            // hides it.
            int section = indexer.getSectionIndex(position);
            if (section >= 0) {
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.sectionTitle.setText(indexer.getLetter(section));
            } else {
                holder.sectionLayout.setVisibility(View.GONE);
            }
        }


        // A Name match highlights the title and a Number match highlights the subtitle; any other
        // type shows plain text.
        switch (contact.getSearchType()) {
            case Name:
                highlightText(holder.titleView, contact.getName(), contact.getMatchKeywords().toString());
                holder.subTitleView.setText(contact.getPhoneNumber());
                holder.avatar.setAvatar(contact.getName(), null);
                break;
            case Number:
                holder.titleView.setText(contact.getName());
                highlightText(holder.subTitleView, contact.getPhoneNumber(), contact.getMatchKeywords().toString());
                holder.avatar.setAvatar(contact.getName(), null);
                break;
            default:
                holder.titleView.setText(contact.getName());
                holder.subTitleView.setText(contact.getPhoneNumber());
                holder.avatar.setAvatar(contact.getName(), null);
                break;
        }

        return view;
    }


    /**
     * Colors only the first case-sensitive occurrence of keywords, and no match leaves the text
     * plain. Example: text "13800001234" with keywords "0000" gives index 3 and a span from 3 to
     * 7.
     */
    private void highlightText(TextView view, String text, String keywords) {
        int index = text.indexOf(keywords);
        if (index < 0) {
            view.setText(text);
            return;
        }
        int len = keywords.length();
        int highlighted = context.getResources().getColor(R.color.highlighted_text_material_dark);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(highlighted), index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }
}
