/*
 * Shows a horizontal list of tent widgets for one style source and records which style the user
 * picks. onCreate reads the source and the current style name from the arguments. onViewCreated
 * builds a TentWidgetAdapter from them and updates styleName on each selection, so styleName holds
 * the latest pick.
 */
package app.tent.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ListSheetBinding
import app.tent.widget.TentWidgetAdapter
import com.dradenix.http.tent.bean.TentConfigInfoResp

class TentWidgetFragment : Fragment() {
    lateinit var binding: ListSheetBinding
    /**
     * Filled from the "bundle_data" argument; a value of another type leaves it null because of
     * the safe cast.
     */
    var source: TentConfigInfoResp.Source? = null
    var styleName: String? = null
    var adapter: TentWidgetAdapter? = null

    public override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            source = arguments!!.getSerializable("bundle_data") as? TentConfigInfoResp.Source
            styleName = arguments!!.getString("current_style")
        }
    }

    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?): View {
        binding = ListSheetBinding.inflate(layoutInflater)
        return binding.rootLayout
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        // If either argument is missing, the adapter stays null, no listener is attached, and the
        // list shows no items.
        adapter =
                if (source == null || styleName == null) null else TentWidgetAdapter(requireContext(), source!!,
                        styleName!!)
        adapter?.listener = object : TentWidgetAdapter.OnItemSelectedListener {
            override fun onSelected(name: String) {
                styleName = name
            }
        }

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }
}
