package net.telvonix.provider.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.tools.SimpleListener;

/**
 * A named list of id → JSON text entries, kept in the prefs file "storage_<name>" under the
 * table: ids in insertion order (a stored id keeps its place), each text under its id.
 */
public class LocalStorage {
    private final SharedPreferences prefs;
    private final String table;

    public LocalStorage(Context context, String name, String table) {
        this.prefs = context.getSharedPreferences("storage_" + name, Context.MODE_PRIVATE);
        this.table = table;
    }

    private List<String> ids() {
        List<String> ids = JSON.parseArray(prefs.getString(table, "[]"), String.class);
        return ids == null ? new ArrayList<>() : ids;
    }

    public void getIds(SimpleListener<List<String>> listener) {
        listener.done(ids(), null);
    }

    /**
     * The texts of the given ids that are stored, in the order asked.
     */
    public void getData(List<String> ids, SimpleListener<List<String>> listener) {
        List<String> data = new ArrayList<>();
        for (String id : ids) {
            String text = prefs.getString(table + "." + id, null);
            if (text != null) {
                data.add(text);
            }
        }
        listener.done(data, null);
    }

    public void insertData(String id, String json, SimpleListener listener) {
        List<String> ids = ids();
        if (!ids.contains(id)) {
            ids.add(id);
        }
        prefs.edit().putString(table, JSON.toJSONString(ids)).putString(table + "." + id, json).apply();
        listener.done(id, null);
    }

    public void deleteData(List<String> ids, SimpleListener listener) {
        List<String> all = ids();
        all.removeAll(ids);
        SharedPreferences.Editor editor = prefs.edit().putString(table, JSON.toJSONString(all));
        for (String id : ids) {
            editor.remove(table + "." + id);
        }
        editor.apply();
        listener.done(ids, null);
    }
}
