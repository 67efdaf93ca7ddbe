/*
 * Title bar view that inflates its own layout into itself and binds the child views. It then sets
 * them up from XML attributes: title and subtitle text, back and help visibility, and text color.
 * Clicking the back area calls the listener from setListener if one is set, else the host
 * activity's onBackPressed. The public setters change the bound views after construction.
 */
package com.belrebex.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.component.R;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.widget.fonticon.FontIcon;

public class TitleTopBar extends LinearLayout {
    @BindView(R.id.back)
    FontIcon backBtn;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    /**
     * Read at click time, so it can be set after construction. When set, it replaces the default
     * onBackPressed.
     */
    private OnBackListener backListener;
    @BindView(R.id.close)
    FontIcon closeBtn;
    @BindView(R.id.divider)
    View divider;
    private Paint dividerPaint;
    private boolean drawDivider;
    @BindView(R.id.help_iv)
    FontIcon helpIv;
    private boolean showBack;
    private boolean showHelp;
    @BindView(R.id.sub_title)
    TextView subTitleTv;
    @BindView(R.id.title)
    TextView titleTv;

    /**
     * Called on a back click in place of onBackPressed.
     */
    public interface OnBackListener {
        void BackDo();
    }

    /**
     * Prepares the paint that onDraw uses for the bottom line, with a 10 px stroke.
     */
    private void setDividerColor(int i) {
        this.dividerPaint.setColor(i);
        this.dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint.setStrokeWidth(10.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a horizontal line across the full width at y = getHeight(), the bottom edge.
        if (this.drawDivider) {
            int height = getHeight();
            int width = getWidth();
            float f = (float) height;
            canvas.drawLine(0.0f, f, (float) width, f, this.dividerPaint);
        }
    }

    public TitleTopBar(Context context) {
        this(context, null);
    }

    public TitleTopBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TitleTopBar(final Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.dividerPaint = new Paint();
        this.drawDivider = false;
        this.showBack = true;
        this.showHelp = false;
        // LinearLayout skips onDraw by default when it has no background. This turns onDraw on so
        // the divider line can be drawn.
        setWillNotDraw(false);
        // Inflating with attachToRoot true adds the layout's children to this view. Binding has to
        // come before the setup below, which uses the bound fields.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.title_top_bar, this, true));
        setPadding(0, 0, CommonUtils.dpToPx(context, 6.0f), 0);
        int defaultTextColor = ContextCompat.getColor(context, R.color.c_dark);
        // With no attributes, as from the one-argument constructor, none of this setup runs. No
        // click handler is set, and the views keep their layout defaults.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TitleTopBar);
            String title = typedArray.getString(R.styleable.TitleTopBar_bar_title);
            this.showBack = typedArray.getBoolean(R.styleable.TitleTopBar_bar_have_back, true);
            this.showHelp = typedArray.getBoolean(R.styleable.TitleTopBar_bar_have_help, false);
            String subTitle = typedArray.getString(R.styleable.TitleTopBar_bar_sub_title);
            int lineColor = typedArray.getColor(R.styleable.TitleTopBar_bar_line_color, ContextCompat.getColor(context, R.color.c_gray2));
            int textColor = typedArray.getColor(R.styleable.TitleTopBar_bar_text_color, defaultTextColor);
            typedArray.recycle();
            if (this.drawDivider) {
                setDividerColor(lineColor);
            }
            // Colors are applied only when the attribute differs from the c_dark fallback, so
            // leaving the attribute out keeps the layout's own colors.
            if (defaultTextColor != textColor) {
                this.backBtn.setTextColor(textColor);
                this.divider.setBackgroundColor(textColor);
                this.titleTv.setTextColor(textColor);
                this.subTitleTv.setTextColor(textColor);
                this.helpIv.setTextColor(textColor);
            }
            if (this.showBack) {
                this.backLayout.setVisibility(View.VISIBLE);
                // The click handler is set only when the context is an AppBaseActivity. Otherwise
                // back clicks do nothing, and setListener has no effect.
                if (getContext() instanceof AppBaseActivity) {
                    this.backLayout.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View view) {
                            if (TitleTopBar.this.backListener != null) {
                                TitleTopBar.this.backListener.BackDo();
                            } else {
                                ((AppBaseActivity) context).onBackPressed();
                            }
                        }
                    });
                }
            } else {
                this.backLayout.setVisibility(View.GONE);
            }
            if (this.showHelp) {
                this.helpIv.setVisibility(View.VISIBLE);
            } else {
                this.helpIv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(title)) {
                this.titleTv.setText(title);
            }
            // Without a subtitle it is hidden and the title is 18 sp. With one, the title drops to
            // 16 sp.
            if (TextUtils.isEmpty(subTitle)) {
                this.subTitleTv.setVisibility(View.GONE);
                this.titleTv.setTextSize(18.0f);
            } else {
                this.subTitleTv.setText(subTitle);
                this.subTitleTv.setVisibility(View.VISIBLE);
                this.titleTv.setTextSize(16.0f);
            }
            // The cast requires titleTv's parent to be a LinearLayout. With back shown the title
            // follows it directly; without back, a 15 dp left margin keeps the title off the edge.
            LayoutParams layoutParams = (LayoutParams) this.titleTv.getLayoutParams();
            if (this.showBack) {
                layoutParams.leftMargin = CommonUtils.dpToPx(context, 0.0f);
            } else {
                layoutParams.leftMargin = CommonUtils.dpToPx(context, 15.0f);
            }
            this.titleTv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE. The null check covers calls after the
     * bindings are cleared.
     */
    public void setTitleVisible(int i) {
        if (this.titleTv != null) {
            this.titleTv.setVisibility(i);
        }
    }

    public void setTitle(String str) {
        // Null or empty text is ignored, and the current title stays.
        if (!TextUtils.isEmpty(str)) {
            this.titleTv.setText(str);
        }
    }

    /**
     * Takes a string resource id.
     */
    public void setTitle(int i) {
        this.titleTv.setText(i);
    }

    /**
     * Only the back icon and the title change; the subtitle and help icon keep their colors.
     */
    public void setTextColor(int i) {
        this.backBtn.setTextColor(i);
        this.titleTv.setTextColor(i);
    }

    /**
     * Takes a drawable resource id and applies it to both the back icon and the title.
     */
    public void setContentBackground(int i) {
        this.backBtn.setBackgroundResource(i);
        this.titleTv.setBackgroundResource(i);
    }

    /**
     * Takes a string resource id for the back icon's text.
     */
    public void setBackText(int i) {
        this.backBtn.setText(i);
    }

    public FontIcon getHelpIv() {
        return this.helpIv;
    }

    public TextView getTitleTv() {
        return this.titleTv;
    }

    public void setListener(OnBackListener onBackListener) {
        this.backListener = onBackListener;
    }
}
