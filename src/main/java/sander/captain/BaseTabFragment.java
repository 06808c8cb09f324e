package sander.captain;

import android.os.Bundle;
import android.support.annotation.Nullable;

import sander.base.SanDerFragment;

/**
 * A tab page of the captain's team screen: TabFragment gives it the team's "groupId" argument.
 */
public abstract class BaseTabFragment extends SanDerFragment {
    protected String groupId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getString("groupId");
        }
    }
}
