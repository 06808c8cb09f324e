/*
 * Checks two picker rules. Photos arrive in pages of 60, and the next page loads once the grid is
 * dragged to its end. A photo taken while the activity is recreated must still reach the new grid.
 * In the first test, 62 pictures give 60 photos plus the camera cell, then 63 once the last 2
 * photos load. The second test saves state, rebuilds the activity from it and delivers the camera
 * result after create but before postCreate and resume. It then expects the new output_image photo
 * beside the old one.
 */
package com.x62.sander.image.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.x62.sander.R;
import com.x62.sander.image.adapter.PhotoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.GalleryProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.dragUp;
import static testsupport.StandIn.row;
import static testsupport.StandIn.start;
import static testsupport.StandIn.until;

/** Rules of the picker: photos come in pages of 60, the next page when the grid reaches its end. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickRulesTest {

    @Test
    public void photosLoadPageByPageAtTheEnd() {
        GalleryProvider.install();
        for (int i = 0; i < 62; i++) {
            GalleryProvider.add("p" + i + ".png", "Camera");
        }
        ImagePickActivity pick = start(new Intent(RuntimeEnvironment.getApplication(), ImagePickActivity.class));
        RecyclerView grid = pick.findViewById(R.id.rvPhoto);
        // One page of 60 photos plus the camera cell.
        assertEquals(61, grid.getAdapter().getItemCount());
        // The test drags at most 8 times, stopping as soon as the count changes, so a grid that
        // never pages fails the assertion instead of looping forever.
        for (int i = 0; i < 8 && grid.getAdapter().getItemCount() == 61; i++) {
            dragUp(grid);
        }
        // 61 + the remaining 2 photos = 63.
        assertEquals(63, grid.getAdapter().getItemCount());
    }

    @Test
    public void photoTakenWhileThePickerIsRecreatedIsShown() {
        GalleryProvider.install();
        GalleryProvider.add("cat.png", "Camera");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickActivity.class);
        ActivityController<ImagePickActivity> first = Robolectric.buildActivity(ImagePickActivity.class, intent).setup();
        RecyclerView grid = first.get().findViewById(R.id.rvPhoto);
        // One photo plus the camera cell.
        until(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(first.get()).getNextStartedActivityForResult();

        Bundle state = new Bundle();
        // The old instance is saved and then destroyed, as happens when the system recreates the
        // activity while the camera is open.
        first.pause().saveInstanceState(state).stop().destroy();
        ActivityController<ImagePickActivity> second = Robolectric.buildActivity(ImagePickActivity.class, intent).create(state).start();
        // The result arrives between start and postCreate, before the new instance has resumed or
        // loaded its grid.
        shadowOf(second.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        second.postCreate(state).resume().visible();
        RecyclerView regrid = second.get().findViewById(R.id.rvPhoto);
        until(() -> regrid.getAdapter().getItemCount() == 3);
        // The taken photo sits at position 1, right after the camera cell, and its path contains
        // output_image.
        assertTrue(((PhotoListAdapter) regrid.getAdapter()).getData().get(1).contains("output_image"));
        second.pause().stop().destroy();
    }
}
