/*
 * Checks when FaviconRepository asks for a favicon to be cached, using a favicons-only test
 * database. A missing icon must be cached. A freshly inserted or 23-hour-old one must not, and one
 * two days old must be cached again. Updates go through the DAO and keep the row's id.
 */
package com.torbelix.android.favicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaviconRepositoryTest {
    private static final String URL = "https://news.example/favicon.ico";

    private FaviconTestDatabase db;
    private FaviconRepository repository;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        db = Room.inMemoryDatabaseBuilder(context, FaviconTestDatabase.class).allowMainThreadQueries().build();
        // The cache callback does nothing and returns Unit, so only the repository's own decisions
        // are observed.
        repository = new FaviconRepository(db.faviconDao(), new CacheFaviconCallback(favicon -> Unit.INSTANCE));
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void faviconIsCachedWhenMissingAndAgainOnceOlderThanOneDay() {
        // No row exists for the URL, so caching is wanted and get returns null.
        assertTrue(repository.shouldCacheFavicon(URL));
        assertNull(repository.get(URL));

        // Insert returns the new row id, which is positive for the autoincrement key.
        long id = repository.insert(new FaviconEntity(URL, "news.png"));
        assertTrue(id > 0);
        assertEquals("news.png", repository.get(URL).getFileName());
        assertFalse(repository.shouldCacheFavicon(URL));

        long now = System.currentTimeMillis();
        // 23 hours old is still inside the one-day window, so no recache.
        repository.getDao().updateFavicon(id, "news2.png", new Date(now - TimeUnit.HOURS.toMillis(23)));
        assertFalse(repository.shouldCacheFavicon(URL));

        repository.getDao().updateFavicon(id, "news3.png", new Date(now - TimeUnit.DAYS.toMillis(2)));
        // Two days old passes the window, so caching is wanted again.
        assertTrue(repository.shouldCacheFavicon(URL));
        FaviconEntity stored = repository.get(URL);
        // The update rewrote the existing row, so the id stays the same.
        assertEquals(id, stored.getId());
        assertEquals("news3.png", stored.getFileName());
    }
}
