/*
 * Owns the SQLite schema for cached resolutions: a domain table keyed by domain_id, and an ip
 * table whose rows point back to a domain through domain_id. The query and write helpers take the
 * caller's open SQLiteDatabase, so DnsDatabaseStore can run them inside its own transaction and on
 * its own connection.
 */
package httpdns.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.httpdns.model.IpModel;

import java.util.ArrayList;
import java.util.List;

public class DnsDatabaseHelper extends SQLiteOpenHelper {


    public DnsDatabaseHelper(Context context) {
        // Schema version 1. Raising it makes SQLiteOpenHelper call onUpgrade, which drops and
        // recreates both tables and so discards all cached data.
        super(context, "mj_http_dns.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // domain_id is the primary key, so each id built by DomainModel.ID holds at most one row.
        // ttl and both times are stored as INTEGER.
        String sql = "CREATE TABLE domain (domain_id TEXT PRIMARY KEY,domain TEXT,sp TEXT,ttl INTEGER,last_fail_time INTEGER,update_time INTEGER);";
        db.execSQL(sql);

        // id is an INTEGER PRIMARY KEY, so SQLite assigns it when insertIp leaves it out.
        // domain_id is not unique here, which lets one domain own many ip rows.
        sql = "CREATE TABLE ip (id INTEGER PRIMARY KEY,domain_id TEXT,ip TEXT,priority INTEGER);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both drops share one transaction so they take effect together. onCreate then rebuilds
        // the empty schema on the same connection.
        if (oldVersion != newVersion) {
            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS domain;");
            db.execSQL("DROP TABLE IF EXISTS ip;");
            db.setTransactionSuccessful();
            db.endTransaction();
            onCreate(db);
        }
    }

    /**
     * 根据domain_id查询缓存的解析结果
     *
     * @param db        数据库
     * @param domain_id 域名ID
     * @return domain_id对应的缓存解析结果
     */
    public final List<IpModel> queryIps(SQLiteDatabase db, String domain_id) {
        // Returns an empty list, never null, when no row matches or the query throws. The cursor
        // is closed in every case.
        List<IpModel> ipModels = new ArrayList<>();
        Cursor cursor_ip = null;
        try {
            cursor_ip = db.rawQuery("SELECT * FROM ip WHERE domain_id =? ;", new String[]{String.valueOf(domain_id)});
            if (cursor_ip != null && cursor_ip.getCount() > 0) {
                // getCount is checked first, so moveToFirst lands on a row and the do-while reads
                // at least one.
                cursor_ip.moveToFirst();
                do {
                    IpModel ipModel = new IpModel();
                    ipModel.id = cursor_ip.getInt(cursor_ip.getColumnIndex("id"));
                    ipModel.domain_id = cursor_ip.getString(cursor_ip.getColumnIndex("domain_id"));
                    ipModel.ip = cursor_ip.getString(cursor_ip.getColumnIndex("ip"));
                    ipModel.priority = cursor_ip.getInt(cursor_ip.getColumnIndex("priority"));
                    ipModels.add(ipModel);
                } while (cursor_ip.moveToNext());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor_ip != null) {
                cursor_ip.close();
            }
        }
        return ipModels;
    }

    /**
     * 往httpdns数据库中插入ip配置
     *
     * @param db      数据库
     * @param ipModel ip配置
     * @return 插入行的id
     */
    public final long insertIp(SQLiteDatabase db, IpModel ipModel) {
        ContentValues ipCV = new ContentValues();
        ipCV.put("domain_id", ipModel.domain_id);
        ipCV.put("ip", ipModel.ip);
        ipCV.put("priority", ipModel.priority);
        // The values carry no id and the table has no other unique column, so CONFLICT_REPLACE
        // acts as a plain insert. The result is the new rowid, or -1 on error.
        return db.insertWithOnConflict("ip", null, ipCV, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查找指定域名下的ip配置，存在多条时取最后一条
     */
    public final IpModel findIp(SQLiteDatabase db, String ip, String domain_id) {
        // Every matching row is read but only the last one is kept. null means no match or a
        // failed query.
        List<IpModel> ips = new ArrayList<>();
        IpModel ipModel = null;
        Cursor cursor_ip = null;
        try {
            cursor_ip = db.rawQuery("SELECT * FROM ip WHERE domain_id =? AND ip =? ;", new String[]{domain_id, ip});
            if (cursor_ip != null && cursor_ip.getCount() > 0) {
                cursor_ip.moveToFirst();
                do {
                    IpModel model = new IpModel();
                    model.id = cursor_ip.getInt(cursor_ip.getColumnIndex("id"));
                    model.domain_id = cursor_ip.getString(cursor_ip.getColumnIndex("domain_id"));
                    model.ip = cursor_ip.getString(cursor_ip.getColumnIndex("ip"));
                    model.priority = cursor_ip.getInt(cursor_ip.getColumnIndex("priority"));
                    ips.add(model);
                } while (cursor_ip.moveToNext());
            }
            if (ips.size() > 0) {
                // For example, three rows with the same ip and domain_id give back the third one
                // read.
                ipModel = ips.get(ips.size() - 1);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor_ip != null) {
                cursor_ip.close();
            }
        }
        return ipModel;
    }

    /**
     * 更新ip配置
     *
     * @param db      数据库
     * @param ipModel ip配置
     */
    public final void updateIp(SQLiteDatabase db, IpModel ipModel) {
        ContentValues ipCV = new ContentValues();
        ipCV.put("domain_id", ipModel.domain_id);
        ipCV.put("ip", ipModel.ip);
        ipCV.put("priority", ipModel.priority);
        // Rows are matched by id, so ipModel must carry an id read from the table, as findIp
        // returns. Every other column is overwritten with the model's values.
        db.update("ip", ipCV, "id = ? ", new String[]{String.valueOf(ipModel.id)});
    }
}
