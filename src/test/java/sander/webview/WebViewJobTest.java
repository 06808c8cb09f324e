/*
 * Opens the web view screen in two ways. An intent naming WebViewFragment with type url loads the
 * server's mall address and exposes a JavaScript interface named sander, whose h5Finish call must
 * finish the page. A bundle with type html loads the given html text and must show the title bar
 * with the bundle's title.
 */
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
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.start;

/** A web page by url (with its close hook), by html text, */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobTest {

    /**
     * The Robolectric shadow of the page's web view records the last url and the last data loaded.
     */
    private static ShadowWebView web(SanDerActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view));
    }

    @Test
    public void urlHtmlAndApiPages() {
        String mall = StandIn.server().url() + "mall";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanDerActivity.class);
        // The intent extras name the fragment class, the page type and the url.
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
        page = StandIn.open(WebViewFragment.class, banner);
        // The html string is loaded as data, not as a url.
        assertEquals("<p>春季新品</p>", web(page).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, page.findViewById(R.id.title_bar).getVisibility());
        assertEquals("新品发布", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }
}
