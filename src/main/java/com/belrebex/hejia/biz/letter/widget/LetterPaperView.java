/*
 * Wraps a single MultiLineEditText from an inflated layout as a letter sheet. One background type
 * keeps the sheet's color and the editor's line style in step. Content is read and written as
 * plain strings. Editing is switched off by removing the editor's key listener and stashing it in
 * the view tag, so it can be restored later.
 */
package com.belrebex.hejia.biz.letter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.belrebex.hejia.R;

public class LetterPaperView extends RelativeLayout {
    private MultiLineEditText editText;

    public static final int DEFAULT_BG_COLOR = Color.parseColor("#FFFCEE");
    public static final int PINK_BG_COLOR = Color.parseColor("#FFF7F2");
    public static final int BLUE_BG_COLOR = Color.parseColor("#F2F9FD");

    public LetterPaperView(Context context) {
        this(context, null);
    }

    public LetterPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(DEFAULT_BG_COLOR);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children directly, so edt_letter
        // can be found right afterwards.
        layoutInflater.inflate(R.layout.letter_paper_view_layout,this);
        editText = (MultiLineEditText)findViewById(R.id.edt_letter);
    }

    public void setBg(int bgType) {
        // Types 1 and 2 pick their own colors; any other value, including 0, falls back to
        // BLUE_BG_COLOR, matching the editor's own fallback.
        if(bgType == 1) {
            setBackgroundColor(DEFAULT_BG_COLOR);
        } else if(bgType == 2) {
            setBackgroundColor(PINK_BG_COLOR);
        } else {
            setBackgroundColor(BLUE_BG_COLOR);
        }
        editText.setBgType(bgType);
    }

    public String getContent() {
        Editable text = editText.getText();
        if( text == null) {
            return "";
        }

        return text.toString();
    }

    public void setContent(String content) {
        editText.setText(content);
    }

    public void setEditable(boolean isEdit) {
        if(isEdit) {
            // Restores editing only if an earlier setEditable(false) stored a listener; otherwise
            // editing stays as it is.
            if (editText.getTag() != null && editText.getTag() instanceof KeyListener) {
                editText.setKeyListener((KeyListener) editText.getTag());
            }
        } else {
            // Keep the key listener in the tag so editing can be restored later
            if (editText.getKeyListener() != null) {
                editText.setTag(editText.getKeyListener());
            }
            editText.setKeyListener(null);
        }
    }
}
