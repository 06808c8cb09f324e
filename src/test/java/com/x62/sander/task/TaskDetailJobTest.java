/*
 * Seeds a team, a task carrying two uploaded pictures, and a member, then opens the task's detail
 * page and drives its share and do-task actions. Sharing writes the pictures to device storage.
 * Doing the task runs DoTaskActivity with a picked screenshot, and the detail page's completed
 * counter must then reflect the new submission.
 */
package com.x62.sander.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.x62.sander.R;
import com.x62.sander.framework.act.DoTaskActivity;
import com.x62.sander.image.pick.ImagePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member reads a task, shares its pictures and does it with a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailJobTest {

    @Test
    public void readShareAndDoTaskWithScreenshot() throws Exception {
        long team = TeamData.team("13800000501", "海报团队");
        String pictures = TeamData.upload(StandIn.picture("p1", Color.RED)) + ","
                + TeamData.upload(StandIn.picture("p2", Color.GREEN));
        // The reward 6 and the limit 2 reappear below as the reward and participant texts.
        long task = TeamData.task(team, "分享海报", 6, 2, pictures);
        TeamData.member("13800000502", team, "13800000501");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class);
        open.putExtra("taskId", task);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        TextView completed = detail.findViewById(R.id.TaskCompleted);
        // A non-empty completed counter shows that the task data has arrived.
        StandIn.until(() -> completed.length() > 0);
        List<String> texts = StandIn.texts(detail.getWindow().getDecorView());
        System.out.println("Task detail shows: " + texts);
        for (String s : new String[]{"分享海报", "海报团队", "分享海报说明", "单次奖励：6积分", "参与人数：2", "已完成0/0"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }

        detail.findViewById(R.id.tv_send).performClick();
        // The directory is the public pictures path with "test" appended directly, with no
        // separator.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "test");
        StandIn.until(() -> saved.list() != null && saved.list().length == 2);
        assertEquals(2, saved.list().length);
        // Each saved picture must be announced with one media-scan broadcast, two in all.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count());

        detail.findViewById(R.id.DoTask).performClick();
        DoTaskActivity doTask = Robolectric.buildActivity(DoTaskActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        doTask.findViewById(R.id.tv_submit).performClick();
        // Submitting without a screenshot is refused with a toast.
        assertEquals("请选要上传的图片", ShadowToast.getTextOfLatestToast());
        doTask.findViewById(R.id.iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(doTask).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra("list", new String[]{StandIn.picture("shot", Color.BLACK)});
        // The request code is taken from the pick intent's msgEventId extra, and the result
        // carries the picture paths in the list string array.
        shadowOf(doTask).receiveResult(pick.intent, pick.intent.getIntExtra("msgEventId", 0), result);
        doTask.findViewById(R.id.tv_submit).performClick();
        StandIn.until(doTask::isFinishing);
        assertEquals("做任务成功 请耐心等待审核！", ShadowToast.getTextOfLatestToast());
        JsonObject done = TeamData.find("taskUser", "taskId", "" + task);
        // A new submission is stored with status 0 and a screenshot URL under the server's
        // oss/image path.
        assertEquals(0, done.get("status").getAsInt());
        assertTrue(done.get("screenshot").getAsString().startsWith(StandIn.server().url() + "oss/image/"));
        // The detail page is expected to refresh on its own, raising the count to 0/1.
        StandIn.until(() -> "已完成0/1".contentEquals(completed.getText()));
        assertEquals("已完成0/1", completed.getText().toString());
    }
}
