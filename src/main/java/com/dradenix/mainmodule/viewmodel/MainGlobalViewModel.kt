/*
 * Holds main-screen state and events shared across screens, and runs a music sleep timer.
 * syncTimer replaces any running MusicCountDownTimer, which reports formatted time to a listener
 * each tick and pauses the AudioPlayer when it ends. bindTent sends a seat-status request on the
 * IO dispatcher, updates the shared TentInfoManager singleton and reports the result through
 * campEventLiveData. postMainEvent sends each main event twice: through mainEventLiveData and
 * through the event bus. Values are set with postValue, so the calls that run in background
 * coroutines can update LiveData.
 */
package com.dradenix.mainmodule.viewmodel

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.eventlog.EventTask
import app.huanxin.message.TentInfoManager
import app.log.LogReporter
import app.core.bus.EventBus.EventBusHolder
import app.util.EventPoster
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.tent.TentSeatStatusRequest
import com.dradenix.http.tent.bean.TentSeatStatusResp
import com.dradenix.mjemotion.huanxin.entity.EMGetMusicInfo
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo
import com.dradenix.mjmusicplaymodule.service.AudioPlayer
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import g.a.a.viewmodel.CampEventMessage
import g.a.a.viewmodel.MainEventHolder
import g.a.a.viewmodel.MainEventWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

class MainGlobalViewModel : ViewModel() {

    interface TextUpdateListener {
        fun onTextUpdate(text: String)
    }

    /**
     * An inner class, so onFinish can clear the outer view model's isTimerActive; the 1000 ms
     * interval from syncTimer gives one text update per second.
     */
    inner class MusicCountDownTimer(val totalMillis: Long, interval: Long) : CountDownTimer(totalMillis, interval) {
        var currentText = ""

        /**
         * Fixed at creation from the total, not the time left: a 90-minute timer (5,400,000 ms)
         * sets it true, while a 60-minute timer (exactly 3,600,000 ms) leaves it false.
         */
        var showHours = totalMillis > (60 * 60 * 1000)

        var listener: TextUpdateListener? = null

        override fun onTick(millisUntilFinished: Long) {
            // One second is subtracted from the floor, so 3,725,000 ms left gives 3724 and 1,500
            // ms left gives 0.
            val second = millisUntilFinished / 1000 - 1
            // With 1000–1999 ms left the text becomes 00:00:00 unless the label is already
            // showing; under 1000 ms it becomes the label; otherwise the time is formatted.
            if (second == 0L) {
                if (currentText != "设置时间") {
                    currentText = "00:00:00"
                }
            } else if (second == -1L) {
                currentText = "设置时间"
            } else {
                var hour = 0L
                var minute = 0L
                var secondTime = second

                // Example: 3724 gives hour 1, leaving 124; minute 2, leaving 4; so the text is
                // 01:02:04 when hours are shown, else 02:04.
                hour = second / 3600
                secondTime -= hour * 3600

                minute = secondTime / 60
                secondTime -= minute * 60

                secondTime /= 1

                if (secondTime >= 60) {
                    secondTime %= 60;
                    minute += secondTime / 60;
                }

                if (minute >= 60) {
                    minute %= 60;
                    hour += minute / 60;
                }

                var hourStr = hour.toString()
                if (hour < 10) {
                    hourStr = "0$hour"
                }

                var minuteStr = minute.toString()
                if (minute < 10) {
                    minuteStr = "0$minute"
                }

                var secondStr = secondTime.toString()
                if (secondTime < 10) {
                    secondStr = "0$secondTime"
                }

                // The hour part is shown only for timers longer than an hour and while at least
                // one full hour remains; otherwise the format is MM:SS.
                currentText = if (showHours && hourStr != "00") {
                    "$hourStr:$minuteStr:$secondStr"
                } else {
                    "$minuteStr:$secondStr"
                }
            }
            listener?.onTextUpdate(currentText)
        }

        /**
         * Sends the label text, pauses playback through the shared AudioPlayer and marks the timer
         * as inactive.
         */
        override fun onFinish() {
            listener?.onTextUpdate("设置时间")
            LogReporter.debug("MinutePickerDialog", "MusicCountDownTimer onFinish 倒计时结束，关闭音乐播放")
            AudioPlayer.AudioPlayerHolder.instance.pause(true)
            isTimerActive = false
        }
    }

    /**
     * Holds the running timer so that the next syncTimer call can cancel it, which keeps only one
     * countdown ticking.
     */
    var countDownTimer: MusicCountDownTimer? = null

    /**
     * syncTimer sets this to true and only the timer's onFinish sets it back to false.
     */
    var isTimerActive = false

    /** Whether the main screen shows the network error bar. */
    var mIsNetRefreshBarShowing = false

    fun getCurrentTentId(): String? {
        return TentInfoManager.instance.seatNumber
    }

    var isReady: Boolean = false
    var currentIndex: Int = -1


    val flagLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val campEventLiveData: MutableLiveData<CampEventMessage> = MutableLiveData()
    val mainEventLiveData: MutableLiveData<MainEventWrapper> = MutableLiveData()
    val musicInfoLiveData: MutableLiveData<EMGetMusicInfo> = MutableLiveData()
    /** true 时主页控件移出屏幕，false 时移回 */
    val translationAnimEvent: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 按选中的分钟数重新开始倒计时，每秒把剩余时间交给 listener，到点暂停音乐
     */
    fun syncTimer(minute: String, listener: TextUpdateListener) {
        // Cancels the old timer first, or it would keep ticking into the old listener and could
        // pause music at its own end time.
        countDownTimer?.cancel()
        // The minute string must be a whole number, since toLong throws NumberFormatException
        // otherwise; "30" gives 1,800,000 ms.
        countDownTimer = MusicCountDownTimer(minute.toLong() * 60 * 1000, 1000).apply {
            this.listener = listener
            start()
        }
        isTimerActive = true
    }

    /**
     * 页面可见时从环信会话重新拉取互动消息
     */
    fun fetchInteractionList(isVisible: Boolean) {
        if (isVisible) {
            TentInfoManager.instance.getInteractionList()
        }
    }

    fun postCampEvent(tag: CampEventTag) {
        campEventLiveData.postValue(CampEventMessage(tag))
    }

    fun postMainEvent(tag: MainEventTag) {
        mainEventLiveData.postValue(MainEventWrapper(tag))
        // Observers of the LiveData and bus subscribers both receive the same tag.
        EventBusHolder.instance.bus.post(MainEventHolder(tag))
    }


    fun bindTent(tentId: String) {
        LogReporter.debug("xiaomingTag", "postOneKeyBindTent bindTent 绑定帐篷： tendId $tentId ")
        LogReporter.debug("xiaomingTag", "绑定帐篷")

        // The request runs synchronously on the IO dispatcher, which is why results are posted
        // with postValue.
        viewModelScope.launch(context = Dispatchers.IO) {
            val request = TentSeatStatusRequest(tentId)
            val response = request.executeSync() as TentSeatStatusResp?
            if (response != null && response.OK()) {
                // The id "-1" stands for leaving the tent: a successful response posts the unbind
                // event and clears the stored tent user.
                if (tentId == "-1") {
                    LogReporter.debug("xiaomingTag", "离开帐篷")
                    postCampEvent(CampEventTag.CAMP_EVENT_UNBIND_TENT)
                    TentInfoManager.instance.tentUser = null
                } else {
                    val tentSeatStatusRespData = response.data
                    TentInfoManager.instance.tentUser = tentSeatStatusRespData?.person
                    // A successful response with no data ends this coroutine without posting a
                    // bind event.
                    if (tentSeatStatusRespData == null) return@launch
                    // Sets the stored tent user, then the pending count from emptyTendId, then
                    // logs an event carrying the account's sex, and only after these posts the
                    // bind event.
                    TentInfoManager.instance.pendingCount = tentSeatStatusRespData.emptyTendId
                    EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_FOREST_TENT_ST, 2, Bundle(1).apply { putString("key_event_params", AccountProvider.instance.getSex().toString()) }), ThreadType.EVENT, ThreadPriority.NORMAL)

                    postCampEvent(CampEventTag.CAMP_EVENT_BIND_TENT)
                }
            } else if (response != null && response.code == 99) {
                // Response code 99 posts a bind event carrying the server's desc text; any other
                // failure or a null response posts nothing.
                campEventLiveData.postValue(CampEventMessage(CampEventTag.CAMP_EVENT_BIND_TENT, response.desc))
            }
        }
    }

    fun markInteractionsRead(hxInteractionList: 
    List<EMHXInteractionInfo>?) {

    // Items already read and null items are skipped.
    hxInteractionList?.forEach {
        if (null != it) {
            if (it.isRead) {
                return@forEach
            }
            val id = it.msgID
            TentInfoManager.instance.markRead(id)
            // Setting the flag on the item itself means a later call with the same list skips it
            // instead of marking it again.
            it.isRead = true
            }
        }
    }

    /**
     * After logging out, the main screen resets to its logged-out state.
     */
    fun loginOut() {
        postMainEvent(MainEventTag.MAIN_EVENT_LOG_OUT_REFRESH_DATA)
    }

    init {
        HashMap<String, Int>()
    }


}
