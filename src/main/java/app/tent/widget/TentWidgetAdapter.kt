/*
 * Shows a header, then one widget source's style names as selectable cards, then a footer. The
 * constructor takes the names from the source and finds the current style's list position. Binding
 * highlights the selected card, loads its image from the unzip folder and sets its numbered title.
 * A click logs an event, moves the selection and rebinds the new and old cards. It then posts a
 * TentWidgetSelectEvent and tells the listener. Table cloths and props can be deselected by
 * clicking again, but tents and postures can only be switched.
 */
package app.tent.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.bus.EventBus
import app.eventlog.EventTask
import g.a.a.model.TentWidgetSelectEvent
import app.ui.adapter.HeaderFooterAdapter
import app.ui.binding.HeaderBinding
import com.bumptech.glide.Glide
import app.util.EventPoster
import app.util.text.TextFormatter
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.tent.bean.TentConfigInfoResp
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.enum_.WidgetEnum
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

class TentWidgetAdapter(context: Context, dataBean: TentConfigInfoResp.Source, currentStyle: String) : HeaderFooterAdapter<String>(true, true) {
    private var dataBean: TentConfigInfoResp.Source? = null
    private var context: Context?
    var listener: OnItemSelectedListener? = null
    /**
     * Adapter position of the highlighted card, counting the header when there is one; with a
     * header, 0 means no card is highlighted.
     */
    private var selectedPosition = 0
    /**
     * Set to selectedPosition on each item bind, so at click time it still names the card that was
     * highlighted and can be refreshed.
     */
    private var previousPosition = 0
    init {
        this.dataBean = dataBean
        this.context = context
        setItems(dataBean.sourceInfos as List<String>)
        for (i in 0 until items.size) {
            if (items[i] == currentStyle) {
                // Turns the item index into a list position: with a header, style "b" in
                // ["a","b","c"] gives 2. If no name matches, the value stays 0.
                selectedPosition = if (hasHeader) i + 1 else i
                break
            }
        }
    }

    override fun createHeaderHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return WidgetViewHolder.HeaderViewHolder(inflater.inflate(R.layout.item_tent_widget_header, parent, false))
    }

    override fun createFooterHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return WidgetViewHolder.FooterViewHolder(inflater.inflate(R.layout.item_tent_widget_footer, parent, false))
    }

    override fun createItemHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return WidgetViewHolder.ItemViewHolder(inflater.inflate(R.layout.item_tent_widget, parent, false))
    }

    /**
     * Only item cards are bound here; header and footer rows get no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WidgetViewHolder.ItemViewHolder) {
            if (position == selectedPosition) {
                holder.setSelectedState(true)
            } else {
                holder.setSelectedState(false)
            }
            previousPosition = selectedPosition
            val context = context
            val dataBean = dataBean
            if (null != context && null != dataBean) {
                val itemViewHolder = holder as WidgetViewHolder.ItemViewHolder
                val item: String = getItem(position)
                // Zero-based item index, used only for the card number: with a header, position 1
                // becomes index 0, and the title reads the source title followed by 1.
                val i = if (hasHeader) position - 1 else position
                var path = EMMaterialResourcesDownloadUnzipManager.getUnzipDir() + "/" + dataBean.type + "/" + item + ".png"
                // Tents, table cloths and props keep the default path and postures add a
                // sex-specific prefix; any other type also keeps the default.
                if (WidgetEnum.TENTS.type.equals(dataBean.type) || WidgetEnum.TABCLOTHS.type.equals(dataBean.type) || WidgetEnum.PROPS.type.equals(dataBean.type)) {
                    path = EMMaterialResourcesDownloadUnzipManager.getUnzipDir() + "/" + dataBean.type + "/" + item + ".png"
                } else if (WidgetEnum.POSTURES.type.equals(dataBean.type)) {
                    // Sex code 1 picks the boy_ image and any other value the girl_ one, giving
                    // <unzip dir>/<type>/girl_<item>.png.
                    val s = if (AccountProvider.instance.getSex() == 1) "boy_" else "girl_"
                    path = EMMaterialResourcesDownloadUnzipManager.getUnzipDir() + "/" + dataBean.type + "/" + s + item + ".png"
                }
                Glide.with(itemViewHolder.binding.imageView).load(path).into(itemViewHolder.binding.imageView)
                // Title and subtitle carry the same text; setSelectedState decides which one is
                // visible.
                itemViewHolder.binding.titleView.setText(dataBean.title + (i + 1))
                itemViewHolder.binding.subtitleView.setText(dataBean.title + (i + 1))
            }
            // The click listener is set again on each bind, so it uses the dataBean and position
            // captured by the latest bind.
            holder.itemView.setOnClickListener(View.OnClickListener {
                // Every click submits the analytics event first, even for a type that none of the
                // branches below handles.
                EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_FOREST_ME_CK, 2, TextFormatter.createBundleWithString(1, "key_event_params", "4")), ThreadType.EVENT, ThreadPriority.NORMAL)
                if (dataBean?.type.equals(WidgetEnum.TABCLOTHS.type) || dataBean?.type.equals(WidgetEnum.PROPS.type)) {
                    // 再次点击已选中的项则取消选中
                    if (selectedPosition == (holder as WidgetViewHolder.ItemViewHolder).adapterPosition) {
                        // With a header, moving the selection to 0 leaves no card highlighted;
                        // listeners receive an empty string to mean no selection.
                        selectedPosition = 0
                        notifyItemChanged(position)
                        // Rebinds the card that was highlighted before this click.
                        notifyItemChanged(previousPosition)
                        EventBus.EventBusHolder.instance.bus.post(dataBean?.type?.let { type -> TentWidgetSelectEvent(type, "") })
                        if (listener != null) {
                            listener!!.onSelected("")
                        }
                    } else {
                        selectedPosition = (holder as WidgetViewHolder.ItemViewHolder).adapterPosition
                        notifyItemChanged(position)
                        notifyItemChanged(previousPosition)
                        EventBus.EventBusHolder.instance.bus.post(dataBean?.type?.let { type -> TentWidgetSelectEvent(type, getItem(position)) })
                        if (listener != null) {
                            listener!!.onSelected(getItem(position))
                        }
                    }
                } else if (WidgetEnum.TENTS.type.equals(dataBean?.type) || dataBean?.type.equals(WidgetEnum.POSTURES.type)) {
                    selectedPosition = (holder as WidgetViewHolder.ItemViewHolder).adapterPosition
                    notifyItemChanged(position)
                    notifyItemChanged(previousPosition)
                    EventBus.EventBusHolder.instance.bus.post(dataBean?.type?.let { type -> TentWidgetSelectEvent(type, getItem(position)) })
                    if (listener != null) {
                        listener!!.onSelected(getItem(position))
                    }
                }
            })
        }
    }

    /**
     * Receives the chosen style name, or an empty string when a table cloth or prop is deselected.
     */
    interface OnItemSelectedListener {
        fun onSelected(selected: String)
    }

    open class WidgetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class HeaderViewHolder(view: View) : WidgetViewHolder(view)

        class FooterViewHolder(view: View) : WidgetViewHolder(view)

        /**
         * Card holder whose views are looked up once in init and kept in binding.
         */
        class ItemViewHolder(view: View) : WidgetViewHolder(view) {
            val binding: HeaderBinding

            /**
             * Selected cards get the select background and show the title; other cards get the
             * plain background and show the subtitle.
             */
            fun setSelectedState(selected: Boolean) {
                if (selected) {
                    binding.rootLayout.background = AppDelegate.getAppContext().getDrawable(R.drawable.bg_tent_widget_select)
                    binding.titleView.visibility = View.VISIBLE
                    binding.subtitleView.visibility = View.GONE
                } else {
                    binding.rootLayout.background = AppDelegate.getAppContext().getDrawable(R.drawable.bg_tent_widget)
                    binding.titleView.visibility = View.GONE
                    binding.subtitleView.visibility = View.VISIBLE
                }
            }
            /**
             * Looks up the image, title and subtitle views in turn. id always holds the last ID
             * tried, so a failure names the view that was missing. The root must be a
             * ConstraintLayout.
             */
            private fun bindWidget(root: View): HeaderBinding {
                var id = R.id.iv_widget
                val imageView = root.findViewById<ImageView>(id)
                if (null != imageView) {
                    id = R.id.tv_widget
                    val titleView = root.findViewById<TextView>(id)
                    if (null != titleView) {
                        id = R.id.tv_widget1
                        val subtitleView = root.findViewById<TextView>(id)
                        if (null != subtitleView) {
                            return HeaderBinding(root as ConstraintLayout, imageView, titleView, subtitleView)
                        }
                    }
                }
                val name = root.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: ".plus(name))
            }

            init {
                binding = bindWidget(view)
            }
        }
    }
}
