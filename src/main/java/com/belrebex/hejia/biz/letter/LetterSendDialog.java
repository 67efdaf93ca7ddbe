/*
 * A dialog with send and delete controls, both of which simply dismiss it, and a touch outside
 * does not close it. It is handed out as one shared instance through applyFullScreen; whichever
 * BackCallback was set last runs when the dialog is destroyed, after which the shared slot is
 * freed so the next call builds a fresh dialog.
 */
package com.belrebex.hejia.biz.letter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.hejia.R;

public class LetterSendDialog extends BaseV4DialogFragment {


    /**
     * volatile so the double-checked creation in applyFullScreen hands other threads a fully built
     * instance.
     */
    private static volatile LetterSendDialog instance;

    public interface BackCallback {
        void back();
    }

    private BackCallback backCallback;

    /**
     * Returns this so a caller can chain it onto applyFullScreen().
     */
    public LetterSendDialog setBackCallback(BackCallback backCallback) {
        this.backCallback = backCallback;
        return this;
    }

    /**
     * Returns one shared instance until that instance is destroyed, so a callback set by an
     * earlier caller stays until it is replaced or the dialog is destroyed.
     */
    public static LetterSendDialog applyFullScreen() {
        if (null == instance) {
            synchronized (LetterSendDialog.class) {
                if (null == instance) {
                    instance = new LetterSendDialog();
                }
            }
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        configureDialog();
        getDialog().setCanceledOnTouchOutside(false);

        rootView = inflater.inflate(R.layout.dialog_send_layout,
                null);

        // Replaces the default window background with a transparent one, so only the inflated
        // layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        TextView sendbtn = (TextView) findView(R.id.sendbtn);
        ImageView deleteIcon = (ImageView) findView(R.id.delete_icon);


        sendbtn.setOnClickListener((v)->{
            onSendClick(v);
        });

        deleteIcon.setOnClickListener((view)->{
            onDeleteClick(view);
        });
        return rootView;
    }

    /**
     * Send does no more than dismiss; the caller learns of it only through the callback run from
     * onDestroy.
     */
    private void onSendClick(View view) {
        dismiss();
    }

    private void onDeleteClick(View view) {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback runs on destroy whichever control closed the dialog, so send and delete
        // look the same to the caller.
        if (null != backCallback) {
            backCallback.back();
        }
        synchronized (LetterSendDialog.class) {
            // Clears the slot only if it still points at this dialog, so a newer instance already
            // handed out is not dropped.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
