/*
 * A profile screen that fills two text views from LoginManager and has two rows: the avatar row
 * opens ShowImageActivity and the nickname row opens EditNicknameActivity. Whether an avatar
 * exists is known only from the hasAvatar extra given to start, which defaults to false.
 */
package com.belrebex.hejia.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.biz.interact.model.PictureVo;
import com.belrebex.hejia.biz.photo.ShowImageActivity;
import com.belrebex.hejia.server.LoginManager;

import java.util.ArrayList;

public class MyInfoActivity extends AppBaseActivity {
  @BindView(R.id.tv_mobile)
  TextView tvMobile;
  @BindView(R.id.tv_nickname)
  TextView tvNickname;

  private boolean hasAvatar;

  public static void start(Context context, boolean hasAvatar) {
    Intent intent = new Intent(context, MyInfoActivity.class);
    intent.putExtra("hasAvatar", hasAvatar);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initBackButton();
    hasAvatar = getIntent().getBooleanExtra("hasAvatar", false);
    tvMobile.setText(LoginManager.getInstance().getNewToken());
    tvNickname.setText(LoginManager.getInstance().getSelfName());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_myinfo;
  }

  @OnClick({R.id.avatar_layout, R.id.nickname_layout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.avatar_layout:
        showAvatar();
        break;

      case R.id.nickname_layout:
        EditNicknameActivity.start(this);
        break;
    }
  }

  private void showAvatar() {
    ArrayList<PictureVo> vo = new ArrayList<>();
    // Without an avatar the list stays empty and false is passed on. With one, the single entry
    // uses the avatar URL from FamilyManager for both path and url, with a fixed size of 600 by
    // 800.
    if (hasAvatar) {
      String userId = LoginManager.getInstance().getUserId();
      String pic = FamilyManager.getInstance().getAvatar(userId);

      PictureVo picItem = new PictureVo();
      picItem.setPath(pic);
      picItem.setUrl(pic);
      picItem.setWidth(600);
      picItem.setHeight(800);
      vo.add(picItem);
    }

    ShowImageActivity.startForAvatar(this, vo, hasAvatar);
  }
}
