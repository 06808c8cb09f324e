/*
 * Checks the ways a keyboard skin is chosen from the skin settings screen, using the skin path
 * SkinUtils reports after each. The first test takes a skin through the camera intent, ticks one
 * gallery photo, uses another through the preview screen, and then reuses the camera skin from the
 * history list, which must put it first in the skin list. The second test checks that using a skin
 * from a preview that was recreated leaves the skin unchanged and the preview open.
 */
package sander.setting.ime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.x62.sander.R;
import com.x62.sander.image.pick.SkinPickActivity;
import com.x62.sander.image.preview.SkinPreviewActivity;
import com.x62.sander.ime.utils.SkinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import app.SanDerActivity;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import testsupport.GalleryProvider;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.click;
import static testsupport.StandIn.dialogTap;
import static testsupport.StandIn.next;
import static testsupport.StandIn.row;
import static testsupport.StandIn.reap;

/** A skin from the camera, one ticked and one previewed in the gallery, one reused from the history. */
@RunWith(RobolectricTestRunner.class)
public class SkinJobTest {

    /**
     * The assertions compare the file name of the current skin path, not the full path.
     */
    private static String skinName() {
        return new File(SkinUtils.getSkin()).getName();
    }

    @Test
    public void cameraGalleryPreviewAndHistory() throws Exception {
        // The photos are added in this order, so beach.png is older than forest.png.
        GalleryProvider.install();
        GalleryProvider.add("beach.png", "Camera");
        GalleryProvider.add("forest.png", "Camera");
        SanDerActivity setting = StandIn.open(SkinSettingFragment.class, null);

        click(setting, R.id.itemOneKeyChange);
        dialogTap("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real image into the uri the camera intent asked for, as a camera would before
        // the result comes back as RESULT_OK.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(GalleryProvider.picture("shot.png", Color.RED).toPath()));
        }
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera skin's file name must begin with output_image; the name is also the failure
        // message, so a failure shows it.
        assertTrue(skinName(), skinName().startsWith("output_image"));
        String cameraSkin = SkinUtils.getSkin();

        click(setting, R.id.itemOneKeyChange);
        dialogTap("从相册选择");
        SkinPickActivity pick = next(setting);
        RecyclerView photos = pick.findViewById(R.id.rvPhoto);
        // The picker lists three rows for the two photos; the assertions below tie row 2 to
        // beach.png and row 1 to forest.png.
        assertEquals(3, photos.getAdapter().getItemCount());
        // Ticking row 2's checkbox and pressing use-skin must set beach.png and finish the picker.
        row(photos, 2).findViewById(R.id.cbSelected).performClick();
        click(pick, R.id.btUseSkin);
        assertTrue(pick.isFinishing());
        assertEquals("beach.png", skinName());

        click(setting, R.id.itemOneKeyChange);
        dialogTap("从相册选择");
        pick = next(setting);
        // Tapping row 1 itself, not its checkbox, opens the preview, and confirming use-skin there
        // must finish both the preview and the picker.
        row(pick.findViewById(R.id.rvPhoto), 1).performClick();
        Activity preview = next(pick);
        click(preview, R.id.ivUseSkin);
        dialogTap("使用皮肤");
        assertEquals("forest.png", skinName());
        assertTrue(preview.isFinishing() && pick.isFinishing());
        reap();

        click(setting, R.id.itemHistorySkin);
        SanDerActivity history = next(setting);
        RecyclerView skins = history.findViewById(R.id.historySkinList);
        // The history holds the three skins set so far, and row 2 turns out to be the camera skin,
        // as the check against cameraSkin below shows.
        assertEquals(3, skins.getAdapter().getItemCount());
        row(skins, 2).performClick();
        StandIn.settle(100);
        preview = next(history);
        click(preview, R.id.ivUseSkin);
        dialogTap("使用皮肤");
        assertEquals(cameraSkin, SkinUtils.getSkin());
        assertTrue(history.isFinishing());
        // Reusing a history skin moves it to the front of SkinUtils' skin list, and its file must
        // still hold bytes.
        assertEquals(cameraSkin, SkinUtils.getSkinList().get(0).path);
        try (FileInputStream in = new FileInputStream(cameraSkin)) {
            assertTrue(in.available() > 0);
        }
    }

    @Test
    public void useSkinAfterThePreviewIsRecreated() {
        String skin = SkinUtils.getSkin();
        // A sticky bus event with id 100006 carries one image path and is sent before the preview
        // is built, as the preview's image list.
        MsgEvent<List<String>> images = new MsgEvent<>(100006);
        images.t = Collections.singletonList(GalleryProvider.picture("forest.png", Color.GREEN).getPath());
        MsgBus.sendSticky(images);
        ActivityController<SkinPreviewActivity> controller = Robolectric.buildActivity(SkinPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SkinPreviewActivity.class)).setup();
        // Recreating the activity is the case under test: afterwards, confirming use-skin must
        // leave the skin unchanged and must not finish the preview.
        controller.recreate();
        click(controller.get(), R.id.ivUseSkin);
        dialogTap("使用皮肤");
        assertEquals(skin, SkinUtils.getSkin());
        assertFalse(controller.get().isFinishing());
        // Takes the controller through the rest of its lifecycle so the activity ends with the
        // test.
        controller.pause().stop().destroy();
    }
}
