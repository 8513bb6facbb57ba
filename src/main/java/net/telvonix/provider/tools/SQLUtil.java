/*
 * Logs a SQL statement with its bound arguments spliced in place of the ? placeholders, each
 * written as " 'value' ".
 */
package net.telvonix.provider.tools;

import android.util.Log;

/**
 * 逆向查询SQLite执行的SQL语句
 */
public class SQLUtil {
    public static void printSql(String sql, Object[] selectionArg){
        int from = 0;
        for (int i = 0; i < selectionArg.length; i++) {
            // This is the first ? after the last inserted value, so a ? inside an argument is
            // skipped. For example, "a=? and b=?" with {1, 2} gives "a= '1'  and b= '2' ".
            int index = sql.indexOf("?", from);
            // A null argument is replaced with "" in the caller's own array, and this happens
            // before the check below, so the array changes even when no ? is left.
            if (selectionArg[i]== null) selectionArg[i] = "";
            // Placeholders beyond the number of arguments stay as ?, and arguments beyond the
            // number of placeholders are not shown.
            if (index < 0) break;
            if (index == sql.length() - 1) {
                sql = sql.substring(0, index) + " '" + selectionArg[i].toString() + "' ";
            } else {
                sql = sql.substring(0, index) + " '" + selectionArg[i].toString() + "' " + sql.substring(index + 1);
            }
            // The 4 counts the two spaces and two quotes added around the value. The search
            // therefore resumes just past the inserted text: "a=?" with "1" gives index 2 and from
            // 7.
            from = index + selectionArg[i].toString().length() + 4;
        }
        Log.i("SQLite exec sql = ", sql);
    }

    public static void printSql(String sql, String[] selectionArg){
        int from = 0;
        for (int i = 0; i < selectionArg.length; i++) {
            int index = sql.indexOf("?", from);
            if (selectionArg[i]== null) selectionArg[i] = "";
            if (index < 0) break;
            if (index == sql.length() - 1) {
                sql = sql.substring(0, index) + " '" + selectionArg[i] + "' ";
            } else {
                sql = sql.substring(0, index) + " '" + selectionArg[i] + "' " + sql.substring(index + 1);
            }
            from = index + selectionArg[i].length() + 4;
        }
        // This overload logs at error level, while the Object[] one logs at info level.
        Log.e("SQLite exec sql = ", sql);
    }
}
