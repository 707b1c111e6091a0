/*
 * Opens the first extra page from a signed-in home screen's drawer, then starts ExtraPageActivity
 * with the exact intent Home launched. It checks the toolbar title and the HTML loaded into the
 * WebView.
 */
package com.free.media.ralribex.skl.shivkrupalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

public class ExtraPageTest extends ShopTestBase {

    @Test
    public void anExtraPageFromTheDrawerShowsItsTitleAndHtml() throws Exception {
        register("shop@shop.test", "Shopper", "S");
        HomeActivity home = open(HomeActivity.class, signIn("shop@shop.test"));
        ((ListView) home.findViewById(R.id.extra_page)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ExtraPageActivity page = open(ExtraPageActivity.class, intent);
        assertEquals("About us", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        String html = shadowOf((WebView) page.findViewById(R.id.extra_page_web_view)).getLastLoadData().data;
        // endsWith lets any markup placed ahead of the page's own HTML pass; only the tail must
        // match.
        assertTrue(html, html.endsWith("<h2>About us</h2><p>A trade network of lace manufacturers and shopkeepers.</p>"));
    }
}
