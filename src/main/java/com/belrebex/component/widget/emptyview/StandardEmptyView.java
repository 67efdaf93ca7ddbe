/*
 * Empty-state placeholder that inflates a fixed layout into itself and configures its image,
 * title, two subtitles and button from XML attributes, then lets code override them. Each absent
 * attribute hides its view with GONE, while most content setters also make their view VISIBLE
 * again, so code can reveal parts the XML left out. An empty subtitle string is the exception and
 * hides the subtitle instead.
 */
package com.belrebex.component.widget.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.gxaj.R;

public class StandardEmptyView extends FrameLayout {
    TextView titleView;
    LinearLayout containerLayout;
    ImageView imageView;
    TextView subtitleView, subtitleView2;
    TextView mainButtonView;
    LinearLayout contentLayout;

    public StandardEmptyView(Context context) {
        super(context);
        initViews(context, null);
    }

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Passing this as root attaches the inflated children to this frame and returns the frame
        // itself, so the lookups below search its subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.standard_empty_view, this);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        containerLayout = (LinearLayout) view.findViewById(R.id.container_layout);
        imageView = (ImageView) view.findViewById(R.id.image_iv);
        subtitleView = (TextView) view.findViewById(R.id.subtitle_tv);
        subtitleView2 = (TextView) view.findViewById(R.id.subtitle_tv2);
        mainButtonView = (TextView) view.findViewById(R.id.main_button_tv);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_view);

        // Views built from code, without attributes, keep whatever visibility the layout gives
        // them; nothing is hidden.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.belrebex.hejia.R.styleable.StandardEmptyView);

            // -1 marks a missing attribute; a missing image hides the image view with GONE so it
            // takes no space.
            int resId = ta.getResourceId(com.belrebex.hejia.R.styleable.StandardEmptyView_sev_image, -1);
            if (resId != -1) {
                imageView.setImageResource(resId);
            } else {
                imageView.setVisibility(GONE);
            }

            resId = ta.getResourceId(com.belrebex.hejia.R.styleable.StandardEmptyView_sev_title, -1);
            if (resId != -1) {
                titleView.setText(resId);
            } else {
                titleView.setVisibility(GONE);
            }

            resId = ta.getResourceId(com.belrebex.hejia.R.styleable.StandardEmptyView_sev_subtitle, -1);
            if (resId != -1) {
                subtitleView.setText(resId);
            } else {
                subtitleView.setVisibility(GONE);
            }

            resId = ta.getResourceId(com.belrebex.hejia.R.styleable.StandardEmptyView_sev_subtitle2, -1);
            if (resId != -1) {
                subtitleView2.setText(resId);
                // Only this branch also forces VISIBLE, so subtitle 2 shows even if the layout
                // starts it hidden.
                subtitleView2.setVisibility(VISIBLE);
            } else {
                subtitleView2.setVisibility(GONE);
            }

            resId = ta.getResourceId(com.belrebex.hejia.R.styleable.StandardEmptyView_sev_mainButton, -1);
            if (resId != -1) {
                mainButtonView.setText(resId);
            } else {
                mainButtonView.setVisibility(GONE);
            }
            // Recycle after the last read; the TypedArray must not be used afterwards.
            ta.recycle();
        }
    }

    /**
     * Setting an image also undoes the GONE applied when the XML had no image attribute.
     */
    public void setImageRes(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitle(String text) {
        titleView.setText(text);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitleVisable(int visibility){
        titleView.setVisibility(visibility);
    }

    public void setSubTitle(int resId) {
        subtitleView.setText(resId);
        subtitleView.setVisibility(VISIBLE);
    }

    public void setSubTitle2(String subtitle) {
        subtitleView2.setText(subtitle);
        subtitleView2.setVisibility(VISIBLE);
    }

    /**
     * Empty or null text hides the subtitle with INVISIBLE, which keeps its space, unlike the GONE
     * used in initViews.
     */
    public void setSubTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            subtitleView.setVisibility(INVISIBLE);
        } else {
            subtitleView.setText(text);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    public void setSubTitleVisable(int visibility){
        subtitleView.setVisibility(visibility);
    }

    /**
     * Also reveals the button if the XML left it hidden; the click handler is set separately.
     */
    public void setMainButton(int resId) {
        mainButtonView.setText(resId);
        mainButtonView.setVisibility(VISIBLE);
    }

    public void setMainButtonVisibility(int visibility) {
        mainButtonView.setVisibility(visibility);
    }

    public void setMainButtonClickListener(OnClickListener listener) {
        mainButtonView.setOnClickListener(listener);
    }

    /**
     * Returns the live inner content_view layout, so views added to it appear inside this
     * placeholder.
     */
    public LinearLayout getContentView(){
        return contentLayout;
    }

    public void setTitleMargin(int topMargin){
        // The cast assumes the title's parent is a LinearLayout; setLayoutParams is called again
        // so the new margin is applied in the next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleView.getLayoutParams();
        params.topMargin = topMargin;
        titleView.setLayoutParams(params);
    }
}
