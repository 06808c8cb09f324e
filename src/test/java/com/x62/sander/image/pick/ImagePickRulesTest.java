package com.x62.sander.image.pick;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.A5Gallery;

import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.dragUp;
import static testsupport.StandIn.start;

/** Rules of the picker: photos come in pages of 60, the next page when the grid reaches its end. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickRulesTest {

    @Test
    public void photosLoadPageByPageAtTheEnd() {
        A5Gallery.install();
        for (int i = 0; i < 62; i++) {
            A5Gallery.add("p" + i + ".png", "Camera");
        }
        ImagePickActivity pick = start(new Intent(RuntimeEnvironment.getApplication(), ImagePickActivity.class));
        RecyclerView grid = pick.findViewById(R.id.rvPhoto);
        assertEquals(61, grid.getAdapter().getItemCount());
        for (int i = 0; i < 8 && grid.getAdapter().getItemCount() == 61; i++) {
            dragUp(grid);
        }
        assertEquals(63, grid.getAdapter().getItemCount());
    }
}
