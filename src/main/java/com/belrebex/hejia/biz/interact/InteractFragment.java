/*
 * Shows the current family's screen: the editable family name, the user's avatar, a paged grid of
 * the other members plus an add tile, a voice-minutes figure and a horizontal list of
 * recommendation cards. All of it is rebuilt by updateViews from FamilyManager's current family.
 * That happens when the view is created, when the fragment is unhidden, and whenever an
 * EventRefreshCurrentFamily arrives on the main thread, including the one posted here after a
 * rename. The two remote config reads and the sign check in onResume run asynchronously and are
 * added to the shared compositeDisposable, so their results reach the views later and their
 * failures are dropped.
 */
package com.belrebex.hejia.biz.interact;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.base.BaseFragment;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.protocol.openhjconf.ConfigValueDTO;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.AddMemberActivity;
import com.belrebex.hejia.biz.family.ChooseFamilyActivity;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.interact.adapter.InteractCardAdapter;
import com.belrebex.hejia.biz.interact.model.InteractCard;
import com.belrebex.hejia.biz.interact.sign.SignChecker;
import com.belrebex.hejia.biz.main.MainActivity;
import com.belrebex.hejia.biz.main.config.FamilyNetConfigRepository;
import com.belrebex.hejia.biz.main.model.ConfigData;
import com.belrebex.hejia.biz.webview.CommonWebViewActivity;
import com.belrebex.hejia.event.EventAvatarLoad;
import com.belrebex.hejia.event.EventRefreshCurrentFamily;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.ErrorHandler;
import com.belrebex.hejia.utils.Initials;
import com.belrebex.hejia.utils.UrlConstants;
import com.belrebex.hejia.utils.UrlUtils;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.MViewPageAdapter;
import com.belrebex.hejia.widget.adapter.CommonAdapter;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.widget.dialog.DialDialog;
import com.belrebex.hejia.widget.hintview.CircleHintView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractFragment extends BaseFragment {

    @BindView(R.id.avatar)
    AvatarImageView avatar;
    @BindView(R.id.cb_name)
    TextView tvName;
    @BindView(R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.hint_layout)
    LinearLayout hintLayout;
    @BindView(R.id.heart_count)
    TextView heartCount;
    @BindView(R.id.voice_count_layout)
    View voiceCountLayout;
    @BindView(R.id.card_list)
    RecyclerView cardList;
    @BindView(R.id.iv_fuli)
    ImageView ivFuli;

    /**
     * Rebuilt on every updateViews. It holds the members other than the logged-in user, followed
     * by one synthetic entry with the add flag set, so after a rebuild it has at least one item.
     */
    private List<FamilyMemberVO> memberList = new ArrayList<>();
    /**
     * Created only by showPageIndicator when there are two or more pages; the page listener reads
     * it to mark the selected page.
     */
    private CircleHintView pageIndicator;
    private InteractCardAdapter cardAdapter;
    /**
     * Kept so updateViews can remove the previous listener before adding a fresh one; otherwise
     * each refresh would stack another listener on the same ViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_interact;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the views once from the cached current family, then registers for events.
        // onDestroyView undoes the registration so later events do not touch a destroyed view.
        refresh();
        EventBus.getDefault().register(this);
        return view;
    }

    private void refresh() {
        updateViews();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show/hide get no new onCreateView, so becoming visible again is
        // where the name and grid are re-read.
        if (!hidden) {
            updateViews();
        }
    }

    @OnClick({R.id.avatar, R.id.cb_name, R.id.iv_fuli, R.id.fi_switch_family})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                ((MainActivity)getActivity()).setDrawerOpen(true);
                break;
            case R.id.fi_switch_family:
                ChooseFamilyActivity.start(getActivity());
                break;
            case R.id.iv_fuli:
                // welfareUrlPrefix is static and is overwritten by the recommend_conf handler in
                // updateViews from the type-5 entry, so the page opened depends on whether that
                // config has arrived. The current family id is appended as the query value.
                CommonWebViewActivity.start(getActivity(), UrlUtils.getFullUrl(UrlConstants.welfareUrlPrefix + FamilyManager.getInstance().getCurrentFamilyId()));
                break;
            case R.id.cb_name:
                // Opens a name editor prefilled with the current family name and limited to 10
                // characters. Confirming passes both the builder and the dialog to saveFamilyName,
                // so it can read the text and dismiss the dialog itself.
                CommonDialog.InputBuilder inputBuilder = new CommonDialog.InputBuilder(getActivity());
                inputBuilder.setConfirmButton(R.string.album_add_dialog_confirm, false, input -> saveFamilyName(inputBuilder, input))
                        .setCancelButtonRes(R.string.album_add_dialog_cancel)
                        .setTitleRes(R.string.family_name_desc)
                        .setMaxLength(10)
                        .setText2(FamilyManager.getInstance().getCurrentFamily().getFamilyVO().getName())
                        .createDialog(false)
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the typed name. Only when it is valid does this send the trimmed name to the
     * server and close the dialog; on invalid input a toast is shown and the dialog stays open.
     */
    private void saveFamilyName(CommonDialog.InputBuilder inputBuilder, CommonDialog input) {
        String name = inputBuilder.getInputText();
        if (Initials.isBlank(name)) {
            ToastUtils.show(getActivity(), "不能为空");
        } else if (name.length() > 10){
            ToastUtils.show(getActivity(), "不能多于10个字");
        } else {
            compositeDisposable.add(FamilyApi.getInstance().renameFamily(FamilyManager.getInstance().getCurrentFamilyId(), name.trim())
                    .compose(RxSchedulers.completableTransformer())
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            // Updates the cached family name in place instead of refetching, then
                            // posts EventRefreshCurrentFamily. This fragment's own subscriber also
                            // receives that event and reruns updateViews.
                            FamilyManager.getInstance().getCurrentFamily().getFamilyVO().setName(name.trim());
                            tvName.setText(FamilyManager.getInstance().getCurrentFamily().getFamilyVO().getName());
                            EventBus.getDefault().post(new EventRefreshCurrentFamily());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An AceException with a non-empty message is shown as is; any other
                            // error goes through ErrorHandler, which hands a code and message to
                            // onFamilyError.
                            if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())){
                                showMessage(e.getMessage());
                            }else {
                                ErrorHandler.showFamilyError(e, this::onFamilyError);
                            }
                        }

                        private void onFamilyError(Integer code, String msg) {
                            showMessage(msg);
                        }
                    }));
            // Dismissed right after the request is subscribed, not when it finishes, so the
            // outcome appears only as a message or as the updated name label.
            input.dismiss();
        }
    }

    /**
     * Rebuilds the whole screen from the cached current family. Each call also starts two new
     * config requests, so repeated refreshes each replace the voice text and the card adapter when
     * their results arrive.
     */
    private void updateViews() {
        if (FamilyManager.getInstance().getCurrentFamily() != null && FamilyManager.getInstance().getCurrentFamily().getFamilyVO() != null){
            tvName.setText(FamilyManager.getInstance().getCurrentFamily().getFamilyVO().getName());
        }
        avatar.setRadius(0);
        avatar.setAvatar(LoginManager.getInstance().getUserId());
        // Clears and refills the shared list. The logged-in user is skipped by uid, so dial tiles
        // are made only for other members.
        memberList.clear();
        FamilyDetailVO detailVO = FamilyManager.getInstance().getCurrentFamily();
        if (detailVO != null) {
            if (CollectionUtils.isNotEmpty(detailVO.getMemberVOListSortByTimes())) {
                for (FamilyMemberVO memberVO : detailVO.getMemberVOList()) {
                    if (!TextUtils.equals(LoginManager.getInstance().getUserId(), memberVO.getUid())) {
                        memberList.add(memberVO);
                    }
                }
            }
        }
        // The add tile is appended last, so a family with no other members still shows one tile,
        // which opens AddMemberActivity.
        FamilyMemberVO addMember = new FamilyMemberVO();
        addMember.setAddFlag(true);
        memberList.add(addMember);
        // Small-screen mode applies when the screen is shorter than 650dp; it selects three-slot
        // pages and a shorter pager.
        boolean sm = CommonUtils.getScreenHeight(getActivity()) < CommonUtils.dipToPxApp(650);

        int pageCount;
        List<View> pageList = new ArrayList<>();
        // Removes any old page indicator before the chosen layout decides whether it needs a new
        // one.
        hintLayout.removeAllViews();
        if (!CollectionUtils.isEmpty(memberList)) {
            viewPager.setVisibility(View.VISIBLE);
            // One or two entries (the add tile plus at most one other member) fit a single
            // two-slot page; the second slot is made visible only when a second entry exists.
            if (memberList.size() <= 2) {
                if (sm) {
                    ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).topMargin = CommonUtils.dipToPxApp(20);
                    ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).height = CommonUtils.dipToPxApp(150);
                } else {
                    ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).topMargin = CommonUtils.dipToPxApp(80);
                    ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).height = CommonUtils.dipToPxApp(180);
                }
                View view = LayoutInflater.from(getContext()).inflate(R.layout.family_member2_layout, null, false);
                View item1 = view.findViewById(R.id.item1);
                bindMemberItem(memberList.get(0), item1);
                if (memberList.size() > 1) {
                    View item2 = view.findViewById(R.id.item2);
                    item2.setVisibility(View.VISIBLE);
                    bindMemberItem(memberList.get(1), item2);
                }
                pageList.add(view);
            } else if (sm) {
                ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).topMargin = CommonUtils.dipToPxApp(20);
                ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).height = CommonUtils.dipToPxApp(150);
                // Small screens page by three. For example, 5 entries gives ceil(5/3f) = 2 pages,
                // holding entries 0–2 and 3–4; slots past the end keep the layout's default
                // visibility.
                pageCount = (int) Math.ceil(memberList.size() / 3f);
                for (int i = 0; i < memberList.size(); i += 3) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.family_member3_layout, null, false);
                    //3个item
                    int[] itemIds = new int[]{R.id.item1, R.id.item2, R.id.item3};
                    for (int j = 0; j < itemIds.length; j++) {
                        if (memberList.size() > i + j) {
                            View item = view.findViewById(itemIds[j]);
                            item.setVisibility(View.VISIBLE);
                            bindMemberItem(memberList.get(i + j), item);
                        }
                    }
                    pageList.add(view);
                }
                // More than three entries means at least two pages, which is the only case in
                // which showPageIndicator draws anything.
                if (memberList.size() > 3) {
                    showPageIndicator(pageCount);
                }
            } else if (memberList.size() <= 6) {
                ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).topMargin = CommonUtils.dipToPxApp(0);
                ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).height = CommonUtils.dipToPxApp(280);
                // Large screens with 3 to 6 entries use one six-slot page. With exactly 3, the
                // second row is hidden and the pager takes the shorter two-slot geometry.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.family_member6_layout, null, false);
                int[] itemIds = new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6};
                if (memberList.size() <= 3) {
                    ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).topMargin = CommonUtils.dipToPxApp(80);
                    ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).height = CommonUtils.dipToPxApp(180);
                    view.findViewById(R.id.second_layout).setVisibility(View.GONE);
                }
                for (int j = 0; j < itemIds.length; j++) {
                    if (memberList.size() > j) {
                        View item = view.findViewById(itemIds[j]);
                        item.setVisibility(View.VISIBLE);
                        bindMemberItem(memberList.get(j), item);
                    }
                }
                pageList.add(view);
            } else {
                ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).topMargin = CommonUtils.dipToPxApp(0);
                ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).height = CommonUtils.dipToPxApp(280);
                // Above six entries on a large screen, each page holds six: 8 entries gives
                // ceil(8/6f) = 2 pages, the second binding entries 6 and 7.
                pageCount = (int) Math.ceil(memberList.size() / 6f);
                for (int i = 0; i < memberList.size(); i += 6) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.family_member6_layout, null, false);
                    //6个item
                    int[] itemIds = new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6};
                    for (int j = 0; j < itemIds.length; j++) {
                        if (memberList.size() > i + j) {
                            View item = view.findViewById(itemIds[j]);
                            item.setVisibility(View.VISIBLE);
                            bindMemberItem(memberList.get(i + j), item);
                        }
                    }
                    pageList.add(view);
                }
                showPageIndicator(pageCount);
            }
            // A new adapter replaces the previous pages and the pager returns to page 0, in step
            // with the indicator.
            viewPager.setAdapter(new MViewPageAdapter(pageList));
            viewPager.setCurrentItem(0);

        } else {
            viewPager.setVisibility(View.GONE);
        }
        // The listener is replaced on every call, whichever branch ran, so page selection keeps
        // driving whatever indicator currently exists.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pageIndicator != null) {
                    pageIndicator.setCurrent(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Reads the voice quota config. Its context is a JSON list of ConfigData, and the entry
        // whose familyNetType equals the family's virtualnetType supplies voiceAmount.
        compositeDisposable.add(FamilyNetConfigRepository.getInstance().fetchConfigValue("ktqqw_conf", true).compose(RxSchedulers.observableTransformer())
                .subscribeWith(new DisposableObserver<ConfigValueDTO>() {
                    @Override
                    public void onNext(ConfigValueDTO configValueDTO) {
                        if (configValueDTO == null || FamilyManager.getInstance().getCurrentFamily() == null) {
                            return;
                        }
                        List<ConfigData> configDataList = CommonUtils.fromJsonType(configValueDTO.getContext(), new TypeToken<List<ConfigData>>() {
                        });
                        if (CollectionUtils.isNotEmpty(configDataList)) {
                            int netType = FamilyManager.getInstance().getCurrentFamily().getFamilyVO().getVirtualnetType();
                            ConfigData configData = findConfigByNetType(configDataList, netType);
                            if (configData != null && configData.getVoiceAmount() != null) {
                                int voiceCount = CommonUtils.parseIntOr(configData.getVoiceAmount(), 0);
                                // Unparseable, zero, negative and oversized amounts all display as
                                // 9999: "120" shows 120分钟, while "abc" parses to 0 and shows
                                // 9999分钟.
                                if (voiceCount <= 0 || voiceCount > 9999) {
                                    voiceCount = 9999;
                                }
                                heartCount.setText(voiceCount + "分钟");
                            }
                        }

                    }

                    // Errors are ignored, and heartCount keeps whatever text it already had.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));

        // Reads the recommendation config. Every entry becomes a card, and a type-5 entry also
        // sets the static welfare URL prefix used by the iv_fuli click.
        compositeDisposable.add(FamilyNetConfigRepository.getInstance().fetchConfigValue("recommend_conf", true).compose(RxSchedulers.observableTransformer())
                .subscribeWith(new DisposableObserver<ConfigValueDTO>() {
                    @Override
                    public void onNext(ConfigValueDTO configValueDTO) {
                        List<InteractCard> cardList1 = new ArrayList<>();
                        List<ConfigData> configDataList = CommonUtils.fromJsonType(configValueDTO.getContext(), new TypeToken<List<ConfigData>>() {
                        });
                        if (CollectionUtils.isNotEmpty(configDataList)) {
                            for (ConfigData data : configDataList) {
                                if (data.getType() == 5) {
                                    UrlConstants.welfareUrlPrefix = data.getContext() + "?familyid=";
                                }
                                cardList1.add(new InteractCard(data));
                            }
                        }
                        // An empty or unparseable config returns early, leaving any previously
                        // shown cards in place.
                        if (CollectionUtils.isEmpty(cardList1)) {
                            return;
                        }
                        cardAdapter = new InteractCardAdapter(getActivity(), R.layout.item_interact_card_layout, cardList1);
                        cardAdapter.setItemListener(new CommonAdapter.OnItemListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                                InteractCard card = (InteractCard) object;
                                String url = card.url;
                                // Type-5 cards get the current family id appended at click time,
                                // so switching family after the cards load still opens the page
                                // for the new family.
                                if (card.type == 5) {
                                    url = card.url + "?familyid=" + FamilyManager.getInstance().getCurrentFamilyId();
                                }
                                CommonWebViewActivity.start(getActivity(), url);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                                return false;
                            }
                        });
                        cardList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        cardList.setAdapter(cardAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks sign status on every resume, so the icon reflects changes made on other
        // screens. True shows icon_fuli and false shows icon_qiandao; errors leave the icon
        // unchanged.
        compositeDisposable.add(SignChecker.getInstance().checkSign(LoginManager.getInstance().getNewToken()).compose(RxSchedulers.observableTransformer()).subscribeWith(
                new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        ivFuli.setImageResource(aBoolean ? R.drawable.icon_fuli : R.drawable.icon_qiandao);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                }
        ));
    }

    /**
     * Linear scan that returns the first entry whose net type matches, or null when none does; on
     * null the caller leaves heartCount untouched.
     */
    private ConfigData findConfigByNetType(List<ConfigData> configDataList, int netType) {
        for (ConfigData configData : configDataList) {
            if (configData.getFamilyNetType() == netType) {
                return configData;
            }
        }
        return null;
    }

    private void showPageIndicator(int count) {
        // A single page needs no indicator, and updateViews has already removed the previous one
        // from hintLayout.
        if (count < 2) {
            return;
        }
        pageIndicator = new CircleHintView(getContext(), R.color.c_brand, R.color.c_white);
        pageIndicator.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pageIndicator.setLayoutParams(params);
        pageIndicator.initView(count, 1);
        hintLayout.addView(pageIndicator);
        // Syncs to the pager's current item, because onPageSelected fires only on later page
        // changes.
        pageIndicator.setCurrent(viewPager.getCurrentItem());
    }

    /**
     * Fills one tile. The synthetic add entry shows the add image and label and opens
     * AddMemberActivity for the current family. A real member shows their avatar and interact name
     * and opens a DialDialog. The debouncing listener drops rapid repeat taps.
     */
    private void bindMemberItem(FamilyMemberVO memberVO, View itemView) {
        AvatarImageView item = itemView.findViewById(R.id.family_avatar);
        TextView tvNick = itemView.findViewById(R.id.family_nick);
        if (memberVO.isAddFlag()) {
            item.setImageResource(R.drawable.add_able_bg);
            tvNick.setText(R.string.add_member);
        } else {
            item.setAvatar(memberVO.getUid());
            tvNick.setText(memberVO.getInteractName());
        }
        itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (memberVO.isAddFlag()) {
                    AddMemberActivity.startAddMember(getActivity(), FamilyManager.getInstance().getCurrentFamilyId());
                } else {
                    new DialDialog(getActivity(), memberVO).show();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAvatarLoad eventAvatarLoad) {
        // Reloads only the top avatar; the member grid is not rebuilt.
        avatar.setRadius(0);
        avatar.setAvatar(LoginManager.getInstance().getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshCurrentFamily e) {
        // Triggers the full rebuild, including the case where this fragment posted the event
        // itself after a rename.
        updateViews();
    }

}
