/*
 * Opens the shared base activity with LoadingFragment as its default fragment.
 */
package app;

import android.support.v4.app.Fragment;

import sander.loading.LoadingFragment;

public class LoadingActivity extends SanDerActivity {

    public Class<? extends Fragment> getDefaultFragment() {
        return LoadingFragment.class;
    }
}
