/*
 * Turns a feed URL into OCVItems. The public parse starts a thread that reads the whole response
 * as one string, and the package-level parse converts the JSON array. The outcome goes back to the
 * main thread as exactly one receive or error call.
 */
package com.norvario.core.parsers;

import android.os.Handler;
import android.os.Looper;

import com.norvario.core.models.OCVItem;
import com.norvario.core.transactions.ReturnDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;

/**
 * Reads a feed: a JSON array of posts {"title", "description", "date": "yyyy-MM-dd'T'HH:mm:ss",
 * "images": [urls], "thumbs": [urls], "inmateID"}, where every key but title may be missing.
 */
public class BlogParser {

    /**
     * Fetches and parses the feed off the main thread; receive or error is called on the main thread.
     */
    public static void parse(final ReturnDelegate<Vector<OCVItem>> delegate, final String feedUrl) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(feedUrl).openStream()) {
                    // The \A delimiter makes the whole stream one token; an empty response has no
                    // token, so next() throws and the error path runs.
                    final Vector<OCVItem> items = parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            delegate.receive(items);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            delegate.error("There was an error retrieving the content: " + e);
                        }
                    });
                }
            }
        }).start();
    }

    static Vector<OCVItem> parse(String json) throws Exception {
        JSONArray posts = new JSONArray(json);
        Vector<OCVItem> items = new Vector<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            Date date = new Date(0);
            // A post without "date" gets Date(0); a date in any other shape throws ParseException,
            // which fails the whole feed.
            if (post.has("date")) {
                date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(post.getString("date"));
            }
            // The title is required, since getString throws when it is missing; a missing
            // description becomes the empty string and a missing inmateID stays null.
            items.add(new OCVItem(post.getString("title"), post.optString("description"), date,
                    urls(post.optJSONArray("images")), urls(post.optJSONArray("thumbs")), post.optString("inmateID", null)));
        }
        return items;
    }

    /**
     * A missing array gives an empty vector, never null.
     */
    static Vector<String> urls(JSONArray array) throws Exception {
        Vector<String> urls = new Vector<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.getString(i));
        }
        return urls;
    }
}
