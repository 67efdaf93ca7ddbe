/*
 * Shows a list of network package choices whose content depends on whether the user's network is
 * open. When the view is created, it reads the single_activity argument, attaches an adapter over
 * configData, and asks FamilyApi for a status value; that value sets hasOpenNet and the title.
 * Only after that does it fetch a JSON config and pick entries by family net type, so the package
 * list always follows the status result. Tapping a package either asks for confirmation and calls
 * the presenter's updateMembers, for type 0, or starts OpenNetActivity with the package's type.
 */
package com.belrebex.hejia.biz.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.base.BaseFragment;
import com.belrebex.component.base.Presenter;
import com.belrebex.component.protocol.openhjconf.ConfigValueDTO;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.RxSchedulers;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.fonticon.FontIcon;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.OpenNetActivity;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.presenter.MemberGroupPresenter;
import com.belrebex.hejia.biz.family.presenter.MemberGroupView;
import com.belrebex.hejia.biz.main.adapter.VirtualPackageAdapter;
import com.belrebex.hejia.biz.main.config.FamilyNetConfigRepository;
import com.belrebex.hejia.biz.main.model.ConfigData;
import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.ErrorHandler;
import com.belrebex.hejia.widget.dialog.CommonDialog;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class NetConfigFragment extends BaseFragment implements MemberGroupView {
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.package_list)
	RecyclerView packageList;
	@BindView(R.id.fi_avatar)
	FontIcon fiAvatar;

	/**
	 * False until the status request returns; handleConfig reads it to choose which packages to
	 * show.
	 */
	private boolean hasOpenNet;
	private VirtualPackageAdapter packageAdapter;
	/**
	 * The list handed to the adapter; handleConfig refills it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<ConfigData> configData = new ArrayList<>();

	@Override
	public Presenter createPresenter() {
		// Always a MemberGroupPresenter, which openChinaNet relies on when it casts
		// getPresenter().
		return createPresenter2();
	}

	public static NetConfigFragment newInstance()
	{
		// Created with no arguments, so initContent treats it as not single-activity and keeps the
		// avatar icon visible.
		return new NetConfigFragment();
	}

	public static NetConfigFragment newSingleActivityInstance(boolean singleActivity)
	{
		NetConfigFragment fragment = new NetConfigFragment();

		Bundle bundle = new Bundle();
		// The key read back by initContent; true hides the avatar icon and forces hasOpenNet to
		// true.
		bundle.putBoolean("single_activity", singleActivity);
		fragment.setArguments(bundle);
		return fragment;
	}
	public MemberGroupPresenter createPresenter2() {
		return new MemberGroupPresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// initViews uses the bound views (fiAvatar, packageList, tvTitle), so it runs only after
		// super.onCreateView has produced the view.
		initViews();
		return view;
	}

	private void initViews() {
		initContent();
	}


	private void initContent() {

		boolean fromSingleActivity = false;
		// With no arguments, as from newInstance(), fromSingleActivity stays false.
		if (getArguments() != null) {
			fromSingleActivity = getArguments().getBoolean("single_activity");
			if (fromSingleActivity) {
				fiAvatar.setVisibility(View.GONE);
			}
		}

		// Copied into a final local so the anonymous observer below can read it.
		final boolean  fromActivity = fromSingleActivity;

		packageAdapter = new VirtualPackageAdapter(getContext(), R.layout.adapter_package_item, configData);
		packageAdapter.setListener(this::handlePackageClick);

		packageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		packageList.setAdapter(packageAdapter);

		// The subscription is added to compositeDisposable, where it is tracked with the
		// fragment's other subscriptions; on error only a toast appears, and the package list
		// stays empty because loadPackageConfig is never reached.
		compositeDisposable.add(FamilyApi.getInstance().getMobileType2(LoginManager.getInstance().getNewToken())
				.compose(RxSchedulers.<Integer>applySchedulers())
				.subscribeWith(new DisposableObserver<Integer>() {
					@Override
					public void onNext(Integer integer) {
						handleOpenNetStatus(integer);
					}

					@Override
					public void onError(Throwable e) {
						ErrorHandler.showFamilyError(e, this::showErrorToast);
					}

					private void showErrorToast(Integer integer, String s) {
						ToastUtils.show(getActivity(), s);
					}

					@Override
					public void onComplete() {
					}

					public void handleOpenNetStatus(Integer integer)
					{
						// For example, a status of 1 gives true; a status of 0 gives true only
						// when started from NetConfigActivity, and otherwise false.
						hasOpenNet = integer == 1 || fromActivity;

						tvTitle.setText(hasOpenNet ? R.string.welcome_open_net : R.string.not_join_family);

						// Loading the config here, rather than in parallel, makes sure hasOpenNet
						// is already set when handleConfig filters the entries.
						loadPackageConfig();
					}
				}));

	}

	private void handlePackageClick(ConfigData data)
	{
		// Type 0 goes through a confirm dialog before the presenter call; any other type,
		// including 4 and -1, opens OpenNetActivity with that type.
		if (data.getFamilyNetType() == 0)
		{
			new CommonDialog.TextBuilder(getActivity()).setConfirmButtonRes(R.string.confirm, dialog -> openChinaNet(data, dialog))
					.setCancelButton(R.string.cancel, null).setTitleRes(R.string.confirm_open_china_net).create().show();
		} else {
			OpenNetActivity.start(getActivity(), data.getFamilyNetType());
		}
	}

	private void openChinaNet(ConfigData data, CommonDialog commonDialog)
	{
		((MemberGroupPresenter) getPresenter()).updateMembers(data.getFamilyNetType(), null);
	}

	private void loadPackageConfig()
	{
		// Fetches the config under a fixed key; the result is handled only by handleConfig below.
		compositeDisposable.add(FamilyNetConfigRepository.getInstance().fetchConfigValue("ktqqw_conf", true).compose(RxSchedulers.applySchedulers())
				.subscribeWith(new DisposableObserver<ConfigValueDTO>() {
					@Override
					public void onNext(ConfigValueDTO configValueDTO) {
						handleConfig(configValueDTO);
					}

					@Override
					public void onError(Throwable e) {
						ErrorHandler.showFamilyError(e, this::showErrorToast);
					}

					private void showErrorToast(Integer integer, String s) {
						ToastUtils.show(getActivity(), s);
					}

					@Override
					public void onComplete() {
					}

					public void handleConfig(ConfigValueDTO config)
					{
						// A null config leaves the current list and adapter untouched.
						if (config == null)
						{
							return;
						}

						// The old entries are removed before parsing, so a refresh never stacks on
						// top of earlier data.
						configData.clear();

						// The config's context string is parsed as a JSON array of ConfigData.
						List<ConfigData> datas = CommonUtils.fromJsonType(config.getContext(), (new TypeToken<List<ConfigData>>(){}));
						if (CollectionUtils.isNotEmpty(datas)) {
							// The packages shown depend on whether the net is already open
							if (hasOpenNet) {
								// When open, the display order is the type 4 entry, then the type
								// 0 entry; for example, if the JSON lists types 0, 4 and -1, the
								// list shows 4, then 0. When not open, only the type -1 entry is
								// shown, and any type missing from the JSON is skipped.
								ConfigData one = findConfigByNetType(datas, 4);
								if (one != null)
								{
									configData.add(one);
								}
								ConfigData two = findConfigByNetType(datas, 0);
								if (two != null)
								{
									configData.add(two);
								}
							} else {
								ConfigData one = findConfigByNetType(datas, -1);
								if (one != null)
								{
									configData.add(one);
								}
							}
							packageAdapter.notifyDataSetChanged();
						}
					}
				}));
	}

	/**
	 * A linear scan that returns the first entry with the given type, or null if none match, so
	 * only the first of any duplicate types is used.
	 */
	private ConfigData findConfigByNetType(List<ConfigData> datas, int netType) {
		for (ConfigData data : datas) {
			if (data.getFamilyNetType() == netType) {
				return data;
			}
		}
		return null;
	}

	@OnClick(R.id.fi_avatar)
	public void onViewClicked() {
		// The drawer opens only when the host is MainActivity; under NetConfigActivity the icon is
		// already hidden.
		if (getActivity() instanceof MainActivity) {
			((MainActivity)getActivity()).setDrawerOpen(true);
		}
	}

	@Override
	public void isTranslucentOrFloating() {
		// Implements the MemberGroupView callback by showing a one-button tip dialog with the
		// open-net wait title and message.
		new CommonDialog.TipBuilder(getActivity()).setConfirmButtonRes(R.string.i_know, null).setTitleRes(R.string.open_net_wait_title).setMessageRes(R.string.open_net_wait_desc).create().show();
	}

	@Override
	public int getLayoutId() {
		// The layout must provide tv_title, package_list and fi_avatar for the binding to succeed.
		return R.layout.fragment_open_net;
	}
}
