/*
 * Wires a sliding dialog's content view for picker screens. Once setContentView(View) runs, it
 * looks up an optional title, an outer layout, an inner picker area and a cancel label. Taps on
 * the outer layout or the cancel label close the dialog, while taps inside the picker area are
 * swallowed. The title setters write into the found title view and do nothing until
 * setContentView(View) has run, or when the layout lacks that view.
 */
package com.belrebex.hejia.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.hejia.R;
import com.belrebex.hejia.widget.dialog.SlideDialog;

public class PickerDialog extends SlideDialog {

    public PickerDialog(Context context) {
        super(context);
    }

    public PickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    TextView titleView;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Each lookup may return null when the inflated layout lacks that id; the null checks
        // below and in the title setters rely on this.
        titleView = view.findViewById(R.id.dialog_title);
        layoutView = view.findViewById(R.id.layout);
        pickerLayout = view.findViewById(R.id.picker_layout);
        cancelView = view.findViewById(R.id.cancel_tv);

        if (pickerLayout != null){
            // consume clicks so they do not reach the outer layout
            pickerLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {}
            });
        }
        if (layoutView != null){
            layoutView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    dismiss();
                }
            });
        }
        if (cancelView != null){
            cancelView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    dismiss();
                }
            });
        }
    }

    View layoutView;
    View pickerLayout;
    View cancelView;


    public void setTitleText(String title){
        if (titleView != null){
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId){
        if (titleView != null){
            titleView.setText(titleId);
        }
    }


}
