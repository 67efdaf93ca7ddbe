/*
 * Base for fluent builders that assemble a CommonDialog from the common_dialog layout: a rounded
 * white card with a title, a content area each subclass fills in addContent, and cancel and
 * confirm buttons. Setters store values and return the builder typed as its subclass; createDialog
 * then reads them, so they must all be called before create. Each create makes a new dialog and
 * keeps it in the dialog field, together with the inflated contentView that hideCancel and
 * subclasses use.
 */
package com.belrebex.hejia.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.DrawableUtils;
import com.belrebex.hejia.R;

/**
 * The self-referencing type parameter lets setters return the subclass type through an unchecked
 * cast, so subclass-specific setters can follow in one chain.
 */
public abstract class DialogBuilder<T extends DialogBuilder> {

    protected CommonDialog dialog;
    protected Context context;
    protected View contentView;
    protected DialogInterface.OnDismissListener dismissListener;

    protected DialogButton cancelButton;
    protected DialogButton confirmButton;
    private String title;

    public DialogBuilder(Context context) {
        this.context = context;
    }


    public CommonDialog create() {
        // Defaults to a dialog that closes on a touch outside it.
        return createDialog(true);
    }

    public CommonDialog createDialog(boolean canceledOnTouchOutside) {
        dialog = new CommonDialog(context);

        // With true, outside touches close the dialog; with false it becomes non-cancelable, so
        // neither outside touches nor the back key close it.
        if (canceledOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCancelable(false);
        }
        Context dialogContext = dialog.getContext();
        // Inflated with the dialog's themed context and no parent; its size is set when it is
        // added below.
        contentView = LayoutInflater.from(dialogContext).inflate(R.layout.common_dialog, null);

        LinearLayout bgLayout = (LinearLayout) contentView.findViewById(R.id.bg_layout);
        // 10 dp, converted to pixels, gives the card's corner radius.
        int radius = CommonUtils.dpToPxApp(10);
        Drawable drawable = DrawableUtils.createRoundedDrawable(
                radius, context.getResources().getColor(R.color.c_white));
        bgLayout.setBackground(drawable);

        ((TextView) contentView.findViewById(R.id.title_tv)).setText(title);

        // Runs after the title is set and before the buttons are bound; subclasses may use dialog
        // and contentView here, both already assigned.
        addContent((LinearLayout) contentView.findViewById(R.id.content_layout), dialogContext);

        bindButtons();
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        // Width matches the window and height wraps the content; the window layout is set after
        // adding so the dialog spans the screen width.
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return dialog;
    }

    /**
     * With no DialogButton configured, a button keeps the layout's text and a click just
     * dismisses.
     */
    private void bindButtons() {
        TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel_btn);
        if (cancelButton != null) {
            cancelTv.setText(cancelButton.getText());
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelButton != null) {
                    cancelButton.performClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });

        TextView confirmTv = (TextView) contentView.findViewById(R.id.confirm_btn);
        if (confirmButton != null) {
            confirmTv.setText(confirmButton.getText());
        }
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmButton != null) {
                    confirmButton.performClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Package-private, so only builders in this package can implement it.
     */
    abstract void addContent(ViewGroup parent, Context context);

    public T setTitle(String text) {
        this.title = text;
        return (T) this;
    }

    public T setTitleRes(int textRes) {
        return setTitle(context.getResources().getString(textRes));
    }


    /**
     * Every confirm setter except the three-argument one makes a button that dismisses after its
     * listener runs.
     */
    public T setConfirmButton(String text, DialogButton.ButtonListener listener) {
        this.confirmButton = new DialogButton(text, true, listener);
        return (T) this;
    }

    /**
     * Cancel with custom text and no listener: a click only dismisses.
     */
    public T setCancelButtonRes(int textRes) {
        this.cancelButton = new DialogButton(context.getResources().getString(textRes), true, null);
        return (T) this;
    }

    public T setCancelButton(int textRes, DialogButton.ButtonListener listener) {
        this.cancelButton = new DialogButton(context.getResources().getString(textRes), true, listener);
        return (T) this;
    }

    /**
     * The only setter that can leave the dialog open after the click, when dismissOnClick is
     * false.
     */
    public T setConfirmButton(int textRes, boolean dismissOnClick, DialogButton.ButtonListener listener) {
        this.confirmButton = new DialogButton(context.getResources().getString(textRes), dismissOnClick, listener);
        return (T) this;
    }

    public T setConfirmButtonRes(int textRes, DialogButton.ButtonListener listener) {
        this.confirmButton = new DialogButton(context.getResources().getString(textRes), true, listener);
        return (T) this;
    }

    /**
     * Needs contentView, so it works only once createDialog has inflated it, as when TipBuilder
     * calls it from addContent; before that it throws.
     */
    public T hideCancel() {
        View view = contentView.findViewById(R.id.cancel_btn);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return (T) this;
    }

    /**
     * Applied during createDialog, so it must be set before create.
     */
    public T setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return (T) this;
    }

}
