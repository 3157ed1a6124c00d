package com.solsatra.weather.forecast.free.db;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt SQLite file in the assets and copies it into the app's databases folder;
 * onCreate and onUpgrade are left empty.
 */
public class DBAdapter extends SQLiteOpenHelper {

    private static String DB_PATH = "/data/data/com.example.tracker/databases/";
    private static final String DB_NAME = "weather_forecast.sqlite";
    private static Context myContext;
    private static int current_version = 0;
    private static int next_version = 1;

    public static SQLiteDatabase db;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, 4);
        myContext = context;
        // Replaces the placeholder path with the databases folder the system reports for this
        // app, so every later path lookup depends on a DBAdapter having been constructed first.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    public void deleteDB() {
        myContext.deleteDatabase(DB_NAME);
    }

    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase(true);
        if (dbExist) {
        } else {
            // Opening the database through the helper first creates the databases folder and an
            // empty file, which copyDataBase then overwrites.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed copy is turned into an Error, which callers catching IOException will
                // not catch.
                throw new Error("Error copying database");
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    private static void updateDatabase1(SQLiteDatabase db, int oldVersion,
                                        int newVersion) {

        db.setVersion(newVersion);
    }


    static String msgg = "";

    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {
            System.out.print("SQLiteException   " + e.toString());
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Existence is tested by actually opening the file read-write; any SQLiteException means
     * "absent", and the handle is always closed before returning.
     */
    private static boolean checkDataBase(boolean s) {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);


        } catch (SQLiteException e) {
            System.out.print("SQLiteException   " + e.toString());
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }


    /**
     * Copies the asset byte for byte in 1 KB chunks; the streams are closed even if a read or write
     * throws.
     */
    private void copyDataBase() throws IOException {

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open your local db as the input stream, and the empty db as the output stream
        try (InputStream myInput = myContext.getAssets().open(DB_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // The streams close when the block ends
            myOutput.flush();
        }

    }

    static Handler progressHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
            builder.setMessage("Database not open");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(1);
                        }
                    }).create().show();
        }
    };

    /**
     * Reuses the one shared static connection while it is open; otherwise it opens the file again,
     * and returns null on any failure instead of throwing.
     */
    public static synchronized SQLiteDatabase openDataBase(Context context) {
        try {
            // Asks the given context for its databases folder rather than using DB_PATH, so it
            // works even if no DBAdapter has been constructed.
            String path = context.getDatabasePath(DB_NAME).getParent() + "/";
            String myPath = path + DB_NAME;
            if (db != null && db.isOpen()) {
                return db;
            }
            checkDataBase(true);
            db = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
            if (!db.isOpen()) {
                // Shows a dialog whose OK button ends the process.
                progressHandler1.sendEmptyMessage(0);
            }
            return db;
        } catch (Exception e) {
            System.out.println("Data Base Open Exception:  " + e.getMessage());
            return null;
        }

    }

    public static synchronized void closeDataBase() throws SQLException {
        try {
            if (db != null && db.isOpen())
                db.close();

        } catch (Exception e) {
            System.out.println("no database connected to close");
        }
    }

    @Override
    public synchronized void close() {
        super.close();
    }

}
