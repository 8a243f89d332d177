/*
 * A category id and display name. fromCache builds the list from the JSON array stored under a
 * preference key, using its category_id and category_name fields.
 */
package model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import database.LocalDatabase;

public class Category {
    public final String categoryId;
    public final String name;

    public Category(String categoryId, String name) {
        this.categoryId = categoryId;
        this.name = name;
    }

    public static ArrayList<Category> fromCache(Context context, String key) {
        ArrayList<Category> categories = new ArrayList<>();
        try {
            for (Object item : new LocalDatabase(context).loadList(key)) {
                JSONObject category = (JSONObject) item;
                // getString throws when either field is missing. The catch then stops reading and
                // returns the categories parsed so far, or none when the cache is not a JSON
                // array.
                categories.add(new Category(category.getString("category_id"), category.getString("category_name")));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return categories;
    }
}
