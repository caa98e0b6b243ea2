/*
 * Stores audio entries in one SQLite table, down_table, and looks them up by the value in its name
 * column. open() must run before insertItem, deleteRecord, getAllItems and hasRecords, since they
 * use the db field it sets; isValidRecord and getPath reassign that field themselves. Each
 * AudioItem property is written to a column whose name does not match it. getAllItems reads the
 * columns back through the same mapping, so a stored item round-trips intact.
 */
package watch.anime.online.latestanime.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import watch.anime.online.latestanime.AudioItem;

public class AudioDatabase extends SQLiteOpenHelper {
    public String nameColumn = "audio_name";
    public String lengthColumn = "audiio_lenth";
    public String originalColumn = "audio_original";
    public String serverColumn = "audio_server";
    public String dirColumn = "dir_name";
    public String idColumn = "id";
    public String pathColumn = "audio_path";
    /**
     * The SQL is built from the column fields, so the table's column names are whatever those
     * fields hold when the helper is constructed. The id column autoincrements.
     */
    public String createTableSql =
            "Create table down_table(" + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + nameColumn +
                    " TEXT," + lengthColumn + " TEXT," + originalColumn + " TEXT," + serverColumn +
                    " TEXT," + dirColumn + " TEXT,"  + pathColumn + " TEXT" + ")";

    SQLiteDatabase db ;
    public AudioDatabase(Context context) {
        // onUpgrade does nothing, so raising this version number leaves the existing table as it
        // is.
        super(context, "Games.db", null, 1);

    }

    public void open(){
       db = getWritableDatabase();
    }

    public void deleteRecord(String title,String dir){
        // Removes rows whose dir column equals dir and whose name column, which insertItem fills
        // with the audio URL, equals title. When no row matches, nothing changes.
        db.delete("down_table",dirColumn+" =? AND "+nameColumn+"=?",new String[]{dir,title});
    }

    public void insertItem(AudioItem audioItem){
        ContentValues contentValues = new ContentValues();
        // audioUrl goes to the name column, title to the length column, and so on down the list.
        // getAllItems relies on this exact mapping, so change both together.
        contentValues.put(nameColumn,audioItem.getAudioUrl());
        contentValues.put(lengthColumn,audioItem.getTitle());
        contentValues.put(originalColumn,audioItem.getSubtitle());
        contentValues.put(serverColumn,audioItem.getLink());
        contentValues.put(dirColumn,audioItem.getDescription());
        contentValues.put(pathColumn,audioItem.getImageUrl());
        db.insert("down_table",null,contentValues);
    }

    public ArrayList<AudioItem> getAllItems(){
        Cursor cursor = db.rawQuery("select * from down_table",null);
        ArrayList<AudioItem> audioItemslist = new ArrayList<>();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            AudioItem audioItem = new AudioItem();

            // The index comes from the autoincrement id, not from the item's position in the list.
            audioItem.setIndex(cursor.getInt(cursor.getColumnIndex(idColumn)));
            audioItem.setAudioUrl(cursor.getString(cursor.getColumnIndex(nameColumn)));
            audioItem.setTitle(cursor.getString(cursor.getColumnIndex(lengthColumn)));
            audioItem.setLink(cursor.getString(cursor.getColumnIndex(serverColumn)));
            audioItem.setSubtitle(cursor.getString(cursor.getColumnIndex(originalColumn)));
            audioItem.setDescription(cursor.getString(cursor.getColumnIndex(dirColumn)));
            audioItem.setImageUrl(cursor.getString(cursor.getColumnIndex(pathColumn)));
            audioItemslist.add(audioItem);
            cursor.moveToNext();
        }
        cursor.close();

        return audioItemslist;
    }


    /**
     * Checks only the first row whose name column equals url, and returns true when that row's dir
     * column equals title ignoring case. Example: a row with audio_name a.mp3 and dir_name Book
     * makes isValidRecord("a.mp3", "book") return true.
     */
    public boolean isValidRecord(String url,String title){
        db = getReadableDatabase();
        String downQuery = "select * from down_table where "+nameColumn +" = ?";

        Log.d("TAG","is valid record arguments"+url+"...."+title);

        Cursor cursor = db.rawQuery(downQuery,new String[]{url});
        // The SQL = has already matched url exactly, so for a found row only the title comparison
        // can fail.
        if (cursor.getCount()>0){
            cursor.moveToFirst();

            String currentUrl = cursor.getString(cursor.getColumnIndex(nameColumn));
            String currentTitle = cursor.getString(cursor.getColumnIndex(dirColumn));
            Log.d("TAG","Database data..."+currentUrl+"...."+currentTitle+"...is valid record arguments"+url+"...."+title);
            if (currentUrl.equalsIgnoreCase(url) && currentTitle.equalsIgnoreCase(title)){
                Log.d("TAG","DOWNNAME"+currentUrl+"passing name"+url);
                cursor.close();
                return true;
            }else {
                cursor.close();
                return false;
            }
        }else {
            cursor.close();
            return  false;
        }
    }

    /**
     * Does the same lookup as isValidRecord but returns the stored path column instead of a flag.
     * It returns null when no row matches or the dir column differs from title.
     */
    public String getPath(String url,String title){
        db = getReadableDatabase();
        String downQuery = "select * from down_table where "+nameColumn +" = ?";

        Cursor cursor = db.rawQuery(downQuery,new String[]{url});
        if (cursor.getCount()>0){
            cursor.moveToFirst();

            String currentUrl = cursor.getString(cursor.getColumnIndex(nameColumn));
            String currentTitle = cursor.getString(cursor.getColumnIndex(dirColumn));
            if (currentUrl.equalsIgnoreCase(url) && currentTitle.equalsIgnoreCase(title)){
                Log.d("TAG","DOWNNAME"+currentUrl+"passing name "+title);
                String path =cursor.getString(cursor.getColumnIndex(pathColumn));
                cursor.close();
                return path;
            }else {
                cursor.close();
                return null;
            }

        }else {
            cursor.close();
            return  null;
        }

    }

    /**
     * Loads every row just to count them, and needs open() to have run first.
     */
    public boolean hasRecords(){
        String downQuery = "select * from down_table";
        Cursor cursor = db.rawQuery(downQuery,null);
        if (cursor.getCount()>0){
            cursor.close();
            return true;
        }else {
            cursor.close();
            return  false;
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created.
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
