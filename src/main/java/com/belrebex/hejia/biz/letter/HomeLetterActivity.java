/*
 * Shows a letter screen whose layout holds a LetterPaperView, adds a back button, and sets the
 * paper's background with the value 2.
 */
package com.belrebex.hejia.biz.letter;

import android.os.Bundle;

import butterknife.BindView;

import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.hejia.R;
import com.belrebex.hejia.biz.letter.widget.LetterPaperView;

public class HomeLetterActivity extends AppBaseActivity {

    /**
     * Package-private rather than private so HomeLetterActivity_ViewBinding, in the same package,
     * can assign it.
     */
    @BindView(R.id.letter_paper)
    LetterPaperView mLetterPaperView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setBg must come after super.onCreate; mLetterPaperView is null until the binding assigns it.
        initBackButton();
        mLetterPaperView.setBg(2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_letter;
    }
}
