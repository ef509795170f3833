/*
 * Defines the storage for one `exercises` table. `h` wraps an anonymous callback holding the
 * table-creation, drop, open and schema-check steps into a configuration, and passes it to the
 * factory carried in the incoming configuration. The schema check in `g` compares the five
 * expected columns with what the database reports. On a mismatch it returns a failing result whose
 * message holds both descriptions. Registered callbacks from the inherited list `h` are notified
 * after the drop, in `c` and after the open handling in `d`. `getExerciseDao` lazily builds one
 * `ExerciseDao_Impl` per database instance.
 */
package com.galravan.heartrate.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.ExerciseDao;
import dao.ExerciseDao_Impl;

import t5.g_2;
import t5.r_2;
import t5.t_2;

import x5.h_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // This is volatile so that a DAO assigned inside the lock is seen fully by threads that read it
  // outside the lock in `getExerciseDao`.
  private volatile ExerciseDao exerciseDao;

  @Override
  protected h_2 h(g_2 configuration) {
    final t_2 _openCallback = new t_2(configuration, new t_2.b_2(3) {
      @Override
      public void a(final x5.g_2 db) {
        // No column except the primary key carries a constraint, so name, reps, time and trace all
        // accept NULL, and ids come from AUTOINCREMENT.
        db.y("CREATE TABLE IF NOT EXISTS `exercises` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `reps` INTEGER, `time` INTEGER, `trace` TEXT)");
        db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps this table at one row even when the step
        // runs again.
        db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c26c8c832d0438d43e27966a737b231')");
      }

      @Override
      public void b(final x5.g_2 db) {
        // Only `exercises` is dropped, and `room_master_table` is left in place; callbacks run
        // after the drop.
        db.y("DROP TABLE IF EXISTS `exercises`");
        // The callback list may be null when none were registered, hence the guard here and in the
        // methods below.
        final List<? extends r_2.b_2> _callbacks = AppDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(final x5.g_2 db) {
        final List<? extends r_2.b_2> _callbacks = AppDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(final x5.g_2 db) {
        // The handle is stored in field `a` before `w` runs and callbacks fire, so both of them
        // see it set.
        AppDatabase_Impl.this.a = db;
        AppDatabase_Impl.this.w(db);
        final List<? extends r_2.b_2> _callbacks = AppDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      @Override
      public void e(final x5.g_2 db) {
      }

      @Override
      public void f(final x5.g_2 db) {
        v5.b_2.b(db);
      }

      @Override
      public t_2.c_2 g(final x5.g_2 db) {
        final HashMap<String, v5.e_2.a_2> _columnsExercises = new HashMap<String, v5.e_2.a_2>(5);
        // Only id has primary-key position 1, and the rest have 0. Every column is declared
        // not-null false, matching the CREATE statement above.
        _columnsExercises.put("id", new v5.e_2.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsExercises.put("name", new v5.e_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsExercises.put("reps", new v5.e_2.a_2("reps", "INTEGER", false, 0, null, 1));
        _columnsExercises.put("time", new v5.e_2.a_2("time", "INTEGER", false, 0, null, 1));
        _columnsExercises.put("trace", new v5.e_2.a_2("trace", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysExercises = new HashSet<>(0);
        final HashSet _indicesExercises = new HashSet<>(0);
        final v5.e_2 _infoExercises = new v5.e_2("exercises", _columnsExercises, _foreignKeysExercises, _indicesExercises);
        // This reads the live table description from `db`. Any difference in columns, foreign keys
        // or indices makes equals fail.
        final v5.e_2 _existingExercises = v5.e_2.a(db, "exercises");
        if (!_infoExercises.equals(_existingExercises)) {
          return new t_2.c_2(false, "exercises(com.galravan.heartrate.data.HrEntity).\n"
                  + " Expected:\n" + _infoExercises + "\n"
                  + " Found:\n" + _existingExercises);
        }
        // A true result with a null message means the stored schema matches the expected one.
        return new t_2.c_2(true, null);
      }
    }, "6c26c8c832d0438d43e27966a737b231", "7a14c0ae91e07acc13bbbed861f5ec7e");
    // The configuration takes `configuration.a` and `configuration.b`, then the open callback, and
    // the factory in `configuration.c` builds the helper from it.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a)
            .c(configuration.b)
            .b(_openCallback)
            .a();
    return configuration.c.a(_sqliteConfig);
  }

  @Override
  protected androidx.room.d_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow or view tables, `exercises` is the only table name handed over.
    return new androidx.room.d_2(this, _shadowTablesMap, _viewTables, "exercises");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    // Converters are keyed by the DAO interface and taken from the implementation's own list.
    _typeConverters.put(ExerciseDao.class, ExerciseDao_Impl.getRequiredConverters());
    return _typeConverters;
  }

  @Override
  public Set p() {
    // A new empty set is returned on each call, so no auto-migration specs are declared.
    final HashSet __autoMigrationSpecsSet = new HashSet<>();
    return __autoMigrationSpecsSet;
  }

  @Override
  public List j(final Map autoMigrationSpecs) {
    // The given map is ignored, and an empty list is returned every time.
    return new ArrayList<>();
  }

  @Override
  public ExerciseDao getExerciseDao() {
    // The fast path skips the lock. The second null check inside the lock stops two racing threads
    // from each building an instance.
    if (exerciseDao != null) {
      return exerciseDao;
    } else {
      synchronized(this) {
        if(exerciseDao == null) {
          exerciseDao = new ExerciseDao_Impl(this);
        }
        return exerciseDao;
      }
    }
  }
}
