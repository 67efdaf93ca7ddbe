/*
 * Hosts a NetConfigFragment on its own screen with a back button, adding the fragment in
 * single-activity mode when the activity is created.
 */
package com.belrebex.hejia.biz.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;

public class NetConfigActivity extends AppBaseActivity {
	public static void start(Context context) {
		Intent intent = new Intent(context, NetConfigActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBackButton();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Passing true hides the fragment's avatar icon and makes it treat the network as already
		// open, whatever the server reports.
		transaction.add(R.id.fl_open_net, NetConfigFragment.newSingleActivityInstance(true));
		transaction.commit();

	}



	@Override
	public int getLayoutId() {
		// This layout must contain R.id.fl_open_net, the container the fragment is added to.
		return R.layout.activity_net_config;
	}
}
