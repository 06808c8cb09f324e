/*
 * Checks the image picker from album choice to result. GalleryProvider seeds three pictures in two
 * albums. The grid counts a camera cell at position 0 along with the photos, and the album list
 * adds an entry besides the two albums. The test then takes a photo by writing a picture to the
 * camera's output URI, and picks two photos with max 2. A third pick must be refused. The preview
 * must open at the tapped row, and finishing must return compressed files under the msgEventId
 * result code.
 */
package com.x62.sander.image.pick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.x62.sander.R;
import com.x62.sander.image.adapter.SkinPreviewFragmentStatePagerAdapter;
import com.x62.sander.image.preview.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.nio.file.Files;

import testsupport.GalleryProvider;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.StandIn.row;
import static testsupport.StandIn.start;
import static testsupport.StandIn.toast;
import static testsupport.StandIn.until;

/** Albums, a photo from the camera cell, two picked and compressed, and the preview. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickJobTest {

    /**
     * Ticks the checkbox in the given grid row rather than the row itself. Tapping a row opens the
     * preview, and row 0 opens the camera.
     */
    private static void tick(RecyclerView grid, int position) {
        row(grid, position).findViewById(R.id.cbSelected).performClick();
        StandIn.settle(100);
    }

    @Test
    public void albumsCameraPickCompressAndPreview() throws Exception {
        GalleryProvider.install();
        // big.png is the only picture given a size, 3000 by 2000. It is the one expected to be
        // shrunk when the result is returned.
        GalleryProvider.add("big.png", "Camera", 3000, 2000);
        GalleryProvider.add("screen.png", "Screenshots");
        GalleryProvider.add("cat.png", "Camera");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickActivity.class);
        // max caps how many photos can be ticked. msgEventId comes back as the activity's result
        // code.
        intent.putExtra("max", 2);
        intent.putExtra("msgEventId", 100007);
        ImagePickActivity pick = start(intent);
        RecyclerView grid = pick.findViewById(R.id.rvPhoto);
        // Three photos plus the camera cell give 4.
        assertEquals(4, grid.getAdapter().getItemCount());

        click(pick, R.id.tvAlbumName);
        ListView albums = pick.findViewById(R.id.lvAlbum);
        // Three entries for two albums: one Camera and one Screenshots.
        assertEquals(3, albums.getAdapter().getCount());
        // The entry at index 2 leaves 2 grid items, the camera cell plus the one photo in that
        // album. The list also hides after a choice.
        albums.performItemClick(albums.getChildAt(2), 2, 2);
        StandIn.settle(300);
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        click(pick, R.id.tvAlbumName);
        // Index 0 brings back the full grid before the camera test.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        StandIn.settle(300);

        // Row 0 is the camera cell. It starts a capture for a result with an EXTRA_OUTPUT URI, and
        // the test writes a green picture to that URI.
        row(grid, 0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(GalleryProvider.picture("shot.png", Color.GREEN).toPath()));
        }
        // With the file written and RESULT_OK delivered, the new photo joins the grid: 4 + 1 = 5
        // items.
        shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StandIn.settle(100);
        assertEquals(5, grid.getAdapter().getItemCount());

        tick(grid, 1);
        tick(grid, 4);
        // Two ticks out of max 2 give the button text "完成(2/2)". The third tick must only raise
        // the "最多选择2张图片" toast.
        assertEquals("完成(2/2)", ((Button) pick.findViewById(R.id.btImagePick)).getText().toString());
        tick(grid, 2);
        assertEquals("最多选择2张图片", toast());

        row(grid, 3).performClick();
        ImagePreviewActivity preview = next(pick);
        ViewPager pager = preview.findViewById(R.id.vpImage);
        assertEquals(5, pager.getAdapter().getCount());
        // The preview pages through the same 5 items as the grid and opens at the tapped position.
        // Data item 3 is screen.png, so row 3 was screen.png.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((SkinPreviewFragmentStatePagerAdapter) pager.getAdapter()).getData().get(3).endsWith("screen.png"));
        preview.finish();

        click(pick, R.id.btImagePick);
        until(pick::isFinishing);
        assertEquals(100007, shadowOf(pick).getResultCode());
        // The result lists the chosen files in the order they were ticked: row 1 first, then row
        // 4.
        String[] list = shadowOf(pick).getResultIntent().getStringArrayExtra("list");
        assertEquals(2, list.length);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size and loads no pixels. The same Options object is
        // reused for both files.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(list[0], size);
        assertEquals(64, size.outWidth);
        BitmapFactory.decodeFile(list[1], size);
        // The second file must come back 750 wide and as a .jpg. The first stays 64 wide.
        assertEquals(750, size.outWidth);
        assertTrue(list[1].endsWith(".jpg"));
    }
}
