/*
 * AlertDialog that shows a progress bar and a message from its own layout. Setters called before
 * onCreate find no views yet, so they store their values in fields. onCreate inflates the layout,
 * installs it, replays the stored values, and only then lets AlertDialog build itself. After that,
 * the setters write straight to the views.
 */
package com.belrebex.component.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.component.R;

public class LoadingDialog extends AlertDialog {
    private ProgressBar progressBar;
    private Drawable indeterminateDrawable;
    private TextView messageView;
    private CharSequence pendingMessage;
    private boolean pendingIndeterminate;
    private Drawable progressDrawable;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * These setters run before show, so their values land in the stored fields and take effect
     * when show triggers onCreate.
     */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.progress_dialog, null);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
        this.messageView = (TextView) view.findViewById(R.id.message);
        // setView has to run before super.onCreate, which builds the dialog from the view set at
        // that time.
        this.setView(view);
        if(this.progressDrawable != null) {
            this.setProgressDrawable(this.progressDrawable);
        }

        if(this.indeterminateDrawable != null) {
            this.setIndeterminateDrawable(this.indeterminateDrawable);
        }

        if(this.pendingMessage != null) {
            this.setMessage(this.pendingMessage);
        }

        // Always applied. If setIndeterminate was never called, the stored value is false.
        this.setIndeterminate(this.pendingIndeterminate);
        super.onCreate(savedInstanceState);
    }

    public void setProgressDrawable(Drawable drawable) {
        if(this.progressBar != null) {
            this.progressBar.setProgressDrawable(drawable);
        } else {
            this.progressDrawable = drawable;
        }

    }

    public void setIndeterminateDrawable(Drawable drawable) {
        if(this.progressBar != null) {
            this.progressBar.setIndeterminateDrawable(drawable);
        } else {
            this.indeterminateDrawable = drawable;
        }

    }

    public void setIndeterminate(boolean indeterminate) {
        if(this.progressBar != null) {
            this.progressBar.setIndeterminate(indeterminate);
        } else {
            this.pendingIndeterminate = indeterminate;
        }

    }

    @Override
    public void setMessage(CharSequence message) {
        // Overrides AlertDialog's setMessage so the text goes to this layout's TextView.
        // progressBar and messageView are both found in onCreate, so a non-null progressBar marks
        // that the views exist.
        if(this.progressBar != null) {
            this.messageView.setText(message);
        } else {
            this.pendingMessage = message;
        }

    }
}
