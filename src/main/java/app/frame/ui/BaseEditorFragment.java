/*
 * Base for editor fragments that keeps the attaching activity as its context and leaves view setup
 * to subclasses. onViewCreated calls initViews, where subclasses wire their views through
 * findViewById2.
 */
package app.frame.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseEditorFragment extends Fragment {


    /**
     * Kept from onAttach; getContext returns it and falls back to super.getContext() only while it
     * is null.
     */
    public Context hostContext = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.hostContext = activity;
    }

    @Override
    public Context getContext() {

        if (this.hostContext != null) {
            return this.hostContext;
        }

        return super.getContext();

    }

    /**
     * Goes through getView(), so it works only once the fragment's view exists, as it does inside
     * initViews.
     */
    public View findViewById2(int layoutID) {

        return getView().findViewById(layoutID);
    }

    public abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.initViews();
    }
}
