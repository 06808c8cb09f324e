package sander.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.SanDerActivity;
import sander.setting.SysSettingFragment;
import testsupport.Screens;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.A5Support.click;
import static testsupport.A5Support.next;
import static testsupport.A5Support.start;
import static testsupport.A5Support.until;

/** A37: a web page by url (with its close hook), by html text, and by api (the guide pages). */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobTest {

    private static ShadowWebView web(SanDerActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view));
    }

    @Test
    public void urlHtmlAndApiPages() {
        String mall = StandIn.server().url() + "mall";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanDerActivity.class);
        intent.putExtra("clazz", WebViewFragment.class);
        intent.putExtra("type", "url");
        intent.putExtra("url", mall);
        SanDerActivity page = start(intent);
        assertEquals(mall, web(page).getLastLoadedUrl());
        ((WebViewFragment) web(page).getJavascriptInterface("sander")).h5Finish();
        assertTrue(page.isFinishing());

        Bundle banner = new Bundle();
        banner.putString("type", "html");
        banner.putString("title", "新品发布");
        banner.putString("html", "<p>春季新品</p>");
        page = Screens.open(WebViewFragment.class, banner);
        assertEquals("<p>春季新品</p>", web(page).getLastLoadData().data);
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());
        assertEquals("新品发布", ((TextView) page.findViewById(R.id.title)).getText().toString());

        SanDerActivity settings = Screens.open(SysSettingFragment.class, null);
        for (int item : new int[]{R.id.itemAboutUs, R.id.itemPrivacyClause}) {
            click(settings, item);
            SanDerActivity shown = next(settings);
            until(() -> web(shown).getLastLoadData() != null);
            page = shown;
            String title = ((TextView) page.findViewById(R.id.title)).getText().toString();
            assertTrue(title, web(page).getLastLoadData().data.contains("<h3>" + title + "</h3>"));
        }
    }
}
