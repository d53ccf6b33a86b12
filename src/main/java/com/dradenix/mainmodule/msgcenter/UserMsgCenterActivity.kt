/*
 * Lists the interactions held by TentInfoManager and refreshes them on
 * MAIN_EVENT_UPDATE_MESSAGE_BAR events from the app bus. Every listed message is marked read each
 * time the list is shown.
 */
package com.dradenix.mainmodule.msgcenter

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.bus.EventBus
import app.huanxin.message.TentInfoManager
import app.tent.ui.InteractionAdapter
import com.dradenix.base.MJActivity
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.viewmodel.MainEventTag
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.titlebar.MJTitleBar
import g.a.a.viewmodel.MainEventHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息中心: the interactions that other campers sent, newest first; each can be answered in kind.
 */
class UserMsgCenterActivity : MJActivity() {

    private lateinit var adapter: InteractionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_msg_center)
        findViewById<MJTitleBar>(R.id.msg_title_bar).setOnClickBackListener { finish() }
        // ViewModelProvider(this) gives the instance kept for this activity across configuration
        // changes; it is passed to the adapter.
        val viewModel = ViewModelProvider(this).get(MainGlobalViewModel::class.java)
        // The first argument tells the adapter whether the user has a seat. It is read only once,
        // here.
        adapter = InteractionAdapter(TentInfoManager.instance.seatNumber != null, this, viewModel)
        findViewById<RecyclerView>(R.id.msg_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Registered only after the adapter exists, because an event calls updateMsgList, which
        // uses it; the matching unregister is in onDestroy.
        EventBus.EventBusHolder.instance.bus.register(this)
        updateMsgList()
    }

    override fun onDestroy() {
        EventBus.EventBusHolder.instance.bus.unregister(this)
        super.onDestroy()
    }

    /** 收到新的互动消息时刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observeUpdateMsgList(event: MainEventHolder) {
        // Events with any other tag on the shared holder are ignored.
        if (event.tag == MainEventTag.MAIN_EVENT_UPDATE_MESSAGE_BAR) {
            updateMsgList()
        }
    }

    private fun updateMsgList() {
        // A null list becomes an empty one, so the adapter is cleared instead of keeping old
        // items.
        val list = TentInfoManager.instance.getInteractionList() ?: arrayListOf()
        adapter.setItems(list)
        // Shown here, so they are read.
        list.forEach { TentInfoManager.instance.markRead(it.msgID) }
    }
}
