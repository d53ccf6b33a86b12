/*
 * Tracks activity lifecycle counters (start, stop, pause, resume), app-entry timestamps and
 * several flags so that every process of the app sees one shared set of values. The singleton
 * facade delegates each call to a static `LifeCycleStore`. In the main process this is
 * `MemoryLifeCycleStore`, whose values live in static fields. Other processes get
 * `ProviderLifeCycleStore`, which turns each get or set into a query or update on
 * `LifeCycleProvider`, and that provider answers from its own process's memory store. For example,
 * `getStartCount()` in a secondary process queries `.../start_count`, the provider returns a
 * one-row cursor holding its in-memory count, and the proxy reads it back.
 */
package com.dradenix.preferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dradenix.tool.AppDelegate;

import app.log.LogReporter;

public class ActivityLifePrefer {
    /**
     * Lazily created singleton; it holds no state of its own, since all values live behind the
     * static `store`.
     */
    public static ActivityLifePrefer instance;
    /**
     * Shared by the facade and `LifeCycleProvider` in the same process; `getInstance` and
     * `checkImplementation` may replace it, and every accessor tolerates it being null.
     */
    public static LifeCycleStore store;

    /**
     * Synchronized so that concurrent first calls create one instance and, in the main process,
     * one memory store; it must be called before the instance accessors do anything, because until
     * then `store` is null and setters silently do nothing.
     */
    public static synchronized ActivityLifePrefer getInstance() {
        if (instance==null) {
            instance = new ActivityLifePrefer();
        }
        // In the main process the memory store is created once and kept; in any other process a
        // fresh `ProviderLifeCycleStore` replaces `store` on every call, which loses nothing
        // because the proxy keeps no state.
        if (AppDelegate.isMainProcess()) {
            if (store==null) {
                store = new MemoryLifeCycleStore();
            }
        }else {
            //memory cache 会因为多进程的原因出现问题 所以这里直接使用provider proxy
            store = new ProviderLifeCycleStore();
        }
        return instance;
    }

    /**
     * The boxed result is null when `store` is null or when the proxy's query failed, and both
     * cases collapse to 0, so callers cannot tell "no data" from a real zero.
     */
    public int getPauseCount() {
        Integer ret = null;
        if (store!=null) {
            ret = store.getPauseCount();
        }
        return ret!=null?ret:0;
    }

    public int getResumeCount() {
        Integer ret = null;
        if (store!=null) {
            ret = store.getResumeCount();
        }
        return ret!=null?ret:0;
    }

    public int getStartCount() {
        Integer ret = null;
        if (store!=null) {
            ret = store.getStartCount();
        }
        return ret!=null?ret:0;
    }

    /**
     * The `ForEvent` counters are separate values from `getStartCount`/`getStopCount` and are read
     * and written independently.
     */
    public int getStartCountForEvent() {
        Integer ret = null;
        if (store!=null) {
            ret = store.getStartCountForEvent();
        }
        return ret!=null?ret:0;
    }

    public int getStopCount() {
        Integer ret = null;
        if (store!=null) {
            ret = store.getStopCount();
        }
        return ret!=null?ret:0;
    }

    public int getStopCountForEvent() {
        Integer ret = null;
        if (store!=null) {
            ret = store.getStopCountForEvent();
        }
        return ret!=null?ret:0;
    }

    /**
     * Like every setter here, this is a no-op when `store` is null, so writes made before
     * `getInstance()` are dropped.
     */
    public void setPauseCount(int count) {
        if (store!=null) {
            store.setPauseCount(count);
        }
    }

    public void setResumeCount(int count) {
        if (store!=null) {
            store.setResumeCount(count);
        }
    }

    public void setStartCount(int count) {
        if (store!=null) {
            store.setStartCount(count);
        }
    }

    public void setStartCountForEvent(int count) {
        if (store!=null) {
            store.setStartCountForEvent(count);
        }
    }

    public void setStopCount(int count) {
        if (store!=null) {
            store.setStopCount(count);
        }
    }

    public void setStopCountForEvent(int count) {
        if (store!=null) {
            store.setStopCountForEvent(count);
        }
    }

    /**
     * Unlike the counters, the time getters pass null through to the caller, so callers must
     * handle a missing timestamp themselves.
     */
    public Long getIntoAppTime() {
        Long ret = null;
        if (store!=null) {
            ret = store.getIntoAppTime();
        }
        return ret;
    }

    public Long getIntoAppTimeForEvent() {
        Long ret = null;
        if (store!=null) {
            ret = store.getIntoAppTimeForEvent();
        }
        return ret;
    }

    public void setIntoAppTime(long time) {
        if (store!=null) {
            store.setIntoAppTime(time);
        }
    }

    public void setIntoAppTimeForEvent(long time) {
        if (store!=null) {
            store.setIntoAppTimeForEvent(time);
        }
    }

    /**
     * Cross-process endpoint backing `ProviderLifeCycleStore`; it serves reads and writes from
     * whatever `store` its own process holds, after forcing that store to be the in-memory one.
     */
    public static class LifeCycleProvider extends ContentProvider {
        public UriMatcher uriMatcher;

        @Override
        public boolean onCreate() {
            // This authority must match the prefix built in `buildUri`; otherwise proxy URIs would
            // not match and queries would fall into the no-match path.
            String authorities = getContext().getPackageName() + ".authority.LifeCyclePrefer";
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            // The integer codes 1 to 13 are a shared protocol: `buildUri`, `query`, `update` and
            // the type arguments in `ProviderLifeCycleStore` must all use the same number for the
            // same value.
            uriMatcher.addURI(authorities,"start_count", 1);
            uriMatcher.addURI(authorities,"stop_count", 2);
            uriMatcher.addURI(authorities,"pause_count", 3);
            uriMatcher.addURI(authorities,"resume_count", 4);
            uriMatcher.addURI(authorities,"into_app_time", 5);
            uriMatcher.addURI(authorities,"is_first_create", 6);
            uriMatcher.addURI(authorities,"is_activity", 7);
            uriMatcher.addURI(authorities,"is_app_background", 8);
            uriMatcher.addURI(authorities,"is_cityList_changed", 9);
            uriMatcher.addURI(authorities,"start_count_for_event", 10);
            uriMatcher.addURI(authorities,"stop_count_for_event", 11);
            // Codes 13 and 12 are registered in swapped order, but each path still maps to the
            // same code that `buildUri` uses for it, so the order of these calls does not matter.
            uriMatcher.addURI(authorities,"into_app_time_for_event", 13);
            uriMatcher.addURI(authorities,"is_app_background_for_event", 12);

            // provider 所在进程必须使用内存实现
            checkImplementation();
            // The existing comment above gives the rule; in practice, a proxy store here would
            // send the provider's own reads and writes back into this provider instead of
            // answering from memory.
            return true;
        }

        public static String buildUri(String packageName,int prefType) {
            switch (prefType) {
                case 1:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "start_count";
                case 2:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "stop_count";
                case 3:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "pause_count";
                case 4:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "resume_count";
                case 5:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "into_app_time";
                case 6:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "is_first_create";
                case 7:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "is_activity";
                case 8:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "is_app_background";
                case 9:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "is_cityList_changed";
                case 10:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "start_count_for_event";
                case 11:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "stop_count_for_event";
                case 12:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "is_app_background_for_event";
                case 13:
                    return "content://" +packageName+".authority.LifeCyclePrefer" + "/" + "into_app_time_for_event";
                default:
                    // Any code outside 1 to 13 throws before a URI exists; `updateValue` catches
                    // this inside its try, but `queryCursor` builds the URI outside its try, so
                    // the exception reaches the caller.
                    throw  new IllegalStateException("unsupport preftype : " + prefType);
            }
        }

        @Override
        public Cursor query(Uri uri,
                            String[] projection,
                            String selection,
                            String[] selectionArgs,
                            String sortOrder) {
            // Runs on every call as well as in `onCreate`, because `getInstance()` in this process
            // may later have put a proxy store back into `store`.
            checkImplementation();

            // A null cursor makes `queryCursor` on the calling side return null, which the facade
            // turns into its default (0, null or false).
            if (store == null) {
                return null;
            }

            // One column named "value" and exactly one row; the proxy reads this column by name
            // and the value by its type code.
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"}, 1);

            MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
            // An unmatched URI adds nothing, so the cursor still has one row whose value was never
            // set.
            switch (uriMatcher.match(uri)) {
                case 1:
                    rowBuilder.add(store.getStartCount());
                    break;
                case 2:
                    rowBuilder.add(store.getStopCount());
                    break;
                case 3:
                    rowBuilder.add(store.getPauseCount());
                    break;
                case 4:
                    rowBuilder.add(store.getResumeCount());
                    break;
                case 5:
                    rowBuilder.add(store.getIntoAppTime());
                    break;
                case 6:
                    // Booleans travel as 1 or 0 because the proxy decodes them with `getInt(...)
                    // == 1`.
                    rowBuilder.add(store.isFirstCreate()?1:0);
                    break;
                case 7:
                    rowBuilder.add(store.isActivity()?1:0);
                    break;
                case 8:
                    rowBuilder.add(store.isAppBackground()?1:0);
                    break;
                case 9:
                    rowBuilder.add(store.isCityListChanged()?1:0);
                    break;
                case 10:
                    rowBuilder.add(store.getStartCountForEvent());
                    break;
                case 11:
                    rowBuilder.add(store.getStopCountForEvent());
                    break;
                case 12:
                    rowBuilder.add(store.isAppBackgroundForEvent()?1:0);
                    break;
                case 13:
                    rowBuilder.add(store.getIntoAppTimeForEvent());
                    break;
            }
            return cursor;
        }

        /**
         * Swaps a proxy store for a memory store when this process holds one; a null store is left
         * null, so queries then return null until `getInstance()` runs here.
         */
        public final void checkImplementation() {
            if (store instanceof ProviderLifeCycleStore) {
                LogReporter.warn(ActivityLifePrefer.class.getSimpleName(), "LifeCycleProvider checkImplementation process:" + android.os.Process.myPid() + " instance of APIActivityLifeCycleProviderImpl try to recreate");
                // Dropping the old object loses no values, because `MemoryLifeCycleStore` keeps
                // every field static and a new instance reads the same values as any earlier one.
                store = null;//reset
                store = new MemoryLifeCycleStore();
            }
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported; the proxy never asks for one.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes arrive only through `update`; every value already exists in memory with a
            // default, so nothing needs to be inserted.
            throw new IllegalStateException("insert not supported!!!");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new IllegalStateException("delete unsupport!!!");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Ensures a write lands in memory and does not go back through the provider.
            checkImplementation();
            // Without a store or values nothing is written and 0 is returned; the proxy ignores
            // the count either way.
            if (store != null && values != null) {
                int code = uriMatcher.match(uri);
                switch (code) {
                    case 1:
                        // Each proxy setter stores its payload under the single key "value" with
                        // the same Java type read here, so integer codes use `getAsInteger`, times
                        // use `getAsLong`, and flags use `getAsBoolean`.
                        store.setStartCount(values.getAsInteger("value"));
                        break;
                    case 2:
                        store.setStopCount(values.getAsInteger("value"));
                        break;
                    case 3:
                        store.setPauseCount(values.getAsInteger("value"));
                        break;
                    case 4:
                        store.setResumeCount(values.getAsInteger("value"));
                        break;
                    case 5:
                        store.setIntoAppTime(values.getAsLong("value"));
                        break;
                    case 6:
                        store.setFirstCreate(values.getAsBoolean("value"));
                        break;
                    case 7:
                        store.setActivity(values.getAsBoolean("value"));
                        break;
                    case 8:
                        store.setAppBackground(values.getAsBoolean("value"));
                        break;
                    case 9:
                        store.setCityListChanged(values.getAsBoolean("value"));
                        break;
                    case 10:
                        store.setStartCountForEvent(values.getAsInteger("value"));
                        break;
                    case 11:
                        store.setStopCountForEvent(values.getAsInteger("value"));
                        break;
                    case 12:
                        store.setAppBackgroundForEvent(values.getAsBoolean("value"));
                        break;
                    case 13:
                        store.setIntoAppTimeForEvent(values.getAsLong("value"));
                        break;
                }
                // Reports one row updated for every request that reached the switch, including
                // URIs that matched no code.
                return 1;
            }

            return 0;
        }
    }

    /**
     * Only the write side of the activity flag is exposed on the facade; reads go through
     * `store.isActivity()` directly.
     */
    public void setActivity(boolean isActivity) {
        if (store!=null) {
            store.setActivity(isActivity);
        }
    }

    /**
     * Falls back to false when `store` is null or the proxy query failed, even though
     * `MemoryLifeCycleStore` starts this flag as true.
     */
    public boolean isAppBackground() {
        Boolean ret = null;
        if (store!=null) {
            ret = store.isAppBackground();
        }
        return ret!=null && ret;
    }

    public boolean isAppBackgroundForEvent() {
        Boolean ret = null;
        if (store!=null) {
            ret = store.isAppBackgroundForEvent();
        }
        return ret!=null && ret;
    }

    public void setAppBackgroundForEvent(boolean isAppBackground) {
        if (store!=null) {
            store.setAppBackgroundForEvent(isAppBackground);
        }
    }

    public void setAppBackground(boolean isAppBackgroud) {
        if (store!=null) {
            store.setAppBackground(isAppBackgroud);
        }
    }

    /**
     * Getters return boxed types so that the proxy can return null for a failed or empty query;
     * the memory store always returns a value.
     */
    public interface LifeCycleStore {
        void setPauseCount(int count);
        void setStartCount(int count);
        void setStopCount(int count);
        void setStopCountForEvent(int count);
        void setStartCountForEvent(int count);
        void setResumeCount(int count);
        void setIntoAppTime(long time);
        void setIntoAppTimeForEvent(long time);
        void setActivity(boolean isActivity);
        void setAppBackground(boolean isAppBackground);
        void setAppBackgroundForEvent(boolean isAppBackground);
        void setCityListChanged(boolean changed);
        void setFirstCreate(boolean isFirstCreate);

        void release();

        Integer getPauseCount();
        Integer getStartCount();
        Integer getStopCount();
        Integer getStopCountForEvent();
        Integer getStartCountForEvent();
        Integer getResumeCount();
        Long getIntoAppTime();
        Boolean isActivity();
        Boolean isFirstCreate();
        Boolean isAppBackground();
        Boolean isAppBackgroundForEvent();
        Boolean isCityListChanged();
        Long getIntoAppTimeForEvent();
    }

    /**
     * Stateless proxy used outside the main process; every call costs one IPC round trip to
     * `LifeCycleProvider` and re-reads the current value, so nothing is cached here.
     */
    public static class  ProviderLifeCycleStore implements LifeCycleStore {

        @Override
        public void setAppBackgroundForEvent(boolean isAppBackground) {
            // Each setter sends a one-entry `ContentValues` keyed "value" to the type code that
            // the provider's `update` switch handles for this property.
            ContentValues vals = new ContentValues(1);
            vals.put("value", isAppBackground);
            updateValue(12, vals);
        }

        @Override
        public void setStopCountForEvent(int count) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", count);
            updateValue(11, vals);
        }

        @Override
        public void setCityListChanged(boolean changed) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", changed);
            updateValue(9, vals);
        }

        @Override
        public void setPauseCount(int count) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", count);
            updateValue(3, vals);
        }

        @Override
        public void setStartCount(int count) {
            ContentValues vals = new ContentValues(1);
            vals.put("value",count);
            updateValue(1,vals);
        }

        @Override
        public void setStopCount(int count) {
            ContentValues vals = new ContentValues(1);
            vals.put("value",count);
            updateValue(2,vals);
        }

        @Override
        public void setStartCountForEvent(int count) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", count);
            updateValue(10, vals);
        }

        @Override
        public void setIntoAppTime(long time) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", time);
            updateValue(5, vals);
        }

        @Override
        public void setResumeCount(int count) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", count);
            updateValue(4, vals);
        }

        @Override
        public void setActivity(boolean isActivity) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", isActivity);
            updateValue(7, vals);
        }

        @Override
        public void setAppBackground(boolean isAppBackground) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", isAppBackground);
            updateValue(8, vals);
        }

        @Override
        public void setIntoAppTimeForEvent(long time) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", time);
            updateValue(13, vals);
        }

        /**
         * Resolves the URI from the application context's package name, so the authority always
         * points at this app's own provider.
         */
        public final void updateValue(int type, ContentValues vals) {
            Uri uri = Uri.parse(LifeCycleProvider.buildUri(AppDelegate.getAppContext().getPackageName(),type));
            try{
                AppDelegate.getAppContext().getContentResolver().update(uri, vals, null, null);
            }catch (Exception e){
                // Failures are logged and swallowed, so a failed write leaves the provider's value
                // unchanged and the caller is not told.
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);
            }
        }

        /**
         * Sends five separate updates, resetting the four basic counters and setting the
         * background flag to false; the `ForEvent` values, times and other flags are left as they
         * are.
         */
        @Override
        public void release() {
            setPauseCount(0);
            setResumeCount(0);
            setStartCount(0);
            setStopCount(0);
            setAppBackground(false);
        }

        @Override
        public void setFirstCreate(boolean isFirstCreate) {
            ContentValues vals = new ContentValues(1);
            vals.put("value", isFirstCreate);
            updateValue(6, vals);
        }

        /**
         * Returns a cursor already moved to its single row, or null if the provider returned
         * nothing, an empty cursor, or the query threw; the caller owns the returned cursor and
         * must close it.
         */
        public final Cursor queryCursor(int type){
            Cursor resultCursor = null;
            Uri uri = Uri.parse(LifeCycleProvider.buildUri(AppDelegate.getAppContext().getPackageName(),type));
            try{
                resultCursor = AppDelegate.getAppContext().getContentResolver().query(uri, null, null, null, null);
                // A null cursor here comes from the provider returning null, for example when its
                // `store` is still null.
                if(resultCursor == null || !resultCursor.moveToFirst()){// 游标为空或者空表直接返回null
                    return null;
                }
            }catch (Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);
                return null;
            }
            return resultCursor;
        }

        @Override
        public Boolean isFirstCreate() {
            // Try-with-resources closes the cursor on every path, and a null resource is allowed,
            // so the null check inside is reached.
            try(Cursor resultCursor = queryCursor(6);){
                if(resultCursor == null){
                    return null;
                }
                // Only 1 counts as true: the provider writes 1 for true and 0 for false, so for
                // example a stored `true` comes back as 1 and decodes to true.
                return resultCursor.getInt(resultCursor.getColumnIndex("value"))==1;
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Boolean isActivity() {
            try(Cursor resultCursor = queryCursor(7);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"))==1;
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Boolean isAppBackground() {
            try(Cursor resultCursor = queryCursor(8);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"))==1;
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Boolean isAppBackgroundForEvent() {
            try(Cursor resultCursor = queryCursor(12);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"))==1;
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Boolean isCityListChanged() {
            try(Cursor resultCursor = queryCursor(9);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"))==1;
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Integer getPauseCount() {
            try(Cursor resultCursor = queryCursor(3);){
                if(resultCursor == null){
                    return null;
                }
                // Reads the count from the "value" column of the single row; an exception from
                // reading is logged and becomes null, which the facade turns into 0.
                return resultCursor.getInt(resultCursor.getColumnIndex("value"));
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Integer getStartCount() {
            try(Cursor resultCursor = queryCursor(1);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"));
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Integer getStopCount() {
            try(Cursor resultCursor = queryCursor(2);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"));
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Integer getStartCountForEvent() {
            try(Cursor resultCursor = queryCursor(10);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"));
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Long getIntoAppTimeForEvent() {
            try(Cursor resultCursor = queryCursor(13);){
                if(resultCursor == null){
                    return null;
                }
                // Timestamps are read with `getLong` because the provider adds them as `Long`;
                // reading them with `getInt` would truncate them.
                return resultCursor.getLong(resultCursor.getColumnIndex("value"));
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Integer getStopCountForEvent() {
            try(Cursor resultCursor = queryCursor(11);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"));
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Integer getResumeCount() {
            try (Cursor resultCursor = queryCursor(4);) {
                if (resultCursor == null) {
                    return null;
                }
                return resultCursor.getInt(resultCursor.getColumnIndex("value"));
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }

        @Override
        public Long getIntoAppTime() {
            try(Cursor resultCursor = queryCursor(5);){
                if(resultCursor == null){
                    return null;
                }
                return resultCursor.getLong(resultCursor.getColumnIndex("value"));
            }catch(Exception e){
                LogReporter.errorWithStack(ActivityLifePrefer.class.getSimpleName(), e);//catch 异常
                return null;
            }
        }
    }

    /**
     * In-process store used in the main process and inside the provider's process; the fields are
     * static, so every instance in a process shares one set of values.
     */
    public static class MemoryLifeCycleStore implements LifeCycleStore {
        /**
         * Plain static fields with no synchronization or `volatile`; values are shared by every
         * instance in the process and are not persisted, so they reset when the process dies.
         */
        public static int pauseCount;
        public static int startCount;
        public static int stopCount;
        public static int startCountForEvent;
        public static int stopCountForEvent;
        public static int resumeCount;
        public static long intoAppTime;
        public static long intoAppTimeForEvent;
        public static boolean firstCreate;
        public static boolean activity;
        /**
         * Both background flags start as true, so before any lifecycle callback sets them the app
         * reads as being in the background.
         */
        public static boolean appBackground = true;
        public static boolean appBackgroundForEvent = true;
        public static boolean cityListChanged;

        @Override
        public void setCityListChanged(boolean changed) {
            cityListChanged = changed;
        }

        @Override
        public void setPauseCount(int count) {
            pauseCount = count;
        }

        @Override
        public void setStartCount(int count) {
            startCount = count;
        }

        @Override
        public void setStopCount(int count) {
            stopCount = count;
        }

        @Override
        public void setStartCountForEvent(int count) {
            startCountForEvent = count;
        }

        @Override
        public void setStopCountForEvent(int count) {
            stopCountForEvent = count;
        }

        @Override
        public void setResumeCount(int count) {
            resumeCount = count;
        }

        @Override
        public void setIntoAppTime(long time) {
            intoAppTime = time;
        }

        @Override
        public void setActivity(boolean isActivity) {
            activity = isActivity;
        }

        @Override
        public void setAppBackground(boolean isAppBackground) {
            appBackground = isAppBackground;
        }

        @Override
        public void setAppBackgroundForEvent(boolean isAppBackground) {
            appBackgroundForEvent = isAppBackground;
        }

        @Override
        public void setIntoAppTimeForEvent(long time) {
            intoAppTimeForEvent = time;
        }

        /**
         * Clears all six counters and `cityListChanged`; the times, `firstCreate`, `activity` and
         * both background flags keep their values, which is a different set from the one
         * `ProviderLifeCycleStore.release` resets.
         */
        @Override
        public void release() {
            pauseCount = 0;
            resumeCount = 0;
            startCount = 0;
            stopCount = 0;
            startCountForEvent = 0;
            stopCountForEvent = 0;
            cityListChanged = false;
        }

        @Override
        public void setFirstCreate(boolean isFirstCreate) {
            firstCreate = isFirstCreate;
        }

        @Override
        public Boolean isFirstCreate() {
            // Autoboxing means the memory store's getters never return null, unlike the proxy's.
            return firstCreate;
        }

        @Override
        public Boolean isActivity() {
            return activity;
        }

        @Override
        public Boolean isAppBackground() {
            return appBackground;
        }

        @Override
        public Boolean isAppBackgroundForEvent() {
            return appBackgroundForEvent;
        }

        @Override
        public Boolean isCityListChanged() {
            return cityListChanged;
        }

        @Override
        public Integer getPauseCount() {
            return pauseCount;
        }

        @Override
        public Integer getStartCount() {
            return startCount;
        }

        @Override
        public Integer getStopCount() {
            return stopCount;
        }

        @Override
        public Integer getStartCountForEvent() {
            return startCountForEvent;
        }

        @Override
        public Integer getResumeCount() {
            return resumeCount;
        }

        @Override
        public Long getIntoAppTime() {
            return intoAppTime;
        }

        @Override
        public Long getIntoAppTimeForEvent() {
            return intoAppTimeForEvent;
        }

        @Override
        public Integer getStopCountForEvent() {
            return stopCountForEvent;
        }
    }
}
