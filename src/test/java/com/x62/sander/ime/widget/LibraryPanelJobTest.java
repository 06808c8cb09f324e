package com.x62.sander.ime.widget;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import commons.network.Downloader;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import testsupport.Keyboard;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.tap;
import static testsupport.StandIn.call;
import static testsupport.StandIn.until;
import static testsupport.StandIn.login;
import static testsupport.StandIn.click;

/** The library panel's personal phrases, team products and team words typed from the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPanelJobTest {

    @SuppressWarnings("deprecation")
    static String picture(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = StandIn.server().url() + "oss/image/" + name;
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build()).execute().close();
        return url;
    }

    /**
     * Reads data.id from a server reply as a long. The reply must contain a data object holding an
     * id.
     */
    static long id(JsonObject answer) {
        return answer.getAsJsonObject("data").get("id").getAsLong();
    }

    @Test
    public void phrasesProductsAndTeamWordsAreTyped() throws Exception {
        // The token returned by login authorises every call below.
        String t = login("13800000030");
        long greet = id(call("POST", "user/lexicon", t, "{\"lexiconName\":\"问候\"}"));
        long after = id(call("POST", "user/lexicon", t, "{\"lexiconName\":\"售后\"}"));
        call("POST", "user/lexicon/item", t, "{\"lexiconId\":" + greet + ",\"content\":\"您好\"}");
        call("POST", "user/lexicon/item", t, "{\"lexiconId\":" + greet + ",\"content\":\"再见\"}");
        call("POST", "user/lexicon/item", t, "{\"lexiconId\":" + after + ",\"content\":\"包邮\"}");
        call("POST", "agent/apply", t, "{\"groupName\":\"美妆团\"}");
        long team = call("GET", "user/my_group", t, null).getAsJsonObject("data")
                .getAsJsonObject("myGroupInfo").get("groupId").getAsLong();
        StandIn.server().approveTeam(team, true);
        String cream = picture("cream.png");
        // 面霜 has one picture flagged isMatter "1" and two type "2" history entries. Their
        // shortcutContent texts later appear as tappable lines in the product detail.
        call("POST", "product", t, "{\"groupId\":" + team + ",\"productName\":\"面霜\",\"picturesList\":"
                + "[{\"picture\":\"" + cream + "\",\"isMatter\":\"1\"}],\"historyList\":[{\"type\":\"2\","
                + "\"shortcutContent\":\"补水保湿\"},{\"type\":\"2\",\"shortcutContent\":\"温和不刺激\"}]}");
        call("POST", "product", t, "{\"groupId\":" + team + ",\"productName\":\"口红\",\"picturesList\":"
                + "[{\"picture\":\"" + picture("red.png") + "\",\"isMatter\":\"1\"}],\"historyList\":[]}");
        // The term request names the team with a lowercase "groupid" key, unlike the product
        // requests.
        long term = id(call("POST", "agent/term", t, "{\"groupid\":" + team + ",\"title\":\"开场白\"}"));
        call("POST", "agent/term_content", t, "{\"termId\":" + term + ",\"content\":\"亲，在吗\"}");
        call("POST", "agent/term_content", t, "{\"termId\":" + term + ",\"content\":\"欢迎光临\"}");

        Keyboard k = new Keyboard();
        click(k.view, "词库");
        View library = k.view.findViewById(R.id.lkl);
        // Waits for the personal tab's items to load. The assertion below expects the first
        // lexicon's items and both lexicon names to be shown together.
        until(() -> StandIn.texts(library).contains("您好"));
        List<String> shown = StandIn.texts(library);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("个人", "产品", "团队", "问候", "售后", "您好", "再见")));
        assertFalse(shown.contains("剪贴板"));
        click(library, "再见");
        // Tapping 售后 switches the listed items to that lexicon, so 包邮 can then be tapped and
        // appended after 再见.
        click(library, "售后");
        click(library, "包邮");
        assertEquals("再见包邮", k.text());

        click(library, "产品");
        until(() -> StandIn.texts(library).contains("口红"));
        assertTrue(StandIn.texts(library).containsAll(Arrays.asList("美妆团", "面霜", "口红")));
        click(library, "面霜");
        View detail = library.findViewById(R.id.ltpdkl);
        // Waits for both the detail texts and the download of cream's image, because the image tap
        // below commits a local file path.
        until(() -> StandIn.texts(detail).contains("补水保湿") && Downloader.isDownload(cream));
        assertTrue(StandIn.texts(detail).containsAll(Arrays.asList("面霜", "补水保湿", "温和不刺激")));
        click(detail, "温和不刺激");
        assertEquals("再见包邮温和不刺激", k.text());
        RecyclerView images = detail.findViewById(R.id.rvProductImages);
        tap(images.getChildAt(0));
        // The image tap appends a file path after the earlier text. The path is everything past
        // that prefix and must name an existing file.
        String path = k.text().substring("再见包邮温和不刺激".length());
        assertTrue(path, new File(path).isFile());
        click(library, "产品列表");
        assertTrue(StandIn.texts(library).contains("口红"));

        click(library, "团队");
        until(() -> StandIn.texts(library).contains("开场白"));
        click(library, "开场白");
        assertTrue(StandIn.texts(library).contains("欢迎光临"));
        click(library, "亲，在吗");
        // The text now ends with the image path, which came from a .png URL, followed by the
        // tapped team line.
        assertTrue(k.text().endsWith(".png亲，在吗"));
        click(library, "返回分组");
        assertTrue(StandIn.texts(library).contains("开场白"));
        // 键盘 leaves the library and shows the pakl key layout again.
        click(library, "键盘");
        assertTrue(k.view.findViewById(R.id.pakl).isShown());
    }

    /**
     * Counts 400681 events. It only moves once MsgBus.register(this) has run.
     */
    int phraseReplies;

    /**
     * Receives events with id 400681 and ignores their content.
     */
    @MsgReceiver(id = 400681)
    void onPhraseReply(MsgEvent<?> event) {
        phraseReplies++;
    }

    @Test
    public void oldGroupButtonsStillWorkAfterAnEmptyReload() {
        String t = login("13800000031");
        long greet = id(call("POST", "user/lexicon", t, "{\"lexiconName\":\"问候\"}"));
        long after = id(call("POST", "user/lexicon", t, "{\"lexiconName\":\"售后\"}"));
        call("POST", "user/lexicon/item", t, "{\"lexiconId\":" + after + ",\"content\":\"包邮\"}");
        Keyboard k = new Keyboard();
        MsgBus.register(this);
        click(k.view, "词库");
        View library = k.view.findViewById(R.id.lkl);
        until(() -> StandIn.texts(library).contains("售后"));
        // Both lexicons are deleted on the server after the panel has already shown them, so the
        // reload below returns no groups.
        call("DELETE", "user/lexicon", t, "{\"id\":" + greet + "}");
        call("DELETE", "user/lexicon", t, "{\"id\":" + after + "}");
        // Switching to 产品 and back to 个人 forces a reload. The wait ends on the first 400681 event
        // after this point.
        int before = phraseReplies;
        click(library, "产品");
        click(library, "个人");
        until(() -> phraseReplies > before);
        // The 售后 button from the earlier load still switches groups and commits 包邮 even though the
        // reload was empty. The host text was empty before, so it equals "包邮" exactly.
        click(library, "售后");
        click(library, "包邮");
        assertEquals("包邮", k.text());
    }
}
