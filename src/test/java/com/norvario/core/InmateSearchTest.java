/*
 * Robolectric tests for the inmate search screen, which loads a JSON feed and lists, filters and
 * opens inmates. Each test gets a CoordinatorActivity from Harness.start, and open() serves a feed
 * from a local HttpServer and pushes InmateSearchFragment pointed at that server's URL. The tests
 * then check the RecyclerView rows, the search filter, the detail screen, the link intent and the
 * error toast. The last test calls BlogParser directly to pin its rules for missing fields. The
 * server field is shared by open(), the tests and stop(), so whichever server a test left running
 * is shut after it.
 */
package com.norvario.core;

import static com.norvario.core.Harness.idle;
import static com.norvario.core.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.features.inmate_search.InmateSearchFragment;
import com.norvario.core.models.OCVItem;
import com.norvario.core.parsers.BlogParser;
import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.SerialPair;
import com.sun.net.httpserver.HttpServer;

import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InmateSearchTest {
    /**
     * John has an inmateID and no thumbs; Maria has a thumbs entry and no inmateID. The tests use
     * this to check the hidden ID line and an image load still in flight.
     */
    static final String FEED = "[{\"title\": \"John Example\", \"description\": \"Held on a county warrant\", \"date\": \"2026-12-12T22:40:00\", \"inmateID\": \"A10234\"},"
            + " {\"title\": \"Maria Sample\", \"description\": \"Awaiting arraignment\", \"date\": \"2026-12-15T07:05:00\", \"thumbs\": [\"http://127.0.0.1:1/m.png\"]}]";
    /**
     * JUnit builds a new instance for each test method, so this initializer gives each test its
     * own activity.
     */
    CoordinatorActivity a = Harness.start();
    HttpServer server;

    @After
    public void stop() {
        // Tests that never serve a feed, such as the home button test, leave server null.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The fragment is given a title, the feed URL and subtype "0". idle() runs the queued fragment
     * transaction so the list view exists before the lookup below.
     */
    RecyclerView open(String json) throws Exception {
        server = Harness.serve(json);
        a.fragmentCoordinator.newFragment(InmateSearchFragment.newInstance(a, new OCVArgs(
                new SerialPair("title", "Inmate Search"),
                new SerialPair("feed", Harness.url(server)),
                new SerialPair("subtype", "0"))));
        idle();
        RecyclerView inmates = a.findViewById(R.id.inmates_list);
        // The adapter is set only once the feed has arrived off the main thread, so the test polls
        // for it rather than sleeping a fixed time.
        Harness.await(() -> inmates.getAdapter() != null);
        // The list is returned laid out so getChildAt sees rows.
        return Harness.laidOut(inmates);
    }

    @Test
    public void listsAndCachesTheFeed() throws Exception {
        RecyclerView inmates = open(FEED);

        assertEquals(2, inmates.getChildCount());
        View john = inmates.getChildAt(0);
        assertEquals("John Example", text(john, R.id.inmate_name));
        assertEquals("Inmate ID: A10234", text(john, R.id.inmate_id));
        // The feed's ISO timestamp is shown as a month name, day and year with a 12-hour time, so
        // 22:40 reads 10:40 PM.
        assertEquals("Date: December 12, 2026 at 10:40 PM", text(john, R.id.admit_date));
        // John has no thumbs, so whatever drawable is found here was not loaded from the feed.
        assertNotNull(((ImageView) john.findViewById(R.id.inmate_photo)).getDrawable());
        // Maria has no inmateID, so her ID line is hidden rather than shown empty.
        assertEquals(View.GONE, inmates.getChildAt(1).findViewById(R.id.inmate_id).getVisibility());
        // The fragment caches the parsed list under "inmates" and the feed URL, holding both
        // entries.
        assertEquals(2, ((Vector<?>) a.transactionCoordinator.load("inmates", Harness.url(server))).size());
    }

    @Test
    public void failedLoadShowsTheErrorToast() throws Exception {
        server = Harness.serve("[]");
        // Stopping the server at once leaves a URL that refuses connections, so the load fails.
        server.stop(0);
        a.fragmentCoordinator.newFragment(InmateSearchFragment.newInstance(a, new OCVArgs("feed", Harness.url(server))));
        idle();
        // The toast appears only after the failed request returns, hence the wait.
        Harness.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was an error retrieving the content"));
    }

    @Test
    public void filtersByNameOrDescription() throws Exception {
        RecyclerView inmates = open(FEED);
        EditText search = a.findViewById(R.id.inmate_search);

        // "MARIA" matches "Maria Sample", so the filter ignores case.
        search.setText("MARIA");
        assertEquals("Maria Sample", text(Harness.laidOut(inmates).getChildAt(0), R.id.inmate_name));
        assertEquals(1, inmates.getChildCount());
        // "warrant" occurs only in John's description, so the filter searches descriptions as well
        // as names.
        search.setText("warrant");
        assertEquals("John Example", text(Harness.laidOut(inmates).getChildAt(0), R.id.inmate_name));
        // the row had Maria's photo on its way: it keeps John's placeholder when that load ends
        Thread.sleep(500);
        idle();
        assertNotNull(((ImageView) inmates.getChildAt(0).findViewById(R.id.inmate_photo)).getDrawable());
        // An empty query brings back both rows.
        search.setText("");
        assertEquals(2, Harness.laidOut(inmates).getChildCount());
    }

    @Test
    public void tapOpensTheInmate() throws Exception {
        open(FEED).getChildAt(0).performClick();
        idle();

        assertEquals("John Example", a.getTitle());
        assertEquals("Inmate ID: A10234", text(a.getWindow().getDecorView(), R.id.detail_id));
        assertEquals("Held on a county warrant", text(a.getWindow().getDecorView(), R.id.detail_description));
    }

    @Test
    public void manageNotificationsOpensTheRegistrationLink() throws Exception {
        open(FEED);
        assertEquals("Search by Name or Inmate ID", ((EditText) a.findViewById(R.id.inmate_search)).getHint());
        a.findViewById(R.id.manage_notifications).performClick();

        // The click starts a VIEW intent for an outside page, which the shadow records instead of
        // launching.
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://vinelink.vineapps.com/search/person/registration", link.getDataString());
    }

    @Test
    public void homeButtonOpensTheSearchAndBackReturnsHome() throws Exception {
        // This path reaches the search from the home screen, so no feed is served and server stays
        // null.
        a.findViewById(R.id.home_inmates).performClick();
        idle();
        assertEquals("Inmate Search", a.getTitle());
        assertEquals(View.GONE, a.findViewById(R.id.home).getVisibility());
        a.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.home).getVisibility());
    }

    @Test
    public void parserRules() throws Exception {
        Vector<Vector<OCVItem>> received = new Vector<>();
        Vector<String> errors = new Vector<>();
        // Vector is synchronized, so the parser's callbacks can add from another thread while
        // await polls on this one.
        ReturnDelegate<Vector<OCVItem>> delegate = new ReturnDelegate<Vector<OCVItem>>() {
            @Override
            public void receive(Vector<OCVItem> result) {
                received.add(result);
            }

            @Override
            public void error(String errorMessage) {
                errors.add(errorMessage);
            }
        };
        // A title alone is enough: description defaults to "", date to the epoch, image lists to
        // empty and inmateID to null.
        server = Harness.serve("[{\"title\": \"Only a title\"}]");
        BlogParser.parse(delegate, Harness.url(server));
        Harness.await(() -> received.size() == 1);
        OCVItem item = received.get(0).get(0);
        assertEquals("", item.getDescription());
        assertEquals(new Date(0), item.getDate());
        assertTrue(item.getImageUrls().isEmpty() && item.getThumbUrls().isEmpty());
        assertNull(item.getInmateID());

        // The first server is stopped here, because after the field is reassigned stop() can reach
        // only the second one.
        server.stop(0);
        server = Harness.serve("[{\"description\": \"no title\"}]");
        // An entry without a title makes the whole parse call error, not receive with that entry
        // dropped.
        BlogParser.parse(delegate, Harness.url(server));
        // A string that is not a URL also ends in error, giving two errors in total.
        BlogParser.parse(delegate, "not a url");
        Harness.await(() -> errors.size() == 2);
        assertEquals(2, errors.size());
        // received still holds only the first result, so neither failing call also delivered a
        // list.
        assertEquals(1, received.size());
    }
}
