package com.galravan.heartrate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ExerciseDatabase extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "REPS_DB";

    // Exercises table name
    private static final String TABLE_EXERCISES = "exercises";

    // Exercises Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_REPS = "reps";
    private static final String KEY_TIME = "time";
    private static final String KEY_TRACE = "trace";

    private static final String[] COLUMNS = {KEY_ID, KEY_NAME, KEY_REPS, KEY_TIME, KEY_TRACE};

    ExerciseDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQL statement to create exercises table
        String CREATE_EXERCISE_TABLE = "CREATE TABLE " + TABLE_EXERCISES + " ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, " +
                "reps INT, " +
                "time REAL, " +
                "trace TEXT)";


        // create exercises table
        db.execSQL(CREATE_EXERCISE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 had no trace column
        if(oldVersion == 1)
            db.execSQL("ALTER TABLE " + TABLE_EXERCISES + " ADD COLUMN " + KEY_TRACE + " TEXT");
    }

    // Add a new row to the database
    long insert(HeartRateRecord exercise) {
        Log.d("add heart rate", exercise.toString()); // add to console log

        SQLiteDatabase db = this.getWritableDatabase(); // get reference for writing

        // Create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, exercise.getLabel()); // get exercise name from exercise object
        values.put(KEY_REPS, exercise.getBpm()); // get exercise reps from exercise object
        values.put(KEY_TIME, exercise.getTimestamp()); // get timestamp from exercise object
        values.put(KEY_TRACE, exercise.getValuesCsv()); // get trace from exercise object

        // insert the values
        long id = db.insert(TABLE_EXERCISES, // table
                null, //nullColumnHack
                values); // key/value pairs

        // Close database
        db.close();

        return id;
    }

    // Delete an existing row from the table
    void delete(HeartRateRecord exercise) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_EXERCISES,
                KEY_ID + " = ?",
                new String[] { String.valueOf(exercise.getRecordId()) });

        db.close();
    }

    // Get all the rows from the database
    List<HeartRateRecord> getAllRecords2() {
        List<HeartRateRecord> retValue = new LinkedList<HeartRateRecord>();

        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_EXERCISES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build object and add it to list
        HeartRateRecord exercise = null;
        if (cursor.moveToFirst()) {
            do {
                exercise = new HeartRateRecord();
                exercise.setRecordId(Integer.parseInt(cursor.getString(0)));
                exercise.setLabel(cursor.getString(1));
                exercise.setBpm(cursor.getInt(2));
                exercise.setTimestamp(cursor.getLong(3));
                exercise.setValuesCsv((cursor.getString(4)));

                // Add record to the list
                retValue.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();

        Log.d("getAllRecords()", retValue.toString());

        // return records
        return retValue;
    }

    public List<HeartRateRecord> getDailyAverages(String exerciseName)
    {
        List<HeartRateRecord> retValue = new LinkedList<HeartRateRecord>();

        // 1. build the query
        String query;
        String[] selectionArgs = null;

        // time has REAL affinity, so it is cast to an integer for the division to truncate to days.
        if(exerciseName == null)
            query = "SELECT  cast(time as integer)/(1000*60*60*24) * (1000*60*60*24) as time , avg(reps) as reps FROM exercises " +
                    " group by cast(time as integer)/(1000*60*60*24) * (1000*60*60*24) order by time";
        else {
            query = "SELECT  cast(time as integer)/(1000*60*60*24) * (1000*60*60*24) as time , avg(reps) as reps FROM exercises " +
                "where name = ?" +
                " group by cast(time as integer)/(1000*60*60*24) * (1000*60*60*24) order by time";
            selectionArgs = new String[] { exerciseName };
        }

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, selectionArgs);

        // 3. go over each row, build object and add it to list
        HeartRateRecord exercise = null;
        if (cursor.moveToFirst()) {
            do {
                exercise = new HeartRateRecord();
                exercise.setTimestamp(cursor.getLong(0));
                exercise.setBpm(cursor.getInt(1));

                retValue.add(exercise);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return retValue;
    }

    // Return unique exercise names
    public ArrayList<String> getExerciseNames()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(true, TABLE_EXERCISES,
                new String[]{KEY_NAME}, null, null,
                null, null, null, null);

        ArrayList<String> retValue = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                if(!cursor.getString(0).isEmpty()) {
                    retValue.add(cursor.getString(0));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return retValue;

    }


    // Return a single record using its id
    HeartRateRecord getRecordById(int id) {

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_EXERCISES, // a. table
                        COLUMNS, // b. column names
                        " id = ?", // c. selections
                        new String[] { String.valueOf(id) }, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        boolean found = false;
        if (cursor != null)
            found = cursor.moveToFirst();

        // 4. build record object; an unknown id gives an empty one
        HeartRateRecord exercise = new HeartRateRecord();

        if (found) {
            exercise.setRecordId(Integer.parseInt(cursor.getString(0)));
            exercise.setLabel(cursor.getString(1));
            exercise.setBpm(cursor.getInt(2));
            exercise.setTimestamp(cursor.getLong(3));
            exercise.setValuesCsv(cursor.getString(4));
        }
        if (cursor != null)
            cursor.close();

        Log.d("getPatient(" + id + ")", exercise.toString());

        // 5. return record
        return exercise;
    }
    // Update a single row in the database
    int update(HeartRateRecord exercise) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, exercise.getLabel());
        values.put(KEY_REPS, exercise.getBpm());
        values.put(KEY_TIME, exercise.getTimestamp());
        values.put(KEY_TRACE, exercise.getValuesCsv());
        values.put(KEY_ID, exercise.getRecordId());

        // 3. updating row
        int i = db.update(TABLE_EXERCISES, //table
                values, // column/value
                KEY_ID + " = ?", // selections
                new String[] { String.valueOf(exercise.getRecordId()) }); //selection args

        // 4. close
        db.close();

        return i;

    }
}
