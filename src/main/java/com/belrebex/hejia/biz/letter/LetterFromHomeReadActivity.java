/*
 * Shows one letter read-only: the letter id comes in through the launch intent, the detail is
 * fetched through LetterService with work on io and results on the main thread, and the result
 * fills a horizontal list of recipients and the letter paper view. onCreate binds views first,
 * then builds the recipient adapter, then starts the request, so the callback can rely on
 * userAdapter and mLetterPaper being set. The subscription is kept so onDestroy can dispose it and
 * no late result reaches a finished screen.
 */
package com.belrebex.hejia.biz.letter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.letter.model.LetterDetailInfo;
import com.belrebex.hejia.biz.letter.service.LetterService;
import com.belrebex.hejia.biz.letter.widget.LetterPaperView;
import com.belrebex.hejia.utils.RecyclerLayouts;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.adapter.MoreRecyclerAdapter;
import com.belrebex.hejia.widget.adapter.MoreViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LetterFromHomeReadActivity extends AppBaseActivity {

    @BindView(R.id.title_bar)
    com.belrebex.component.widget.TitleTopBar mTitleBar;


    @BindView(R.id.user_recyclerView)
    RecyclerView mUserRecyclerView;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    @BindView(R.id.letter_paper)
    LetterPaperView mLetterPaper;

    /**
     * Null until the request delivers a non-null detail; bindDetail then keeps the latest one
     * here.
     */
    LetterDetailInfo letterDetail;

    /**
     * Filled from the current family id that FamilyManager reports, and passed as the user id of
     * the detail request.
     */
    private long currentUserId;

    private long letterId;

    private Disposable detailDisposable;

    private MoreRecyclerAdapter userAdapter;

    /**
     * The id travels under the "letterId" extra, which onCreate reads back with 0 as the default
     * when it is absent.
     */
    public static void start(Context context, long letterId) {
        Intent intent = new Intent(context, LetterFromHomeReadActivity.class);
        intent.putExtra("letterId", letterId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_letter_home_read;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        currentUserId = FamilyManager.getInstance().getCurrentFamilyId();

        letterId = getIntent().getLongExtra("letterId",0);

        // The adapter has to exist before the request starts, because the detail callback calls
        // userAdapter.setData.
        onDeleteFinished();
        isTranslucentOrFloating();
        // The paper is read-only from the start, before any content arrives; bindDetail sets it
        // again after changing the background.
        mLetterPaper.setEditable(false);

    }

    /**
     * Builds the horizontal recipient list: each row shows a member's avatar, keyed by uid and
     * drawn with zero corner radius, plus the member's display name. The list stays empty until
     * bindDetail supplies data.
     */
    private void onDeleteFinished() {
        RecyclerLayouts.setupHorizontalLayout(mUserRecyclerView, this);
        userAdapter = new MoreRecyclerAdapter<FamilyMemberVO, MoreViewHolder>(this, R.layout.item_user_list) {
            @Override
            public void onBindItem(MoreViewHolder holder, final int position) {
                FamilyMemberVO familyMemberVO = data.get(position);
                AvatarImageView avatarImageView = (AvatarImageView) holder.findView(R.id.oval_head);
                avatarImageView.setRadius(0);
                avatarImageView.setAvatar(familyMemberVO.getUid());
                TextView textView = (TextView) holder.findView(R.id.username);
                textView.setText(familyMemberVO.getShowName());
            }
        };

        mUserRecyclerView.setAdapter(userAdapter);
    }

    /**
     * Starts the detail request; ioToMain keeps the callbacks on the main thread so bindDetail can
     * touch views directly.
     */
    private void isTranslucentOrFloating() {


        LetterService.getInstance().getLetterDetail(currentUserId, letterId).compose(RxSchedulers.ioToMain()).subscribe(new Observer<LetterDetailInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so onDestroy can cancel the request if the screen closes first.
                detailDisposable = disposable;
            }

            @Override
            public void onNext(LetterDetailInfo letterDetailInfo) {
                bindDetail(letterDetailInfo);
            }

            // Keeps only the current family's members whose uid appears among the letter's
            // receivers, in family order; the inner break stops a member being added twice when a
            // uid repeats. Example: members A, B, C and receivers C, A, A give the list A, C. A
            // null detail leaves the screen unchanged.
            public void bindDetail(LetterDetailInfo letterDetailInfo) {

                if (letterDetailInfo != null) {
                    letterDetail = letterDetailInfo;

                    List<FamilyMemberVO> list = new ArrayList<>();
                    List<FamilyMemberVO> familyMemberVOList = FamilyManager.getInstance().getCurrentFamily().getMemberVOList();
                    for (FamilyMemberVO familyMemberVO : familyMemberVOList) {
                        for(String receiver: letterDetail.getReceivers()) {
                            if(familyMemberVO.getUid().equals(receiver)) {
                                list.add(familyMemberVO);
                                break;
                            }
                        }

                    }

                    userAdapter.setData(list);

                    // The paper id is a long narrowed to int for the background choice.
                    mLetterPaper.setBg((int) letterDetail.getPaperId());
                    mLetterPaper.setEditable(false);
                    // Null content is skipped, so the paper keeps whatever it showed before.
                    if (letterDetail.getContent() != null) {
                        mLetterPaper.setContent(letterDetail.getContent());
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Null when destroy comes before the subscription has reported its Disposable.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroy();
    }
}
