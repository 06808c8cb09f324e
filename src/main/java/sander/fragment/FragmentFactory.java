/*
 * Maps a menu item id to a new instance of the matching main-screen fragment, creating a fresh
 * fragment on every call.
 */
package sander.fragment;

import android.support.v4.app.Fragment;

import com.x62.sander.R;
import com.x62.sander.framework.fragment.JoinTeamFragmentNew;
import com.x62.sander.framework.fragment.MineNewFragment;

import sander.main.CaptainFragment;
import sander.main.MainFragment;
import sander.main.SettingFragment;

public class FragmentFactory {
    /**
     * Any id outside the five cases leaves fragment null, so callers get null for an unknown item;
     * the last case has no break, but it is the final case, so nothing falls through.
     */
    public static Fragment getMainByIndex(int groupId) {
        Fragment fragment = null;
        switch (groupId) {
            case R.id.itemMain:
                fragment = new MainFragment();
                break;
            case R.id.itemJoinTeam:
                fragment = new JoinTeamFragmentNew();
                break;
            case R.id.itemMyTeam:
                fragment = new CaptainFragment();
                break;
            case R.id.itemSetting:
                fragment = new SettingFragment();
                break;
            case R.id.itemMine:
                fragment = new MineNewFragment();
        }
        return fragment;
    }
}
