/*
 * Throttles per-user actions. A single shared RateLimiter keeps one TimeoutChecker per hxID, and
 * each supported action type uses its own timestamp field on that checker: pat uses startTime, hug
 * uses pauseTime, heart uses resumeTime and song uses stopTime. allowAction stores the current
 * time in that field when it allows an action. It returns false while the checker's isExpired
 * still rejects the stored time. Action types outside these four are always refused.
 */
package g.a.a.ratelimit

import app.video.player.TimeoutChecker
import com.dradenix.mainmodule.data.TentActionType

class RateLimiter private constructor(){
    /**
     * Keyed by hxID. An entry is created on the first allowed action of any type and is never
     * removed here, so one checker serves all four action types.
     */
    private var actionTimes = HashMap<String, TimeoutChecker>()

    object Holder {
        val instance = RateLimiter()
    }

    /**
     * Example: a first PAT for "a" at 1000 ms stores startTime 1000 and returns true. Later PATs
     * return false without touching startTime until isExpired(1000) holds, so the wait runs from
     * the last allowed PAT, not the last attempt.
     */
    fun allowAction(hxID: String, actionType: TentActionType): Boolean {
        when (actionType) {
            TentActionType.ACTION_PAT ->{
                if (actionTimes.containsKey(hxID)) {
                    val checker = actionTimes[hxID]
                    checker?.apply {
                        if (isExpired(startTime)) {
                            startTime = System.currentTimeMillis()
                        } else {
                            // apply is inline, so this return leaves allowAction itself.
                            return false
                        }
                    }
                } else {
                    val checker = TimeoutChecker()
                    checker.startTime = System.currentTimeMillis()
                    actionTimes[hxID] = checker
                }
                return true
            }
            TentActionType.ACTION_HUG ->{
                if (actionTimes.containsKey(hxID)) {
                    val checker = actionTimes[hxID]
                    checker?.apply {
                        // For an hxID first seen through another action type, pauseTime still
                        // holds whatever value TimeoutChecker was created with.
                        if (isExpired(pauseTime)) {
                            pauseTime = System.currentTimeMillis()
                        } else {
                            return false
                        }
                    }
                } else {
                    val checker = TimeoutChecker()
                    checker.pauseTime = System.currentTimeMillis()
                    actionTimes[hxID] = checker
                }
                return true
            }
            TentActionType.ACTION_SHOW_HEART ->{

                if (actionTimes.containsKey(hxID)) {
                    val checker = actionTimes[hxID]
                    checker?.apply {
                        if (isExpired(resumeTime)) {
                            resumeTime = System.currentTimeMillis()
                        } else {
                            return false
                        }
                    }
                } else {
                    val checker = TimeoutChecker()
                    checker.resumeTime = System.currentTimeMillis()
                    actionTimes[hxID] = checker
                }
                return true
            }
            TentActionType.ACTION_LISTEN_SONG ->{

                if (actionTimes.containsKey(hxID)) {
                    val checker = actionTimes[hxID]
                    checker?.apply {
                        if (isExpired(stopTime)) {
                            stopTime = System.currentTimeMillis()
                        } else {
                            return false
                        }
                    }
                } else {
                    val checker = TimeoutChecker()
                    checker.stopTime = System.currentTimeMillis()
                    actionTimes[hxID] = checker
                }
                return true
            }
            else ->{
                return false
            }
        }
    }

}
