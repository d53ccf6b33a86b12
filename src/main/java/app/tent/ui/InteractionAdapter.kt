/*
 * Shows a list of received interactions (pat, hug, heart or song listen) and lets the user reply
 * to each row. onBindViewHolder fills a row's text, icon and reply button from its item, and
 * stores that item in the button's tag. ItemViewHolder.onClick reads the item back from the tag. A
 * reply needs the click gate, the network and a tent to pass. It then greys the row, sets
 * isReplied and, if the rate limiter allows, sends the same interaction back through
 * TentInfoManager and marks the message replied.
 */
package app.tent.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.type.BasicDialogType
import app.eventlog.EventTask
import app.huanxin.message.TentInfoManager
import app.base.main.databinding.RvItemBinding
import g.a.a.ratelimit.RateLimiter
import app.ui.adapter.HeaderFooterAdapter
import app.util.DateFormatUtils
import app.util.EventPoster
import app.util.ResourceUtils
import app.util.ToastUtils
import com.dradenix.account.data.AccountProvider
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.data.TentActionType
import com.dradenix.mainmodule.viewmodel.MainGlobalViewModel
import com.dradenix.mjemotion.huanxin.HXInteractionTag
import com.dradenix.mjemotion.huanxin.entity.EMHXInteractionInfo
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

/**
 * hasTent is a var, but each item holder copies its value when it is created, so a later change
 * only reaches holders created after it.
 */
class InteractionAdapter(var hasTent:Boolean, val context:Context, val viewModel: MainGlobalViewModel) :
    HeaderFooterAdapter<EMHXInteractionInfo>(true, false) {
    /**
     * Header and footer holders carry no data, and onBindViewHolder leaves them as inflated.
     */
    public override fun createHeaderHolder(inflater:LayoutInflater , parent:ViewGroup):RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.rv_header, parent, false)
        return InteractionViewHolder.HeaderViewHolder(view)
    }

    public override fun createFooterHolder(inflater:LayoutInflater , parent:ViewGroup):RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.rv_footer, parent, false)
        return InteractionViewHolder.FooterViewHolder(view)
    }

    public override fun createItemHolder(inflater:LayoutInflater , parent:ViewGroup):RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.rv_item, parent, false)
        return InteractionViewHolder.ItemViewHolder(view,hasTent,context,viewModel)
    }

    public override fun onBindViewHolder(holder:RecyclerView.ViewHolder , position:Int) {
        when (holder) {
            is InteractionViewHolder.HeaderViewHolder -> {

            }
            is InteractionViewHolder.ItemViewHolder -> {
                val info = getItem(position)
                // The item is stored in the action button's tag on every bind, so a recycled
                // holder's click handler reads the row it currently shows.
                holder.binding.tvAction.tag = info
                // Wraps the sender's nickname in quotes for the tip strings; for example, Amy
                // becomes "Amy".
                val nickname = "\"" + info!!.user?.nickName + "\""
                var content: String? = null
                // Matched by tag value. Song listens and any other tag fall to the else branch,
                // which hides the reply button.
                when (info.hxInteractionTag.tag) {
                    HXInteractionTag.PAT.tag -> {
                        content = DeviceTool.getFormattedString(R.string.others_pat_tip, nickname)
                        holder.binding.ivAction.setImageResource(R.drawable.list_icon_pat)
                        holder.binding.tvAction.visibility = View.VISIBLE
                        holder.binding.tvAction.text = DeviceTool.getResString(R.string.pat)
                    }
                    HXInteractionTag.HUG.tag -> {
                        content = DeviceTool.getFormattedString(R.string.others_hug_tip, nickname)
                        holder.binding.ivAction.setImageResource(R.drawable.list_icon_hug)
                        holder.binding.tvAction.visibility = View.VISIBLE
                        holder.binding.tvAction.text = DeviceTool.getResString(R.string.hug)
                    }
                    HXInteractionTag.HEART.tag -> {
                        content = DeviceTool.getFormattedString(R.string.others_show_heart_tip, nickname)
                        holder.binding.ivAction.setImageResource(R.drawable.list_icon_heart)
                        holder.binding.tvAction.visibility = View.VISIBLE
                        holder.binding.tvAction.text = DeviceTool.getResString(R.string.show_heart)
                    }
                    else -> {
                        content = DeviceTool.getFormattedString(R.string.others_liston_song_tip, nickname)
                        holder.binding.ivAction.setImageResource(R.drawable.list_icon_song)
                        holder.binding.tvAction.visibility = View.GONE
                    }
                }

                holder.binding.tvTitle.text = content

                // Replied rows use moji_black_03. The click handler sets the same colour, so a row
                // that is bound again matches what the tap showed.
                if (info.isReplied) {
                    holder.binding.tvTitle.setTextColor(DeviceTool.getColor(R.color.moji_black_03))
                } else {
                    holder.binding.tvTitle.setTextColor(DeviceTool.getColor(R.color.moji_black_01))
                }
                holder.binding.tvTime.text = DateFormatUtils.formatTime(info.msgTime)
            }
            is InteractionViewHolder.FooterViewHolder -> {
            }
            else -> {
            }
        }
    }

    open class InteractionViewHolder(view:View) : RecyclerView.ViewHolder(view) {

        class FooterViewHolder(view:View) : InteractionViewHolder(view)

        class HeaderViewHolder(view:View) : InteractionViewHolder(view)

        /**
         * The action button and the content area both use this holder as their listener, and
         * onClick tells them apart by view identity.
         */
        class ItemViewHolder(view:View, val hasTent:Boolean, val context:Context, viewModel:MainGlobalViewModel) : InteractionViewHolder(view), View.OnClickListener{
            lateinit var binding:RvItemBinding
           init {
               binding = RvItemBinding.bind(view)
               binding.tvAction.setOnClickListener(this)
               binding.layContent.setOnClickListener(this)
           }

            override fun onClick(v:View?) {
                // Checks run in order: click gate, then network, then the tapped view. A failed
                // check returns before any event is logged.
                if(!ResourceUtils.isClickAllowed()){
                   return
                }

                when {
                    !DeviceTool.isNetworkAvailable()->{
                        ToastUtils.showResourceToast(R.string.network_unaviable)
                        return
                    }
                    v == binding.layContent->{
                        // clicks on the content area have no action
                    }
                    v == binding.tvAction->{
                        // The tap is logged before the tent check, so taps from users without a
                        // tent are counted too.
                        val eventTask = EventTask(EVENT_TAG.INNO_EM_FOREST_MESSAGEPAGE_CK, 1, null)
                        EventPoster.submitTask(eventTask, ThreadType.EVENT, ThreadPriority.NORMAL)
                        // Without a tent, the user gets only an informational dialog and no
                        // interaction is sent.
                        if(!hasTent){
                            BasicDialogType.DialogBuilder(context).apply {
                                dismissOnClick = true
                                setTitle(R.string.main_hint)
                                setMessage(R.string.need_tent)
                                setPositiveText(R.string.i_know_it)
                            }.show()
                            return
                        } else {
                            val info = binding.tvAction.tag as EMHXInteractionInfo
                            // The recipient's name is used both as the rate-limiter key and as the
                            // target of the reply.
                            val toUserId = info!!.user.name
                            val nickname = "\"" + info!!.user.nickName + "\""
                            val myNickName = AccountProvider.instance.getNickName()
                            val tagType = info!!.hxInteractionTag
                            // Each reply branch follows one pattern: toast, mark the row replied
                            // locally, then send only if the rate limiter permits this action for
                            // this user.
                            if(tagType!=null){
                                when (tagType) {
                                    HXInteractionTag.PAT -> {
                                        ToastUtils.showToast(DeviceTool.getFormattedString(R.string.pat_tip, nickname), 0)

                                        // The row is marked replied before the rate check. A
                                        // refused action still greys the title and sets isReplied,
                                        // but it neither sends nor calls markReplied.
                                        info.isReplied = true
                                        binding.tvTitle.setTextColor(DeviceTool.getColor(R.color.moji_black_03))

                                        if (!RateLimiter.Holder.instance.allowAction(toUserId, TentActionType.ACTION_PAT)) {
                                            return
                                        }
                                        // The reply echoes the received tag with the user's own
                                        // nickname, and then the original message is marked
                                        // replied by its msgID.
                                        TentInfoManager.instance.sendInteraction(toUserId, HXInteractionTag.PAT, myNickName)
                                        TentInfoManager.instance.markReplied(info.msgID)
                                    }
                                    HXInteractionTag.HUG -> {
                                        ToastUtils.showToast(DeviceTool.getFormattedString(R.string.hug_tip, nickname), 0)

                                        info.isReplied = true
                                        binding.tvTitle.setTextColor(DeviceTool.getColor(R.color.moji_black_03))

                                        if (!RateLimiter.Holder.instance.allowAction(toUserId, TentActionType.ACTION_HUG)) {
                                            return
                                        }
                                        TentInfoManager.instance.sendInteraction(toUserId, HXInteractionTag.HUG, myNickName)
                                        TentInfoManager.instance.markReplied(info.msgID)
                                    }
                                    HXInteractionTag.HEART -> {
                                        ToastUtils.showToast(DeviceTool.getFormattedString(R.string.show_heart_tip, nickname), 0)

                                        info.isReplied = true
                                        binding.tvTitle.setTextColor(DeviceTool.getColor(R.color.moji_black_03))

                                        if (!RateLimiter.Holder.instance.allowAction(toUserId, TentActionType.ACTION_SHOW_HEART)) {
                                            return
                                        }
                                        TentInfoManager.instance.sendInteraction(toUserId, HXInteractionTag.HEART, myNickName)
                                        TentInfoManager.instance.markReplied(info.msgID)
                                    }
                                    // A song listen has no reply.
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
