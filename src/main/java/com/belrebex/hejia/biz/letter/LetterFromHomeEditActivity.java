/*
 * Screen for writing a letter to other family members, either from scratch or by reopening a saved
 * draft. onCreate builds three horizontal lists (recipients, letter paper, envelope) and then
 * fills them either with defaults or from a draft fetched through LetterService. Selection state
 * lives on the list items themselves and in the paperId and stampId fields. createLetter and
 * updateLetter read these, plus the text on the paper view, into an AddLetterHomeInfo request.
 * Whether the request creates or modifies a letter depends on letterId being 0, and success posts
 * a LetterBus event; leaving by the title bar or back key first asks whether to save a draft.
 */
package com.belrebex.hejia.biz.letter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.protocol.letterhomestruct.AddLetterHomeInfo;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.TitleTopBar;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.letter.model.LetterBus;
import com.belrebex.hejia.biz.letter.model.LetterDetailInfo;
import com.belrebex.hejia.biz.letter.model.LetterStampInfo;
import com.belrebex.hejia.biz.letter.service.LetterService;
import com.belrebex.hejia.biz.letter.widget.LetterPaperView;
import com.belrebex.hejia.utils.RecyclerLayouts;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.adapter.MoreRecyclerAdapter;
import com.belrebex.hejia.widget.adapter.MoreViewHolder;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 草稿/写信
 */
public class LetterFromHomeEditActivity extends AppBaseActivity {

    /**
     * The view fields are filled by ButterKnife.bind in onCreate and are null until then; the
     * binding class clears them again on unbind.
     */
    @BindView(R.id.title_bar)
    TitleTopBar mTitleBar;
    @BindView(R.id.user_recyclerView)
    RecyclerView mUserRecyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.letter_paper)
    LetterPaperView letter_paper;
    @BindView(R.id.select_page_recyclerView)
    RecyclerView mSelectPageRecyclerView;
    @BindView(R.id.stamp_recyclerView)
    RecyclerView mStampRecyclerView;
    @BindView(R.id.sendbtn)
    TextView mSendbtn;


    /**
     * Created in isTranslucentOrFloating, which must run before onDeleteFinished or bindLetter
     * hand them data.
     */
    private MoreRecyclerAdapter userAdapter;
    private MoreRecyclerAdapter stampAdapter;
    private MoreRecyclerAdapter paperStampAdapter;


    // 草稿则为 1
    private static final String LETTER_IS_NEW = "isNew";
    /**
     * Intent extra key for the draft id; read only when the isNew extra is not 0.
     */
    private static final String LETTER_ID = "letterId";
    /**
     * Stays 0 for a new letter; 0 is what routes saving and sending to createLetter instead of
     * updateLetter.
     */
    private long letterId;
    /**
     * Read once in onCreate from FamilyManager and passed to every LetterService call on this
     * screen.
     */
    private long familyId;
    // 信纸类型
    private int paperId;
    // 信封类型
    private int stampId;

    // 草稿标记
    private int isNew;


    /**
     * Launches this screen with the draft id and flag as extras; pass isNew 0 for a blank letter,
     * in which case letterId is ignored.
     */
    public static void start(Context context, long letterId, int isNew) {
        Intent intent = new Intent(context, LetterFromHomeEditActivity.class);
        intent.putExtra(LETTER_ID, letterId);
        intent.putExtra(LETTER_IS_NEW, isNew);
        context.startActivity(intent);
    }


    @Override
    /**
     * isNew: 没有草稿时为 0，反之为 1
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the two click targets, so it must come before
        // isTranslucentOrFloating touches any view.
        ButterKnife.bind(this);
        familyId =  FamilyManager.getInstance().getCurrentFamilyId();
        // A missing extra defaults to 0, so the screen then opens as a blank letter.
        isNew = getIntent().getIntExtra(LETTER_IS_NEW, 0);
        // Creates the three adapters; both branches below call into them, so reordering this after
        // the branch would leave them null.
        isTranslucentOrFloating();
        // 0 fills the lists with defaults synchronously; any other value loads the draft, and the
        // lists stay empty until the response arrives.
        if (isNew == 0) {
            // 加载数据 --- 空数据
            onDeleteFinished();
        } else {
            // 保存ID
            letterId = getIntent().getLongExtra(LETTER_ID, 0);
            // Asynchronous; bindLetter fills the lists only when the detail call succeeds.
            loadLetter();
        }
    }

    /**
     * 加载空数据
     */
    private void onDeleteFinished() {
        // 家人
        List<FamilyMemberVO> dataList = FamilyManager.getInstance().getOtherMembers();
        // With no other members the recipient list stays empty. Otherwise every flag is reset so
        // no one starts ticked.
        if (dataList != null) {
            for (FamilyMemberVO familyMemberVO : dataList) {
                familyMemberVO.setSelected(false);
            }
            userAdapter.setData(dataList);
        }

        // 信纸
        List<LetterStampInfo> dataList1 = new ArrayList<>();
        // Builds three options, i = 1..3, giving names "01", "02", "03" and types 1, 2, 3. Only
        // the first is preselected, so paperId becomes 1.
        for (int i = 1; i < 4; i++) {
            LetterStampInfo letterStampInfo = new LetterStampInfo();
            letterStampInfo.setName("0" + i);
            letterStampInfo.setType(i);
            if (i == 1) {
                paperId = 1;
                letterStampInfo.setSelected(true);
            }
            dataList1.add(letterStampInfo);
        }
        // Shows the paper background that matches the preselected option.
        letter_paper.setBg(paperId);
        // addData appends to what the adapter already holds rather than replacing it.
        paperStampAdapter.addData(dataList1);

        // 信封

        List<LetterStampInfo> dataList2 = new ArrayList<>();
        // Same three options for the envelope; the first is preselected and stampId becomes 1.
        // Unlike paper, nothing is previewed.
        for (int i = 1; i < 4; i++) {
            LetterStampInfo letterStampInfo = new LetterStampInfo();
            letterStampInfo.setName("0" + i);

            if (i == 1) {
                stampId = 1;
                letterStampInfo.setSelected(true);
            }
            letterStampInfo.setType(i);
            dataList2.add(letterStampInfo);
        }
        stampAdapter.addData(dataList2);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets up the recipient, paper and envelope lists with horizontal layouts and their adapters,
     * and routes the title bar's back action to the exit dialog.
     */
    private void isTranslucentOrFloating() {
        // 初始化
        RecyclerLayouts.setupHorizontalLayout(mUserRecyclerView, this);
        userAdapter = new MoreRecyclerAdapter<FamilyMemberVO, MoreViewHolder>(this, R.layout.item_edit_user) {
            @Override
            public void onBindItem(MoreViewHolder holder, int position) {
                // data is the adapter's own list; the click handler below flips the flag on this
                // same object, so it survives rebinding.
                final FamilyMemberVO familyMemberVO = data.get(position);
                // 初始化控件
                AvatarImageView avatarImageView = (AvatarImageView) holder.findView(R.id.oval_head);
                RelativeLayout relationLayout = (RelativeLayout) holder.findView(R.id.relation_layout);
                avatarImageView.setRadius(0);
                TextView username = (TextView) holder.findView(R.id.username);
                View zezao_view = holder.findView(R.id.zezao_view);
                FontIcon showRight = (FontIcon) holder.findView(R.id.showRight);

                avatarImageView.setAvatar(familyMemberVO.getUid());
                // A selected member gets the tick background and icon with the mask hidden; an
                // unselected one shows the mask and no tick.
                if (familyMemberVO.isSelected()) {
                    relationLayout.setBackgroundResource(R.drawable.duigou_bg);
                    zezao_view.setVisibility(View.INVISIBLE);
                    showRight.setVisibility(View.VISIBLE);
                } else {
                    relationLayout.setBackgroundResource(0);
                    zezao_view.setVisibility(View.VISIBLE);
                    showRight.setVisibility(View.GONE);
                }
                username.setText(familyMemberVO.getShowName());
                // 选择 对号
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (familyMemberVO.isSelected()) {
                            familyMemberVO.setSelected(false);
                        } else {
                            familyMemberVO.setSelected(true);
                        }
                        userAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        mUserRecyclerView.setAdapter(userAdapter);


        // 选择信纸类型
        RecyclerLayouts.setupHorizontalLayout(mSelectPageRecyclerView, this);
        paperStampAdapter = new MoreRecyclerAdapter<LetterStampInfo, MoreViewHolder>(this, R.layout.item_stamp_list) {
            @Override
            public void onBindItem(MoreViewHolder holder, int position) {
                final LetterStampInfo letterStampInfo = data.get(position);
                // 初始化控件
                ImageView avatarImageView = (ImageView) holder.findView(R.id.oval_head);
                TextView username = (TextView) holder.findView(R.id.username);
                FontIcon showRight = (FontIcon) holder.findView(R.id.showIcon);

                // Types 1 and 2 map to their own images, and any other type falls through to the
                // third.
                if (letterStampInfo.getType() == 1) {
                    avatarImageView.setImageResource(R.drawable.xinzhi_1);
                } else if (letterStampInfo.getType() == 2) {
                    avatarImageView.setImageResource(R.drawable.xinzhi_2);
                } else {
                    avatarImageView.setImageResource(R.drawable.xinzhi_3);
                }

                username.setText(letterStampInfo.getName());
                if (letterStampInfo.isSelected()) {
                    showRight.setVisibility(View.VISIBLE);
                } else {
                    showRight.setVisibility(View.GONE);
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Paper is single-select, so tapping the option already chosen does
                        // nothing. Otherwise the loop ticks only the item whose name matches,
                        // unticks the rest, and sets paperId and the paper background. Tapping
                        // "02" gives paperId 2 and setBg(2).
                        if (letterStampInfo.isSelected()) {
                        } else {
                            for (LetterStampInfo info : data) {
                                if (info.getName().equals(letterStampInfo.getName())) {
                                    paperId = info.getType();
                                    letter_paper.setBg(paperId);
                                    info.setSelected(true);
                                } else {
                                    info.setSelected(false);
                                }
                            }
                            paperStampAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        };
        mSelectPageRecyclerView.setAdapter(paperStampAdapter);


        // 选择信封
        RecyclerLayouts.setupHorizontalLayout(mStampRecyclerView, this);
        stampAdapter = new MoreRecyclerAdapter<LetterStampInfo, MoreViewHolder>(this, R.layout.item_stamp_list) {
            @Override
            public void onBindItem(MoreViewHolder holder, int position) {
                final LetterStampInfo letterStampInfo = data.get(position);
                // 初始化控件
                ImageView avatarImageView = (ImageView) holder.findView(R.id.oval_head);
                TextView username = (TextView) holder.findView(R.id.username);
                FontIcon showRight = (FontIcon) holder.findView(R.id.showIcon);
                // Same type-to-image mapping as the paper list, but with the envelope images.
                if (letterStampInfo.getType() == 1) {
                    avatarImageView.setImageResource(R.drawable.letter_1);
                } else if (letterStampInfo.getType() == 2) {
                    avatarImageView.setImageResource(R.drawable.letter_2);
                } else {
                    avatarImageView.setImageResource(R.drawable.letter_3);
                }
                username.setText(letterStampInfo.getName());
                if (letterStampInfo.isSelected()) {
                    showRight.setVisibility(View.VISIBLE);
                } else {
                    showRight.setVisibility(View.GONE);
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Envelope choice follows the same single-select rule, but only stampId
                        // changes and the paper preview is left alone.
                        if (letterStampInfo.isSelected()) {
                        } else {
                            for (LetterStampInfo info : data) {
                                if (info.getName().equals(letterStampInfo.getName())) {
                                    stampId = info.getType();
                                    info.setSelected(true);
                                } else {
                                    info.setSelected(false);
                                }
                            }
                            stampAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }
        };
        mStampRecyclerView.setAdapter(stampAdapter);

        // The title bar's back action does not close the screen directly; it goes through the exit
        // dialog.
        mTitleBar.setListener(() -> onTitleBackPressed());

    }

    private void onTitleBackPressed() {
        showExitDialog();
    }


    /**
     * 加载草稿数据
     */
    private void loadLetter() {
        // Fetches the draft for the current family and letterId. On error only a toast is shown
        // and the three lists stay empty.
        LetterService.getInstance().getLetterDetail(familyId, letterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so the emitted item is cast here; a different type
                        // would throw ClassCastException.
                        bindLetter((LetterDetailInfo) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(LetterFromHomeEditActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void bindLetter(LetterDetailInfo letter) {
        // A null detail leaves every list empty.
        if (letter != null) {
            // 设置接受者
            List<FamilyMemberVO> dataList = FamilyManager.getInstance().getOtherMembers();
            for (FamilyMemberVO item : dataList) {
                // A member is ticked only if the draft's receivers contain its uid; null receivers
                // leave everyone unticked.
                item.setSelected((letter.getReceivers() != null && letter.getReceivers().contains(item.getUid())));
            }
            userAdapter.setData(dataList);

            // 信纸
            List<LetterStampInfo> dataList1 = new ArrayList<>();
            for (int i = 1; i < 4; i++) {
                LetterStampInfo letterStampInfo = new LetterStampInfo();
                letterStampInfo.setName("0" + i);
                letterStampInfo.setType(i);
                // Only the option equal to the draft's paperId is ticked. If it is outside 1..3,
                // nothing is ticked and paperId keeps its initial 0, which is then passed to
                // setBg.
                if (i == letter.getPaperId()) {
                    paperId = i;
                    letterStampInfo.setSelected(true);
                }
                dataList1.add(letterStampInfo);
            }
            letter_paper.setBg(paperId);
            // Draft text is restored only when present; otherwise the paper keeps whatever content
            // it starts with.
            if (letter.getContent() != null) {
                letter_paper.setContent(letter.getContent());
            }
            paperStampAdapter.addData(dataList1);

            // 信封
            List<LetterStampInfo> dataList2 = new ArrayList<>();
            for (int i = 1; i < 4; i++) {
                LetterStampInfo letterStampInfo = new LetterStampInfo();
                letterStampInfo.setName("0" + i);
                // Same rule for the envelope: with a stampId outside 1..3, stampId stays 0 and no
                // option is ticked.
                if (i == letter.getStampId()) {
                    stampId = i;
                    letterStampInfo.setSelected(true);
                }
                letterStampInfo.setType(i);
                dataList2.add(letterStampInfo);
            }
            stampAdapter.addData(dataList2);
        }
    }


    /**
     * Both buttons reach here through debounced listeners set up by the binding class.
     */
    @OnClick({R.id.right_tv, R.id.sendbtn})
    public void onViewClicked(View view) {
        // Saving a draft has no checks; sending needs both text on the paper and at least one
        // recipient.
        switch (view.getId()) {
            case R.id.right_tv:
                // 存草稿
                // 如果是写信 则调用 addLetterDraft
                // 如果是 有老草稿 调用   modifyLetterDraft2
                saveDraft();
                break;
            case R.id.sendbtn:
                // 写信 则调用 sendLetter
                // 若有老草稿 调用   modifyLetterDraft2

                if(TextUtils.isEmpty(letter_paper.getContent())){
                    // Sending stops here with a toast when the paper has no text.
                    ToastUtils.show(this,"您还没有写内容哦");
                    return;
                }

                // 接收人员
                ArrayList<String> result = new ArrayList<>();
                // Collects the uids of ticked members in list order; the raw adapter data is cast
                // to read them.
                for (FamilyMemberVO familyMemberVO : (ArrayList<FamilyMemberVO>)userAdapter.data) {
                    if (familyMemberVO.isSelected()) {
                        result.add(familyMemberVO.getUid());
                    }
                }
                // Sending stops here when no family member is ticked.
                if (result.isEmpty()) {
                    ToastUtils.show(this, "家人不能为空");
                    return;
                }
                // With no letter id yet, a new letter is sent directly; otherwise the existing
                // draft is modified with the send flag.
                if (letterId == 0) {
                    createLetter(false, result);
                } else {
                    updateLetter(false, result);
                }
                break;
        }
    }

    /**
     * Collects ticked recipients and saves without any validation. An empty draft or one with no
     * recipients is still submitted.
     */
    private void saveDraft() {
        // 接收人员
        ArrayList<String> result = new ArrayList<>();
        for (FamilyMemberVO familyMemberVO : (ArrayList<FamilyMemberVO>)userAdapter.data) {
            if (familyMemberVO.isSelected()) {
                result.add(familyMemberVO.getUid());
            }
        }
        // New letters create a draft, and an opened draft is modified in place.
        if (letterId == 0) {
            createLetter(true, result);
        } else {
            updateLetter(true, result);
        }
    }


    /**
     * 修改草稿
     *
     * @param isSave 是不是存草稿
     */
    private void updateLetter(boolean isSave, ArrayList<String> letterReceivers) {
        // Builds the request from the current selections. Content and receivers are set only when
        // non-empty, so a blank paper or no ticked member leaves those request fields unset.
        AddLetterHomeInfo addLetterHomeInfo = new AddLetterHomeInfo();
        addLetterHomeInfo.setPaperId(paperId);
        addLetterHomeInfo.setStampId(stampId);
        String content = letter_paper.getContent();
        if (!TextUtils.isEmpty(content)) {
            addLetterHomeInfo.setContent(content);
        }
        if (letterReceivers.size() != 0) {
            addLetterHomeInfo.setReceivers(letterReceivers);
        }

        // Both branches call modifyLetterDraft2 on the same letter; only the final flag differs,
        // false to keep it as a draft and true to send it.
        if (isSave) {
            // 存草稿
            LetterService.getInstance().modifyLetterDraft2(familyId, letterId, addLetterHomeInfo, false) // 存草稿
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Confirms the save, posts LetterBus so subscribers can refresh, and
                            // closes the screen.
                            ToastUtils.show(LetterFromHomeEditActivity.this, "已成功保存为草稿");
                            EventBus.getDefault().post(new LetterBus());
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the message is shown and the screen stays open, so the
                            // user can retry.
                            ToastUtils.show(LetterFromHomeEditActivity.this, e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            LetterService.getInstance().modifyLetterDraft2(familyId, letterId, addLetterHomeInfo, true) // 发送
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // After a successful send a full-screen dialog is shown. The activity
                            // finishes only when that dialog's back callback runs.
                            LetterSendDialog.applyFullScreen()
                                    .setBackCallback(() -> finish())
                                    .show(getSupportFragmentManager(), "");
                            EventBus.getDefault().post(new LetterBus());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed send leaves the screen open with the user's input intact.
                            ToastUtils.show(LetterFromHomeEditActivity.this, e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * 创建草稿
     *
     * @param isSave 是不是存草稿
     */
    private void createLetter(boolean isSave, ArrayList<String> letterReceivers) {
        // Builds the same request as updateLetter, with the same omission of empty content and
        // receivers.
        AddLetterHomeInfo addLetterHomeInfo = new AddLetterHomeInfo();
        addLetterHomeInfo.setPaperId(paperId);
        addLetterHomeInfo.setStampId(stampId);
        String content = letter_paper.getContent();
        if (!TextUtils.isEmpty(content)) {
            addLetterHomeInfo.setContent(content);
        }
        if (letterReceivers.size() != 0) {
            addLetterHomeInfo.setReceivers(letterReceivers);
        }
        if (isSave) {
            // 存草稿
            LetterService.getInstance().addLetterDraft(familyId, addLetterHomeInfo) // 存草稿
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // The service emits the new letter's id. An id of 0 is treated as not
                            // saved: no toast, no event, and the screen stays open.
                            Long newLetterId = (Long) o;
                            if (newLetterId.longValue() != 0L) {
                                ToastUtils.show(LetterFromHomeEditActivity.this, "已成功保存为草稿");
                                EventBus.getDefault().post(new LetterBus());
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(LetterFromHomeEditActivity.this, e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Sends a new letter in one call, without saving it as a draft first.
            LetterService.getInstance().sendLetter(familyId, addLetterHomeInfo) // 发送
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            Long newLetterId = (Long) o;
                            // The confirmation dialog is shown for any emitted id, but LetterBus
                            // is posted only for a nonzero id.
                            LetterSendDialog.applyFullScreen()
                                    .setBackCallback(() -> finish())
                                    .show(getSupportFragmentManager(), "");
                            if (newLetterId.longValue() != 0L) {
                                EventBus.getDefault().post(new LetterBus());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed send leaves the screen open with the user's input intact.
                            ToastUtils.show(LetterFromHomeEditActivity.this, e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    @Override
    public int getLayoutId() {
        // Layout resource for this screen, handed to the base activity.
        return R.layout.activity_letter_home_edit;
    }


    private void showExitDialog() {
        // Leaving clears the page, so the user is asked first. Confirm saves a draft and cancel
        // leaves without saving.
        new CommonDialog.TextBuilder(this)
                .setConfirmButtonRes(R.string.confirm, (dialog) -> onSaveDraftConfirmed(dialog))
                .setCancelButton(R.string.cancel, (dialog) -> onExitConfirmed(dialog))
                .setMessage("退出页面信息将清空,是否保存为草稿？")
                .create()
                .show();
    }

    private void onSaveDraftConfirmed(CommonDialog dialog) {
        // The screen closes only after the save succeeds; on failure it stays open with a toast.
        saveDraft();
    }

    private void onExitConfirmed(CommonDialog dialog) {
        // Closes without saving anything.
        finish();
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here. With no fragment on the back stack the exit dialog is
        // shown. Otherwise the top fragment is popped through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
            // Returning true stops the default back handling, so the activity is never finished
            // directly by this key.
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
