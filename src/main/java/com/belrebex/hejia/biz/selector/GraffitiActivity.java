/*
 * Lets the user draw over an image given by URL and returns the saved drawing to the caller. start
 * launches the screen for a result. onCreate binds views, tints the four swatches, places a
 * GraffitiView in the container and picks the first pen color. A single tap on the drawing toggles
 * the title and bottom bars, and each touch release or undo shows or hides the undo button.
 * Tapping finish saves the drawing as a JPEG and returns its path under editPath.
 */
package com.belrebex.hejia.biz.selector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.FileStorage;
import com.belrebex.component.util.ViewUtils;
import com.belrebex.component.widget.graffitiview.GraffitiTouchListener;
import com.belrebex.component.widget.graffitiview.GraffitiView;
import com.belrebex.hejia.R;

import java.io.File;
import java.util.UUID;

public class GraffitiActivity extends AppBaseActivity {
	@BindView(R.id.title_layout)
	View mTiTleLayout;
	@BindView(R.id.show_album_bottom)
	RelativeLayout mBottomView;
	@BindView(R.id.frame_container)
	FrameLayout mContainer;
	@BindView(R.id.view_color_1)
	View mViewColor1;
	@BindView(R.id.rl_color_1)
	RelativeLayout mRlColor1;
	@BindView(R.id.view_color_2)
	View mViewColor2;
	@BindView(R.id.rl_color_2)
	RelativeLayout mRlColor2;
	@BindView(R.id.view_color_3)
	View mViewColor3;
	@BindView(R.id.rl_color_3)
	RelativeLayout mRlColor3;
	@BindView(R.id.view_color_4)
	View mViewColor4;
	@BindView(R.id.rl_color_4)
	RelativeLayout mRlColor4;
	@BindView(R.id.txt_revoke)
	TextView mTxtRevoke;
	private Unbinder unbinder3;
	private boolean toolbarsShown = true;

	private RelativeLayout[] colorButtons;

	/**
	 * Pen colors, indexed in step with colorDrawableIds and the four swatch containers, so all
	 * three must hold the same number of entries.
	 */
	private int[] colorResIds = new int[] {
			R.color.c_caution,
			R.color.c_a_blue,
			R.color.c_a_green,
			R.color.c_black
	};

	private int[] colorDrawableIds = new int[] {
			R.drawable.shape_red_oval_stroke,
			R.drawable.shape_blue_oval_stroke,
			R.drawable.shape_green_oval_stroke,
			R.drawable.shape_black_oval_stroke,
	};

	private String imageUrl;
	private GraffitiView graffitiView;

	private GraffitiTouchListener graffitiTouchListener = new GraffitiTouchListener() {
		@Override
		public void onSingleTap(View view) {
			if (toolbarsShown) {
				hideToolbars();
			} else {
				showToolbars();
			}
		}

		@Override
		public void onTouchUp(View view) {
			// The undo button is shown only while the drawing has something to undo.
			if (graffitiView.canRevoke()) {
				mTxtRevoke.setVisibility(View.VISIBLE);
			} else {
				mTxtRevoke.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * The image URL travels as the url extra and is read back in onCreate; code is the request
	 * code the caller receives with the result.
	 */
	public static void start(Activity context, String url, int code) {
		Intent intent = new Intent(context, GraffitiActivity.class);
		intent.putExtra("url", url);
		context.startActivityForResult(intent, code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_graffiti);
		unbinder3 = ButterKnife.bind(this);
		initBackButton();
		colorButtons = new RelativeLayout[] {
				mRlColor1,mRlColor2,mRlColor3,mRlColor4
		};
		View[] buttons = new View[]{
				mViewColor1,mViewColor2,mViewColor3,mViewColor4
		};

		for(int i = 0 ;i < buttons.length ;i++){
			ViewUtils.setShapeColor(buttons[i], colorResIds[i], GraffitiActivity.this);
		}

		imageUrl = getIntent().getStringExtra("url");
		// The drawing view must exist before selectColor, which sets its pen color.
		initGraffitiView();
		selectColor(0);
		// Setting even a null listener marks the bar clickable, so taps on it stop at the bar
		// instead of reaching views beneath it.
		mBottomView.setOnClickListener(null);
	}

	private void initGraffitiView() {
		graffitiView = new GraffitiView(this, imageUrl);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mContainer.addView(graffitiView, layoutParams);
		graffitiView.setTouchListener(graffitiTouchListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder3.unbind();
	}

	private void showToolbars() {
		// The flag turns true at once here, while hideToolbars clears it only when its animation
		// ends.
		toolbarsShown = true;
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator titleAnim = ObjectAnimator.ofFloat(mTiTleLayout, "translationY",
				-mTiTleLayout.getHeight(), 0);
		titleAnim.setDuration(300);

		ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mBottomView, "translationY",
				mBottomView.getHeight(), 0);
		bottomAnim.setDuration(300);

		set.playTogether(titleAnim,bottomAnim);
		set.start();
	}

	private void hideToolbars() {
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator titleAnim = ObjectAnimator.ofFloat(mTiTleLayout, "translationY",
				0, -mTiTleLayout.getHeight());
		titleAnim.setDuration(300);

		ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(mBottomView, "translationY",
				0, mBottomView.getHeight());
		bottomAnim.setDuration(300);

		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				toolbarsShown = false;
			}
		});

		set.playTogether(titleAnim,bottomAnim);
		set.start();
	}

	@OnClick({
			R.id.rl_color_1,
			R.id.rl_color_2,
			R.id.rl_color_3,
			R.id.rl_color_4,
	})
	public void onColorSelected(View v){
		// An id that matches no case keeps index 0, the first color.
		int index = 0;
		switch (v.getId()){
			case R.id.rl_color_1:
				index = 0;
				break;
			case R.id.rl_color_2:
				index = 1;
				break;
			case R.id.rl_color_3:
				index = 2;
				break;
			case R.id.rl_color_4:
				index = 3;
				break;
		}
		selectColor(index);
	}

	@OnClick(R.id.txt_revoke)
	public void graffitiRevoke(View view) {
		graffitiView.revoke();
		// Hides the undo button once the last step has been undone.
		if (!graffitiView.canRevoke()) {
			mTxtRevoke.setVisibility(View.INVISIBLE);
		}

	}

	@OnClick(R.id.txt_finish)
	public void finish(View view) {
		// Nothing is saved when there is no bitmap or nothing to undo. The activity then closes
		// without a result, which Android reports to the caller as cancelled.
		if(graffitiView.getGraffitiBitmap() != null && graffitiView.canRevoke()) {
			String path = FileStorage.getAppDirectory();
			// A random UUID name keeps each save from overwriting an earlier one.
			String fileName = UUID.randomUUID().toString() + ".jpg";
			if (BitmapUtils.saveBitmap(path + File.separator + fileName, graffitiView.getGraffitiBitmap(), 100)) {
				CommonUtils.insertImage(this,path,fileName);

				Intent it = new Intent();
				it.putExtra("editPath", path + File.separator + fileName);
				// -1 is Activity.RESULT_OK. The result is set only when saveBitmap reports success
				// at JPEG quality 100.
				setResult(-1,it);
			}
		}
		// Calls the no-argument Activity.finish, not this overload again.
		finish();
	}

	private void selectColor(int index){
		for(RelativeLayout b : colorButtons){
			// Every ring is cleared first so only the chosen swatch is marked. index must be 0 to
			// 3 to stay within the arrays.
			b.setBackgroundDrawable(null);
		}
		colorButtons[index].setBackgroundDrawable(getResources().getDrawable(colorDrawableIds[index]));
		graffitiView.setPenColor(getResources().getColor(colorResIds[index]));
	}
}
