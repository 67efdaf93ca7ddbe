/*
 * Shows a slide-up sheet that lists share targets in a grid and reports the user's choice through
 * a ShareListener. show() fills in the default targets before the base show runs, so the list is
 * ready when onCreate binds the grid adapter to it. The background, the cancel text and each grid
 * cell all dismiss the dialog. Only the background and the cells call back into the listener.
 */
package com.belrebex.hejia.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.widget.adapter.ViewFinder;
import com.belrebex.hejia.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends SlideDialog {
	
	private View backgroundView;
	private GridView gridView;
	private ShareAdapter adapter;
	private ShareListener listener;
	private TextView titleView;
	private List<ShareItem> shareItems = new ArrayList<ShareItem>();
	/**
	 * This is resolved during field initialization, which runs after the SlideDialog constructor
	 * has set the context; an empty value hides the title view.
	 */
	private String titleText=getContext().getResources().getString(R.string.share_hint);
	private Context context4;
	
	private ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The only public constructor always uses the share_dialog style; listener may be null, and
	 * then clicks only dismiss the dialog.
	 */
	public ShareDialog(Context context, ShareListener listener) {
		this(context, R.style.share_dialog);
		this.context4=context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_share);
		playShowAnimation();
	}
	

	@Override
	public void show() {
		// Adding targets only to an empty list keeps repeated show calls from adding the two
		// defaults again.
		if(shareItems.size()==0){
			shareItems.add(new ShareItem(R.drawable.sz_ic_wx, R.string.share_wechat));
			shareItems.add(new ShareItem(R.drawable.sz_ic_pyq, R.string.share_moment));
		}

		super.show();
	}

	private void playShowAnimation() {
		backgroundView = findViewById(R.id.dialog_bg);
		gridView = (GridView) findViewById(R.id.dialog_content);
		adapter = new ShareAdapter();
		gridView.setAdapter(adapter);
		backgroundView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping outside the grid counts as a cancel, so the listener hears onItemCancel
				// before the dialog closes.
				if(listener != null){
					listener.onItemCancel();
				}
				dismiss();
			}
		});
		titleView = (TextView)findViewById(R.id.title);
		if(TextUtils.isEmpty(titleText)){
			titleView.setVisibility(View.GONE);
		}else{
			titleView.setText(titleText);
		}
		findViewById(R.id.cancel_tv).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// Unlike the background, this path dismisses without calling onItemCancel.
				dismiss();
			}
		});


	}

	class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shareItems.size();
		}

		@Override
		public Object getItem(int position) {
			return shareItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context4,
						R.layout.dialog_share_item, null);
			}
			// The item is read and the click listener is reattached on every bind, so a recycled
			// cell reports the item now at its position.
			final ShareItem item = shareItems.get(position);
			ImageView logoView = (ImageView) ViewFinder.findCachedView(convertView,R.id.share_image);
			logoView.setImageResource(item.logoId);
			TextView nameView = (TextView) ViewFinder.findCachedView(convertView,R.id.share_text);
			nameView.setText(item.nameId);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss runs first, so the listener receives the item after the dialog has
					// begun closing.
					dismiss();
					if (listener != null) {
						listener.onItemClick(item);
					}
				}
			});
			return convertView;
		}
	}

	public interface ShareListener {
		/**
		 * dialog取消时的回调
		 */
		void onItemCancel();
		/**
		 * 分享平台图标点击时的回调
		 * @param item
		 */
		void onItemClick(ShareItem item);
	}


	public static class ShareItem {
		public int logoId;
		public int nameId;

		public ShareItem(int logoId, int nameId) {
			this.nameId = nameId;
			this.logoId = logoId;
		}
	}

}
