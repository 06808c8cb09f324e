/*
 * Exercises the keyboard's settings panel and skin history through view ids and visible labels.
 * settings() opens the panel from the all-settings checkbox, and the loop calls it again after
 * each row returns to the pinyin keyboard (pakl). started() pops the next activity intent recorded
 * by the shadow application, so each call sees only launches made since the previous call. The
 * second test seeds two skins through SkinUtils before building the keyboard, so the history grid
 * has entries when it first opens.
 */
package com.x62.sander.ime.widget;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.x62.sander.R;
import com.x62.sander.image.pick.SkinPickActivity;
import com.x62.sander.ime.skin.SkinBean;
import com.x62.sander.ime.utils.SkinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.SanDerActivity;
import sander.suggest.SuggestFragment;
import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.until;
import static testsupport.StandIn.click;
import static testsupport.StandIn.touch;

/** The settings panel rows and the skin history: pick a used skin and the keyboard shows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelJobTest {

    /**
     * Every row click needs the settings layout askl to be visible, which is checked right after
     * the touch.
     */
    static void settings(Keyboard k) {
        touch(k.view.findViewById(R.id.cbAllSetting));
        assertTrue(k.view.findViewById(R.id.askl).isShown());
    }

    /**
     * Robolectric queues started intents and each call removes one, so calls must match launches
     * in order.
     */
    static Intent started() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirPanelsAndScreens() {
        Keyboard k = new Keyboard();
        settings(k);
        click(k.view, "键盘类型");
        assertTrue(k.view.findViewById(R.id.pykts).isShown());
        k.view.findViewById(R.id.llBack).performClick();
        StandIn.settle(100);
        assertTrue(k.view.findViewById(R.id.askl).isShown());
        // Each panel is matched by index to its row label and to the label of its back control.
        // After leaving a panel the pinyin keyboard shows, so settings must be reopened for the
        // next row.
        int[] panels = {R.id.personalNotepad, R.id.klSuggestResult, R.id.klTeamNotepad};
        String[][] rows = {{"个人记事本", "PersonalNotepadBack"}, {"建议结果", "SuggestResultBack"},
                {"团队记事本", "TeamNotepadBack"}};
        for (int i = 0; i < panels.length; i++) {
            click(k.view, rows[i][0]);
            View panel = k.view.findViewById(panels[i]);
            assertTrue(rows[i][0], panel.isShown());
            click(panel, rows[i][1]);
            assertFalse(panel.isShown());
            assertTrue(k.view.findViewById(R.id.pakl).isShown());
            settings(k);
        }

        click(k.view, "输入建议");
        // The suggestion screen is a SanDerActivity that hosts SuggestFragment, named in its clazz
        // extra.
        Intent suggest = started();
        assertEquals(SanDerActivity.class.getName(), suggest.getComponent().getClassName());
        assertEquals(SuggestFragment.class, suggest.getSerializableExtra("clazz"));
        click(k.view, "更换皮肤");
        // The skin choice opens as a dialog, so its labels are searched in the dialog's window,
        // not in the keyboard view.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIn.texts(menu).contains("拍照"));
        click(menu, "从相册选择");
        assertEquals(SkinPickActivity.class.getName(), started().getComponent().getClassName());
        click(k.view, "历史皮肤");
        assertTrue(k.view.findViewById(R.id.hskl).isShown());
        click(k.view, "返回");
        assertTrue(k.view.findViewById(R.id.pakl).isShown());
    }

    @Test
    public void aSkinFromTheHistoryIsUsedAndShown() throws Exception {
        // The pause keeps the two picks apart in time. The grid then lists the later pick first,
        // so row 1 is the sea picture.
        SkinUtils.selectedSkin(StandIn.picture("sea", 0xff3366cc));
        Thread.sleep(5);
        SkinUtils.selectedSkin(StandIn.picture("grass", 0xff33aa44));
        Keyboard k = new Keyboard();
        settings(k);
        click(k.view, "历史皮肤");
        View history = k.view.findViewById(R.id.hskl);
        View use = history.findViewById(R.id.btUseSkin);
        RecyclerView grid = history.findViewById(R.id.rvHistorySkin);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The use button stays disabled until a row's checkbox is ticked.
        assertFalse(use.isEnabled());
        touch(grid.getChildAt(1).findViewById(R.id.cbSelected));
        assertTrue(use.isEnabled());
        click(history, "使用皮肤");
        ImageView skin = k.view.findViewById(R.id.ivSkin);
        until(() -> skin.getDrawable() != null);

        // Using a history skin makes it the current skin and moves it to the head of the list
        // without adding a third entry.
        String sea = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "skin"), "sea.png").getPath();
        assertEquals(sea, SkinUtils.getSkin());
        List<SkinBean> skins = SkinUtils.getSkinList();
        assertEquals(sea, skins.get(0).path);
        assertEquals(2, skins.size());
        assertTrue(k.view.findViewById(R.id.pakl).isShown());
        assertNotNull(skin.getDrawable());
        // After the skin is applied, the keyboard returns to the pinyin view with the settings
        // checkbox cleared.
        assertFalse(((CheckBox) k.view.findViewById(R.id.cbAllSetting)).isChecked());
        // Renders the keyboard at 720 by 560 into a PNG under target for visual inspection.
        StandIn.png(k.view, 720, 560, "target/keyboard-skin.png");
    }
}
