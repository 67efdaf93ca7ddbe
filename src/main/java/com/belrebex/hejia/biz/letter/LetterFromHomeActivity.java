/*
 * Shows the current family's letters as a paged list inside a scroll view, 15 per page, and
 * fetches the next page when the scroll view reaches its bottom. The page field and listLoad
 * together govern paging. page holds the last page requested, or 0 once the server marks the last
 * page. listLoad is non-null while a request runs, so scrolling never starts a second load. A long
 * press on a draft can delete it, and any LetterBus event clears the list and reloads it from page
 * 1. The title bar fades between a transparent and a white style as the header scrolls away.
 */
package com.belrebex.hejia.biz.letter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.base.Pair2;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.letter.model.LetterBus;
import com.belrebex.hejia.biz.letter.model.LetterInfo;
import com.belrebex.hejia.biz.letter.service.LetterService;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.RecyclerLayouts;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.adapter.MoreRecyclerAdapter;
import com.belrebex.hejia.widget.adapter.MoreViewHolder;
import com.belrebex.hejia.widget.dialog.BottomListDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 来信 - 家人的来信
 */
public class LetterFromHomeActivity extends AppBaseActivity {

    /**
     * This field is not bound by annotation; onDeleteFinished looks it up by id before attaching
     * the scroll listener that changes it.
     */
    TitleTopBar titleBar;

    @BindView(R.id.edit_image)
    ImageView mEditImage;
    @BindView(R.id.title_hear_1)
    RelativeLayout mTitleHear1;
    @BindView(R.id.image_1)
    ImageView mImage1;
    @BindView(R.id.title_hear_2)
    RelativeLayout mTitleHear2;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Created in onDeleteFinished. Its data list is the single copy of the loaded letters, and
     * paging, deletion and the empty-state header all read it.
     */
    private MoreRecyclerAdapter adapter;

    /**
     * Holds the 1-based page last requested. A value of 0 means the server reported the last page,
     * which stops scroll loading and the reload after a deletion.
     */
    private int page = 1;
    private long familyId;
    /**
     * Holds every list and delete subscription so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The list request in flight, or null when idle. A new load disposes the old one, and the
     * scroll listener skips loading while this is set.
     */
    private Disposable listLoad;


    /**
     * Opens the list with no extras; the family comes from FamilyManager at creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LetterFromHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before onDeleteFinished configures the recycler and the scroll view.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so LetterBus events reach only a live
        // screen.
        EventBus.getDefault().register(this);
        familyId = FamilyManager.getInstance().getCurrentFamilyId();

        // Creates the adapter and the scroll listener before the first load, because the load
        // callbacks write into the adapter.
        onDeleteFinished();

        loadLetters(1);
    }

    private void loadLetters(final int page) {
        // Recorded before the request so the scroll listener's ++page continues from this value.
        this.page = page;
        LetterService.getInstance()
                .getLetterList(familyId, page, 15)
                .compose(RxSchedulers.<Pair2<ArrayList<LetterInfo>,Boolean>>io())
                .subscribe(new Observer<Pair2<ArrayList<LetterInfo>,Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Starting a load cancels the previous one. For example, a LetterBus
                        // reload cancels a pending page 3 request, so that late page is never
                        // appended to the fresh list.
                        if (listLoad != null) {
                            listLoad.dispose();
                        }
                        listLoad = d;
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Pair2<ArrayList<LetterInfo>,Boolean> result) {
                        listLoad = null;
                        // Uses the requested page, not the field, to decide whether this result
                        // replaces the list (page 1) or is appended to it.
                        if (result.getFirst()!=null) {
                            if (page==1) {
                                adapter.data.clear();
                            }
                            ArrayList<LetterInfo> list = result.getFirst();
                            adapter.addData(list);
                            // A true second value marks the last page, and setting page to 0 stops
                            // further scroll loads.
                            if (result.getSecond()){
                                LetterFromHomeActivity.this.page=0;
                            }
                        }
                        // The empty-state header shows only when no letter is listed after this
                        // result.
                        if (adapter.data.size() == 0) {
                            mTitleHear2.setVisibility(View.VISIBLE);
                        } else {
                            mTitleHear2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listLoad = null;
                        // A failed later page is requested again on the next scroll.
                        if (page > 1) {
                            // For example, a failed page 3 sets the field to 2, so the next ++page
                            // asks for 3 again. A failed page 1 leaves the field at 1.
                            LetterFromHomeActivity.this.page = page - 1;
                        }
                        // A failed load keeps whatever is already listed and updates the
                        // empty-state header.
                        if (adapter.data.size() == 0) {
                            mTitleHear2.setVisibility(View.VISIBLE);
                        } else {
                            mTitleHear2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onDeleteFinished() {
        titleBar = (TitleTopBar) findViewById(R.id.title_bar);
        RecyclerLayouts.setupVerticalLayout(mRecyclerView, this);
        adapter = new MoreRecyclerAdapter<LetterInfo, ViewHolder>(this, R.layout.item_letterfrom) {

            @Override
            public void onBindItem(ViewHolder holder, int position) {
                // The click lambdas below capture item, so each listener acts on the letter bound
                // at this moment.
                LetterInfo item = this.data.get(position);

                // 家人信息
                FamilyMemberVO member = FamilyManager.getInstance().getMemberByUid(item.getSendUid());

                holder.mUserText.setText("亲爱的家人 亲启");
                holder.mOvalHead.setRadius(0);

                // Fallback title for a sender not found in the family. The draft and own-letter
                // branches below overwrite it.
                if (member == null) {
                    holder.text_name.setText("家人的来信");
                }

                holder.mOvalHead.setAvatar(item.getSendUid());
                holder.time_text.setText(formatDate(item.getSendTime(), "yyyy.MM.dd"));

                // Read status 2 dims the two texts. Both branches set alpha because RecyclerView
                // reuses holders for other letters.
                if (item.getReadStatus() == 2) {
                    holder.mUserText.setAlpha(0.5f);
                    holder.text_name.setAlpha(0.5f);
                } else {
                    holder.mUserText.setAlpha(1.0f);
                    holder.text_name.setAlpha(1.0f);
                }

                // Stamp ids 1 to 3 pick a letter picture. Any other id clears the picture so a
                // reused holder does not keep the previous row's image.
                if (item.getStampId() == 1) {
                    holder.mImageLetter.setImageResource(R.drawable.letter_1);
                } else if (item.getStampId() == 2) {
                    holder.mImageLetter.setImageResource(R.drawable.letter_2);
                } else if (item.getStampId() == 3) {
                    holder.mImageLetter.setImageResource(R.drawable.letter_3);
                } else {
                    holder.mImageLetter.setImageDrawable(null);
                }

                // Status 2 marks a draft. It gets the draft label and background and never shows
                // the read marker.
                if (item.getStatus() == 2) {
                    holder.mText.setText("草稿");
                    holder.mRelative1.setBackgroundResource(R.drawable.letter_cg_1);
                    holder.text_name.setText("我的家书");
                    holder.mReadImage.setVisibility(View.GONE);
                } else {
                    holder.mRelative1.setBackgroundResource(R.drawable.fa_letter);
                    // A letter whose sender is the logged-in user counts as the user's own. It
                    // gets the own-letter title and hides the read marker.
                    if (item.getSendUid().equals(LoginManager.getInstance().getUserId())) {
                        holder.mText.setText("发");
                        holder.text_name.setText("我的家书");
                        holder.mReadImage.setVisibility(View.GONE);
                    } else {
                        holder.mText.setText("收");

                        if (member != null) {
                            String name = member.getShowName();
                            // Names longer than three characters are cut to their first three plus
                            // an ellipsis before the suffix. For example, a five-character name
                            // shows only its first three characters. Shorter names get the suffix
                            // directly.
                            if (name.length() > 3) {
                                StringBuffer sb = new StringBuffer();
                                sb.append(name.substring(0, 3));
                                sb.append("...的来信");
                                holder.text_name.setText(sb.toString());
                            } else {
                                holder.text_name.setText(member.getShowName() + "的来信");
                            }
                        }
                        holder.mReadImage.setVisibility(View.VISIBLE);
                    }
                }

                // Only drafts offer deletion, and only then is the long press consumed.
                holder.getItemView().setOnLongClickListener(view -> {
                    if (item.getStatus() == 2) {
                        showDeleteDialog((LetterInfo) adapter.data.get(position));
                    }
                    return item.getStatus() == 2;
                });

                holder.getItemView().setOnClickListener(view -> {
                    // A draft reopens in the editor with its id and mode 1, whereas onViewClicked
                    // uses id 0 and mode 0 for a new letter.
                    if (item.getStatus() == 2) {
                        LetterFromHomeEditActivity.start(LetterFromHomeActivity.this, item.getLetterId(), 1);
                    } else {
                        // Marks the letter read locally before opening it, and notifyItemChanged
                        // then redraws the row dimmed without waiting for a reload.
                        item.setReadStatus(2);
                        LetterFromHomeReadActivity.start(LetterFromHomeActivity.this, item.getLetterId());
                        adapter.notifyItemChanged(position);
                    }
                });
            }


            @Override
            public MoreViewHolder createItemHolder(ViewGroup parent, int viewType) {
                // Inflates the adapter's item layout and wraps it in this screen's ViewHolder,
                // then attaches the adapter's click handling before returning it.
                View defaultView = inflateDefaultView(parent);
                ViewHolder ph = new ViewHolder(defaultView, context, parent);
                bindClickListeners(parent, ph, viewType);
                return ph;
            }
        };
        // 160 dp in pixels, the scroll distance over which the title bar changes from transparent
        // to white.
        int maxHeight = CommonUtils.dpToPxApp(160);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the top the bar is transparent with white text over the header.
                if (scrollY <= 0) {
                    titleBar.setAlpha(1.0f);
                    titleBar.setTextColor(getResources().getColor(R.color.c_white));
                    titleBar.setBackgroundResource(R.color.transparent);
                } else if (scrollY > 0 && scrollY < maxHeight) {//开始渐变

                    // rate is the fraction of maxHeight scrolled. Below 0.5, alpha falls from 1
                    // toward 0.5 with white text. From 0.5 it rises back toward 1 with dark text.
                    // With maxHeight 480 px, scrollY 120 gives rate 0.25 and alpha 0.75 with white
                    // text, and scrollY 360 gives rate 0.75 and alpha 0.75 with dark text.
                    float rate = (float) scrollY / maxHeight;
                    if (rate < 0.5) {
                        titleBar.setAlpha(1.0f - 1.0f * rate);
                        titleBar.setTextColor(getResources().getColor(R.color.c_white));
                    } else {
                        titleBar.setAlpha(1.0f * rate);
                        titleBar.setTextColor(getResources().getColor(R.color.c_dark));
                    }
                } else {
                    // Past maxHeight the bar is opaque white with dark text.
                    titleBar.setAlpha(1.0f);
                    titleBar.setTextColor(getResources().getColor(R.color.c_dark));
                    titleBar.setBackgroundResource(R.color.c_white);
                }

                // The scroll view is at its bottom when scrollY equals its child's height minus
                // its own height; for example, 2000 - 1200 gives 800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // No load starts after the last page or while another load is running.
                    if (page==0 || listLoad != null){
                        return;
                    }
                    // Increments the field first, so loadLetters receives the next page number.
                    loadLetters(++page);
                }

            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The edit icon opens the editor for a new letter, with id 0 and mode 0.
     */
    @OnClick({R.id.edit_image})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.edit_image) {
            LetterFromHomeEditActivity.start(this, 0, 0);
        }
    }

    /**
     * Holds the row views for one letter; LetterFromHomeActivity$ViewHolder_ViewBinding fills
     * these fields.
     */
    static class ViewHolder extends MoreViewHolder {
        @BindView(R.id.oval_head)
        AvatarImageView mOvalHead;
        @BindView(R.id.image_letter)
        ImageView mImageLetter;
        @BindView(R.id.user_text)
        TextView mUserText;
        @BindView(R.id.select_btn)
        TextView mSelectBtn;
        @BindView(R.id.text)
        TextView mText;
        @BindView(R.id.relative_1)
        RelativeLayout mRelative1;
        @BindView(R.id.read_image)
        ImageView mReadImage;
        @BindView(R.id.text_name)
        TextView text_name;
        @BindView(R.id.time_text)
        TextView time_text;

        ViewHolder(View itemView, Context context, ViewGroup parent) {
            super(itemView, context, parent);
        }
    }

    /**
     * Layout resource for this screen; every id bound by annotation above must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_letter_from_list;
    }

    /**
     * Formats a millisecond timestamp using the default time zone and locale. A null or empty
     * format falls back to the date plus hours and minutes. The rows pass yyyy.MM.dd, so a letter
     * shows only its day.
     */
    public static String formatDate(long timestamp, String format) {
        Date date = new Date(timestamp);
        SimpleDateFormat dateFormat;
        if (TextUtils.isEmpty(format)) {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        } else {
            dateFormat = new SimpleDateFormat(format);
        }
        return dateFormat.format(date);
    }

    /**
     * Offers a one-item bottom list where item 0 means delete. Any pick first dismisses the
     * dialog, and the long-click callback does not consume the press.
     */
    public void showDeleteDialog(LetterInfo letter) {
        String[] items = {"删除"};
        BottomListDialog dialog = new BottomListDialog(this, items);
        dialog.setListener(new CommonAdapter.OnItemListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder childHolder, Object data, int position) {
                dialog.dismiss();
                if (position == 0) {
                    deleteLetter(letter.getLetterId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder childHolder, Object data, int position) {
                return false;
            }
        });
        dialog.show();
        dialog.showTitle("您要删除此家书吗？");
        dialog.setHighlight(getResources().getColor(R.color.c_FFD444));
    }

    /**
     * On success, removes the first local letter with this id; the server list is reloaded only
     * when few letters remain.
     */
    private void deleteLetter(final long letterId) {
        LetterService.getInstance()
                .deleteLetterDraft2(familyId, letterId)
                .compose(RxSchedulers.<String>io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to disposables so onDestroy cancels a delete that is still
                        // running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String o) {
                        List<LetterInfo> list = adapter.data;
                        // break right after remove is needed, because continuing the for-each
                        // after changing the list can throw ConcurrentModificationException. If no
                        // letter has the id, nothing changes and no toast shows.
                        for (LetterInfo letter : list) {
                            if (letter.getLetterId() == letterId) {
                                adapter.data.remove(letter);
                                adapter.notifyDataSetChanged();
                                // When four or fewer letters remain and more pages exist, the list
                                // is reloaded from page 1, since the deletion shifted server pages.
                                if (adapter.data.size() <= 4 && page != 0) {
                                    loadLetters(1);
                                }
                                ToastUtils.show(LetterFromHomeActivity.this, "删除成功");
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows the error message and leaves the list as it is.
                        ToastUtils.show(LetterFromHomeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and disposing keep events and request callbacks from reaching the
        // destroyed screen's views.
        EventBus.getDefault().unregister(this);
        disposables.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LetterBus letterBus) {
        // Any LetterBus event drops the current rows and reloads from page 1. The notify shows the
        // cleared list until the new page arrives.
        LetterFromHomeActivity.this.adapter.data.clear();
        page = 1;
        loadLetters(1);
        adapter.notifyDataSetChanged();

    }
}
