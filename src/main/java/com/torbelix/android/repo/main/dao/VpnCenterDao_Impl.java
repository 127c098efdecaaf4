/*
 * Stores and reads VPN locations, mimic endpoints, DNS server entries and search engines in four
 * SQLite tables through Room: locations, mimics, dnses and search_engines. Writes go through
 * entity adapters or shared prepared statements, and each write runs in its own transaction, so a
 * failure part way rolls back everything that call wrote. The list writes upsert: each entity is
 * first inserted, and the update statement runs only when the insert hits a key conflict. Reads
 * come in two forms: blocking methods that run one query and close the cursor before returning,
 * and Flow methods that keep a bound query and rerun it whenever a table they watch changes. The
 * joined mimic reads build a MimicSetup from a single row, taking a Location from the joined
 * locations columns and a DnsImpl from a dnses row picked by a separate id.
 */
package com.torbelix.android.repo.main.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torbelix.android.dns.DnsImpl;
import com.torbelix.android.repo.DateConverter;
import com.torbelix.android.repo.data.ParcelableIPAddress;
import com.torbelix.android.repo.entities.zone.DnsEntity;
import com.torbelix.android.repo.entities.zone.LocationEntity;
import com.torbelix.android.repo.main.IpConverter;
import com.torbelix.android.repo.main.models.SearchEngine;
import com.torbelix.android.vpn.Location;
import com.torbelix.android.vpn.MimicSetup;
import com.torbelix.android.vpn.entities.MimicEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every member works against the single RoomDatabase handed to the constructor. The adapters and
 * shared statements are built once, when the instance is created, and every later call reuses them
 * instead of preparing its SQL again.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnCenterDao_Impl extends VpnCenterDao {
  // Database that all queries, statements and transactions in this class run on; each write method
  // begins and ends its own transaction here.
  public final RoomDatabase __db;

  // Upserts locations rows. The insert half writes all six columns with INSERT OR ABORT, and the
  // update half rewrites the row whose _id matches, so an entity whose _id already exists replaces
  // that row rather than adding a second one.
  public final EntityUpsertionAdapter<LocationEntity> __upsertionAdapterOfLocationEntity;

  // Update-only adapter for dnses, used by updateDns. It sets twelve columns and has no slot for
  // cr_time, so a row updated through it keeps whatever creation time it already had.
  public final EntityDeletionOrUpdateAdapter<DnsEntity> __updateAdapterOfDnsEntity;

  // Upserts mimics rows, storing the IP address as a blob made by IpConverter; like the other
  // upserts, a conflicting _id turns the insert into an update of that row.
  public final EntityUpsertionAdapter<MimicEntity> __upsertionAdapterOfMimicEntity;

  // Upserts dnses rows with all thirteen columns, cr_time included, unlike
  // __updateAdapterOfDnsEntity, which never touches cr_time.
  public final EntityUpsertionAdapter<DnsEntity> __upsertionAdapterOfDnsEntity;

  // Shared statement that sets the active value of one location. Each acquire must be paired with
  // a release, which happens in the finally block of activateLocation, so later callers can reuse
  // the compiled statement.
  public final SharedSQLiteStatement __preparedStmtOfActivateLocation;

  // Shared statement that clears the active flag on every location that has one set; it takes no
  // parameters.
  public final SharedSQLiteStatement __preparedStmtOfDeactivateAllLocations;

  // Shared statement for inserting one dnses row from loose values rather than from a DnsEntity.
  public final SharedSQLiteStatement __preparedStmtOfInsertDns;

  // Shared statement that deletes one dnses row by its _id.
  public final SharedSQLiteStatement __preparedStmtOfDeleteDns;

  // Only stores objects here: each adapter and shared statement keeps its SQL text and is compiled
  // when it is first acquired or run, so building this instance touches no tables.
  public VpnCenterDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter and the update adapter are paired into one upsert. Room tries the insert
    // first and runs the update only when the insert fails on a uniqueness conflict; any other
    // failure propagates to the caller.
    this.__upsertionAdapterOfLocationEntity = new EntityUpsertionAdapter<LocationEntity>(new EntityInsertionAdapter<LocationEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocationEntity entity) {
        // Bind positions follow the column list in createQuery: 1 is _id, 2 to 5 are the four text
        // columns, 6 is active. Reordering either side alone would write values into the wrong
        // columns.
        statement.bindLong(1, entity.get__id());
        // Nullable strings are bound as SQL NULL explicitly, because the Android binding call
        // rejects a null string instead of storing NULL.
        if (entity.getCountry() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCountry());
        }
        if (entity.getCountry_short() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCountry_short());
        }
        if (entity.getCity() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCity());
        }
        if (entity.getFlag() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFlag());
        }
        // The boolean is stored as integer 1 or 0; Location objects read this same column back as
        // a byte, so true comes back as 1.
        statement.bindLong(6, (long) (entity.getActive() ? 1 : 0));
      }

      @Override
      @NonNull
      protected String createQuery() {
        // ABORT makes a duplicate _id raise a constraint error rather than replace or skip the
        // row, and that error is what lets the upsert switch to its update half.
        return "INSERT OR ABORT INTO `locations` (`_id`,`country`,`country_short`,`city`,`flag`,`active`) VALUES (?,?,?,?,?,?)";
      }
    }, new EntityDeletionOrUpdateAdapter<LocationEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocationEntity entity) {
        // Binds the same six values as the insert, then the entity's _id again at position 7 for
        // the WHERE clause. Since both positions come from the same getter, an update through this
        // adapter never changes a row's key.
        statement.bindLong(1, entity.get__id());
        if (entity.getCountry() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCountry());
        }
        if (entity.getCountry_short() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCountry_short());
        }
        if (entity.getCity() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCity());
        }
        if (entity.getFlag() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFlag());
        }
        statement.bindLong(6, (long) (entity.getActive() ? 1 : 0));
        statement.bindLong(7, entity.get__id());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `locations` SET `_id` = ?,`country` = ?,`country_short` = ?,`city` = ?,`flag` = ?,`active` = ? WHERE `_id` = ?";
      }
    });
    // Bind order for the dnses update: 1 _id, 2 name, 3 to 5 the IPv4 addresses, 6 to 8 the IPv6
    // addresses, 9 to 11 the hostnames, 12 tls_enabled and 13 the key for the WHERE clause.
    this.__updateAdapterOfDnsEntity = new EntityDeletionOrUpdateAdapter<DnsEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DnsEntity entity) {
        statement.bindLong(1, entity.get__id());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIpv4_1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIpv4_1());
        }
        if (entity.getIpv4_2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIpv4_2());
        }
        if (entity.getIpv4_3() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIpv4_3());
        }
        if (entity.getIpv6_1() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIpv6_1());
        }
        if (entity.getIpv6_2() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getIpv6_2());
        }
        if (entity.getIpv6_3() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIpv6_3());
        }
        if (entity.getHostname_1() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getHostname_1());
        }
        if (entity.getHostname_2() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getHostname_2());
        }
        if (entity.getHostname_3() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getHostname_3());
        }
        // tls_enabled is written as 1 or 0; every reader below turns any nonzero value back into
        // true.
        final int _tmp = entity.getTls_enabled() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // Position 13 is the WHERE key; this statement has twelve SET slots and none for cr_time.
        statement.bindLong(13, entity.get__id());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `dnses` SET `_id` = ?,`name` = ?,`ipv4_1` = ?,`ipv4_2` = ?,`ipv4_3` = ?,`ipv6_1` = ?,`ipv6_2` = ?,`ipv6_3` = ?,`hostname_1` = ?,`hostname_2` = ?,`hostname_3` = ?,`tls_enabled` = ? WHERE `_id` = ?";
      }
    };
    // Upsert adapter for mimics; the insert and update halves bind the same six values in the same
    // order, the update adding the key again at position 7.
    this.__upsertionAdapterOfMimicEntity = new EntityUpsertionAdapter<MimicEntity>(new EntityInsertionAdapter<MimicEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MimicEntity entity) {
        statement.bindLong(1, entity.get__id());
        // ipversion, port and active are numeric getters and are widened to long for binding; none
        // of them is ever bound as NULL here.
        statement.bindLong(2, (long) (entity.getIpversion()));
        // The address is turned into bytes by IpConverter and stored as a blob. A null result
        // stores NULL, and the joined mimic readers further down throw an IllegalStateException
        // when they cannot turn the stored value back into an address.
        final byte[] _tmp = IpConverter.INSTANCE.fromIp(entity.getIpaddress());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, _tmp);
        }
        statement.bindLong(4, (long) (entity.getPort()));
        statement.bindLong(5, (long) (entity.getActive()));
        // location_id ties the mimic to a locations row; getFirstMimic, getMimic and loadMimic
        // join on it through M.location_id = L._id.
        statement.bindLong(6, entity.getLocation_id());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `mimics` (`_id`,`ipversion`,`ipaddress`,`port`,`active`,`location_id`) VALUES (?,?,?,?,?,?)";
      }
    }, new EntityDeletionOrUpdateAdapter<MimicEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final MimicEntity entity) {
        statement.bindLong(1, entity.get__id());
        statement.bindLong(2, (long) (entity.getIpversion()));
        // Same conversion as the insert half, so inserted and updated rows hold the address in the
        // same blob form and getFittingMimicId can match either.
        final byte[] _tmp = IpConverter.INSTANCE.fromIp(entity.getIpaddress());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindBlob(3, _tmp);
        }
        statement.bindLong(4, (long) (entity.getPort()));
        statement.bindLong(5, (long) (entity.getActive()));
        statement.bindLong(6, entity.getLocation_id());
        // The entity's own _id is bound a second time as the WHERE key, so the update targets the
        // row it came from.
        statement.bindLong(7, entity.get__id());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `mimics` SET `_id` = ?,`ipversion` = ?,`ipaddress` = ?,`port` = ?,`active` = ?,`location_id` = ? WHERE `_id` = ?";
      }
    });
    // Upsert adapter for dnses that, unlike the update-only adapter, also writes cr_time; its
    // update half therefore overwrites the stored creation time with the entity's value.
    this.__upsertionAdapterOfDnsEntity = new EntityUpsertionAdapter<DnsEntity>(new EntityInsertionAdapter<DnsEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DnsEntity entity) {
        statement.bindLong(1, entity.get__id());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIpv4_1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIpv4_1());
        }
        if (entity.getIpv4_2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIpv4_2());
        }
        if (entity.getIpv4_3() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIpv4_3());
        }
        if (entity.getIpv6_1() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIpv6_1());
        }
        if (entity.getIpv6_2() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getIpv6_2());
        }
        if (entity.getIpv6_3() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIpv6_3());
        }
        if (entity.getHostname_1() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getHostname_1());
        }
        if (entity.getHostname_2() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getHostname_2());
        }
        if (entity.getHostname_3() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getHostname_3());
        }
        final int _tmp = entity.getTls_enabled() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // cr_time goes through DateConverter to a Long timestamp; when the converter returns null,
        // position 13 gets SQL NULL.
        final Long _tmp_1 = DateConverter.INSTANCE.toTimestamp(entity.getCr_time());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_1);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Thirteen placeholders in the order of the column list; the bind method above must keep
        // exactly this order.
        return "INSERT OR ABORT INTO `dnses` (`_id`,`name`,`ipv4_1`,`ipv4_2`,`ipv4_3`,`ipv6_1`,`ipv6_2`,`ipv6_3`,`hostname_1`,`hostname_2`,`hostname_3`,`tls_enabled`,`cr_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeletionOrUpdateAdapter<DnsEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DnsEntity entity) {
        statement.bindLong(1, entity.get__id());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getIpv4_1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getIpv4_1());
        }
        if (entity.getIpv4_2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIpv4_2());
        }
        if (entity.getIpv4_3() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIpv4_3());
        }
        if (entity.getIpv6_1() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIpv6_1());
        }
        if (entity.getIpv6_2() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getIpv6_2());
        }
        if (entity.getIpv6_3() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIpv6_3());
        }
        if (entity.getHostname_1() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getHostname_1());
        }
        if (entity.getHostname_2() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getHostname_2());
        }
        if (entity.getHostname_3() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getHostname_3());
        }
        final int _tmp = entity.getTls_enabled() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // The update half converts cr_time the same way as the insert half, so both paths store
        // the same timestamp form.
        final Long _tmp_1 = DateConverter.INSTANCE.toTimestamp(entity.getCr_time());
        if (_tmp_1 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_1);
        }
        // Position 14 carries the WHERE key after the thirteen SET values.
        statement.bindLong(14, entity.get__id());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `dnses` SET `_id` = ?,`name` = ?,`ipv4_1` = ?,`ipv4_2` = ?,`ipv4_3` = ?,`ipv6_1` = ?,`ipv6_2` = ?,`ipv6_3` = ?,`hostname_1` = ?,`hostname_2` = ?,`hostname_3` = ?,`tls_enabled` = ?,`cr_time` = ? WHERE `_id` = ?";
      }
    });
    // Two placeholders in text order: first the new active value, then the _id of the location to
    // change.
    this.__preparedStmtOfActivateLocation = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE locations SET active = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeactivateAllLocations = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The WHERE active <> 0 keeps rows that are already 0 out of the change count, so the
        // count returned by deactivateAllLocations is the number of rows that actually flipped;
        // with 3 of 10 locations active it returns 3.
        final String _query = "UPDATE locations SET active = 0 WHERE active <> 0";
        return _query;
      }
    };
    this.__preparedStmtOfInsertDns = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Inserts one dnses row with INSERT OR ABORT, so an existing _id raises a constraint
        // error. No update fallback is attached to this statement.
        final String _query = "INSERT OR ABORT INTO dnses (_id, name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, cr_time)\n                    VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDns = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes at most the rows whose _id equals the bound value; an id with no row deletes
        // nothing.
        final String _query = "DELETE FROM dnses WHERE _id = ?";
        return _query;
      }
    };
  }

  // Returns an empty list, so no converter instances have to be supplied to the database builder;
  // IpConverter and DateConverter are reached here through their static INSTANCE objects.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Upserts the whole list inside one transaction, in list order. The returned list has one entry
  // per entity: the new row id when a row was inserted, and -1 when an existing row was updated
  // instead. Any failure other than a key conflict leaves the transaction unmarked, so every row
  // written earlier in the same call is rolled back.
  @Override
  public List<Long> insertLocations(final List<LocationEntity> keys) {
    // Throws when the current thread is inside a suspending Room transaction, where a blocking
    // call like this one must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    final List<Long> _result;
    try {
      _result = __upsertionAdapterOfLocationEntity.upsertAndReturnIdsList(keys);
      // Marked successful only after the whole list went through; if anything before this line
      // throws, endTransaction rolls the work back instead of committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Updates the dnses row with the entity's _id through the update-only adapter, so cr_time stays
  // as stored. If no row has that _id, nothing changes and no error is raised.
  @Override
  public void updateDns(final DnsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped, so callers cannot tell a
      // missing row from a successful update.
      __updateAdapterOfDnsEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts mimics in one transaction and returns one id per entity, -1 for each entity that
  // updated an existing row. Each address is converted to a blob by IpConverter along the way.
  @Override
  public List<Long> insertMimic(final List<? extends MimicEntity> mimic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    final List<Long> _result;
    try {
      _result = __upsertionAdapterOfMimicEntity.upsertAndReturnIdsList(mimic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Upserts DnsEntity rows in one transaction, writing cr_time on both insert and update; the ids
  // list follows the input order, with -1 where an existing row was updated.
  @Override
  public List<Long> insertDnsList(final List<DnsEntity> collection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    final List<Long> _result;
    try {
      _result = __upsertionAdapterOfDnsEntity.upsertAndReturnIdsList(collection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Sets active on one location to the given byte, widened to long, so byte -1 is stored as -1
  // rather than 255. Other locations keep their values; this method clears nothing.
  @Override
  public void activateLocation(final long locationId, final byte active) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActivateLocation.acquire();
    int _argIndex = 1;
    // active binds first because SET comes before WHERE in the statement text; swapping the two
    // indices would write the id into the active column and match on the flag value.
    _stmt.bindLong(_argIndex, active);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, locationId);
    __db.beginTransaction();
    try {
      // The changed-row count is dropped, so an unknown locationId passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block after the transaction has ended, so the shared statement
      // goes back for reuse even when the update throws.
      __preparedStmtOfActivateLocation.release(_stmt);
    }
  }

  // Clears active on every location with a nonzero flag, in one transaction, and returns how many
  // rows changed; 0 means no location was active.
  @Override
  public final int deactivateAllLocations() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateAllLocations.acquire();
    __db.beginTransaction();
    final int _result;
    try {
      // The count comes straight from executeUpdateDelete; it is only returned if the transaction
      // commits, since an exception skips the return.
      _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeactivateAllLocations.release(_stmt);
    }
    return _result;
  }

  // Inserts one dnses row from loose values in a single-row transaction. Because the SQL uses
  // INSERT OR ABORT, an id that already exists raises a constraint error and the transaction
  // writes nothing.
  @Override
  public void insertDns(final long id, final String name, final String ipv4_1,
      final String ipv4_2, final String ipv4_3, final String ipv6_1, final String ipv6_2,
      final String ipv6_3, final String hostname_1, final String hostname_2,
      final String hostname_3, final boolean tls_enabled, final Date cr_time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertDns.acquire();
    int _argIndex = 1;
    // Each argument binds by its place in the column list of the SQL; moving one here without
    // changing the SQL would store it under another column.
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    // Every nullable string gets an explicit NULL, since a null string cannot be bound directly.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (ipv4_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ipv4_1);
    }
    _argIndex = 4;
    if (ipv4_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ipv4_2);
    }
    _argIndex = 5;
    if (ipv4_3 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ipv4_3);
    }
    _argIndex = 6;
    if (ipv6_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ipv6_1);
    }
    _argIndex = 7;
    if (ipv6_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ipv6_2);
    }
    _argIndex = 8;
    if (ipv6_3 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ipv6_3);
    }
    _argIndex = 9;
    if (hostname_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hostname_1);
    }
    _argIndex = 10;
    if (hostname_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hostname_2);
    }
    _argIndex = 11;
    if (hostname_3 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hostname_3);
    }
    _argIndex = 12;
    // The boolean is stored as 1 or 0, matching what the entity adapters write.
    final int _tmp = tls_enabled ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 13;
    // Same DateConverter step as the upsert adapter, so rows from both paths hold cr_time in one
    // timestamp form; a null date stores NULL.
    final Long _tmp_1 = DateConverter.INSTANCE.toTimestamp(cr_time);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // executeInsert returns the new row id, which is dropped here; the caller already chose the
      // id.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertDns.release(_stmt);
    }
  }

  // Deletes the dnses row with this id in its own transaction; an absent id deletes nothing and
  // raises no error.
  @Override
  public void deleteDns(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDns.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDns.release(_stmt);
    }
  }

  // Returns the lowest location id, or null when the table is empty. MIN over an empty table still
  // yields one row holding NULL, which the isNull check turns into null; with ids 4, 9 and 12 the
  // result is 4.
  @Override
  public Long getFirstLocationId() {
    final String _sql = "SELECT MIN(_id) FROM locations";
    // The pooled query takes zero arguments; acquire draws it from Room's pool and release in the
    // finally block gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are requested, so the cursor reads directly from
    // the query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a mimic by address: SQLite's hex() renders the stored blob as uppercase hexadecimal text
  // with no separators, so a blob of bytes 0x0A 0x00 0x00 0x01 only matches the string "0A000001".
  // A null argument binds NULL, which equals nothing, so the result is null. When several mimics
  // share an address, only the first row returned is used.
  @Override
  public Long getFittingMimicId(final String hex) {
    final String _sql = "SELECT _id FROM mimics WHERE hex(ipaddress) = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hex == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hex);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // No matching row gives null; a row whose _id is NULL would give null as well.
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts location rows. COUNT always returns exactly one row, so an empty table gives 0 through
  // the first branch and the else branch only guards the cursor.
  @Override
  public int countLocations() {
    final String _sql = "SELECT COUNT(DISTINCT _id) FROM locations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts only locations whose active value is exactly 1; a row holding any other nonzero value,
  // such as 2, is not counted even though other readers would treat it as set.
  @Override
  public int countActiveLocations() {
    final String _sql = "SELECT COUNT(DISTINCT _id) FROM locations WHERE active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the highest dnses id, with COALESCE turning the NULL of an empty table into 0; with
  // ids 3 and 8 it returns 8.
  @Override
  public long getMaxDnsId() {
    final String _sql = "SELECT COALESCE(MAX(_id),0) FROM dnses";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a Flow of all dnses rows with active = 1. The query runs when the Flow is collected
  // and again whenever the dnses table is invalidated; the bound statement is kept for the Flow's
  // whole life and returned to the pool only when the callable is finalized.
  @Override
  public Flow<List<DnsImpl>> loadDnsListInternal$main_gaAtRelease() {
    final String _sql = "SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the dnses table is watched; changes elsewhere never trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dnses"}, new Callable<List<DnsImpl>>() {
      @Override
      @NonNull
      public List<DnsImpl> call() throws Exception {
        // Each emission opens a fresh cursor on the same bound statement and closes it before
        // returning the list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor's row count so it never grows while rows are added.
          final List<DnsImpl> _result = new ArrayList<DnsImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpName;
            if (_cursor.isNull(0)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(0);
            }
            final String _tmpIpv4_1;
            if (_cursor.isNull(1)) {
              _tmpIpv4_1 = null;
            } else {
              _tmpIpv4_1 = _cursor.getString(1);
            }
            final String _tmpIpv4_2;
            if (_cursor.isNull(2)) {
              _tmpIpv4_2 = null;
            } else {
              _tmpIpv4_2 = _cursor.getString(2);
            }
            final String _tmpIpv4_3;
            if (_cursor.isNull(3)) {
              _tmpIpv4_3 = null;
            } else {
              _tmpIpv4_3 = _cursor.getString(3);
            }
            final String _tmpIpv6_1;
            if (_cursor.isNull(4)) {
              _tmpIpv6_1 = null;
            } else {
              _tmpIpv6_1 = _cursor.getString(4);
            }
            final String _tmpIpv6_2;
            if (_cursor.isNull(5)) {
              _tmpIpv6_2 = null;
            } else {
              _tmpIpv6_2 = _cursor.getString(5);
            }
            final String _tmpIpv6_3;
            if (_cursor.isNull(6)) {
              _tmpIpv6_3 = null;
            } else {
              _tmpIpv6_3 = _cursor.getString(6);
            }
            final String _tmpHostname1;
            if (_cursor.isNull(7)) {
              _tmpHostname1 = null;
            } else {
              _tmpHostname1 = _cursor.getString(7);
            }
            final String _tmpHostname2;
            if (_cursor.isNull(8)) {
              _tmpHostname2 = null;
            } else {
              _tmpHostname2 = _cursor.getString(8);
            }
            final String _tmpHostname3;
            if (_cursor.isNull(9)) {
              _tmpHostname3 = null;
            } else {
              _tmpHostname3 = _cursor.getString(9);
            }
            final boolean _tmpTls_enabled;
            final int _tmp;
            // Any nonzero tls_enabled value reads as true, so 2 becomes true just like 1.
            _tmp = _cursor.getInt(10);
            _tmpTls_enabled = _tmp != 0;
            final long _tmpId;
            // _id is the last selected column at index 11, after the ten text columns and
            // tls_enabled.
            _tmpId = _cursor.getLong(11);
            // The last constructor argument is null because cr_time is not selected, so DnsImpl
            // objects from this query carry no creation time.
            final DnsImpl _item = new DnsImpl(_tmpId,_tmpName,_tmpIpv4_1,_tmpIpv4_2,_tmpIpv4_3,_tmpIpv6_1,_tmpIpv6_2,_tmpIpv6_3,_tmpHostname1,_tmpHostname2,_tmpHostname3,_tmpTls_enabled,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable is garbage collected, since the Flow may
      // rerun the query any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same row mapping as loadDnsListInternal, restricted to active rows with _id strictly greater
  // than minId; with minId 10 the row with id 10 is left out and the row with id 11 is kept.
  // getMaxDnsId yields a value of the same kind that can be passed here.
  @Override
  public Flow<List<DnsImpl>> getCustomDnsListInternal$main_gaAtRelease(final long minId) {
    final String _sql = "SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE active = 1 AND _id > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // minId is bound once when the Flow is created; every rerun uses that same value.
    _statement.bindLong(_argIndex, minId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dnses"}, new Callable<List<DnsImpl>>() {
      @Override
      @NonNull
      public List<DnsImpl> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DnsImpl> _result = new ArrayList<DnsImpl>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpName;
            if (_cursor.isNull(0)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(0);
            }
            final String _tmpIpv4_1;
            if (_cursor.isNull(1)) {
              _tmpIpv4_1 = null;
            } else {
              _tmpIpv4_1 = _cursor.getString(1);
            }
            final String _tmpIpv4_2;
            if (_cursor.isNull(2)) {
              _tmpIpv4_2 = null;
            } else {
              _tmpIpv4_2 = _cursor.getString(2);
            }
            final String _tmpIpv4_3;
            if (_cursor.isNull(3)) {
              _tmpIpv4_3 = null;
            } else {
              _tmpIpv4_3 = _cursor.getString(3);
            }
            final String _tmpIpv6_1;
            if (_cursor.isNull(4)) {
              _tmpIpv6_1 = null;
            } else {
              _tmpIpv6_1 = _cursor.getString(4);
            }
            final String _tmpIpv6_2;
            if (_cursor.isNull(5)) {
              _tmpIpv6_2 = null;
            } else {
              _tmpIpv6_2 = _cursor.getString(5);
            }
            final String _tmpIpv6_3;
            if (_cursor.isNull(6)) {
              _tmpIpv6_3 = null;
            } else {
              _tmpIpv6_3 = _cursor.getString(6);
            }
            final String _tmpHostname1;
            if (_cursor.isNull(7)) {
              _tmpHostname1 = null;
            } else {
              _tmpHostname1 = _cursor.getString(7);
            }
            final String _tmpHostname2;
            if (_cursor.isNull(8)) {
              _tmpHostname2 = null;
            } else {
              _tmpHostname2 = _cursor.getString(8);
            }
            final String _tmpHostname3;
            if (_cursor.isNull(9)) {
              _tmpHostname3 = null;
            } else {
              _tmpHostname3 = _cursor.getString(9);
            }
            final boolean _tmpTls_enabled;
            final int _tmp;
            _tmp = _cursor.getInt(10);
            _tmpTls_enabled = _tmp != 0;
            final long _tmpId;
            _tmpId = _cursor.getLong(11);
            final DnsImpl _item = new DnsImpl(_tmpId,_tmpName,_tmpIpv4_1,_tmpIpv4_2,_tmpIpv4_3,_tmpIpv6_1,_tmpIpv6_2,_tmpIpv6_3,_tmpHostname1,_tmpHostname2,_tmpHostname3,_tmpTls_enabled,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Single-row Flow for one dnses id. It emits null while no row has that id and reruns after any
  // change to dnses, including changes to other rows. It does not filter on active, so an inactive
  // row is still emitted.
  @Override
  public Flow<DnsImpl> loadDnsInternal$main_gaAtRelease(final long id) {
    final String _sql = "SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"dnses"}, new Callable<DnsImpl>() {
      @Override
      @Nullable
      public DnsImpl call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final DnsImpl _result;
          // Only the first row is read; the id comparison picks at most the rows that carry that
          // _id.
          if (_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(0)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(0);
            }
            final String _tmpIpv4_1;
            if (_cursor.isNull(1)) {
              _tmpIpv4_1 = null;
            } else {
              _tmpIpv4_1 = _cursor.getString(1);
            }
            final String _tmpIpv4_2;
            if (_cursor.isNull(2)) {
              _tmpIpv4_2 = null;
            } else {
              _tmpIpv4_2 = _cursor.getString(2);
            }
            final String _tmpIpv4_3;
            if (_cursor.isNull(3)) {
              _tmpIpv4_3 = null;
            } else {
              _tmpIpv4_3 = _cursor.getString(3);
            }
            final String _tmpIpv6_1;
            if (_cursor.isNull(4)) {
              _tmpIpv6_1 = null;
            } else {
              _tmpIpv6_1 = _cursor.getString(4);
            }
            final String _tmpIpv6_2;
            if (_cursor.isNull(5)) {
              _tmpIpv6_2 = null;
            } else {
              _tmpIpv6_2 = _cursor.getString(5);
            }
            final String _tmpIpv6_3;
            if (_cursor.isNull(6)) {
              _tmpIpv6_3 = null;
            } else {
              _tmpIpv6_3 = _cursor.getString(6);
            }
            final String _tmpHostname1;
            if (_cursor.isNull(7)) {
              _tmpHostname1 = null;
            } else {
              _tmpHostname1 = _cursor.getString(7);
            }
            final String _tmpHostname2;
            if (_cursor.isNull(8)) {
              _tmpHostname2 = null;
            } else {
              _tmpHostname2 = _cursor.getString(8);
            }
            final String _tmpHostname3;
            if (_cursor.isNull(9)) {
              _tmpHostname3 = null;
            } else {
              _tmpHostname3 = _cursor.getString(9);
            }
            final boolean _tmpTls_enabled;
            final int _tmp;
            _tmp = _cursor.getInt(10);
            _tmpTls_enabled = _tmp != 0;
            final long _tmpId;
            _tmpId = _cursor.getLong(11);
            // As in the list readers, cr_time is not selected and the date argument stays null.
            _result = new DnsImpl(_tmpId,_tmpName,_tmpIpv4_1,_tmpIpv4_2,_tmpIpv4_3,_tmpIpv6_1,_tmpIpv6_2,_tmpIpv6_3,_tmpHostname1,_tmpHostname2,_tmpHostname3,_tmpTls_enabled,null);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of one dnses row by id, returning null when none exists. Unlike the list readers
  // it ignores the active flag.
  @Override
  public DnsImpl getDnsInternal$main_gaAtRelease(final long id) {
    final String _sql = "SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final DnsImpl _result;
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(0)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(0);
        }
        final String _tmpIpv4_1;
        if (_cursor.isNull(1)) {
          _tmpIpv4_1 = null;
        } else {
          _tmpIpv4_1 = _cursor.getString(1);
        }
        final String _tmpIpv4_2;
        if (_cursor.isNull(2)) {
          _tmpIpv4_2 = null;
        } else {
          _tmpIpv4_2 = _cursor.getString(2);
        }
        final String _tmpIpv4_3;
        if (_cursor.isNull(3)) {
          _tmpIpv4_3 = null;
        } else {
          _tmpIpv4_3 = _cursor.getString(3);
        }
        final String _tmpIpv6_1;
        if (_cursor.isNull(4)) {
          _tmpIpv6_1 = null;
        } else {
          _tmpIpv6_1 = _cursor.getString(4);
        }
        final String _tmpIpv6_2;
        if (_cursor.isNull(5)) {
          _tmpIpv6_2 = null;
        } else {
          _tmpIpv6_2 = _cursor.getString(5);
        }
        final String _tmpIpv6_3;
        if (_cursor.isNull(6)) {
          _tmpIpv6_3 = null;
        } else {
          _tmpIpv6_3 = _cursor.getString(6);
        }
        final String _tmpHostname1;
        if (_cursor.isNull(7)) {
          _tmpHostname1 = null;
        } else {
          _tmpHostname1 = _cursor.getString(7);
        }
        final String _tmpHostname2;
        if (_cursor.isNull(8)) {
          _tmpHostname2 = null;
        } else {
          _tmpHostname2 = _cursor.getString(8);
        }
        final String _tmpHostname3;
        if (_cursor.isNull(9)) {
          _tmpHostname3 = null;
        } else {
          _tmpHostname3 = _cursor.getString(9);
        }
        final boolean _tmpTls_enabled;
        final int _tmp;
        _tmp = _cursor.getInt(10);
        _tmpTls_enabled = _tmp != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(11);
        // The resulting DnsImpl has the same shape as those from the Flow readers, with a null
        // creation time.
        _result = new DnsImpl(_tmpId,_tmpName,_tmpIpv4_1,_tmpIpv4_2,_tmpIpv4_3,_tmpIpv6_1,_tmpIpv6_2,_tmpIpv6_3,_tmpHostname1,_tmpHostname2,_tmpHostname3,_tmpTls_enabled,null);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking snapshot of the active dnses rows, mapped the same way as loadDnsListInternal; an
  // empty table gives an empty list rather than null.
  @Override
  public List<DnsImpl> getDnsListInternal$main_gaAtRelease() {
    final String _sql = "SELECT name, ipv4_1, ipv4_2, ipv4_3, ipv6_1, ipv6_2, ipv6_3, hostname_1, hostname_2, hostname_3, tls_enabled, _id FROM dnses WHERE active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<DnsImpl> _result = new ArrayList<DnsImpl>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpName;
        if (_cursor.isNull(0)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(0);
        }
        final String _tmpIpv4_1;
        if (_cursor.isNull(1)) {
          _tmpIpv4_1 = null;
        } else {
          _tmpIpv4_1 = _cursor.getString(1);
        }
        final String _tmpIpv4_2;
        if (_cursor.isNull(2)) {
          _tmpIpv4_2 = null;
        } else {
          _tmpIpv4_2 = _cursor.getString(2);
        }
        final String _tmpIpv4_3;
        if (_cursor.isNull(3)) {
          _tmpIpv4_3 = null;
        } else {
          _tmpIpv4_3 = _cursor.getString(3);
        }
        final String _tmpIpv6_1;
        if (_cursor.isNull(4)) {
          _tmpIpv6_1 = null;
        } else {
          _tmpIpv6_1 = _cursor.getString(4);
        }
        final String _tmpIpv6_2;
        if (_cursor.isNull(5)) {
          _tmpIpv6_2 = null;
        } else {
          _tmpIpv6_2 = _cursor.getString(5);
        }
        final String _tmpIpv6_3;
        if (_cursor.isNull(6)) {
          _tmpIpv6_3 = null;
        } else {
          _tmpIpv6_3 = _cursor.getString(6);
        }
        final String _tmpHostname1;
        if (_cursor.isNull(7)) {
          _tmpHostname1 = null;
        } else {
          _tmpHostname1 = _cursor.getString(7);
        }
        final String _tmpHostname2;
        if (_cursor.isNull(8)) {
          _tmpHostname2 = null;
        } else {
          _tmpHostname2 = _cursor.getString(8);
        }
        final String _tmpHostname3;
        if (_cursor.isNull(9)) {
          _tmpHostname3 = null;
        } else {
          _tmpHostname3 = _cursor.getString(9);
        }
        final boolean _tmpTls_enabled;
        final int _tmp;
        _tmp = _cursor.getInt(10);
        _tmpTls_enabled = _tmp != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(11);
        // Each row becomes one DnsImpl, added in the order SQLite returns them; with no ORDER BY
        // that order is not fixed.
        final DnsImpl _item_1 = new DnsImpl(_tmpId,_tmpName,_tmpIpv4_1,_tmpIpv4_2,_tmpIpv4_3,_tmpIpv6_1,_tmpIpv6_2,_tmpIpv6_3,_tmpHostname1,_tmpHostname2,_tmpHostname3,_tmpTls_enabled,null);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Picks one IPv4 mimic at the given location and pairs it with the dnses row chosen by dnsId.
  // The first placeholder sits in the ON clause of the dnses join, so dnsId binds at 1 and
  // locationId at 2: getFirstMimic(7, 3) binds 3 then 7. LIMIT 1 with no ORDER BY leaves the
  // choice of mimic to SQLite, and the WHERE on L._id drops mimics whose location row is missing.
  // Returns null when no row qualifies.
  @Override
  public MimicSetup getFirstMimic(final long locationId, final long dnsId) {
    // The dnses join is not tied to the mimic, so every candidate row carries the same D columns,
    // or all NULLs when dnsId matches no row.
    final String _sql = "SELECT M._id, M.ipversion, M.ipaddress, M.port, M.active, L._id as l__id, L.country as l_country, L.country_short as l_country_short, L.city as l_city, L.flag as l_flag, L.active as l_active,D._id as d__id, D.name as d_name, D.tls_enabled as d_tls_enabled, ipv4_1 as d_ipv4_1, ipv4_2 as d_ipv4_2, ipv4_3 as d_ipv4_3, ipv6_1 as d_ipv6_1, ipv6_2 as d_ipv6_2, ipv6_3 as d_ipv6_3, hostname_1 as d_hostname_1, hostname_2 as d_hostname_2, hostname_3 as d_hostname_3 FROM mimics M LEFT OUTER JOIN locations L ON (M.location_id = L._id) LEFT OUTER JOIN dnses D ON (D._id = ?) WHERE L._id = ? AND M.ipversion = 4 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dnsId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, locationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final MimicSetup _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        // Columns 0 to 4 are the mimic's own values in SELECT order: _id, ipversion, ipaddress,
        // port, active.
        _tmpId = _cursor.getLong(0);
        final int _tmpIpVersion;
        _tmpIpVersion = _cursor.getInt(1);
        final ParcelableIPAddress _tmpIpAddress;
        final byte[] _tmp;
        if (_cursor.isNull(2)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(2);
        }
        // The blob is turned back into an address by IpConverter; a null result throws, so one row
        // with an unusable address fails the whole call instead of returning null.
        _tmpIpAddress = IpConverter.INSTANCE.toIp(_tmp);
        if (_tmpIpAddress == null) {
          throw new IllegalStateException("Expected non-null com.torbelix.android.repo.data.ParcelableIPAddress, but it was null.");
        }
        final int _tmpPort;
        _tmpPort = _cursor.getInt(3);
        final byte _tmpMimicActive;
        final short _tmp_1;
        // active is read as a short and narrowed to a byte, so a stored value outside -128 to 127
        // wraps; 200 would come back as -56.
        _tmp_1 = _cursor.getShort(4);
        _tmpMimicActive = (byte) _tmp_1;
        final long _tmpId_1;
        // Columns 5 to 10 are the joined location, aliased with the l_ prefix, and become the
        // Location placed in the setup.
        _tmpId_1 = _cursor.getLong(5);
        final String _tmpCountry;
        if (_cursor.isNull(6)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(6);
        }
        final String _tmpCountryShort;
        if (_cursor.isNull(7)) {
          _tmpCountryShort = null;
        } else {
          _tmpCountryShort = _cursor.getString(7);
        }
        final String _tmpCity;
        if (_cursor.isNull(8)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(8);
        }
        final String _tmpFlag;
        if (_cursor.isNull(9)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(9);
        }
        final byte _tmpLocationActive;
        final short _tmp_2;
        _tmp_2 = _cursor.getShort(10);
        // Narrowed the same way as the mimic's active value, so both flags share the byte range.
        _tmpLocationActive = (byte) _tmp_2;
        final Location _tmpLocationImpl;
        _tmpLocationImpl = new Location(_tmpId_1,_tmpCountry,_tmpCountryShort,_tmpCity,_tmpFlag,_tmpLocationActive);
        final DnsImpl _tmpDnsImpl;
        // A DnsImpl is built only when at least one of the twelve d_ columns is non-NULL; when
        // dnsId matches no row, the outer join leaves all twelve NULL and the setup carries a null
        // DNS.
        if ((_cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17) && _cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21) && _cursor.isNull(22))) {
          _tmpDnsImpl = null;
        } else {
          final long _tmpId1;
          // The column order here differs from the plain dnses readers: tls_enabled sits at index
          // 13, before the address columns at 14 to 22, so indices cannot be copied between the
          // two mappings.
          _tmpId1 = _cursor.getLong(11);
          final String _tmpName;
          if (_cursor.isNull(12)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(12);
          }
          final boolean _tmpTls_enabled;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(13);
          _tmpTls_enabled = _tmp_3 != 0;
          final String _tmpIpv4_1;
          if (_cursor.isNull(14)) {
            _tmpIpv4_1 = null;
          } else {
            _tmpIpv4_1 = _cursor.getString(14);
          }
          final String _tmpIpv4_2;
          if (_cursor.isNull(15)) {
            _tmpIpv4_2 = null;
          } else {
            _tmpIpv4_2 = _cursor.getString(15);
          }
          final String _tmpIpv4_3;
          if (_cursor.isNull(16)) {
            _tmpIpv4_3 = null;
          } else {
            _tmpIpv4_3 = _cursor.getString(16);
          }
          final String _tmpIpv6_1;
          if (_cursor.isNull(17)) {
            _tmpIpv6_1 = null;
          } else {
            _tmpIpv6_1 = _cursor.getString(17);
          }
          final String _tmpIpv6_2;
          if (_cursor.isNull(18)) {
            _tmpIpv6_2 = null;
          } else {
            _tmpIpv6_2 = _cursor.getString(18);
          }
          final String _tmpIpv6_3;
          if (_cursor.isNull(19)) {
            _tmpIpv6_3 = null;
          } else {
            _tmpIpv6_3 = _cursor.getString(19);
          }
          final String _tmpHostname1;
          if (_cursor.isNull(20)) {
            _tmpHostname1 = null;
          } else {
            _tmpHostname1 = _cursor.getString(20);
          }
          final String _tmpHostname2;
          if (_cursor.isNull(21)) {
            _tmpHostname2 = null;
          } else {
            _tmpHostname2 = _cursor.getString(21);
          }
          final String _tmpHostname3;
          if (_cursor.isNull(22)) {
            _tmpHostname3 = null;
          } else {
            _tmpHostname3 = _cursor.getString(22);
          }
          _tmpDnsImpl = new DnsImpl(_tmpId1,_tmpName,_tmpIpv4_1,_tmpIpv4_2,_tmpIpv4_3,_tmpIpv6_1,_tmpIpv6_2,_tmpIpv6_3,_tmpHostname1,_tmpHostname2,_tmpHostname3,_tmpTls_enabled,null);
        }
        // The setup combines the mimic values, the Location and the possibly null DnsImpl; the
        // mimic's active byte goes last.
        _result = new MimicSetup(_tmpId,_tmpIpVersion,_tmpIpAddress,_tmpPort,_tmpLocationImpl,_tmpDnsImpl,_tmpMimicActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads one mimic by its own id, joined with its location and with the dnses row chosen by
  // dnsId, and returns null when no mimic has that id. dnsId again binds first because its
  // placeholder comes before the WHERE clause. No ipversion filter applies, so IPv6 mimics are
  // returned too.
  @Override
  public MimicSetup getMimic(final long id, final long dnsId) {
    final String _sql = "SELECT M._id, M.ipversion, M.ipaddress, M.port, M.active, L._id as l__id, L.country as l_country, L.country_short as l_country_short, L.city as l_city, L.flag as l_flag, L.active as l_active,D._id as d__id, D.name as d_name, D.tls_enabled as d_tls_enabled, ipv4_1 as d_ipv4_1, ipv4_2 as d_ipv4_2, ipv4_3 as d_ipv4_3, ipv6_1 as d_ipv6_1, ipv6_2 as d_ipv6_2, ipv6_3 as d_ipv6_3, hostname_1 as d_hostname_1, hostname_2 as d_hostname_2, hostname_3 as d_hostname_3 FROM mimics M LEFT OUTER JOIN locations L ON (M.location_id = L._id) LEFT OUTER JOIN dnses D ON (D._id = ?) WHERE M._id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dnsId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final MimicSetup _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(0);
        final int _tmpIpVersion;
        _tmpIpVersion = _cursor.getInt(1);
        final ParcelableIPAddress _tmpIpAddress;
        final byte[] _tmp;
        if (_cursor.isNull(2)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getBlob(2);
        }
        // Same conversion rule as getFirstMimic: an address that comes back as null throws instead
        // of yielding a partial setup.
        _tmpIpAddress = IpConverter.INSTANCE.toIp(_tmp);
        if (_tmpIpAddress == null) {
          throw new IllegalStateException("Expected non-null com.torbelix.android.repo.data.ParcelableIPAddress, but it was null.");
        }
        final int _tmpPort;
        _tmpPort = _cursor.getInt(3);
        final byte _tmpMimicActive;
        final short _tmp_1;
        _tmp_1 = _cursor.getShort(4);
        _tmpMimicActive = (byte) _tmp_1;
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(5);
        final String _tmpCountry;
        if (_cursor.isNull(6)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(6);
        }
        final String _tmpCountryShort;
        if (_cursor.isNull(7)) {
          _tmpCountryShort = null;
        } else {
          _tmpCountryShort = _cursor.getString(7);
        }
        final String _tmpCity;
        if (_cursor.isNull(8)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(8);
        }
        final String _tmpFlag;
        if (_cursor.isNull(9)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(9);
        }
        final byte _tmpLocationActive;
        final short _tmp_2;
        _tmp_2 = _cursor.getShort(10);
        _tmpLocationActive = (byte) _tmp_2;
        final Location _tmpLocationImpl;
        _tmpLocationImpl = new Location(_tmpId_1,_tmpCountry,_tmpCountryShort,_tmpCity,_tmpFlag,_tmpLocationActive);
        final DnsImpl _tmpDnsImpl;
        // All twelve d_ columns must be NULL for the DNS to be left out; one non-NULL column is
        // enough to build a DnsImpl.
        if ((_cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17) && _cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21) && _cursor.isNull(22))) {
          _tmpDnsImpl = null;
        } else {
          final long _tmpId1;
          _tmpId1 = _cursor.getLong(11);
          final String _tmpName;
          if (_cursor.isNull(12)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(12);
          }
          final boolean _tmpTls_enabled;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(13);
          _tmpTls_enabled = _tmp_3 != 0;
          final String _tmpIpv4_1;
          if (_cursor.isNull(14)) {
            _tmpIpv4_1 = null;
          } else {
            _tmpIpv4_1 = _cursor.getString(14);
          }
          final String _tmpIpv4_2;
          if (_cursor.isNull(15)) {
            _tmpIpv4_2 = null;
          } else {
            _tmpIpv4_2 = _cursor.getString(15);
          }
          final String _tmpIpv4_3;
          if (_cursor.isNull(16)) {
            _tmpIpv4_3 = null;
          } else {
            _tmpIpv4_3 = _cursor.getString(16);
          }
          final String _tmpIpv6_1;
          if (_cursor.isNull(17)) {
            _tmpIpv6_1 = null;
          } else {
            _tmpIpv6_1 = _cursor.getString(17);
          }
          final String _tmpIpv6_2;
          if (_cursor.isNull(18)) {
            _tmpIpv6_2 = null;
          } else {
            _tmpIpv6_2 = _cursor.getString(18);
          }
          final String _tmpIpv6_3;
          if (_cursor.isNull(19)) {
            _tmpIpv6_3 = null;
          } else {
            _tmpIpv6_3 = _cursor.getString(19);
          }
          final String _tmpHostname1;
          if (_cursor.isNull(20)) {
            _tmpHostname1 = null;
          } else {
            _tmpHostname1 = _cursor.getString(20);
          }
          final String _tmpHostname2;
          if (_cursor.isNull(21)) {
            _tmpHostname2 = null;
          } else {
            _tmpHostname2 = _cursor.getString(21);
          }
          final String _tmpHostname3;
          if (_cursor.isNull(22)) {
            _tmpHostname3 = null;
          } else {
            _tmpHostname3 = _cursor.getString(22);
          }
          _tmpDnsImpl = new DnsImpl(_tmpId1,_tmpName,_tmpIpv4_1,_tmpIpv4_2,_tmpIpv4_3,_tmpIpv6_1,_tmpIpv6_2,_tmpIpv6_3,_tmpHostname1,_tmpHostname2,_tmpHostname3,_tmpTls_enabled,null);
        }
        _result = new MimicSetup(_tmpId,_tmpIpVersion,_tmpIpAddress,_tmpPort,_tmpLocationImpl,_tmpDnsImpl,_tmpMimicActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Flow version of getMimic over the same query and mapping. Both ids are bound once at creation,
  // and the callable reruns the query each time any watched table changes.
  @Override
  public Flow<MimicSetup> loadMimic(final long id, final long dnsId) {
    final String _sql = "SELECT M._id, M.ipversion, M.ipaddress, M.port, M.active, L._id as l__id, L.country as l_country, L.country_short as l_country_short, L.city as l_city, L.flag as l_flag, L.active as l_active,D._id as d__id, D.name as d_name, D.tls_enabled as d_tls_enabled, ipv4_1 as d_ipv4_1, ipv4_2 as d_ipv4_2, ipv4_3 as d_ipv4_3, ipv6_1 as d_ipv6_1, ipv6_2 as d_ipv6_2, ipv6_3 as d_ipv6_3, hostname_1 as d_hostname_1, hostname_2 as d_hostname_2, hostname_3 as d_hostname_3 FROM mimics M LEFT OUTER JOIN locations L ON (M.location_id = L._id) LEFT OUTER JOIN dnses D ON (D._id = ?) WHERE M._id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dnsId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    // The row draws from three tables, so all three are watched; editing any location or any dnses
    // row makes the Flow emit again, even one unrelated to this mimic.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"mimics","locations","dnses"}, new Callable<MimicSetup>() {
      @Override
      @Nullable
      public MimicSetup call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final MimicSetup _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final int _tmpIpVersion;
            _tmpIpVersion = _cursor.getInt(1);
            final ParcelableIPAddress _tmpIpAddress;
            final byte[] _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(2);
            }
            _tmpIpAddress = IpConverter.INSTANCE.toIp(_tmp);
            // Inside the Flow this exception fails the collection rather than emitting null.
            if (_tmpIpAddress == null) {
              throw new IllegalStateException("Expected non-null com.torbelix.android.repo.data.ParcelableIPAddress, but it was null.");
            }
            final int _tmpPort;
            _tmpPort = _cursor.getInt(3);
            final byte _tmpMimicActive;
            final short _tmp_1;
            _tmp_1 = _cursor.getShort(4);
            _tmpMimicActive = (byte) _tmp_1;
            final long _tmpId_1;
            _tmpId_1 = _cursor.getLong(5);
            final String _tmpCountry;
            if (_cursor.isNull(6)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(6);
            }
            final String _tmpCountryShort;
            if (_cursor.isNull(7)) {
              _tmpCountryShort = null;
            } else {
              _tmpCountryShort = _cursor.getString(7);
            }
            final String _tmpCity;
            if (_cursor.isNull(8)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(8);
            }
            final String _tmpFlag;
            if (_cursor.isNull(9)) {
              _tmpFlag = null;
            } else {
              _tmpFlag = _cursor.getString(9);
            }
            final byte _tmpLocationActive;
            final short _tmp_2;
            _tmp_2 = _cursor.getShort(10);
            _tmpLocationActive = (byte) _tmp_2;
            final Location _tmpLocationImpl;
            _tmpLocationImpl = new Location(_tmpId_1,_tmpCountry,_tmpCountryShort,_tmpCity,_tmpFlag,_tmpLocationActive);
            final DnsImpl _tmpDnsImpl;
            if ((_cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17) && _cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21) && _cursor.isNull(22))) {
              _tmpDnsImpl = null;
            } else {
              final long _tmpId1;
              _tmpId1 = _cursor.getLong(11);
              final String _tmpName;
              if (_cursor.isNull(12)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(12);
              }
              final boolean _tmpTls_enabled;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(13);
              _tmpTls_enabled = _tmp_3 != 0;
              final String _tmpIpv4_1;
              if (_cursor.isNull(14)) {
                _tmpIpv4_1 = null;
              } else {
                _tmpIpv4_1 = _cursor.getString(14);
              }
              final String _tmpIpv4_2;
              if (_cursor.isNull(15)) {
                _tmpIpv4_2 = null;
              } else {
                _tmpIpv4_2 = _cursor.getString(15);
              }
              final String _tmpIpv4_3;
              if (_cursor.isNull(16)) {
                _tmpIpv4_3 = null;
              } else {
                _tmpIpv4_3 = _cursor.getString(16);
              }
              final String _tmpIpv6_1;
              if (_cursor.isNull(17)) {
                _tmpIpv6_1 = null;
              } else {
                _tmpIpv6_1 = _cursor.getString(17);
              }
              final String _tmpIpv6_2;
              if (_cursor.isNull(18)) {
                _tmpIpv6_2 = null;
              } else {
                _tmpIpv6_2 = _cursor.getString(18);
              }
              final String _tmpIpv6_3;
              if (_cursor.isNull(19)) {
                _tmpIpv6_3 = null;
              } else {
                _tmpIpv6_3 = _cursor.getString(19);
              }
              final String _tmpHostname1;
              if (_cursor.isNull(20)) {
                _tmpHostname1 = null;
              } else {
                _tmpHostname1 = _cursor.getString(20);
              }
              final String _tmpHostname2;
              if (_cursor.isNull(21)) {
                _tmpHostname2 = null;
              } else {
                _tmpHostname2 = _cursor.getString(21);
              }
              final String _tmpHostname3;
              if (_cursor.isNull(22)) {
                _tmpHostname3 = null;
              } else {
                _tmpHostname3 = _cursor.getString(22);
              }
              _tmpDnsImpl = new DnsImpl(_tmpId1,_tmpName,_tmpIpv4_1,_tmpIpv4_2,_tmpIpv4_3,_tmpIpv6_1,_tmpIpv6_2,_tmpIpv6_3,_tmpHostname1,_tmpHostname2,_tmpHostname3,_tmpTls_enabled,null);
            }
            // A new MimicSetup object is built on every emission, even when the row is unchanged.
            _result = new MimicSetup(_tmpId,_tmpIpVersion,_tmpIpAddress,_tmpPort,_tmpLocationImpl,_tmpDnsImpl,_tmpMimicActive);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query when the callable is finalized, as in the other Flow readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Flow of one location by id; it emits null while the row does not exist and reruns after any
  // change to the locations table.
  @Override
  public Flow<Location> loadLocation(final long id) {
    final String _sql = "SELECT _id, country, country_short, city, flag, active FROM locations WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"locations"}, new Callable<Location>() {
      @Override
      @Nullable
      public Location call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Location _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpCountry;
            if (_cursor.isNull(1)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(1);
            }
            final String _tmpCountry_short;
            if (_cursor.isNull(2)) {
              _tmpCountry_short = null;
            } else {
              _tmpCountry_short = _cursor.getString(2);
            }
            final String _tmpCity;
            if (_cursor.isNull(3)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(3);
            }
            final String _tmpFlag;
            if (_cursor.isNull(4)) {
              _tmpFlag = null;
            } else {
              _tmpFlag = _cursor.getString(4);
            }
            final byte _tmpActive;
            final short _tmp;
            _tmp = _cursor.getShort(5);
            // active comes back as a byte, narrowed from a short like in the mimic readers,
            // although the entity adapter writes it from a boolean as 1 or 0.
            _tmpActive = (byte) _tmp;
            _result = new Location(_tmpId,_tmpCountry,_tmpCountry_short,_tmpCity,_tmpFlag,_tmpActive);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read of one location by id, returning null when no row has it; the mapping matches
  // loadLocation.
  @Override
  public Location getLocation(final long id) {
    final String _sql = "SELECT _id, country, country_short, city, flag, active FROM locations WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Location _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(0);
        final String _tmpCountry;
        if (_cursor.isNull(1)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(1);
        }
        final String _tmpCountry_short;
        if (_cursor.isNull(2)) {
          _tmpCountry_short = null;
        } else {
          _tmpCountry_short = _cursor.getString(2);
        }
        final String _tmpCity;
        if (_cursor.isNull(3)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(3);
        }
        final String _tmpFlag;
        if (_cursor.isNull(4)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(4);
        }
        final byte _tmpActive;
        final short _tmp;
        _tmp = _cursor.getShort(5);
        _tmpActive = (byte) _tmp;
        _result = new Location(_tmpId,_tmpCountry,_tmpCountry_short,_tmpCity,_tmpFlag,_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every location except the one whose _id equals exclude; an exclude value that matches
  // no row returns the whole table. With no ORDER BY the list order is up to SQLite.
  @Override
  public List<Location> getAllRemotes(final long exclude) {
    final String _sql = "SELECT _id, country, country_short, city, flag, active FROM locations WHERE _id <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, exclude);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table or a table holding only the excluded row yields an empty list, never null.
      final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Location _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(0);
        final String _tmpCountry;
        if (_cursor.isNull(1)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(1);
        }
        final String _tmpCountry_short;
        if (_cursor.isNull(2)) {
          _tmpCountry_short = null;
        } else {
          _tmpCountry_short = _cursor.getString(2);
        }
        final String _tmpCity;
        if (_cursor.isNull(3)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(3);
        }
        final String _tmpFlag;
        if (_cursor.isNull(4)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(4);
        }
        final byte _tmpActive;
        final short _tmp;
        _tmp = _cursor.getShort(5);
        _tmpActive = (byte) _tmp;
        _item = new Location(_tmpId,_tmpCountry,_tmpCountry_short,_tmpCity,_tmpFlag,_tmpActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Flow version of getAllRemotes: the excluded id is fixed when the Flow is created, and the list
  // is rebuilt after every change to the locations table.
  @Override
  public Flow<List<Location>> loadAllRemotes(final long exclude) {
    final String _sql = "SELECT _id, country, country_short, city, flag, active FROM locations WHERE _id <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, exclude);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"locations"}, new Callable<List<Location>>() {
      @Override
      @NonNull
      public List<Location> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Location> _result = new ArrayList<Location>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Location _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpCountry;
            if (_cursor.isNull(1)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(1);
            }
            final String _tmpCountry_short;
            if (_cursor.isNull(2)) {
              _tmpCountry_short = null;
            } else {
              _tmpCountry_short = _cursor.getString(2);
            }
            final String _tmpCity;
            if (_cursor.isNull(3)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(3);
            }
            final String _tmpFlag;
            if (_cursor.isNull(4)) {
              _tmpFlag = null;
            } else {
              _tmpFlag = _cursor.getString(4);
            }
            final byte _tmpActive;
            final short _tmp;
            _tmp = _cursor.getShort(5);
            _tmpActive = (byte) _tmp;
            _item = new Location(_tmpId,_tmpCountry,_tmpCountry_short,_tmpCity,_tmpFlag,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads one search_engines row by id and returns null when none matches. A null id binds SQL
  // NULL, which the equality never matches, so that case also returns null without an error.
  @Override
  public SearchEngine getSearchEngine(final Long id) {
    final String _sql = "SELECT name, search_url, icon_url, secure, active, cr_time, _id FROM search_engines WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final SearchEngine _result;
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(0)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(0);
        }
        final String _tmpSearchUrl;
        if (_cursor.isNull(1)) {
          _tmpSearchUrl = null;
        } else {
          _tmpSearchUrl = _cursor.getString(1);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(2)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(2);
        }
        final boolean _tmpSecure;
        final int _tmp;
        _tmp = _cursor.getInt(3);
        // secure is stored as an integer; any nonzero value reads as true.
        _tmpSecure = _tmp != 0;
        final long _tmpId;
        // _id is read from index 6, the last of the seven selected columns, so adding a column
        // before it in the SELECT would shift this index.
        _tmpId = _cursor.getLong(6);
        // The SearchEngine is built from name, search_url, icon_url, secure and _id.
        _result = new SearchEngine(_tmpId,_tmpName,_tmpSearchUrl,_tmpIconUrl,_tmpSecure);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
