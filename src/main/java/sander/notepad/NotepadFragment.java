/*
 * Shows two tabs, labelled with the personal and team strings, and puts the page for the chosen
 * tab into notepad_content. The listener is set before setCurrentSelected(0), so any selection
 * callback that call makes already reaches onTabSelected.
 */
package sander.notepad;

import android.support.v4.app.Fragment;

import com.x62.sander.R;
import com.x62.sander.widget.SanDerTabLayout;

import commons.annotations.LayoutBind;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;

/**
 * 记事本: the personal and the team notepad under two tabs, one shown at a time.
 */
@LayoutBind(R.layout.activity_notepad)
public class NotepadFragment extends SanDerFragment implements SanDerTabLayout.OnTabSelectedListener {

    @ViewBind.Bind(id = R.id.Tab)
    private SanDerTabLayout mTab;

    @Override
    protected void initView() {
        super.initView();
        mTab.setOnTabSelectedListener(this);
        List<String> texts = new ArrayList<>();
        texts.add(ResUtils.getString(R.string.personal));
        texts.add(ResUtils.getString(R.string.team));
        mTab.setTabText(texts);
        mTab.setCurrentSelected(0);
    }

    @Override
    public void onTabSelected(int position) {
        // Any position other than 0 gives the team page. Each selection builds a new fragment, and
        // replace removes the one shown before, so a page keeps no state across tab switches.
        Fragment fragment = position == 0 ? new PersonalNotepadFragment() : new TeamNotepadFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.notepad_content, fragment).commit();
    }
}
