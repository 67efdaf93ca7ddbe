/*
 * Lays out a letter as three MultiLineEditText fields (header, content and footer) drawn in one
 * asset font over a solid background. Header and footer start read-only with preset text. Content
 * stays editable until setEditable(false) moves its key listener into the view tag;
 * setEditable(true) puts it back. The background is whatever color int setBgColor receives, held
 * in bgColor.
 */
package com.belrebex.hejia.biz.letter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrebex.hejia.R;

public class LetterView extends LinearLayout{
    private MultiLineEditText header, footer, content;
    private int bgColor;

    public static final int DEFAULT_BG_COLOR = Color.parseColor("#FFFCEE");
    public static final int PINK_BG_COLOR = Color.parseColor("#FFF7F2");
    public static final int BLUE_BG_COLOR = Color.parseColor("#F2F9FD");

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgColor = DEFAULT_BG_COLOR;
        setBackgroundColor(bgColor);

        // Loaded once per view and applied to all three fields, though each MultiLineEditText
        // already sets the same asset font itself.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/HYLuoHuaShiW.ttf");
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.letter_view_layout,this);
        header = (MultiLineEditText)findViewById(R.id.edt_header);
        content = (MultiLineEditText)findViewById(R.id.edt_content);
        footer = (MultiLineEditText)findViewById(R.id.edt_footer);

        header.setTypeface(typeFace);
        content.setTypeface(typeFace);
        footer.setTypeface(typeFace);

        // Clearing the key listener blocks typing, and the preset text is appended after any text
        // the layout already set.
        header.setKeyListener(null);
        header.getEditableText().append("亲爱的爸爸、妈妈：");
        footer.setKeyListener(null);
        footer.getEditableText().append("最爱您的女儿");

    }

    /**
     * Replaces the preset text; the field stays read-only.
     */
    public void setHeader(String header) {
        this.header.setText(header);
    }

    public void setFooter(String footer) {
        this.footer.setText(footer);
    }

    public void setContent(String content) {
        this.content.setText(content);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        setBackgroundColor(this.bgColor);
    }

    /**
     * Only the content field is toggled; header and footer keep the null key listener set in the
     * constructor.
     */
    public void setEditable(boolean isEdit) {
        if(isEdit) {
            if (content.getTag() != null && content.getTag() instanceof KeyListener) {
                content.setKeyListener((KeyListener) content.getTag());
            }
        } else {
            // Keep the key listener in the tag so editing can be restored later
            if (content.getKeyListener() != null) {
                content.setTag(content.getKeyListener());
            }
            content.setKeyListener(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
