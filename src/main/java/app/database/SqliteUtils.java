/*
 * Static helpers that open, probe and delete SQLite database files, and that run statements on an
 * open SQLiteDatabase. Each statement is built by joining caller-supplied table names, columns,
 * values and clauses with fixed fragments, which XorHexDecoder.decodeChars decodes from ENCODED at
 * every call. A database is found either by name in the app's own database area (inPackDir true,
 * through the Context) or by absolute path. Statement helpers never close the database they are
 * given, so whoever opened it, for example through openOrCreate, owns closing it. Exceptions that
 * are caught are printed and turned into null or false rather than rethrown.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;


import java.io.File;

public class SqliteUtils {

    // 加密字符串的编码数据
    private static final short[] ENCODED = {};

    /**
     * 打开或创建sqlite数据库
     *
     * @param absPathOrName 如果 inPackDir 为false，则是数据库的绝对路径，否则是数据库的名字
     */
    public static SQLiteDatabase openOrCreate(Context context, String absPathOrName, boolean inPackDir) {
        try {
            if (inPackDir) {
                // Name-only form: the Context places the file in the app's private database area,
                // opened with MODE_PRIVATE and no cursor factory.
                SQLiteDatabase database = context.openOrCreateDatabase(absPathOrName,
                        Context.MODE_PRIVATE, null);
                return database;
            } else {
                // Prepares the parent directory through FileUtils before SQLite tries to create a
                // file at the absolute path.
                FileUtils.ensureParentDir(absPathOrName, false);
                SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(absPathOrName, null);
                return database;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when opening threw, so callers must check for null before using the result.
        return null;
    }

    /**
     * 删除数据库
     *
     * @param absPathOrName 如果 inPackDir 为false，则是数据库的绝对路径, 否则是数据库的名称
     * @return 删除成功或失败
     */
    public static boolean deleteDatabase(Context context, String absPathOrName, boolean inPackDir) {
        if (inPackDir) {
            // The Context resolves the name inside the app's database area and reports whether
            // deletion succeeded.
            boolean ret = context.deleteDatabase(absPathOrName);
            return ret;
        } else {
            File dbFile = new File(absPathOrName);
            boolean ret = dbFile.delete();
            // A second file, named by appending a decoded suffix to the database path, is deleted
            // too. Its result is ignored, so the return value reflects only the main file.
            File logFile = new File(absPathOrName + XorHexDecoder.decodeChars(ENCODED,
                    0x1aba6e ^ android.support.v4.util.a_2.d(""),
                    0x1abab7 ^ android.support.v4.util.a_2.d(""),
                    0x1ab140 ^ android.support.v4.util.a_2.d("")));
            logFile.delete();
            return ret;
        }
    }

    /**
     * 判断数据库是否可以打开
     *
     * @param absPathOrName 如果 inPackDir 为false，则是数据库的绝对路径, 否则是数据库的名称
     * @param inPackDir     数据库是否位于包名目录下
     */
    public static boolean canOpen(Context context, String absPathOrName, boolean inPackDir) {
        SQLiteDatabase database = null;
        // With inPackDir, the name is placed after a decoded prefix, the package name and a
        // decoded separator to build the path that openDatabase needs. Otherwise absPathOrName is
        // used unchanged.
        String filepath = (inPackDir ? XorHexDecoder.decodeChars(ENCODED,
                0x1aa730 ^ android.support.v4.util.a_2.d(""),
                0x1ac50c ^ android.support.v4.util.a_2.d(""),
                0x1aaddd ^ android.support.v4.util.a_2.d(""))
                + context.getPackageName() + XorHexDecoder.decodeChars(ENCODED,
                0x1aafda ^ android.support.v4.util.a_2.d(""),
                0x1abdc3 ^ android.support.v4.util.a_2.d(""),
                0x1ab09c ^ android.support.v4.util.a_2.d("")) : "") + absPathOrName;
        try {
            // Opens read-only, so the check neither creates a missing file nor writes to it. Any
            // exception, such as a missing or unreadable file, yields false.
            database = SQLiteDatabase.openDatabase(filepath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The probe handle is closed at once; the caller gets only the boolean.
        if (database != null) database.close();
        return true;
    }

    /**
     * 执行查询语句
     */
    public static Cursor queryRows(SQLiteDatabase database, String table, String columns, String selection) {
        // The statement is built as prefix, table, infix and columns, with an optional decoded
        // joiner and selection appended.
        String infix = XorHexDecoder.decodeChars(ENCODED,
                0xdc66 ^ android.support.v4.util.a_2.d(""),
                0x1ac5a5 ^ android.support.v4.util.a_2.d(""),
                0x1aaf0a ^ android.support.v4.util.a_2.d(""));
        String prefix = XorHexDecoder.decodeChars(ENCODED,
                0xdb8c ^ android.support.v4.util.a_2.d(""),
                0x1aaed9 ^ android.support.v4.util.a_2.d(""),
                0x1abd1c ^ android.support.v4.util.a_2.d(""));
        try {
            // A null selection drops both the joiner and the clause, so the statement ends after
            // columns.
            if (selection != null)
                return database.rawQuery(prefix + table + infix + columns + android.support.v4.math.b_2.b(ENCODED,
                        0x1aaf4c ^ android.support.v4.util.a_2.d(""),
                        0x1aaec4 ^ android.support.v4.util.a_2.d(""),
                        0x1ac046 ^ android.support.v4.util.a_2.d("")) + selection, null);
            else
                return database.rawQuery(prefix + table + infix + columns, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when rawQuery threw. On success the caller owns the returned Cursor and
        // must close it.
        return null;
    }

    /**
     * 数据表是否存在
     */
    public static boolean tableExists(SQLiteDatabase database, String tableName) {
        Cursor cursor;
        try {
            // The table name is placed between two decoded fragments, and the resulting query is
            // expected to return a count in its first column.
            cursor = database.rawQuery(XorHexDecoder.decodeChars(ENCODED,
                    0x1ab65c ^ android.support.v4.util.a_2.d(""),
                    0x1ac1c4 ^ android.support.v4.util.a_2.d(""),
                    0x1abf85 ^ android.support.v4.util.a_2.d("")) + tableName + XorHexDecoder.decodeChars(ENCODED,
                    0x1ac2e9 ^ android.support.v4.util.a_2.d(""),
                    0x1aaac4 ^ android.support.v4.util.a_2.d(""),
                    0xd77d ^ android.support.v4.util.a_2.d("")), null);
            // Only the first row's first column is read. For example, a value of 1 returns true,
            // while 0, an empty result or a failed query all return false.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 插入行
     */
    public static boolean insertRow(SQLiteDatabase database, String tableName, String value, String selection) {
        try {
            // Four decoded fragments are interleaved with tableName, value and selection in that
            // order. The strings are inserted verbatim, so value and selection must already be
            // valid SQL text.
            database.execSQL(XorHexDecoder.decodeChars(ENCODED,
                    0xdcfa ^ android.support.v4.util.a_2.d(""),
                    0x1ab330 ^ android.support.v4.util.a_2.d(""),
                    0x1aa254 ^ android.support.v4.util.a_2.d("")) + tableName + XorHexDecoder.decodeChars(ENCODED,
                    0xdc6d ^ android.support.v4.util.a_2.d(""),
                    0x1ab66a ^ android.support.v4.util.a_2.d(""),
                    0x1ac951 ^ android.support.v4.util.a_2.d("")) + value +
                    XorHexDecoder.decodeChars(ENCODED,
                            0xdcf7 ^ android.support.v4.util.a_2.d(""),
                            0x1ac5a2 ^ android.support.v4.util.a_2.d(""),
                            0x1ab066 ^ android.support.v4.util.a_2.d("")) + selection + XorHexDecoder.decodeChars(ENCODED,
                    0x1aa7a2 ^ android.support.v4.util.a_2.d(""),
                    0x1aa705 ^ android.support.v4.util.a_2.d(""),
                    0x1aba52 ^ android.support.v4.util.a_2.d("")));
        } catch (SQLException e) {
            // Only SQLException is caught here; other runtime exceptions reach the caller.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 更新行
     */
    public static boolean updateRows(SQLiteDatabase database, String tableName, String value, String whereClause) {
        String infix = XorHexDecoder.decodeChars(ENCODED,
                0x1ac90b ^ android.support.v4.util.a_2.d(""),
                0x1ac265 ^ android.support.v4.util.a_2.d(""),
                0x1ac176 ^ android.support.v4.util.a_2.d(""));
        String prefix = XorHexDecoder.decodeChars(ENCODED,
                0x1ac12e ^ android.support.v4.util.a_2.d(""),
                0x1aba41 ^ android.support.v4.util.a_2.d(""),
                0x1ab1d2 ^ android.support.v4.util.a_2.d(""));
        try {
            // With a null whereClause the statement is sent without any condition, so it applies
            // to every row the statement reaches.
            if (whereClause != null)
                database.execSQL(prefix + tableName + infix + value + android.support.constraint.d.j.q.c(ENCODED,
                        0x1aae0a ^ android.support.v4.util.a_2.d(""),
                        0x1ab6d7 ^ android.support.v4.util.a_2.d(""),
                        0x1ac109 ^ android.support.v4.util.a_2.d("")) + whereClause);
            else
                database.execSQL(prefix + tableName + infix + value);
        } catch (SQLException e) {
            // Only SQLException is turned into false; other exceptions propagate.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除行
     */
    public static boolean deleteRows(SQLiteDatabase database, String tableName, String whereClause) {
        String prefix = XorHexDecoder.decodeChars(ENCODED,
                0xdcc8 ^ android.support.v4.util.a_2.d(""),
                0x1ab668 ^ android.support.v4.util.a_2.d(""),
                0x1ac094 ^ android.support.v4.util.a_2.d(""));
        try {
            // Same shape as updateRows: a null whereClause sends only the prefix and table name,
            // with no condition appended.
            if (whereClause != null)
                database.execSQL(new StringBuilder(prefix)
                        .append(tableName).append(XorHexDecoder.decodeChars(ENCODED,
                                0x1ac577 ^ android.support.v4.util.a_2.d(""),
                                0x1aaee2 ^ android.support.v4.util.a_2.d(""),
                                0x1aa80f ^ android.support.v4.util.a_2.d(""))).append(whereClause).toString());
            else
                database.execSQL(prefix + tableName);
        } catch (SQLException e) {
            // Only SQLException is turned into false; other exceptions propagate.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 更改数据表名
     */
    public static boolean renameTable(SQLiteDatabase database, String oldName, String newName) {
        try {
            // oldName and newName are separated by three decoded fragments; both names are
            // inserted verbatim, without quoting.
            database.execSQL(XorHexDecoder.decodeChars(ENCODED,
                    0x1abdd2 ^ android.support.v4.util.a_2.d(""),
                    0x1aa7f3 ^ android.support.v4.util.a_2.d(""),
                    0x1acafc ^ android.support.v4.util.a_2.d("")) + oldName + XorHexDecoder.decodeChars(ENCODED,
                    0x1ac16b ^ android.support.v4.util.a_2.d(""),
                    0x1ac927 ^ android.support.v4.util.a_2.d(""),
                    0x1ab3f1 ^ android.support.v4.util.a_2.d("")) + newName + XorHexDecoder.decodeChars(ENCODED,
                    0x1ab9cd ^ android.support.v4.util.a_2.d(""),
                    0x1aa77e ^ android.support.v4.util.a_2.d(""),
                    0xd8e9 ^ android.support.v4.util.a_2.d("")));
        } catch (SQLException e) {
            // Only SQLException is turned into false; other exceptions propagate.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 删除数据表
     */
    public static boolean dropTable(SQLiteDatabase database, String tableName) {
        try {
            // A single decoded prefix followed by the table name forms the whole statement.
            database.execSQL(XorHexDecoder.decodeChars(ENCODED,
                    0xdba2 ^ android.support.v4.util.a_2.d(""),
                    0x1ab2ee ^ android.support.v4.util.a_2.d(""),
                    0x1aca9f ^ android.support.v4.util.a_2.d("")) + tableName);
        } catch (SQLException e) {
            // Only SQLException is turned into false; other exceptions propagate to the caller.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
