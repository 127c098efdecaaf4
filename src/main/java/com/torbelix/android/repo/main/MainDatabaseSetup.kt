/*
 * Supplies the Room callback and migration list for the main database. On first creation it seeds
 * DNS servers, a local location row, two zones, ad-block whitelist rules, a root bookmark folder
 * and search engines, then installs triggers. When app resources are available it also seeds a
 * first tab and address, favicons, bookmarks and speed-dial entries. AppSetup turns three parallel
 * string arrays into InitialBookmarkSetup rows and renders them as SQL value lists whose ids line
 * up across the favicons, bookmarks and speed_dial tables. addAppSetup must run before Room
 * creates the database, or the empty AppSetup is used and those resource-based rows are skipped.
 */
package com.torbelix.android.repo.main

import android.app.Application
import android.content.Context
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.R
import com.torbelix.android.repo.IDatabaseSetup
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.utils.AssetFetcher
import com.torbelix.android.utils.Logger
import java.util.UUID
import org.apache.commons.lang3.StringUtils

/*
    This class acts as into/migration/destruction callback in case of any Main database operation resulting in any of these cases
 */
class MainDatabaseSetup : RoomDatabase.Callback(), IDatabaseSetup {

    /**
     * Starts empty so onCreate still works when addAppSetup is never called; in that case isValid
     * is false and only the resource-independent rows are seeded.
     */
    private var appSetup = AppSetup()
    /**
     * Returns this callback so it can be chained while building the database; it must run before
     * Room first creates the file, because onCreate reads appSetup only then.
     */
    fun addAppSetup(context: Context) = apply {
        // Resources are read only from an Application context and only when Logger.TEST is off;
        // any other context, or test mode, keeps the empty setup.
        appSetup = if (!Logger.TEST && context is Application) AppSetup(context) else AppSetup()
    }

    /**
     * Room looks up these steps by their start and end versions and chains them, for example
     * 45→46→…→86 for a database at version 45. Each step executes no SQL and only logs, so the
     * stored schema for these versions must already match what Room expects after the step. The
     * getter builds a new array on every read.
     */
    override val migrations: Array<Migration>
        get() = arrayOf(
            object : Migration(0, 1) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(45, 46) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(46, 47) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(47, 48) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(48, 49) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(49, 50) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(50, 51) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(51, 52) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(52, 53) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(53, 54) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(54, 55) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(55, 56) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(56, 57) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(57, 58) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(58, 59) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(59, 60) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(60, 61) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(61, 62) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(62, 63) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(63, 64) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(64, 65) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(65, 66) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(66, 67) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(67, 68) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(68, 69) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(69, 70) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(70, 71) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(71, 72) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(72, 73) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(73, 74) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(74, 75) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(75, 76) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(76, 77) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(77, 78) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(78, 79) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(79, 80) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(80, 81) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(81, 82) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(82, 83) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(83, 84) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(84, 85) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            },
            object : Migration(85, 86) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    Logger.DB.v { "migrating from v%s to v%s".format(startVersion, endVersion) }
                }
            }
        )


    /**
     * Room calls this once, when the database file is first created. All seed statements run
     * inside one transaction, so the rows and triggers below are committed together or not at all.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        Logger.DB.i { "onCreate: " + db.path }
        Logger.DB.v { "creating main database content" }
        // One timestamp is shared by every row built directly here, so their cr_time values are
        // equal; the AppSetup getters read the clock on their own.
        val now = System.currentTimeMillis()
        val classLoader = MainDatabaseSetup::class.java.classLoader
        db.beginTransaction()
        db.execSQL("PRAGMA foreign_keys=0;") // foreign keys are off while the initial rows are inserted
        try {
            // DNS
            val dnsSql = StringBuilder("INSERT INTO dnses(_id, name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, active, cr_time) VALUES \n")
            // Builds a single multi-row INSERT: each entry becomes one parenthesised tuple,
            // followed by ',' or, for the last entry, ';'. With two entries the text ends
            // '(…),(…);'. An empty list leaves no tuples after VALUES, and execSQL then throws.
            for (i in SecurityPresetDefaults.AVAILABLE_DNSES.indices) {
                val dns = SecurityPresetDefaults.AVAILABLE_DNSES[i]
                // The order of values in the tuple must match the column list in the INSERT header
                // above.
                dnsSql.append("(").append(dns.id).append(", '").append(dns.dnsName).append("', '")
                        .append(dns.ipv4_1).append("', '").append(dns.ipv4_2).append("', '")
                        .append(dns.ipv4_3).append("', '").append(dns.ipv6_1).append("', '")
                        .append(dns.ipv6_2).append("', '").append(dns.ipv6_3).append("', '")
                        .append(dns.hostname_1).append("', '").append(dns.hostname_2).append("', '")
                        .append(dns.hostname_3).append("', '").append(if (dns.isTlsEnabled) 1 else 0)
                        .append("', '").append(dns.active).append("', ").append(now).append(")")
                dnsSql.append(if (i == SecurityPresetDefaults.AVAILABLE_DNSES.size - 1) ';' else ',')
            }
            // LOCATIONS
            val locationsSql = "INSERT INTO locations(_id, country, country_short, city, flag, latency, cr_time) VALUES (2147483647, 'Direct', 'L', 'Local Network', 'placeholder', 0, " + now + ");"
            // ZONES
            val level1 = ZoneSecurityPreset.SECURE
            // Zone 1 uses the SECURE preset and zone 2 SECURE_PRIVATE; each zone row copies its
            // preset's do-not-track and delete-tabs values and stores the preset's id as
            // preset_id.
            val level2 = ZoneSecurityPreset.SECURE_PRIVATE
            // Both zones get an empty name; zone 1 is the zone the seeded tab is placed in.
            val zonesSql = "INSERT INTO zones(_id, name, cr_time, dntrack, delete_tabs, preset_id) VALUES " +
                    "(1, '', " + now + ", " + level1.doNotTrack + ", " + level1.deleteTabs + ", " + level1.id + ")," +
                    "(2, '', " + now + ", " + level2.doNotTrack + ", " + level2.deleteTabs + ", " + level2.id + ");"
            // WHITELIST
            val adBlockWhiteListSql = "INSERT INTO ab_whitelist_global(rule, type) VALUES " +
                    AssetFetcher.loadPatternFromLines(classLoader!!, "adblock/whitelist.txt", true, null, ",'main'") +
                    "," + AssetFetcher.loadPatternFromLines(classLoader, "adblock/whitelistAfterRedirect.txt", true, null, ",'redirect'") + ";"
            // FAVICON
            val faviconSql = "INSERT INTO favicons(_id,icon_url,file_name) VALUES " + appSetup.faviconSetups
            // ADDRESS
            val addressSql = "INSERT INTO addresses(_id, tab_id, favicon_id, title, url, cr_time) VALUES (1, 1, 1, '" +
                    appSetup.appName + "', '" + appSetup.firstBookmarkUrl + "', " + now + ");"
            // TAB
            val tabSql = "INSERT INTO tabs(_id, zone_id, desktopuseragent, lastaccess, cr_time) VALUES (1, 1, 0, " +
                    now + ", " + now + ");"
            // BOOKMARK
            val bookmarkRootSql = run {
                // The root folder has _id 1 and parent 0, and the one UUID serves as both its
                // id_string and client_id_string. Bookmarks from AppSetup start at _id 2, so they
                // never collide with this row.
                val newId = UUID.randomUUID().toString()
                "INSERT INTO bookmarks(_id, parent_id, id_string, client_id_string, is_folder, title, url, cr_time) VALUES(1, 0, '" +
                        newId + "', '" + newId + "', 1, 'Android', '', " + now + ");"
            }
            // Value lists from AppSetup already end with ';'. They are executed only when isValid
            // holds, because with no setups the text after VALUES would be just ';'.
            val bookmarksSql = "INSERT INTO bookmarks(_id, id_string, client_id_string, title, url, favicon_id, cr_time) VALUES " + appSetup.bookmarkSetups
            // Speed-dial ids and favicon ids both run from 1 to count, so each dial entry points
            // at the favicon of the same bookmark.
            val speedDialSql = "INSERT INTO speed_dial(_id, cr_time, name, click_url, image_url, favicon_id) VALUES " + appSetup.speedDialSetups
            val seSQL = StringBuilder("INSERT INTO search_engines(_id, name, search_url, icon_url, secure) VALUES \n")
            // Same tuple-and-separator pattern as the DNS loop: ',' between entries, ';' after the
            // last.
            for (i in SecurityPresetDefaults.AVAILABLE_SEARCH_ENGINES.indices) {
                val se = SecurityPresetDefaults.AVAILABLE_SEARCH_ENGINES[i]
                // search_url and icon_url go in quoted; the secure flag is written as a bare 1 or
                // 0.
                seSQL.append("(").append(se.id).append(", '").append(se.name).append("', '")
                        .append(se.searchUrl).append("', '").append(se.iconUrl).append("', ")
                        .append(if (se.isSecure) 1 else 0).append(")")
                seSQL.append(if (i == SecurityPresetDefaults.AVAILABLE_SEARCH_ENGINES.size - 1) ';' else ',')
            }

            // EXEC
            db.execSQL(dnsSql.toString())
            // The Direct location uses _id 2147483647, the largest signed 32-bit int value.
            db.execSQL(locationsSql)
            db.execSQL(zonesSql)
            // Both whitelist asset files are loaded through the class loader and merged into one
            // INSERT, joined by a single comma. The text is therefore only valid when each load
            // yields at least one tuple for (rule, type). The class loader is asserted non-null
            // there; a null would throw and roll back the whole seed.
            db.execSQL(adBlockWhiteListSql)
            db.execSQL(bookmarkRootSql)
            // Resource-based rows are skipped as a group because they all depend on the same
            // setups array. With three setups: favicons 1–3, bookmarks 2–4 pointing at favicons
            // 1–3, and speed dials 1–3. Address 1 sits on tab 1 and shows the first bookmark's URL
            // with favicon 1.
            if (appSetup.isValid()) {
                // Favicons go first so the ids referenced by addresses, bookmarks and speed dials
                // are present.
                db.execSQL(faviconSql)
                db.execSQL(addressSql)
                // Tab 1 is inserted after its address row. Because on_tab_inserted is created only
                // further down, this insert does not add a second address for the tab.
                db.execSQL(tabSql)
                db.execSQL(bookmarksSql)
                db.execSQL(speedDialSql)
            }
            // Triggers are created after every seed row, so none of the inserts above fire them.
            // on_zone_deleted, created next, re-inserts zone 1 with an empty name and the current
            // time whenever a delete leaves no zone with active = 1. Its JULIANDAY expression
            // converts the current time to milliseconds since the Unix epoch, the same unit as
            // System.currentTimeMillis.
            db.execSQL(seSQL.toString())
            // TRIGGERS
            db.execSQL(
                    "CREATE TRIGGER IF NOT EXISTS on_zone_deleted AFTER DELETE ON zones WHEN (SELECT COUNT(*) " +
                            "FROM zones WHERE active = 1) = 0 " +
                            "BEGIN" +
                            "   INSERT INTO zones(_id, name, cr_time) VALUES (" +
                            "1, '', CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER));" +
                            "END;"
            )
            // Every newly inserted tab automatically gets an address row whose tab_id is the new
            // tab's id; the other address columns take their defaults.
            db.execSQL(
                    "CREATE TRIGGER IF NOT EXISTS on_tab_inserted AFTER INSERT ON tabs FOR EACH ROW " +
                            "BEGIN" +
                            "   INSERT INTO addresses(tab_id) VALUES (new._id); " +
                            "END;"
            )

            // Only URLs matching LIKE 'http%' are recorded, which covers http and https and, since
            // LIKE ignores ASCII case, 'HTTP' too; the join on tabs supplies the zone. ON CONFLICT
            // needs a unique index on zone_history(zone_id, url). On conflict, a null title keeps
            // the stored title and a null or zero favicon keeps the stored favicon, while
            // last_access_time is always refreshed. The WHERE clause is also needed so SQLite can
            // parse the upsert after a SELECT.
            db.execSQL(
                    // updates the tab's last access time and records the new address in zone_history
                    "CREATE TRIGGER IF NOT EXISTS on_address_updated AFTER UPDATE ON addresses FOR EACH ROW " +
                            "BEGIN" +
                            "   UPDATE tabs set lastaccess = CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER) WHERE _id = new.tab_id; " +
                            " INSERT INTO zone_history(zone_id, url, title, favicon_id, last_access_time, cr_time) " +
                            "   SELECT T.zone_id, new.url, new.title, COALESCE(new.favicon_id, 0), CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER), CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER) " +
                            "       FROM tabs T WHERE new.url IS NOT NULL AND new.url LIKE 'http%' AND T._id = new.tab_id " +
                            "   ON CONFLICT(zone_id, url) DO UPDATE SET " +
                            "       url = COALESCE(excluded.url, url), " +
                            "       title = COALESCE(excluded.title, title), " +
                            "       favicon_id = (CASE WHEN COALESCE(excluded.favicon_id, 0) = 0 THEN favicon_id ELSE COALESCE(excluded.favicon_id, 0) END), " +
                            "       last_access_time = CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER); " +
                            "END;"
            )

            // Marks the transaction for commit; reached only when every statement above succeeded.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            // Any failure is only logged; since the transaction was not marked successful,
            // endTransaction below does not commit the work done inside it.
            Logger.DB.v { "main database setup failed: $e" }
        }
        // Sits outside the try, so the transaction is ended after both success and the catch.
        db.endTransaction()
        // Restores enforcement once seeding is over, so later writes are checked again.
        db.execSQL("PRAGMA foreign_keys=1;") // re-enable foreign key enforcement
    }

    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
        Logger.DB.i { "onDestructiveMigration: " + db.path }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        Logger.DB.i { "onOpen: " + db.path }
    }

    /**
     * Holds the app name and the initial bookmarks read from resources, and renders them as SQL
     * value lists for onCreate.
     */
    class AppSetup {
        val appName: String
        private val bookmarkTitles: Array<String>
        private val bookmarkUrls: Array<String>
        private val bookmarkIcons: Array<String>
        val count: Int
        private val setups: Array<InitialBookmarkSetup>

        constructor(appName: String, bookmarkTitles: Array<String>, bookmarkUrls: Array<String>, bookmarkIcons: Array<String>) {
            this.appName = appName
            this.bookmarkTitles = bookmarkTitles
            this.bookmarkUrls = bookmarkUrls
            this.bookmarkIcons = bookmarkIcons
            // The three arrays are read by the same index, so count is the title count only when
            // urls and icons are at least that long, and 0 otherwise. Example: 3 titles, 4 urls
            // and 3 icons give 3, and the spare url is ignored. 3 titles, 3 urls and 2 icons give
            // 0, which makes isValid false.
            count = if (bookmarkTitles.size <= bookmarkUrls.size && bookmarkTitles.size <= bookmarkIcons.size) bookmarkTitles.size else 0

            // Ids start at 2, so setup 0 gets id 2. The getters derive favicon and speed-dial ids
            // as id - 1, which starts them at 1 and leaves bookmark _id 1 for the root folder.
            setups = Array(count) { i -> InitialBookmarkSetup(i + 2, this.bookmarkTitles[i], this.bookmarkUrls[i], this.bookmarkIcons[i]) }
        }

        /**
         * Empty setup: blank app name and no bookmarks, so isValid is false.
         */
        constructor() : this("", arrayOf(), arrayOf(), arrayOf())

        constructor(context: Context) : this(
                context.getString(R.string.app_name),
                context.resources.getStringArray(R.array.init_bookmark_titles),
                context.resources.getStringArray(R.array.init_bookmark_urls),
                context.resources.getStringArray(R.array.init_bookmark_icons)
        )

        /**
         * True only when the app name has non-whitespace text and there is at least one bookmark
         * with a positive id and a non-blank title, url and icon.
         */
        fun isValid(): Boolean {
            return StringUtils.isNotBlank(appName) && InitialBookmarkSetup.areValids(setups)
        }

        /**
         * Each read rebuilds the text as tuples separated by ',' and ending in ';'. Each tuple
         * holds the setup's id, its UUID twice, title, url, favicon id id - 1 and the current
         * time. The UUID is fixed per setup, so repeated reads give the same identifiers. With no
         * setups the result is just ';'.
         */
        val bookmarkSetups: String
            get() {
                val bookmarksSql = StringBuilder()
                for (setup in setups) {
                    // A comma is placed before every tuple except the first, which is detected by
                    // the builder still being empty.
                    if (bookmarksSql.isNotEmpty()) bookmarksSql.append(',')
                    bookmarksSql.append('(')
                            .append(setup.id)
                            .append(", '")
                            .append(setup.idString)
                            .append("', '")
                            .append(setup.idString)
                            .append("', '")
                            .append(setup.title)
                            .append("', '")
                            .append(setup.url)
                            .append("', ")
                            .append(setup.id - 1)
                            .append(", ")
                            .append(System.currentTimeMillis())
                            .append(')')
                }
                Logger.DB.v { "bookmark setup: %s".format(bookmarksSql.toString()) }

                return bookmarksSql.append(';').toString()
            }

        /**
         * Produces (id - 1, iconUrl, '') per setup, so favicons are numbered 1, 2, 3… in setup
         * order, each with an empty file_name.
         */
        val faviconSetups: String
            get() {
                val faviconSql = StringBuilder()
                for (setup in setups) {
                    if (faviconSql.isNotEmpty()) faviconSql.append(',')
                    faviconSql.append('(')
                            .append(setup.id - 1) // starting at 1 instead of 0
                            .append(", '")
                            .append(setup.iconUrl)
                            .append("', ")
                            .append("'')")
                }
                Logger.DB.v { "favicon setup: %s".format(faviconSql.toString()) }
                return faviconSql.append(';').toString()
            }

        /**
         * Produces (id - 1, now, title, url, iconUrl, id - 1) per setup; the speed-dial id and its
         * favicon id are equal, so dial n uses favicon n.
         */
        val speedDialSetups: String
            get() {
                val speedDialSql = StringBuilder()
                for (setup in setups) {
                    if (speedDialSql.isNotEmpty()) speedDialSql.append(',')
                    speedDialSql.append('(')
                            .append(setup.id - 1) // starting at 1 instead of 0
                            .append(", ")
                            .append(System.currentTimeMillis())
                            .append(", '")
                            .append(setup.title)
                            .append("', '")
                            .append(setup.url)
                            .append("', '")
                            .append(setup.iconUrl)
                            .append("', ")
                            .append(setup.id - 1)
                            .append(')')
                }
                Logger.DB.v { "speeddial setup: $speedDialSql" }
                return speedDialSql.append(';').toString()
            }


        /**
         * Returns the first bookmark's url when isValid holds and an empty string otherwise;
         * isValid guarantees that setups[0] exists.
         */
        val firstBookmarkUrl: String
            get() {
                var url = ""
                if (isValid()) {
                    val setup = setups[0]
                    url = setup.url
                }
                return url
            }
    }

    /**
     * One initial bookmark; AppSetup supplies its id as index + 2.
     */
    class InitialBookmarkSetup(val id: Int, val title: String, val url: String, val iconUrl: String) {
        /**
         * Generated once per instance, so every SQL rendering of the same setup reuses this UUID.
         */
        val idString: String = UUID.randomUUID().toString()

        companion object {
            // Rejects null or empty arrays, then returns false at the first setup with a
            // non-positive id or a blank title, url or icon url; otherwise returns true.
            fun areValids(setups: Array<InitialBookmarkSetup>?): Boolean {
                if (setups.isNullOrEmpty()) return false
                for (setup in setups) {
                    if (setup.id <= 0 || StringUtils.isBlank(setup.title)
                            || StringUtils.isBlank(setup.url)
                            || StringUtils.isBlank(setup.iconUrl)) {
                        return false
                    }
                }
                return true
            }
        }
    }
}
