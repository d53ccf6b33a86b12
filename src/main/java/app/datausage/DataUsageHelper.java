/*
 * Moves data usage records from an in-memory queue into the usage content provider and sums stored
 * records per network. Producers add to pendingQueue, and DataUsageFlushThread drains it every
 * five seconds. In each round it lowers each webview record by the usage already stored for its
 * time span, then writes the round with one bulkInsert. The webview query and the insert both hold
 * the DataUsageHelper class monitor, so they never interleave.
 */
package app.datausage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import app.log.LogReporter;

public class DataUsageHelper {
    public static DataUsageFlushThread sFlushThread = null;

    public static final Object sSyncLock = new Object();

    /**
     * Unbounded, non-blocking queue shared by producers and the flush thread.
     */
    public static ConcurrentLinkedQueue<DataUsage> pendingQueue = new ConcurrentLinkedQueue<>();

    /**
     * Holds the class monitor, as the flush thread's webview query does. Returns true only when
     * the provider reports as many rows as records given; an empty list, a short count or a logged
     * exception gives false.
     */
    public static synchronized boolean insertBatch(List<DataUsage> usages) {
        boolean inserted = false;

        if (!usages.isEmpty()) {
            try {
                ContentValues[] contentValues = toContentValues(usages);
                ContentResolver resolver = AppDelegate.getAppContext().getContentResolver();
                int insertedCount = resolver.bulkInsert(DataUsageContract.getContentUri(AppDelegate.getAppContext()), contentValues);
                inserted = insertedCount == usages.size();
            } catch (Exception ex) {
                LogReporter.errorWithStack("DataUsageHelper", ex);
            }
        }

        return inserted;
    }

    /**
     * Builds one ContentValues per record in list order; _ID is left out so the store assigns it,
     * and capacity 8 matches the eight columns.
     */
    public static ContentValues[] toContentValues(List<DataUsage> usages) {
        int nSize = usages.size();
        ContentValues[] contentValues = new ContentValues[nSize];

        for (int i = 0, count = usages.size(); i < count; i++) {
            DataUsage usage = usages.get(i);
            ContentValues values = new ContentValues(8);

            values.put(DataUsageContract.Column.URL, usage.url);
            values.put(DataUsageContract.Column.METHOD, usage.method);
            values.put(DataUsageContract.Column.NET_TYPE, usage.netType);
            values.put(DataUsageContract.Column.REQUEST_LENGTH, usage.requestLength);
            values.put(DataUsageContract.Column.RESPONSE_LENGTH, usage.responseLength);
            values.put(DataUsageContract.Column.TIMESTAMP, usage.timestamp);
            values.put(DataUsageContract.Column.VERSION, usage.version);
            values.put(DataUsageContract.Column.HTTP_CODE, usage.httpCode);

            contentValues[i] = values;
        }

        return contentValues;
    }


    /**
     * A netType of "wifi" in any letter case counts as wifi; anything else, null and empty
     * included, counts as mobile. Null elements are skipped, so a list of only nulls gives zero
     * totals, while a null or empty list gives null. Example: a WIFI record of 100/200 bytes and a
     * 4G one of 50/70 give wifi 100/200 and mobile 50/70.
     */
    public static DataUsageTotals summarize(List<DataUsage> usages, String url) {
        if (usages != null && !usages.isEmpty()) {
            long wifiReq = 0L;
            long wifiRes = 0L;
            long mobileReq = 0L;
            long mobileRes = 0L;

            Iterator<DataUsage> iterator = usages.iterator();

            while (true) {
                while (true) {
                    DataUsage usage;

                    do {
                        if (!iterator.hasNext()) {
                            return new DataUsageTotals(url, wifiReq, wifiRes, mobileReq, mobileRes);
                        }

                        usage = iterator.next();
                    } while (usage == null);

                    if (!TextUtils.isEmpty(url) && usage == null) {
                        throw null;
                    }

                    if (!TextUtils.isEmpty(usage.netType) && "wifi".equals(usage.netType.toLowerCase())) {
                        wifiReq += usage.requestLength;
                        wifiRes += usage.responseLength;
                    } else {
                        mobileReq += usage.requestLength;
                        mobileRes += usage.responseLength;
                    }
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Repeats five-second drain rounds until a round ends with the queue empty.
     */
    public static class DataUsageFlushThread extends Thread {

        public static final ReentrantLock sRunLock = new ReentrantLock();

        public volatile boolean running;

        public DataUsageFlushThread() {
            // running is set here and, at the end of run, cleared under the shared static
            // sRunLock.
            sRunLock.lock();
            running = true;
            sRunLock.unlock();
        }

        @Override
        public void run() {
            while (true) {
                // After the first round the thread still holds sRunLock from the emptiness check
                // at the loop's bottom, and releases it here before draining.
                if (sRunLock.isHeldByCurrentThread()) {
                    sRunLock.unlock();
                }

                List<DataUsage> usages = new ArrayList<>();

                DataUsage webviewUsage;

                //webview 的记录需减去其时间段内已入库的流量
                while ((webviewUsage = DataUsageHelper.pendingQueue.poll()) != null) {
                    // Only webview records, matched in any letter case, are adjusted; others go in
                    // unchanged.
                    if ("webview".equals(webviewUsage.method.toLowerCase())) {
                        DataUsageTotals totals = null;

                        synchronized (DataUsageHelper.class) {
                            Cursor cursor = null;

                            try {
                                // Rows whose timestamp lies, inclusively, between the record's
                                // httpCode value and its timestamp are read and summed by network.
                                cursor = AppDelegate.getAppContext().getContentResolver().query(
                                        DataUsageContract.getContentUri(
                                                AppDelegate.getAppContext()),
                                        DataUsageContract.COLUMNS,
                                        DataUsageContract.Column.TIMESTAMP + " BETWEEN ? AND ?",
                                        new String[]{
                                                String.valueOf(webviewUsage.httpCode),
                                                String.valueOf(webviewUsage.timestamp)},
                                        null
                                );

                                if (cursor != null && cursor.moveToFirst()) {
                                    List<DataUsage> list = new ArrayList<>(cursor.getCount());

                                    do {
                                        list.add(new DataUsage(cursor));
                                    } while (cursor.moveToNext());

                                    totals = DataUsageHelper.summarize(list, null);
                                }
                            } catch (Exception ex) {
                                LogReporter.errorWithStack("DataUsageHelper", ex);
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }

                        // Only the bucket matching the record's own network is subtracted: wifi
                        // totals of 300/500 turn a wifi record of 1000/2000 into 700/1500. With no
                        // stored rows nothing changes.
                        if (totals != null) {
                            // As in summarize, a null or empty netType counts as mobile.
                            if (!TextUtils.isEmpty(webviewUsage.netType) && "wifi".equals(webviewUsage.netType.toLowerCase())) {
                                webviewUsage.requestLength -= totals.wifiRequestBytes;
                                webviewUsage.responseLength -= totals.wifiResponseBytes;
                            } else {
                                webviewUsage.requestLength -= totals.mobileRequestBytes;
                                webviewUsage.responseLength -= totals.mobileResponseBytes;
                            }
                        }
                    }

                    usages.add(webviewUsage);
                }

                try {
                    // For an empty round insertBatch returns false without calling the provider.
                    synchronized (DataUsageHelper.sSyncLock) {
                        DataUsageHelper.insertBatch(usages);
                    }
                } catch (Exception ex) {
                    LogReporter.errorWithStack("DataUsageHelper", ex);
                }



                try {
                    Thread.sleep(5000L);//5s 跑一次
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Taking the lock before the emptiness check, and on exit keeping it until running
                // is cleared, makes the check and the clearing one step to other holders. A
                // non-empty queue carries the lock into the next round.
                sRunLock.lock();

                if (pendingQueue.peek() == null) {
                    break;
                }
            }

            this.running = false;
            sRunLock.unlock();

        }

    }

    /**
     * Picks B, KB, MB or GB in steps of 1024 so the value is at least 1, always with two decimals:
     * 512 gives 512.00B and 1536 gives 1.50KB. Zero or negative gives 0B.
     */
    public static String formatBytes(long bytes) {
        String result = "0B";

        if (bytes <= 0) {
            result = "0B";
        } else {
            DecimalFormat df = new DecimalFormat("#.00");

            if (bytes < 1024) {
                double bytesF = (double) bytes;
                result = df.format(bytesF) + "B";
            } else if (bytes < 1024 * 1024) {
                double kbyte = (double) bytes / 1024;
                result = df.format(kbyte) + "KB";
            } else if (bytes < 1024 * 1024 * 1024) {
                double mbyte = (double) bytes / (1024 * 1024);
                result = df.format(mbyte) + "MB";
            } else {
                double gbyte = (double) bytes / (1024 * 1024 * 1024);
                result = df.format(gbyte) + "GB";
            }
        }

        return result;
    }
}
