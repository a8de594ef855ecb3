/*
 * Robolectric tests of the home's blog strip against a feed served on loopback. They check that
 * the strip lists the posts, shows the cached copy when the server is gone, clears a recycled
 * row's picture, opens the whole blog from view-all, and opens a tapped post. Each test builds a
 * new activity and server and idles the main looper until background fetches finish.
 */
package com.norvario.core;

import static com.norvario.core.Harness.idle;
import static com.norvario.core.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.widget.HorizontalBlogView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalBlogViewTest {
    /**
     * Three posts with different pictures: the first has only thumbs, the second only images, the
     * third none; the recycling test needs the third.
     */
    static final String FEED = "[{\"title\": \"Visiting hours change\", \"description\": \"From January 5\", \"date\": \"2026-12-14T09:30:00\","
            + " \"thumbs\": [\"android.resource://com.norvario.core/drawable/profile\"]},"
            + " {\"title\": \"Holiday food drive\", \"date\": \"2026-12-10T14:00:00\", \"images\": [\"http://127.0.0.1:1/a.png\"]},"
            + " {\"title\": \"Chapel hours\", \"date\": \"2026-12-01T08:00:00\"}]";
    CoordinatorActivity a = Harness.start();
    HttpServer server;

    @Before
    public void serve() throws Exception {
        server = Harness.serve(FEED);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** A strip on the home for the feed; returns its posts once the fetch has ended. */
    RecyclerView strip(String feed) throws Exception {
        // Added to the home so that view-all and the row taps can be reached through the activity.
        HorizontalBlogView strip = new HorizontalBlogView(a, "News", null, null, feed, true, null);
        ((ViewGroup) a.findViewById(R.id.home)).addView(strip, 0);
        RecyclerView posts = strip.findViewById(R.id.horizontal_blog_list);
        Harness.await(() -> posts.getAdapter() != null);
        return Harness.laidOut(posts);
    }

    @Test
    public void showsThePostsAndFallsBackToTheCachedFeed() throws Exception {
        RecyclerView posts = strip(Harness.url(server));
        assertEquals("News", text(a.getWindow().getDecorView(), R.id.horizontal_blog_title));
        assertEquals(3, posts.getChildCount());
        assertEquals("Holiday food drive", text(posts.getChildAt(1), R.id.horizontal_blog_text));

        // With the server down the fetch fails, yet the same URL still shows the first post, so
        // that post came from the copy kept by the earlier fetch.
        server.stop(0);
        assertEquals("Visiting hours change", text(strip(Harness.url(server)).getChildAt(0), R.id.horizontal_blog_text));
        server = Harness.serve(FEED);
        server.stop(0);
        // nothing cached for this feed: the strip stays empty and the app goes on
        assertEquals(0, strip(Harness.url(server)).getChildCount());
    }

    @Test
    public void aRowBoundToAPostWithoutPicturesDropsTheOldOne() throws Exception {
        RecyclerView posts = strip(Harness.url(server));
        ImageView first = posts.getChildAt(0).findViewById(R.id.horizontal_blog_image);
        // Waits for the picture to load, so there is an old drawable for the rebind to drop.
        Harness.await(() -> first.getDrawable() != null);
        assertNotNull(first.getDrawable());
        // one post wide and no view cache: two scrolls bind the first row to the third post
        int width = posts.getChildAt(0).getWidth();
        // With no view cache, a row scrolled off goes straight to the recycled pool and is rebound
        // when it is reused.
        posts.setItemViewCacheSize(0);
        posts.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        posts.layout(0, 0, width, 1920);
        posts.scrollBy(width, 0);
        posts.scrollBy(width, 0);
        // The same ImageView instance shows that the row was recycled, not newly inflated.
        assertSame(first, posts.getChildAt(0).findViewById(R.id.horizontal_blog_image));
        assertEquals("Chapel hours", text(posts.getChildAt(0), R.id.horizontal_blog_text));
        // The third post has no pictures, so binding it must have cleared the first post's image.
        assertNull(first.getDrawable());
    }

    @Test
    public void viewAllOpensTheWholeBlog() throws Exception {
        strip(Harness.url(server));
        a.findViewById(R.id.horizontal_blog_view_all).performClick();
        idle();
        // The blog screen took its title from the strip's title.
        assertEquals("News", a.getTitle());
        RecyclerView list = a.findViewById(R.id.blog_list);
        Harness.await(() -> list.getAdapter() != null);
        assertEquals("Holiday food drive", text(Harness.laidOut(list).getChildAt(1), android.R.id.text1));
    }

    @Test
    public void tapOpensThePostWithItsTime() throws Exception {
        strip(Harness.url(server)).getChildAt(0).performClick();
        idle();
        View page = a.getWindow().getDecorView();
        assertEquals("Visiting hours change", text(page, R.id.page_title));
        // The tap passes showTime, so the date is followed by the hh:mm time and the AM/PM marker.
        assertEquals("December 14, 2026 at 09:30 AM", text(page, R.id.page_date));
        assertEquals("From January 5", text(page, R.id.page_description));
    }
}
