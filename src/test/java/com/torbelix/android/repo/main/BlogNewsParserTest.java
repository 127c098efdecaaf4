/*
 * Feeds a two-item RSS string through BlogNewsParser and checks that each item becomes a
 * BlogNewsItem of title, first paragraph text, first image source and link. The channel's own
 * title and link must not produce an item or leak into one.
 */
package com.torbelix.android.repo.main;

import static org.junit.Assert.assertEquals;

import com.torbelix.android.repo.main.models.BlogNewsItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlogNewsParserTest {

    /**
     * The first description is CDATA holding HTML with one image and two paragraphs, so the
     * expected summary proves only the first paragraph is kept; the second description has no
     * markup at all.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
            + "<title>The blog</title><link>https://blog.example/</link>"
            + "<item><title>New release</title><link>https://blog.example/new-release</link>"
            + "<description><![CDATA[<div><img src=\"https://blog.example/img/release.png\" alt=\"\"/>"
            + "<p>What is new this month.</p><p>Second paragraph.</p></div>]]></description></item>"
            + "<item><title>Plain post</title><link>https://blog.example/plain</link>"
            + "<description><![CDATA[no markup]]></description></item>"
            + "</channel></rss>";

    @Test
    public void itemsTakeTheFirstImageAndParagraphOfTheirDescription() {
        List<BlogNewsItem> items = new BlogNewsParser().parse(
                new ByteArrayInputStream(FEED.getBytes(StandardCharsets.UTF_8)));

        // Exactly two items means the channel-level title and link did not produce a third.
        assertEquals(2, items.size());
        assertEquals(new BlogNewsItem("New release", "What is new this month.",
                "https://blog.example/img/release.png", "https://blog.example/new-release"), items.get(0));
        // no <img> and no <p>: both are empty, the channel's own title and link are not taken
        assertEquals(new BlogNewsItem("Plain post", "", "", "https://blog.example/plain"), items.get(1));
    }
}
