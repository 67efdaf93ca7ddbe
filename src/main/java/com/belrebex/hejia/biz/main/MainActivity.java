/*
 * Hosts the app's main screen: three tab fragments in a FragmentTabHost, a side drawer with
 * profile and settings entries, and a network-setup fragment that replaces the tabs while no
 * current family is set. onCreate binds the views, registers on the EventBus, builds the tabs and
 * restores the tab saved under "lastTab". The select methods keep currentTabTag, the view
 * selection, the icons and the saved tab in step. EventBus events drive family switching, the
 * unread dot, logout and promotional dialogs. A logout event restarts this activity with a flag
 * that onNewIntent reads, and background loads are added to compositeDisposable.
 */
package com.belrebex.hejia.biz.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.MyApplication;
import com.belrebex.component.aace.callback.RequestCallback;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.base.Pair2;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.DrawableUtils;
import com.belrebex.component.util.FileCleaner;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.UriUtils;
import com.belrebex.component.util.UrlKeyHelper;
import com.belrebex.hejia.R;
import com.belrebex.hejia.stats.StatsHelper;
import com.belrebex.hejia.service.AppServices;
import com.belrebex.hejia.biz.family.FamilyFragment;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.biz.interact.InteractFragment;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.login.LoginActivity;
import com.belrebex.hejia.biz.message.MessageActivity;
import com.belrebex.hejia.biz.message.data.OfflineMessageRepository;
import com.belrebex.hejia.biz.message.model.MessageVo;
import com.belrebex.hejia.biz.photo.ShowImageActivity;
import com.belrebex.hejia.biz.setting.AboutActivity;
import com.belrebex.hejia.biz.setting.MyInfoActivity;
import com.belrebex.hejia.biz.setting.SettingActivity;
import com.belrebex.hejia.biz.setting.ShareInviteActivity;
import com.belrebex.hejia.biz.setting.data.WorkNumberRepository;
import com.belrebex.hejia.biz.timeflow.TimeflowFragment;
import com.belrebex.hejia.biz.upgrade.model.VersionUpgradeInfo;
import com.belrebex.hejia.biz.webview.BannerDialogActivity;
import com.belrebex.hejia.biz.webview.TransparentWebViewActivity;
import com.belrebex.hejia.event.EventActitityDialog;
import com.belrebex.hejia.event.EventAvatarLoad;
import com.belrebex.hejia.event.EventChangeCurrentFamily;
import com.belrebex.hejia.event.EventLogout;
import com.belrebex.hejia.event.EventMessageUnread;
import com.belrebex.hejia.event.EventNewMessage;
import com.belrebex.hejia.event.EventRefreshCurrentFamily;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.CameraHelper;
import com.belrebex.hejia.utils.DateUtils;
import com.belrebex.hejia.utils.PictureUploader;
import com.belrebex.hejia.utils.PreferenceCache;
import com.belrebex.hejia.widget.AvatarImageView;
import com.belrebex.hejia.widget.FragmentTabHost;
import com.belrebex.hejia.widget.dialog.CommonDialog;
import com.belrebex.hejia.widget.dialog.UpgradeDialog;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives clicks for the three tab containers and forwards them to the tab select methods.
 */
public class MainActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Tab containers whose selected state marks the current tab; mWorkView stands for the "family"
     * tab.
     */
    @BindView(R.id.tab_message)
    View mMessageView;
    @BindView(R.id.tab_agenda)
    View mAgendaView;
    @BindView(R.id.tab_work)
    View mWorkView;

    @BindView(R.id.tab_message_icon)
    ImageView tabMessageIcon;
    @BindView(R.id.tab_agenda_icon)
    ImageView tabAgendaIcon;
    @BindView(R.id.tab_work_icon)
    ImageView tabWorkIcon;

    /**
     * Unread marker on the message tab, shown by EventNewMessage and toggled by
     * EventMessageUnread.
     */
    @BindView(R.id.message_dot)
    View mMessageDot;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.avatar)
    AvatarImageView mAivHeader;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Drawer panel whose touches are all consumed by consumeTouchEvent.
     */
    @BindView(R.id.left_drawer)
    LinearLayout mLeftDrawer;

    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    /**
     * Container for NetConfigFragment, visible only while there is no current family.
     */
    @BindView(R.id.fl_open_net)
    View openNetLayout;

    /**
     * Holds "message", "agenda" or "family" once a tab is chosen. It starts empty so the first
     * select call never returns early, and later calls for the same tag skip the switch.
     */
    private String currentTabTag = "";

    /**
     * Filled by onAttachFragment and cleared in onDestroy.
     */
    private Set<Fragment> attachedFragments = new HashSet<>();

    /**
     * CLEAR_TOP removes activities stacked above an existing instance; if that instance is reused,
     * the intent arrives in onNewIntent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The "message" extra is read by handleMessageIntent on both cold start and onNewIntent, which
     * opens MessageActivity for it.
     */
    public static void startWithMessage(Context context, MessageVo message) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatsHelper.onEvent(MyApplication.getInstance());
        initViews();

        // Covers the cold-start case; later intents go through onNewIntent.
        handleMessageIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // "isLogout" and "errorMsg" are put on the intent by the EventLogout handler. Without an
        // error text, login opens at once; with one, a dialog shows first.
        boolean logout = intent.getBooleanExtra("isLogout", false);
        if (logout) {
            String errorMsg = intent.getStringExtra("errorMsg");
            if (TextUtils.isEmpty(errorMsg)) {
                LoginActivity.start(this);
                finish();
            } else {
                // A message that contains the other_device text is replaced by a fixed notice with
                // the current date, so the user sees when the session was taken over.
                if (errorMsg.contains(getResources().getString(R.string.other_device)))
                    errorMsg = getResources().getString(R.string.your_device_in) + "\n" + DateUtils.getCurrentDate()
                            + getResources().getString(R.string.advice_relogin);

                returnToLogin(errorMsg);
            }

            // Logout intents stop here, so a "message" extra on them is never forwarded.
            return;
        }

        handleMessageIntent(intent);
    }

    /**
     * Shows msg in a tip dialog whose confirm button calls the CommonDialog overload, which clears
     * the stack to LoginActivity and finishes this activity.
     */
    private void returnToLogin(String msg) {
        new CommonDialog.TipBuilder(this)
                .setConfirmButtonRes(R.string.confirm, dialog -> returnToLogin(dialog))
                .setTitle(msg)
                .createDialog(false)
                .show();
    }

    private void returnToLogin(CommonDialog dialog) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void handleMessageIntent(Intent intent) {
        // Null when the intent carries no "message" extra, and then nothing is opened.
        MessageVo msgVo = (MessageVo) intent.getSerializableExtra("message");
        if (msgVo != null) {
            MessageActivity.startWithMessage(this, msgVo);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Setup must come before addTab. The tags added here are the ones passed to
        // setCurrentTabByTag and findFragmentByTag, and the tab order 0, 1, 2 matches the lastTab
        // values and the getCurrentTab switches.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        mTabHost.addTab(mTabHost.newTabSpec("message").setIndicator("message"), InteractFragment
                .class, null);
        mTabHost.addTab(mTabHost.newTabSpec("agenda").setIndicator("agenda"), TimeflowFragment
                .class, null);
        mTabHost.addTab(mTabHost.newTabSpec("family").setIndicator("family"), FamilyFragment
                .class, null);

        // The message view starts selected; if another tab is restored below, resetTabSelection
        // clears it.
        mMessageView.setSelected(true);
        mMessageView.setOnClickListener(this);
        mAgendaView.setOnClickListener(this);
        mWorkView.setOnClickListener(this);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // 锁定抽屉不能滑动

        mLeftDrawer.setOnTouchListener((v, event) -> consumeTouchEvent(v, event));

        // Shown as the phone number in the drawer.
        String phone = LoginManager.getInstance().getNewToken();
        String displayNumber = phone;
        // A phone number longer than 7 characters is grouped 3-4-rest, so "12345678901" shows as
        // "123 4567 8901". Shorter values are shown unchanged. getNewToken must not return null here.
        if (phone.length() > 7) {
            displayNumber = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone
                    .substring(7);
        }
        tvPhone.setText(displayNumber);

        // The avatar is loaded by user id; the EventAvatarLoad handler repeats these two calls to
        // reload it.
        mAivHeader.setRadius(0);
        mAivHeader.setAvatar(LoginManager.getInstance().getUserId());

        // Rounded logout button background with a 20dp radius.
        tvLogout.setBackground(DrawableUtils.createRoundedDrawable(CommonUtils.dipToPxApp(20),
                getResources().getColor(R.color.c_gray1)));
        // 设置上次选中的tab
        int lastTab = PreferenceCache.getCacheStore().getInt("lastTab", 0);
        // Values 0 to 2 are written by the select methods. Any other value selects nothing and
        // leaves currentTabTag empty.
        switch (lastTab) {
            case 0:
                selectMessageTab(false);
                break;
            case 1:
                selectAgendaTab(-1);
                break;
            case 2:
                selectFamilyTab(false, true);
                break;
        }

        // Refreshing after the tab restore means the already current tab is reselected: message
        // and family return early, while agenda reloads its albums.
        loadInitialData();
        refreshContentVisibility();
    }

    private void refreshContentVisibility() {
        // Without a current family, the tabs are hidden and a NetConfigFragment is added into
        // fl_open_net unless one is already there. With a family, the tab at the current index is
        // reselected.
        // This mostly just reloads albums, since the other tabs return early when already current.
        if (FamilyManager.getInstance().getCurrentFamily() == null) {
            openNetLayout.setVisibility(View.VISIBLE);
            mTabHost.setVisibility(View.GONE);

            FragmentManager fm = getSupportFragmentManager();
            if (fm.findFragmentById(R.id.fl_open_net) == null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.fl_open_net, NetConfigFragment.newInstance());
                transaction.commit();
            }
        } else {
            // The NetConfigFragment is not removed, only its container hidden, so a later loss of
            // the family shows the same fragment again.
            openNetLayout.setVisibility(View.GONE);
            mTabHost.setVisibility(View.VISIBLE);
            switch (mTabHost.getCurrentTab()) {
                case 0:
                    selectMessageTab(false);
                    break;
                case 1:
                    selectAgendaTab(-1);
                    break;
                case 2:
                    selectFamilyTab(false, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the first offline-message page, an upgrade check, the work-number load and the
     * user-family load. The last two are subscribed without callbacks, so their results are not
     * used in this class.
     */
    private void loadInitialData() {
        loadMessages(0);
        compositeDisposable.add(AppServices.getInstance().getUpgradeManager().checkUpgrade(false)
                .compose(RxSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // Each emission is treated as a VersionUpgradeInfo and handed to
                        // showUpgradeDialog.
                        showUpgradeDialog((VersionUpgradeInfo) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // A null info shows no dialog.
                    public void showUpgradeDialog(VersionUpgradeInfo upgradeInfo) {
                        if (upgradeInfo != null)
                            new UpgradeDialog(MainActivity.this, upgradeInfo).show();
                    }
                }));
        compositeDisposable.add(WorkNumberRepository.getInstance()
                .loadWorkNumber()
                .compose(RxSchedulers.mainThread())
                .subscribe());
        compositeDisposable.add(FamilyApi.getInstance()
                .getUserFamilies()
                .compose(RxSchedulers.mainThread())
                .subscribe());
    }

    /**
     * Requests offline messages in pages of 50 starting at offset and chains further pages through
     * handleMessagesPage.
     */
    private void loadMessages(final int offset) {
        compositeDisposable.add(OfflineMessageRepository.getInstance()
                .getOfflineMessages(offset, 50)
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleMessagesPage((Pair2<List<MessageVo>, Boolean>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Keeps paging while the second value reports that more pages remain
                    public void handleMessagesPage(Pair2<List<MessageVo>,
                            Boolean> hasMore) {
                        // A following page is requested only when the pair is non-null and its
                        // second value is false. For example, offsets 0, 50, 100 are fetched until
                        // a page reports true.
                        if (hasMore != null && !hasMore.getSecond()) {
                            loadMessages(offset + 50);
                        }
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a current family the tabs are hidden, so nothing is reselected. Otherwise the
        // current tab is reselected, which reloads albums when agenda is showing.
        if (FamilyManager.getInstance().getCurrentFamily() == null)
            return;
        switch (mTabHost.getCurrentTab()) {
            case 0:
                selectMessageTab(false);
                break;
            case 1:
                selectAgendaTab(-1);
                break;
            case 2:
                selectFamilyTab(false, true);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
    }

    /**
     * Marks only the current tab's icon as pressed. It relies on resetTabSelection having set all
     * three icons to normal first.
     */
    private void updateTabIcons() {
        if (currentTabTag.equals("message")) {
            tabMessageIcon.setBackgroundResource(R.drawable.ic_interact_pressed);
        } else if (currentTabTag.equals("agenda")) {
            tabAgendaIcon.setBackgroundResource(R.drawable.ic_timeflow_pressed);
        } else if (currentTabTag.equals("family")) {
            tabWorkIcon.setBackgroundResource(R.drawable.ic_family_pressed);
        }
    }

    /**
     * Persists 0 as lastTab and uses a black status bar; shouldLog is not read here.
     */
    private void selectMessageTab(boolean shouldLog) {
        if (currentTabTag.equals("message")) {
            return;
        }

        PreferenceCache.getCacheStore().putInt2("lastTab", 0);

        CommonUtils.applyStatusBarStyle(this, getResources().getColor(R.color.c_black));
        // The reset comes before the new tag is set, so only the newly chosen view and icon stay
        // selected.
        resetTabSelection();
        currentTabTag = "message";
        mTabHost.setCurrentTabByTag("message");
        mMessageView.setSelected(true);
        updateTabIcons();
    }

    /**
     * Persists 1 as lastTab and uses a white status bar.
     */
    private void selectAgendaTab(int tabPosition) {

        // The fragment is null until the tab host has created the agenda tab.
        TimeflowFragment fragment = (TimeflowFragment) getSupportFragmentManager()
                .findFragmentByTag("agenda");

        if (fragment != null) {
            // Runs before the early return, so clicking, resuming or refreshing on an already
            // current agenda tab still reloads albums.
            fragment.loadAlbums();
        }

        if (currentTabTag.equals("agenda")) {
            return;
        }

        PreferenceCache.getCacheStore().putInt2("lastTab", 1);

        CommonUtils.applyStatusBarStyle(this, getResources().getColor(R.color.c_white));
        resetTabSelection();
        currentTabTag = "agenda";
        mTabHost.setCurrentTabByTag("agenda");
        mAgendaView.setSelected(true);
        updateTabIcons();
    }

    /**
     * Persists 2 as lastTab and uses a white status bar; neither flag is read in this method.
     */
    private void selectFamilyTab(boolean shouldLog, boolean force) {
        if (currentTabTag.equals("family")) {
            return;
        }
        PreferenceCache.getCacheStore().putInt2("lastTab", 2);

        CommonUtils.applyStatusBarStyle(this, getResources().getColor(R.color.c_white));
        resetTabSelection();
        currentTabTag = "family";
        mTabHost.setCurrentTabByTag("family");
        mWorkView.setSelected(true);
        updateTabIcons();
    }

    /**
     * Clears the selected state of all three tab views and sets every icon to its normal drawable.
     */
    private void resetTabSelection() {
        mMessageView.setSelected(false);
        mAgendaView.setSelected(false);
        mWorkView.setSelected(false);

        tabMessageIcon.setBackgroundResource(R.drawable.ic_interact_normal);
        tabAgendaIcon.setBackgroundResource(R.drawable.ic_timeflow_normal);
        tabWorkIcon.setBackgroundResource(R.drawable.ic_family_normal);
    }

    @Override
    public void onClick(View v) {
        // tab_work maps to the family tab.
        switch (v.getId()) {
            case R.id.tab_message:
                selectMessageTab(true);
                break;
            case R.id.tab_agenda:
                selectAgendaTab(-1);
                break;
            case R.id.tab_work:
                selectFamilyTab(true, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onCreate. Any error from destroying the
        // offscreen WebView is ignored, and the field is cleared afterwards.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PreferenceCache.getInstance().putBoolean3("isCurrentRunningForeground", false);
        attachedFragments.clear();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable ignored) {
            }

            webView = null;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        attachedFragments.add(fragment);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it finish the
        // activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            setDrawerOpen(false);
            return;
        }
        // 判断左侧菜单是否打开，打开的话 先关闭菜单再退出app
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public so other code can open or close the drawer, since swiping is locked in initViews.
     */
    public void setDrawerOpen(boolean open) {
        if (open) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAvatarLoad event) {
        mAivHeader.setRadius(0);
        mAivHeader.setAvatar(LoginManager.getInstance().getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventChangeCurrentFamily event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!TextUtils.isEmpty(event.familyId)) {
            long familyId = Long.valueOf(event.familyId);
            if (familyId == FamilyManager.getInstance().getCurrentFamilyId()) {
                return;
            }
            // A family already held by FamilyManager becomes current at once, and the refresh
            // event updates this screen. An unknown id is handed to loadFamily instead.
            FamilyDetailVO familyDetailVO = FamilyManager.getInstance().getFamilyById(familyId);
            if (familyDetailVO == null) {
                // 根据ID获取
                FamilyManager.getInstance().loadFamily(familyId);
            } else {
                FamilyManager.getInstance().setCurrentFamily(familyDetailVO);
                EventBus.getDefault().post(new EventRefreshCurrentFamily());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefreshCurrentFamily event) {
        refreshContentVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewMessage(EventNewMessage event) {
        mMessageDot.setVisibility(View.VISIBLE);
        compositeDisposable.add(OfflineMessageRepository.getInstance().completeOfflineSync()
                .compose(RxSchedulers.ioThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEventMessageUnread(EventMessageUnread event) {
        if (event.unread) {
            mMessageDot.setVisibility(View.VISIBLE);
        } else {
            mMessageDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLogout event) {
        if (event.isFinish) {
            finish();
            return;
        }


        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isLogout", true);
        if (!TextUtils.isEmpty(event.errorMsg))
            intent.putExtra("errorMsg", event.errorMsg);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EventActitityDialog event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.type == 1) {
            //图片
            downloadAndShowBanner(event.image, event.action);
        } else if (event.type == 2) {
            //h5
            openUrlInWebView(event.action);
        }

    }

    // Swallows touches so they do not reach the views behind the drawer
    private static boolean consumeTouchEvent(View v, MotionEvent event) {
        return true;
    }

    @OnClick({R.id.iv_edit_avatar, R.id.share_layout, R.id.about_layout, R.id.setting_layout,
            R.id.message_layout, R.id.fi_close_drawer, R.id.avatar, R.id.tv_logout, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fi_close_drawer:
                setDrawerOpen(false);
                break;
            case R.id.avatar:
                previewAvatar();
                break;
            case R.id.tv_phone:
                MyInfoActivity.start(this, mAivHeader.hasAvatar());
                break;
            case R.id.message_layout:
                MessageActivity.start(this);
                break;
            case R.id.setting_layout:
                SettingActivity.start(this);
                break;
            case R.id.iv_edit_avatar:
                previewAvatar();
                break;
            case R.id.about_layout:
                AboutActivity.start(this);
                break;
            case R.id.share_layout:
                ShareInviteActivity.start(this);
                break;
            case R.id.tv_logout:
                new CommonDialog.TextBuilder(this)
                        .setConfirmButtonRes(R.string.confirm, dialog -> onLogoutConfirmed(dialog))
                        .setTitleRes(R.string.logout_confirm)
                        .create().show();
                break;
        }
    }

    /**
     * Confirm callback of the logout dialog; it logs out.
     */
    private void onLogoutConfirmed(CommonDialog dialog) {
        logout();
    }

    /**
     * Without an avatar the list is empty; with one, a single picture with a fixed 600 by 800 size
     * uses the avatar string as both path and URL.
     */
    private void previewAvatar() {
        ArrayList<PictureVo> pictureVos = new ArrayList<>();
        if (mAivHeader.hasAvatar()) {
            String userId = LoginManager.getInstance().getUserId();
            String avatar = FamilyManager.getInstance().getAvatar(userId);
            PictureVo pictureVo = new PictureVo();
            pictureVo.setPath(avatar);
            pictureVo.setUrl(avatar);
            pictureVo.setWidth(600);
            pictureVo.setHeight(800);
            pictureVos.add(pictureVo);
        }
        ShowImageActivity.startForAvatar(this, pictureVos, mAivHeader.hasAvatar());
    }

    /**
     * Clears the login state before opening LoginActivity and finishing this activity.
     */
    private void logout() {
        LoginManager.getInstance().logout();
        LoginActivity.start(this);
        finish();
    }


    /**
     * Output file of the crop; set when the crop starts and read and cleared when its result
     * arrives.
     */
    private Uri photoUri;

    /**
     * Only RESULT_OK results are handled: request 123 starts a crop, and request 13333 uploads the
     * cropped file.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 123:
                // Requires data to carry a non-empty "bitmapUrls" array; only its first path is
                // cropped, into a new temp file.
                String[] bitmapUrls = data.getStringArrayExtra("bitmapUrls");
                Uri origin = Uri.fromFile(new File(bitmapUrls[0]));
                photoUri = Uri.fromFile(FileCleaner.createTempFile(this));
                CameraHelper.cropImage(this, origin, photoUri);
                break;
            case 13333:
                // The path is uploaded only when it resolves. photoUri is then cleared, so a
                // repeated result does not upload the same file again.
                if (photoUri != null) {
                    String path = UriUtils.getPath(this, photoUri);
                    if (path != null) {
                        PictureUploader.uploadFile(this, path, null);
                    }
                    photoUri = null;
                }
                break;
        }
    }
    /**
     * Offscreen WebView on the application context that preloads an event page. It is replaced on
     * each new page and destroyed in onDestroy.
     */
    WebView webView;

    // Opens the page in a visible activity only once it has loaded without errors
    class MainWebViewClient extends WebViewClient {
        /**
         * targetUrl is compared with the finished URL. loadFailed is set by either error callback
         * and never reset, since each load gets a new client.
         */
        private String targetUrl;
        private boolean loadFailed;

        public MainWebViewClient(String url) {
            this.targetUrl = url;
        }

        @Override
        public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
            super.onPageStarted(webview, s, bitmap);

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // All four checks must pass. A page that ends at a different URL than requested, for
            // example after a redirect, opens nothing.
            if (!loadFailed && !isActivityGone() && NetworkUtils.isNetworkConnected(
                    MainActivity.this) && targetUrl.equals(s)) {
                TransparentWebViewActivity.start(MainActivity.this, s);
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError
                error) {
            super.onReceivedError(view, request, error);
            loadFailed = true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            // Cancelling makes the page stop instead of proceeding past the certificate error, and
            // the flag keeps onPageFinished from showing it.
            loadFailed = true;
            sslErrorHandler.cancel();
        }

    }
    /**
     * Destroys any earlier WebView before creating a new one. Exceptions, for example from WebView
     * creation, are dropped, so the page simply does not appear.
     */
    private void openUrlInWebView(String url) {
        try {
            if (webView != null) {
                webView.destroy();
            }
            webView = new WebView(MyApplication.getInstance());
            webView.loadUrl(url);
            webView.setWebViewClient(new MainWebViewClient(url));
        } catch (Exception ignored) {

        }
    }



    /**
     * Saves the image under the app directory with a file name taken from url. Download failures
     * are ignored.
     */
    private void downloadAndShowBanner(String url, String action) {
        String localPath = FileCleaner.getDirectory(this) + File.separator + UrlKeyHelper
                .getFileName(url);
        AppServices.getInstance().getFileManager().download(url, localPath, new RequestCallback
                <String>(this) {

            @Override
            protected void onSuccess(String result) {
                // The dialog opens only when the callback returns a non-empty path that exists on
                // disk.
                if (!TextUtils.isEmpty(result) && new File(result).exists()) {
                    BannerDialogActivity.start(MainActivity.this, action, result, url);
                }
            }

            @Override
            public void onException(int code, String msg) {
            }
        });
    }
}
