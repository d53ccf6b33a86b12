/*
 * Measures how long the app stays in the foreground, using activity lifecycle callbacks registered
 * by init, and keeps its state in PrefStore. State lives in a JSON string under "qtpagecount"
 * (cnt, qtbtime, qtetime, durCache) plus a "morstat" flag. A resume opens a session and starts a
 * background loop that adds one to durCache each second and hands it to reportDuration. A pause
 * sets cnt to 0, and one second later, if nothing has resumed, the session ends with the
 * accumulated seconds and the state is cleared.
 */
package com.valbelix.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valbelix.task.BackgroundExecutor;
import com.valbelix.util.DateUtil;
import com.valbelix.util.storage.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PageTracker {

    /**
     * Set before registering, so later init calls return at once even if registration threw.
     */
    private static boolean registered;

    /**
     * Boxed, so it is null until init runs ensureRegistTime, and getRegistTime returns null before
     * then.
     */
    private static Long registTime;

    public static Long getRegistTime() {
        return registTime;
    }

    /**
     * Null or 0 means no stored time: stamp now, store it as text, and flush leftovers from an
     * earlier run. A stored time 24 hours (86400000 ms) or more from now in either direction is
     * restamped without flushing; for example, yesterday 10:00 against today 11:00 is 25 hours.
     */
    private static void ensureRegistTime(Application application){
        registTime = PrefStore.getLong(application,"registTime");
        if(null==registTime||0L==registTime){
            registTime = System.currentTimeMillis();
            PrefStore.putString(application,"registTime",""+registTime);
            flushPageCount(application);
        } else
        if(Math.abs(System.currentTimeMillis()-registTime)>=86400000L){
            registTime = System.currentTimeMillis();
            PrefStore.putString(application,"registTime",""+registTime);
        }
    }

    /**
     * Uploads durCache only when the last pause time falls on today's date, then zeroes the
     * counters; a count from another day is neither uploaded nor cleared.
     */
    private static void flushPageCount(Application application){
        //仅在主进程中执行
        if(application.getPackageName().equals(PrefStore.getProcessName(application))){
            JSONObject jsonObject = PrefStore.getJson(application,"qtpagecount");
            long durCache = jsonObject.optLong("durCache",0L);
            long qtBegin = jsonObject.optLong("qtbtime",0L);
            long qtEnd = jsonObject.optLong("qtetime",0L);
            long duration = ((qtEnd-qtBegin)/1000L);

            if(durCache>0&& DateUtil.formatDate(qtEnd).equals(DateUtil.today())){
                PageReporter.uploadDuration(application,durCache,false);
                try{
                    jsonObject.put("durCache",0);
                    jsonObject.put("qtbtime",0);
                    jsonObject.put("qtetime",0);
                    PrefStore.putString(application,"qtpagecount",jsonObject.toString());
                }catch (JSONException e){e.printStackTrace();}
            }
            // Resets morstat so a "1" left by a previous process cannot keep startCounting from
            // starting a new loop.
            markCountingStopped(application);
        }
    }

    private static void startCounting(Application application) {
        try {
            // morstat is a persisted guard, so at most one loop per flag cycle is started.
            if("1".equals(PrefStore.getString(application,"morstat"))){
                return;
            }
            PrefStore.putString(application,"morstat", "1");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            if (!"1".equals(PrefStore.getString(application,"morstat"))) break;
                            JSONObject jsonObject = PrefStore.getJson(application,"qtpagecount");
                            // Tests only that cnt exists, so the loop also counts while cnt is 0,
                            // which includes the one-second pause grace.
                            if(!jsonObject.isNull("cnt")){
                                // Each pass adds one; with a 1000 ms sleep this roughly tracks
                                // seconds, and saving every tick leaves the count for
                                // flushPageCount if the process dies.
                                long durCache = jsonObject.optLong("durCache",0L)+1L;
                                jsonObject.put("durCache", durCache);
                                PrefStore.putString(application, "qtpagecount", jsonObject.toString());
                                reportDuration(jsonObject, durCache, application);
                            }
                            // Any Throwable, including an interrupt here, is printed and the loop
                            // continues; only the morstat check ends it.
                            Thread.sleep(1000L);
                        }catch(Throwable e1){e1.printStackTrace();}
                    }
                }
            });
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    public static void startTracking(Application application) {
        startCounting(application);
    }

    /**
     * Only flips the flag; the loop sees it on its next pass, within about a second.
     */
    public static void stopCounting(Context ctx) {
        markCountingStopped(ctx);
    }


    /**
     * Runs once per process; the flags are captured by the callbacks, and ensureRegistTime must
     * run before any callback reads getRegistTime.
     */
    public static void init(final Application application, final String appId, final String channel, final boolean reportEnabled, final boolean countEnabled){
        if(registered) return;
        try{
            registered = true;
            ensureRegistTime(application);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    try {
                        // Runs on every resume, before the countEnabled check, so reporting starts
                        // even when counting is off.
                        PageReporter.foreground = 1;
                        PageReporter.start(application,appId, channel, reportEnabled, countEnabled);
                        if(!countEnabled) return;
                        JSONObject jsonObject = PrefStore.getJson(application,"qtpagecount");
                        jsonObject = (null==jsonObject)?new JSONObject():jsonObject;
                        // Missing or 0 qtbtime means no open session; later resumes keep the first
                        // start time.
                        if(jsonObject.optLong("qtbtime", 0)==0){
                            jsonObject.put("qtbtime",  System.currentTimeMillis());
                            PageReporter.onSessionBegin(application);
                            PageTracker.startTracking(application);
                        }
                        // Setting cnt to 1 tells a pending pause check that an activity came back,
                        // so moving between activities does not end the session.
                        jsonObject.put("cnt", 1);
                        PrefStore.putString(application, "qtpagecount", jsonObject.toString());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if(!countEnabled) return;
                    try{
                        JSONObject jsonObject = PrefStore.getJson(application,"qtpagecount");
                        jsonObject.put("cnt", 0);
                        // qtetime feeds the same-day check in flushPageCount.
                        jsonObject.put("qtetime",  System.currentTimeMillis());
                        PrefStore.putString(application, "qtpagecount", jsonObject.toString());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // The 1000 ms delay gives the next activity time to resume; for example, A
                    // pauses, B resumes 300 ms later and sets cnt to 1, and the check does
                    // nothing.
                    BackgroundExecutor.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
								JSONObject jsonObject = PrefStore.getJson(application,
                                        "qtpagecount");
                                int cnt = jsonObject.optInt("cnt",0);
                                if (cnt == 0) {
                                    PageReporter.foreground = 0;
                                    // Without qtbtime, registTime is used as the start.
                                    long durCache = jsonObject.optLong("durCache", 0),
                                            qtBegin = jsonObject.optLong("qtbtime", getRegistTime()),
                                            duration = ((System.currentTimeMillis() - qtBegin) / 1000L);
                                    // A durCache of 0 (no tick yet, or just reset by
                                    // reportDuration) falls back to wall-clock seconds: qtbtime
                                    // 10:00:00 and now 10:00:45 give 45.
                                    durCache = (durCache==0)?duration:durCache;
                                    PageReporter.onSessionEnd(application, durCache);
                                    // Stops the loop and clears both keys, so the next resume sees
                                    // qtbtime 0 and opens a new session.
                                    stopCounting(application);
                                    PrefStore.putString(application, "qtpagecount", "");
                                    PrefStore.putString(application, "registTime", "");
                                }
							}catch(Throwable e3){
                                e3.printStackTrace();
                            }
                        }
                    },1000L);
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }catch(Throwable e1){e1.printStackTrace();}
    }

    /**
     * Does nothing unless DateUtil.shouldFlush allows it. Otherwise it uploads and flushes, then
     * zeroes durCache and restarts both timestamps at now, so the next interval counts from zero.
     * It changes the caller's JSONObject and saves it.
     */
    public static void reportDuration(final JSONObject jsonObject, final long duration, final Application  application){
        if(!DateUtil.shouldFlush()) return;
        try{
            PageReporter.uploadDuration(application,duration,false);
            PageReporter.flush(application,false);
            jsonObject.put("durCache", 0);
            jsonObject.put("qtbtime", System.currentTimeMillis());
            jsonObject.put("qtetime", System.currentTimeMillis());
            PrefStore.putString(application, "qtpagecount", jsonObject.toString());
        }catch(Throwable e){e.printStackTrace();}
    }
    /**
     * Any value other than "1" ends the counting loop and lets startCounting run again.
     */
    private static void markCountingStopped(Context ctx) {
        PrefStore.putString(ctx,"morstat", "0");
    }

}
