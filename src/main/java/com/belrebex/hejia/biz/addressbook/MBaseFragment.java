/*
 * Base fragment that keeps a Bundle snapshot of subclass state. onSaveInstanceState and
 * onDestroyView capture it through the onSaveState hook while a view exists. onActivityCreated
 * replays it through onRestoreState, or calls onContentReady when nothing was restored. The
 * snapshot is held in a field rather than in outState, so it lasts only as long as this fragment
 * instance.
 */
package com.belrebex.hejia.biz.addressbook;

import android.content.Context;
import android.os.Bundle;

import com.belrebex.component.base.BaseFragment;

public abstract class MBaseFragment extends BaseFragment {
    Bundle savedState;
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(!restoreState()){
            onContentReady();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveState();
    }

    private void saveState() {
        // Capturing needs a live view; once the view is gone, the earlier snapshot is kept.
        if (getView() != null) {
            savedState = captureState();
        }
        if (savedState != null) {
            Bundle args = getArguments();
        }

    }
    private boolean restoreState() {
        Bundle args = getArguments();
        // Only fragments created with arguments restore; without arguments, onContentReady runs on
        // every onActivityCreated.
        if (args == null) {
            return false;
        }
        if (savedState != null) {
            applySavedState();
            return true;
        } else {
            return false;
        }
    }

    private void applySavedState() {
        if(savedState != null){
            onRestoreState(savedState);
        }
    }

    private Bundle captureState(){
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }


    protected void onRestoreState(Bundle savedInstanceState) {

    }

    protected void onSaveState(Bundle outState) {

    }

    protected void onContentReady() {

    }
    public void onEvent(Object event) {

    }
}
