/*
 * Dialog shell used by DialogBuilder, plus four builders that fill its content area: a dark
 * message, a centered gray message with an extra inflated layout below it, a centered tip with no
 * cancel button, and a text input. A builder's create path makes a new CommonDialog and then calls
 * the builder's addContent with the content layout, so addContent may use the builder's dialog and
 * contentView fields. The dialog adds one hook over Dialog: a DismissCallback that runs just
 * before the real dismiss, which the input builder uses to hide the keyboard.
 */
package com.belrebex.hejia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.CommonUtils;
import com.belrebex.component.util.HandlerUtils;
import com.belrebex.hejia.R;

public class CommonDialog extends Dialog {

    /**
     * Log tag for the lifecycle messages below.
     */
    private final String TAG = "CommonDialog";

    private Context context;
    private DismissCallback dismissCallback;

    /**
     * Private so outside code goes through the public constructor, which fixes the input_dialog
     * style.
     */
    private CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonDialog(Context context) {
        this(context, R.style.input_dialog);
        // Stored after the chained constructor returns, since this() must be the first statement.
        this.context = context;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
    }

    /**
     * The callback runs before super.dismiss, while the dialog's views are still attached; only
     * one callback is kept, and a later setDismissCallback replaces it.
     */
    @Override
    public void dismiss() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        super.dismiss();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Adds a 16sp dark text view only when the message is non-empty; otherwise the content area
     * stays empty.
     */
    public static class TextBuilder extends DialogBuilder<TextBuilder> {

        private String message;

        public TextBuilder(Context context) {
            super(context);
        }

        @Override
        public void addContent(ViewGroup parent, Context context) {
            if (!TextUtils.isEmpty(message)) {
                TextView textView = new AppCompatTextView(context);
                textView.setTextSize(16);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
                textView.setText(message);
                parent.addView(textView);
            }
        }

        public TextBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    public static class MessageBuilder extends DialogBuilder<MessageBuilder> {

        private String message;

        public MessageBuilder(Context context) {
            super(context);
        }

        @Override
        public void addContent(ViewGroup parent, Context context) {
            if (!TextUtils.isEmpty(message)) {
                TextView textView = new AppCompatTextView(context);
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_gray5));
                textView.setGravity(Gravity.CENTER);
                textView.setText(message);
                parent.addView(textView);
                // attachToRoot is true, so the inflated layout is added straight into parent after
                // the message; like the message, it is skipped when the message is empty.
                LayoutInflater.from(context).inflate(R.layout.item_agree, parent, true);
            }
        }

        public MessageBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    public static class TipBuilder extends DialogBuilder<TipBuilder> {

        private String message;

        public TipBuilder(Context context) {
            super(context);
        }

        /**
         * The cancel button is hidden on every build, even with an empty message, leaving only
         * confirm.
         */
        @Override
        public void addContent(ViewGroup parent, Context context) {
            if (!TextUtils.isEmpty(message)) {
                TextView textView = new AppCompatTextView(context);
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(context, R.color.c_gray5));
                textView.setGravity(Gravity.CENTER);
                textView.setText(message);
                parent.addView(textView);
            }
            // Works here because createDialog inflates contentView before it calls addContent.
            hideCancel();
        }

        public TipBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string at once through the builder's context.
         */
        public TipBuilder setMessageRes(int resId) {
            this.message = context.getString(resId);
            return this;
        }
    }

    /**
     * Builds an EditText with optional preset text, hint, input type and a length cap of 10
     * characters unless setMaxLength is called, followed by a divider. It shows the soft keyboard
     * when the dialog appears and hides it through the dismiss callback; the typed value is read
     * back with getInputText.
     */
    public static class InputBuilder extends DialogBuilder<InputBuilder> {

        private String text;
        private String hint;
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private int maxLength = 10;
        private EditText editText;

        public InputBuilder(Context context) {
            super(context);
        }

        @Override
        public void addContent(ViewGroup parent, Context context) {
            editText = new AppCompatEditText(context);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setId(R.id.edit);
            editText.setText(text);
            if (!TextUtils.isEmpty(text)) {
                // Only preset text needs the cursor moved to its end; the move is posted to run
                // 100 ms later instead of at once.
                HandlerUtils.postDelayed(() -> moveCursorToEnd(), 100);
            }
            // Plain text unless setInputType was called.
            editText.setInputType(inputType);
            editText.setHint(hint);
            // Typing beyond maxLength characters is dropped by the filter.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            parent.addView(editText);

            View dividerView = LayoutInflater.from(context).inflate(R.layout.divider, parent, false);
            // The cast holds because parent is the LinearLayout content area, and inflating with
            // that parent but attachToRoot false still gives the view LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
            // 15 dp, converted to pixels, puts a gap between the field and the divider.
            layoutParams.setMargins(0, CommonUtils.dpToPxApp(15), 0, 0);
            dividerView.setLayoutParams(layoutParams);
            parent.addView(dividerView);

            // Uses the builder's dialog field, which createDialog assigns before addContent runs.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    CommonUtils.showKeyboard(context, editText);
                }
            });

            // Replaces any other dismiss callback set on this dialog.
            dialog.setDismissCallback(new CommonDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    CommonUtils.hideKeyboard(context, editText);
                }
            });
        }

        private void moveCursorToEnd() {
            editText.setSelection(editText.length());
        }

        public InputBuilder setText2(String text) {
            this.text = text;
            return this;
        }

        public InputBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public InputBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public InputBuilder setHintRes(int hintRes) {
            hint = context.getString(hintRes);
            return this;
        }

        /**
         * Returns the trimmed text, so "  abc " gives "abc", or an empty string before the dialog
         * has been created.
         */
        public String getInputText() {
            if (editText != null && editText.getText() != null) {
                return editText.getText().toString().trim();
            }
            return "";
        }
    }

}
