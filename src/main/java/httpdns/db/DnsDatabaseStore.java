/*
 * Caches HttpDNS answers in two layers: a synchronized in-memory map of DnsResult keyed by domain
 * id, and the SQLite tables managed by DnsDatabaseHelper. saveDomain turns a fetched HttpDnsPack
 * into a DomainModel, replaces that domain's rows and refreshes its memory entry. queryDomain
 * reads memory first, then the database, and fills memory on a database hit. Both paths build
 * results through toDnsResult, which orders addresses by priority. The save builds the id from the
 * host and pack.device_sp, the query from the host and the current operator label, so a saved
 * entry is found only when both give the same id.
 */
package httpdns.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.httpdns.model.DnsResult;
import com.dradenix.httpdns.model.DomainModel;
import com.dradenix.httpdns.model.HttpDnsPack;
import com.dradenix.httpdns.model.IpModel;

import app.net.info.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * httpdns数据本地缓存
 */

public class DnsDatabaseStore implements DnsStore {

    public DnsDatabaseHelper helper = null;

    /**
     * 内存缓存，key为domain_id
     */
    public Map<String, DnsResult> memoryCache = Collections.synchronizedMap(new HashMap<String, DnsResult>());

    public DnsDatabaseStore(Context context) {
        helper = new DnsDatabaseHelper(context);
    }

    /**
     * 保存域名信息到本地
     *
     * @param pack 请求httpdns返回的数据，包括domain对应的所有ip
     * @return 是否处理成功
     */
    public boolean saveDomain(HttpDnsPack pack) {
        DomainModel domainModel = new DomainModel();
        domainModel.id = DomainModel.ID(pack.domain, pack.device_sp);
        domainModel.domain = pack.domain;
        domainModel.sp = pack.device_sp;
        domainModel.updateTime = System.currentTimeMillis();
        domainModel.lastFailTime = 0;
        domainModel.ipModelArr = new ArrayList<>();
        // pack.dns must be non-null. Each entry becomes an IpModel with only ip and priority set,
        // and id and domain_id are filled in below.
        for (HttpDnsPack.IpEntry ip : pack.dns) {
            IpModel model = new IpModel();
            model.ip = ip.ip;
            model.priority = ip.priority;
            domainModel.ipModelArr.add(model);
        }
        domainModel.ttl = pack.ttl;

        // A pack with no addresses is rejected before the database is touched, so an existing
        // cache entry for the domain survives.
        if (domainModel.ipModelArr == null || domainModel.ipModelArr.size() <= 0) {
            return false;
        }

        // 先将数据库中旧缓存数据删掉
        DnsDatabaseHelper helper = this.helper;
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = new String[]{domainModel.id};
        // The old rows are deleted before the transaction begins. Within one save, findIp
        // therefore only sees rows inserted earlier in this same loop, for example when the pack
        // lists one ip twice.
        db.delete("domain", "domain_id = ?", args);
        db.delete("ip", "domain_id = ?", args);

        ContentValues values = new ContentValues();
        try {
            db.beginTransaction();

            // 域名ID（key）
            values.put("domain_id", domainModel.id);
            // 解析的域名
            values.put("domain", domainModel.domain);
            values.put("sp", domainModel.sp);
            // 域名缓存ttl
            values.put("ttl", domainModel.ttl);
            // 更新时间
            values.put("update_time", domainModel.updateTime);
            // 解析失败时间
            values.put("last_fail_time", domainModel.lastFailTime);
            db.insert("domain", null, values);

            // Each model at index j is replaced by its stored version, either the inserted one
            // with its new rowid or the row findIp returned. List size and order stay the same for
            // toDnsResult.
            for (int j = 0; j < domainModel.ipModelArr.size(); j++) {
                IpModel ipModel = domainModel.ipModelArr.get(j);
                IpModel old_ip_model = helper.findIp(db, ipModel.ip, domainModel.id);
                if (old_ip_model == null) {
                    ipModel.domain_id = domainModel.id;
                    long id = helper.insertIp(db, ipModel);
                    ipModel.id = id;
                } else {
                    old_ip_model.domain_id = domainModel.id;
                    old_ip_model.priority = old_ip_model.priority;
                    helper.updateIp(db, old_ip_model);
                    ipModel = old_ip_model;
                }
                domainModel.ipModelArr.remove(j);
                domainModel.ipModelArr.add(j, ipModel);
            }
            // If any step threw, the transaction is not marked successful and endTransaction rolls
            // back the inserts. The memory cache is still updated and true is returned.
            db.setTransactionSuccessful();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        memoryCache.put(domainModel.id, toDnsResult(domainModel));
        return true;
    }

    /**
     * 将域名数据转换成DnsResult对象，ip按优先级从高到低排列
     *
     * @param domain 域名数据
     * @return 对应的缓存对象
     */
    public final DnsResult toDnsResult(DomainModel domain) {
        DnsResult dnsResult = new DnsResult();
        dnsResult.setTtl(domain.ttl);
        dnsResult.setSource(DnsResult.SOURCE.DATA_BASE);
        dnsResult.setUpdateTime(domain.updateTime);

        List<InetAddress> ips = new ArrayList<>();
        // Sorts ipModelArr in place, highest priority first, so priorities 1, 5, 3 become 5, 3, 1.
        // This also reorders the caller's DomainModel list.
        Collections.sort(domain.ipModelArr, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                IpModel ipModel1 = (IpModel) object1;
                IpModel ipModel2 = (IpModel) object2;
                return ipModel1.priority < ipModel2.priority ? 1 : -1;
            }
        });

        for (int i = 0; i < domain.ipModelArr.size(); i++) {
            try {
                // An entry that getByName cannot turn into an address is printed and left out,
                // which can leave the list shorter or empty.
                InetAddress inetAddress = InetAddress.getByName(domain.ipModelArr.get(i).ip);
                ips.add(inetAddress);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        dnsResult.setAddressList(ips);
        return dnsResult;
    }

    /**
     * 根据域名查询缓存的解析结果，先查内存缓存，再查数据库
     */
    public DnsResult queryDomain(String domain) {
        // A memory hit is returned at once whatever its age. The caller judges staleness through
        // needUpdate.
        String domainId = DomainModel.ID(domain, NetworkInfo.instance.getOperatorLabel());
        if (memoryCache.get(domainId) != null) {
            return memoryCache.get(domainId);
        }

        DnsDatabaseHelper helper = this.helper;
        SQLiteDatabase db = helper.getReadableDatabase();
        // The domain row and its ip rows are read in one transaction. It is marked successful only
        // when a row is found, and otherwise endTransaction rolls it back, which changes nothing
        // for a read.
        db.beginTransaction();
        DomainModel model = null;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM domain WHERE domain_id =? ;", new String[]{domainId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                model = new DomainModel();
                model.id = cursor.getString(cursor.getColumnIndex("domain_id"));
                model.domain = cursor.getString(cursor.getColumnIndex("domain"));
                model.sp = cursor.getString(cursor.getColumnIndex("sp"));
                model.ttl = cursor.getLong(cursor.getColumnIndex("ttl"));
                model.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
                model.lastFailTime = cursor.getLong(cursor.getColumnIndex("last_fail_time"));
                // The cast relies on queryIps returning an ArrayList, which it does.
                model.ipModelArr = (ArrayList<IpModel>) helper.queryIps(db, domainId);
                db.setTransactionSuccessful();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            model = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }

        // A domain row without ip rows counts as a miss and is not put in memory, so every such
        // query reads the database again.
        if (model != null && model.ipModelArr != null && model.ipModelArr.size() > 0) {
            DnsResult result = toDnsResult(model);
            memoryCache.put(domainId, result);
            return result;
        }
        return null;
    }

}
