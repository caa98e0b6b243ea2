/*
 * Reads and writes strings, booleans and AudioInfo lists in one private SharedPreferences file,
 * audiobook_prefs. Lists are stored under the given key as Gson JSON strings. Every call reopens
 * the preferences from the stored context, and each write uses apply, so it is saved in the
 * background.
 */
package watch.anime.online.latestanime.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import watch.anime.online.latestanime.response.AudioInfo;

public class PrefsHelper {
    Context context;
    public PrefsHelper(Context context) {
        this.context = context;
    }

    public void putString(String key, String value){
        SharedPreferences preferences = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        editor.apply();
    }

    public String getString(String key){
        SharedPreferences preferences = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);

        // Returns an empty string for a key that was never written.
        return  preferences.getString(key,"");
    }

    public void putList(String key, ArrayList<AudioInfo> list){
        Type type = new TypeToken<ArrayList<AudioInfo>>(){}.getType();
        SharedPreferences preferences = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();

        String jsonString = gson.toJson(list,type);
        editor.putString(key,jsonString);
        editor.apply();
    }

    public ArrayList<AudioInfo> getList(String key){
        SharedPreferences preferences = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<AudioInfo>>(){}.getType();
        String jsonString = preferences.getString(key,"");
        // A missing key yields an empty string, which Gson parses to null, so callers get null
        // rather than an empty list.
        ArrayList<AudioInfo> list = gson.fromJson(jsonString,type);
        return list;
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed for putBoolean.
     */
    public void putBoolean(String key, Boolean value){
        SharedPreferences preferences = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }
    public Boolean getBoolean(String key){
        SharedPreferences preferences = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);
        // Returns false for a key that was never written.
        return preferences.getBoolean(key,false);
    }
}
