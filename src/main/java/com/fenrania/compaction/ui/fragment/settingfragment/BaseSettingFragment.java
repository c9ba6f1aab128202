/*
 * Base class holding each page's summary text, which subclass constructors set and getSummary
 * reads.
 */
package com.fenrania.compaction.ui.fragment.settingfragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of every settings page: the summary shown in the host's list, and onAttach(Context) for the
 * pages, which this version of Fragment only calls as onAttach(Activity).
 */
public abstract class BaseSettingFragment extends Fragment {

    protected String _strSummary;

    public String getSummary() {
        return _strSummary;
    }

    public void onAttach(Context context) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast picks the Context overload; without it the call would resolve to this same
        // method and recurse.
        onAttach((Context) activity);
    }
}
