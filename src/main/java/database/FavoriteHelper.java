/*
 * Stores favourite recipes in one SQLite table of favorites.db, keyed by recipe id, and maps rows
 * to FavoriteItem and back. addFavorite writes the item's fields in COLUMNS order, and query reads
 * cursor columns 0 to 6 by position. The array and both field lists must therefore change
 * together.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import models.FavoriteItem;

/**
 * The favourite recipes, one row each in the SQLite table favorites.
 */
public class FavoriteHelper extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";
    private static final String[] COLUMNS = {"recipe_id", "category_id", "category_name", "title",
            "image_url", "description", "note"};

    public FavoriteHelper(Context context) {
        // Schema version 1. onUpgrade is empty, so raising this number alters no table.
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // recipe_id is the primary key, so inserting an id that is already stored fails and the
        // old row stays.
        db.execSQL("CREATE TABLE " + TABLE + " (recipe_id TEXT PRIMARY KEY, category_id TEXT,"
                + " category_name TEXT, title TEXT, image_url TEXT, description TEXT, note TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every favourite, oldest first. */
    public List<FavoriteItem> getAllFavorites() {
        return query(null, null);
    }

    /** The favourites with this recipe id: none or one. */
    public List<FavoriteItem> getFavorites(String recipeId) {
        return query("recipe_id = ?", new String[]{recipeId});
    }

    public void addFavorite(FavoriteItem item) {
        ContentValues values = new ContentValues();
        String[] fields = {item.getRecipeId(), item.getCategoryId(), item.getCategoryName(),
                item.getTitle(), item.getImageUrl(), item.getDescription(), item.getNote()};
        // Pairs COLUMNS[i] with fields[i]. A null field is stored as NULL.
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], fields[i]);
        }
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeFavorite(FavoriteItem item) {
        // Matches on recipe id only. An id with no row deletes nothing.
        getWritableDatabase().delete(TABLE, "recipe_id = ?", new String[]{item.getRecipeId()});
    }

    private List<FavoriteItem> query(String selection, String[] args) {
        List<FavoriteItem> favorites = new ArrayList<>();
        // Sorting by rowid returns rows in insertion order, and a null selection returns every
        // row. The cursor is closed even if reading fails.
        try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                favorites.add(new FavoriteItem(c.getString(0), c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
            }
        }
        return favorites;
    }
}
