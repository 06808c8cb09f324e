/*
 * Edits a profile from start to finish. PersonalInfoFragment1 loads the user from the server, a
 * save without a WeChat id is refused, a head photo is taken through ImagePickActivity's camera
 * entry and picked, and a full save is checked against the server's user record and the local
 * session. takePhoto writes a real JPEG where the camera intent asked for output, so the picker
 * has a new image once the camera result is delivered. The uploaded head picture is then fetched
 * back over HTTP to confirm it is stored.
 */
package sander.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.image.pick.ImagePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.SanDerActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.call;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.StandIn.login;
import static testsupport.StandIn.open;
import static testsupport.StandIn.text;
import static testsupport.StandIn.token;
import static testsupport.StandIn.type;
import static testsupport.StandIn.until;

/** The profile loads, a head photo taken in the picker is uploaded, and the edits are saved. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoJobTest {

    @Test
    public void profileSavesEditsAndNewHeadPhoto() throws Exception {
        login("13800000501");
        // from=main is expected to hide the Skip button, which is checked below.
        Bundle from = new Bundle();
        from.putString("from", "main");
        SanDerActivity info = open(PersonalInfoFragment1.class, from);
        until(() -> "13800000501".equals(text(info, R.id.PhoneNumber)));
        assertEquals("用户0501", text(info, R.id.NickName));
        assertEquals(View.GONE, info.findViewById(R.id.Skip).getVisibility());

        type(info, R.id.NickName, "小明");
        click(info, R.id.Save);
        // The first save stops at the empty WeChat id.
        assertEquals("微信号不能为空", ShadowToast.getTextOfLatestToast());

        click(info, R.id.itemUserHead);
        ImagePickActivity pick = next(info);
        // 0 is the default when the extra is missing, so this also fails if the extra is absent.
        assertEquals(100012, pick.getIntent().getIntExtra("msgEventId", 0));
        RecyclerView photos = pick.findViewById(R.id.rvPhoto);
        until(() -> photos.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of the photo list starts the camera instead of selecting a photo.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file name is the last path segment of the EXTRA_OUTPUT uri, placed in the picker's
        // external cache dir, where the picker is expected to find the shot.
        takePhoto(new File(pick.getExternalCacheDir(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        until(() -> photos.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the new photo, after the camera entry at 0; its checkbox selects it, and
        // btImagePick confirms the choice.
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbSelected).performClick();
        click(pick, R.id.btImagePick);
        until(pick::isFinishing);

        type(info, R.id.WeXinNumber, "wx_501");
        type(info, R.id.Region, "杭州");
        click(info, R.id.Save);
        until(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject me = call("GET", "user/me", token("13800000501"), null).getAsJsonObject("data");
        assertEquals("小明", me.get("nickname").getAsString());
        // The server names this field wechar.
        assertEquals("wx_501", me.get("wechar").getAsString());
        assertEquals("杭州", me.get("area").getAsString());
        String head = me.get("headPicture").getAsString();
        assertTrue(head, head.startsWith(StandIn.server().url() + "oss/image/"));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(head).build()).execute()) {
            assertEquals(200, r.code());
            // A body over 100 bytes shows that image content is stored, not an empty answer.
            assertTrue(r.body().bytes().length > 100);
        }
        // The session must carry the same URL the server returned.
        assertEquals(head, UserInfoSession.getInstance().getUser().headPicture);
    }

    /**
     * Writes a 200x160 bitmap in one colour as a JPEG at quality 90, giving a valid image without
     * needing any asset file.
     */
    private static void takePhoto(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
