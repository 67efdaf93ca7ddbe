/*
 * Lets the user rename an album and optionally choose a new cover, then saves through a
 * TaskPresenter and reports the result on the EventBus and as an activity result. start packs the
 * album's values into the intent and launches with request code 1001. onCreate reads them back
 * into fields before calling super.onCreate. Tapping the cover opens SelectCoverActivity with code
 * 1002, and onActivityResult copies the chosen url, puId and pId. Saving disables the button until
 * showMessage enables it again or isTranslucentOrFloating posts the update and finishes.
 */
package com.belrebex.hejia.biz.timeflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.timeflow.d.ActionView;
import com.belrebex.hejia.biz.timeflow.model.AlbumInfoVo;
import com.belrebex.hejia.biz.timeflow.presenter.TaskPresenter;
import com.belrebex.hejia.event.EventAlbumInfoUpdate;

import org.greenrobot.eventbus.EventBus;

public class EditAlbumActivity extends AppBaseActivity implements TextWatcher, ActionView {

    @BindView(R.id.save_btn)
    TextView saveBtn;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.cover_img)
    SimpleDraweeView coverImg;
    @BindView(R.id.cover_layout)
    View coverLayout;
    /**
     * homeId and paId fall back to -1 when the intent lacks them; puId and pId fall back to 0.
     */
    private long homeId;
    private long paId;
    private String title;
    private long puId;
    private long pId;
    private String coverUrl;
    /**
     * The cover row is shown only when both flags are false; start always passes isDef as false,
     * so from there only isEmpty can hide it.
     */
    private boolean isEmpty = false;
    private boolean isDef = false;

    public static void start(Activity activity, AlbumInfoVo albumVo, boolean isEmpty) {
        Intent intent = new Intent(activity, EditAlbumActivity.class);
        intent.putExtra("homeId", albumVo.getHomeId());
        intent.putExtra("paId", albumVo.getPaId());
        intent.putExtra("title", albumVo.getName());
        intent.putExtra("puId", albumVo.getPuId());
        intent.putExtra("pId", albumVo.getPId());
        intent.putExtra("cover_url", albumVo.getCoverUrl());
        intent.putExtra("isEmpty", isEmpty);
        intent.putExtra("isDef", false);
        // The caller sees this screen's outcome in its onActivityResult under request code 1001,
        // with the extras set in isTranslucentOrFloating.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public TaskPresenter createPresenter() {
        // The presenter captures homeId and paId at creation; later changes to these fields do not
        // reach it.
        return new TaskPresenter(homeId, paId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_album;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        homeId = getIntent().getLongExtra("homeId", -1);
        paId = getIntent().getLongExtra("paId", -1);
        title = getIntent().getStringExtra("title");
        puId = getIntent().getLongExtra("puId", 0);
        pId = getIntent().getLongExtra("pId", 0);
        coverUrl = getIntent().getStringExtra("cover_url");
        isEmpty = getIntent().getBooleanExtra("isEmpty", false);
        isDef = getIntent().getBooleanExtra("isDef", false);

        // The extras are read before the base class's onCreate runs, so the fields already hold
        // the intent's values by then.
        super.onCreate(savedInstanceState);


        coverImg.setImageURI(coverUrl);
        // For example isDef false and isEmpty true gives GONE, so an empty album offers no cover
        // choice.
        if (!isDef && !isEmpty) {
            coverLayout.setVisibility(View.VISIBLE);
        }else {
            coverLayout.setVisibility(View.GONE);
        }

        // The text is set before the watcher is added, so filling in the existing title does not
        // trigger afterTextChanged or enable the save button.
        editText.setText(title);
        editText.addTextChangedListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.showKeyboard(this, editText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.hideKeyboard(this, editText);
    }

    @OnClick({R.id.cover_layout, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.cover_layout:
                SelectCoverActivity.start(this,homeId,paId,title);
                break;
            case R.id.save_btn:
                ((TaskPresenter) getPresenter()).createTask(title, puId, pId, coverUrl);
                saveBtn.setEnabled(false);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        // An empty box only disables saving; title keeps its last non-empty value, so clearing
        // "Trip" leaves title as "Trip".
        if (TextUtils.isEmpty(str)) {
            saveBtn.setEnabled(false);
        } else {
            title = str;
            saveBtn.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from SelectCoverActivity (code 1002) with data is applied; a
        // cancelled pick leaves the cover as it was. Saving is enabled even if the title is
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 1002 && data != null) {
            saveBtn.setEnabled(true);
            coverUrl = data.getStringExtra("url");
            puId = data.getLongExtra("puId", 0);
            pId = data.getLongExtra("pId", 0);
            coverImg.setImageURI(coverUrl);
        }
    }

    /**
     * Re-enables saving after the message is shown, so the user can retry after a failure.
     */
    @Override
    public void showMessage(String info) {
        super.showMessage(info);
        saveBtn.setEnabled(true);
    }

    @Override
    public void isTranslucentOrFloating() {
        // Listeners on the bus receive the new name and cover together with homeId and paId, which
        // identify the album.
        EventAlbumInfoUpdate event = new EventAlbumInfoUpdate();
        event.homeId = homeId;
        event.paId = paId;
        event.name = title;
        event.puId = puId;
        event.pId = pId;
        event.coverUrl = coverUrl;
        EventBus.getDefault().post(event);

        // The same values go back to the caller under the keys name, puId, pId and coverUrl.
        Intent intent = new Intent();
        intent.putExtra("name", title);
        intent.putExtra("puId", puId);
        intent.putExtra("pId", pId);
        intent.putExtra("coverUrl", coverUrl);
        setResult(RESULT_OK, intent);
        finish();
    }
}
