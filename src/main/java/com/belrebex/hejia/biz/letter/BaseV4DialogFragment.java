/*
 * Base dialog fragment that gives subclasses a view lookup, a centered transparent dialog setup,
 * and a full-width, full-screen window on every resume. Subclasses must assign rootView before
 * onResume, since findView and onResume both dereference it. configureDialog and applyFullScreen
 * need getDialog to return a dialog. After the flags are applied, a listener puts them back
 * whenever the status bar shows again.
 */
package com.belrebex.hejia.biz.letter;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class BaseV4DialogFragment extends DialogFragment {
    /**
     * Set by subclasses from their inflated layout. If it is still null, findView and onResume
     * throw.
     */
    protected View rootView;

    /**
     * A tap outside dismisses the dialog. The background is fully transparent (ARGB 0), so only
     * the content's own drawing shows.
     */
    protected void configureDialog() {
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Unchecked cast: T is inferred from the assignment target, so a wrong type throws
     * ClassCastException at the caller, not here.
     */
    protected <T extends View> T findView(int id) {
        return (T) (rootView.findViewById(id));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the root view to the screen width in pixels each time the fragment resumes.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(params);

        applyFullScreen();
    }

    /**
     * InlinedApi is suppressed because the flag constants are ints copied in at build time, so
     * they compile whatever the minimum API.
     */
    @SuppressLint("InlinedApi")
    private void applyFullScreen() {
        View decorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 11) {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            decorView.setSystemUiVisibility(uiOptions);
        }
        // setOnSystemUiVisibilityChangeListener replaces any earlier listener, so repeated resumes
        // leave one listener on the decor view.
        if (Build.VERSION.SDK_INT >= 11) {
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    keepImmersive(decorView, visibility);
                }
            });
        }
    }

    // Re-applies the full-screen flags once the status bar is shown again.
    private static void keepImmersive(View decorView, int visibility) {
        // Acts only when the fullscreen bit is clear, meaning the status bar is showing. When the
        // bit is still set, nothing is reapplied, so setting the flags does not trigger an endless
        // round of changes.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            if (Build.VERSION.SDK_INT >= 11) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
            }
        }
    }
}
