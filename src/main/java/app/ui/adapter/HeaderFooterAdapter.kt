/*
 * Base RecyclerView adapter that wraps a list in an optional header row and an optional footer
 * row. Positions map to view types: the header at 0, the footer at the last position, and items
 * between them. Subclasses supply the holder for each type. setItems replaces the list and
 * refreshes the whole view.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 带头部和尾部的列表适配器
 */
abstract class HeaderFooterAdapter<T>(protected val hasHeader: Boolean, private val hasFooter: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TYPE_HEAD = 0

    private val TYPE_ITEM = 1

    private val TYPE_FOOTER = 2

    protected var items: List<T> = emptyList()
        private set

    /**
     * The header and footer each add one row. For example, 3 items with both give 5 rows, and an
     * empty list with both gives 2.
     */
    override fun getItemCount(): Int {
        var count = items.size
        if (hasHeader) {
            count += 1
        }
        return if (hasFooter) {
            count + 1
        } else count
    }


    override fun getItemViewType(position: Int): Int {
        return if (hasHeader && position == 0) {
            TYPE_HEAD
        } else if (hasFooter && position == itemCount - 1) {
            TYPE_FOOTER
        } else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            TYPE_HEAD -> holder = createHeaderHolder(inflater, parent)
            TYPE_ITEM -> holder = createItemHolder(inflater, parent)
            TYPE_FOOTER -> holder = createFooterHolder(inflater, parent)
            else -> {
                throw RuntimeException("there is no type that matches the type $viewType + make sure your using types correctly")
            }
        }
        return holder
    }

    protected abstract fun createHeaderHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    protected abstract fun createItemHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder
    protected abstract fun createFooterHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    fun getItem(position: Int): T {
        // Subtracts one past the header, so with a header position 1 returns items[0]. Header and
        // footer positions are not valid arguments.
        return if (hasHeader) items.get(position - 1) else items.get(position)
    }
fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }
}
