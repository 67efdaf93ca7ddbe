package com.belrebex.hejia.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.belrebex.hejia.server.LoginManager;

/**
 * Nickname edit screen. The field starts with the current name from LoginManager.
 */
public class EditNicknameActivity extends AppBaseActivity {

    @BindView(R.id.et_nickname)
    EditText etNickname;

    public static void start(Context context) {
        Intent intent = new Intent(context, EditNicknameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        etNickname.setText(LoginManager.getInstance().getSelfName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname;
    }

    /**
     * Bound to right_tv.
     */
    @OnClick(R.id.right_tv)
    public void onViewClicked() {
    }
}
