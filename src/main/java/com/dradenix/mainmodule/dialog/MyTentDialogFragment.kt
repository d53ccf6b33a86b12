/*
 * Shows a bottom-sheet dialog where the user dresses up a tent in four layers (tent, tablecloth,
 * prop, posture), previews the result and saves it. On open it subscribes to the event bus and
 * asks the view model for material resources. A download-finished event then triggers loading of
 * the saved tent config, which arrives through onChanged and fills both the working selection and
 * the loaded baseline. Selection events from the pager pages edit the working selection and redraw
 * the preview. The finish button saves when hasChanges finds a difference, and the save result
 * decides whether the listener is told and the dialog closes.
 */
package com.dradenix.mainmodule.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dradenix.account.data.AccountProvider
import app.core.bus.EventBus
import app.util.EventPoster
import app.util.ToastUtils
import app.log.LogReporter
import com.dradenix.dialog.MJDialog
import app.dialog.type.BasicDialogType
import com.dradenix.dialog.type.ETypeAction
import app.eventlog.EventTask
import com.dradenix.http.tent.bean.TentConfigInfoResp
import com.dradenix.http.tent.bean.TentStylesBean
import com.dradenix.http.tent.bean.TentWidgetsBean
import com.dradenix.mainmodule.R
import com.dradenix.mainmodule.adapter.TentWidgetPagerAdapter
import app.tent.ui.BaseTentDialogFragment
import app.tent.ui.TentPagerListener
import app.tent.ui.TentResourceObserver
import app.ui.binding.MainPageBinding
import com.dradenix.mainmodule.enum_.WidgetEnum
import g.a.a.model.TentWidgetSelectEvent
import com.dradenix.mainmodule.viewmodel.MyTentViewModel
import com.dradenix.mjemotion.huanxin.EMMaterialResourcesDownloadUnzipManager
import com.dradenix.mjemotion.huanxin.entity.EMMaterialResDownloadStatusEvent
import com.dradenix.preferences.DefaultPrefer
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * @describe 我的帐篷弹窗类
 */
class MyTentDialogFragment : BaseTentDialogFragment(), View.OnClickListener, Observer<Any?> {

    /**
     * Called only after the view model reports a successful save, with the working selection that
     * was submitted.
     */
    var tentChangeListener: OnTentChangeListener? = null
    /**
     * Working selection edited by selection events. refreshPreviews replaces its fields with new
     * bean references rather than mutating them, so beans shared with originalWidgets stay
     * unchanged.
     */
    private var currentWidgets = TentWidgetsBean()
    /**
     * Baseline for hasChanges. It is filled only when the server returns a saved selection, so a
     * fresh user's defaults compare against empty fields.
     */
    private var originalWidgets = TentWidgetsBean()
    /**
     * Set by a failed save and cleared by a successful one. While set, the close button skips the
     * discard prompt.
     */
    private var hasUpdateFailed = false
    /**
     * Sent with the save request. It stays "0" unless the arguments carry "key_tent_id".
     */
    private var tentId: String = "0"
    /**
     * Scoped to this fragment, so its LiveData survives only as long as the dialog's owner.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MyTentViewModel::class.java)
    }
    /**
     * Assigned in onCreateView, so any use before that, such as an early bus event, throws because
     * the property is lateinit.
     */
    lateinit var binding: MainPageBinding
    interface OnTentChangeListener {
        fun onTentChanged(tentwidgets: TentWidgetsBean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requesting no title must happen before the dialog content is set, which is why it is
        // done here and not after inflation.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window

        //去掉Dialog默认的padding
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.decorView?.setBackgroundColor(resources.getColor(com.dradenix.mainmodule.R.color.mj_transparent))
        // Full width, content height, pinned to the bottom with a popup animation, so the dialog
        // acts as a bottom sheet.
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        lp?.windowAnimations = com.dradenix.mainmodule.R.style.MJPopupWindowAnim
        window?.attributes = lp
        window?.setBackgroundDrawable(ColorDrawable())

        // Registration starts here and is undone in onDestroy, so bus handlers can run while the
        // view exists and must use binding.
        EventBus.EventBusHolder.instance.bus.register(this)
        binding = MainPageBinding.inflate(inflater, container, false)
        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This fragment is the observer, so config responses go to onChanged below.
        viewModel.configLiveData.observe(this, this)
        viewModel.flagLiveData.observe(this, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                // A true flag means the save succeeded. The listener gets currentWidgets before
                // dismissal, while the fields still hold the submitted values.
                if (t as Boolean) {
                    hasUpdateFailed = false
                    tentChangeListener?.onTentChanged(currentWidgets)
                    closeDialog()
                } else {
                    hasUpdateFailed = true
                    ToastUtils.showToast(getString(R.string.str_update_tent_fail), Toast.LENGTH_SHORT)
                }
            }

        })
        // The loading view stays up through the resource download. Only a download status event
        // moves the flow on to loadMyTentData or an error view.
        binding.statusLayout.showLoading()
        viewModel.getTentMaterialRes()
        viewModel.materialLiveData.observe(this, TentResourceObserver(this))
        binding.titleView.setOnClickListener(this)
        binding.imageView.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // Read here, after the view was built, so tentId is only needed later by
            // submitTentInfo.
            tentId = it.getString("key_tent_id", "0")
        }
    }

    /**
     * @describe 加载我的帐篷数据
     */
    fun loadMyTentData() {
        // Reused as the retry action of every error and no-network view in onChanged.
        binding.statusLayout.showLoading()
        viewModel.getMyTentData()
    }

    /**
     * @describe 拼接我的帐篷需要修改的数据
     */
    private fun submitTentInfo() {
        binding.statusLayout.showLoading()
        // Only non-null layers are sent, in tent, tablecloth, prop, posture order. A removed
        // tablecloth or prop is left out of the JSON list instead of being sent as null.
        val list = ArrayList<TentStylesBean?>()
        currentWidgets.tent?.let { list.add(it) }
        currentWidgets.tabcloths?.let { list.add(it) }
        currentWidgets.prop?.let { list.add(it) }
        currentWidgets.postures?.let {
            list.add(it)
        }
        if (list.isEmpty()) {
            return
        }
        viewModel.modifyTentInfo(tentId, Gson().toJson(list))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.EventBusHolder.instance.bus.unregister(this)
    }

    /**
     * @describe 刷新帐篷预览图
     */
    private fun refreshPreviews(tentwidgets: TentWidgetsBean?) {
        // Tent and posture are replaced only by a non-empty style, so they can be changed but
        // never removed. Tablecloth and prop are replaced whenever present, and an empty style
        // sets them to null. For example, a tablecloth bean with a null style removes the cloth
        // layer. A null argument skips merging and just redraws.
        tentwidgets?.let {
            if (!it.tent?.style.isNullOrEmpty()) {
                currentWidgets.tent = tentwidgets.tent
            }
            if (it.tabcloths != null) {
                currentWidgets.tabcloths = if (it.tabcloths?.style.isNullOrEmpty()) null else it.tabcloths
            }
            if (it.prop != null) {
                currentWidgets.prop = if (it.prop?.style.isNullOrEmpty()) null else it.prop
            }
            if (!it.postures?.style.isNullOrEmpty()) {
                currentWidgets.postures = tentwidgets.postures
            }
        }
        //先清空，再重新添加每一层，保证cloth在帐篷上而不是下面
        if (binding.headerLayout.childCount > 0) {
            binding.headerLayout.removeAllViews()
        }
        if (!currentWidgets.tent?.style.isNullOrEmpty()) {
            val tentView = ImageView(requireContext())
            // The preview path is the unzip dir, then the layer type folder, then the style with
            // "_pre.png". For style "s1" that is <unzipDir>/<tents type>/s1_pre.png.
            Glide.with(requireContext()).load(EMMaterialResourcesDownloadUnzipManager.getUnzipDir() + "/" + WidgetEnum.TENTS.type
                    + "/" + currentWidgets.tent?.style + "_pre.png").into(tentView)
            binding.headerLayout.addView(tentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }
        if (!currentWidgets.tabcloths?.style.isNullOrEmpty()) {
            val clothBottomView = ImageView(requireContext())
            Glide.with(requireContext()).load(EMMaterialResourcesDownloadUnzipManager.getUnzipDir() + "/" + WidgetEnum.TABCLOTHS.type
                    + "/" + currentWidgets.tabcloths?.style + "_pre.png").into(clothBottomView)
            binding.headerLayout.addView(clothBottomView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }
        if (!currentWidgets.prop?.style.isNullOrEmpty()) {
            val propView = ImageView(requireContext())
            Glide.with(requireContext()).load(EMMaterialResourcesDownloadUnzipManager.getUnzipDir() + "/" + WidgetEnum.PROPS.type
                    + "/" + currentWidgets.prop?.style + "_pre.png").into(propView)
            binding.headerLayout.addView(propView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }
        if (!currentWidgets.postures?.style.isNullOrEmpty()) {
            val personView = ImageView(requireContext())
            // A getSex() value of 1 selects the "boy_" file prefix. Any other value, including
            // unknown, selects "girl_".
            val pre = if (AccountProvider.instance.getSex() == 1) {
                "boy_"
            } else {
                "girl_"
            }
            Glide.with(requireContext()).load(EMMaterialResourcesDownloadUnzipManager.getUnzipDir() + "/" + WidgetEnum.POSTURES.type
                    + "/" + pre + currentWidgets.postures?.style + "_pre.png").into(personView)
            binding.headerLayout.addView(personView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 我的帐篷配置信息返回
     */
    override fun onChanged(response: Any?) {
        // A null response, or one whose cast yields null, falls to the run block at the end, which
        // picks an error or no-network view by connectivity.
        val tentConfigInfoResp = response as TentConfigInfoResp?
        tentConfigInfoResp?.run {
            if (this.OK()) {
                if (this.data != null) {
                    val widgets = data.person.base
                    val gson = Gson()
                    // With no saved selection, the first source of the tent and posture types
                    // becomes the default. originalWidgets stays empty, so the style comparison in
                    // hasChanges sees these defaults as changes.
                    if (widgets.isNullOrEmpty()) {
                        //没有拿到用户已选择帐篷组件，默认选择第一个
                        for (source in this.data.sources) {
                            if (source.type == WidgetEnum.TENTS.type) {
                                val default = TentStylesBean()
                                default.type = WidgetEnum.TENTS.type
                                default.style = source.sourceInfos[0]
                                currentWidgets.tent = default
                            } else if (source.type == WidgetEnum.POSTURES.type) {
                                val default = TentStylesBean()
                                default.type = WidgetEnum.POSTURES.type
                                default.style = source.sourceInfos[0]
                                currentWidgets.postures = default
                            }
                        }
                    } else {
                        // The saved selection is a JSON array of style beans. Each known type
                        // fills the same bean into both current and original, and unknown types
                        // are ignored.
                        val typeList = gson.fromJson<ArrayList<TentStylesBean>>(widgets, object : TypeToken<ArrayList<TentStylesBean>>() {}.type)
                        for (tentStylesBean in typeList) {
                            if (tentStylesBean.type == WidgetEnum.TENTS.type) {
                                currentWidgets.tent = tentStylesBean
                                originalWidgets.tent = tentStylesBean
                            } else if (tentStylesBean.type == WidgetEnum.TABCLOTHS.type) {
                                currentWidgets.tabcloths = tentStylesBean
                                originalWidgets.tabcloths = tentStylesBean
                            } else if (tentStylesBean.type == WidgetEnum.PROPS.type) {
                                currentWidgets.prop = tentStylesBean
                                originalWidgets.prop = tentStylesBean
                            } else if (tentStylesBean.type == WidgetEnum.POSTURES.type) {
                                currentWidgets.postures = tentStylesBean
                                originalWidgets.postures = tentStylesBean
                            }
                        }
                    }
                    // An empty bean has all fields null, so no merge rule applies and this just
                    // draws the selection set above.
                    refreshPreviews(TentWidgetsBean())
                    val pagerAdapter = TentWidgetPagerAdapter(childFragmentManager)
                    binding.viewPager.adapter = pagerAdapter
                    //解析接口返回的当前选中的组件
                    val selectedList = ArrayList<TentStylesBean>()
                    // The saved list is parsed again here for the adapter. With no saved selection
                    // the adapter gets an empty list, even though defaults were picked above.
                    if (!data.person.base.isNullOrEmpty()) {
                        selectedList.addAll(Gson().fromJson(data.person.base, object : TypeToken<ArrayList<TentStylesBean>>() {}.type) as ArrayList<TentStylesBean>)
                    }
                    pagerAdapter.swapDataSource(data.sources as ArrayList<TentConfigInfoResp.Source>, selectedList)
                    // Up to four sources use the fixed segment tabs with their titles, and
                    // switching is left to TentPagerListener. More than four use the sliding tabs
                    // bound to the pager. For example, 3 sources show segments and 5 show sliding
                    // tabs.
                    if (data.sources.size <= 4) {
                        binding.segmentTabs.visibility = View.VISIBLE
                        binding.slidingTabs.visibility = View.GONE
                        val list = arrayListOf<String>()
                        for (item in data.sources) {
                            list.add(item.title)
                        }
                        binding.segmentTabs.setTabData(list)
                        binding.segmentTabs.setOnTabSelectListener(TentPagerListener(this@MyTentDialogFragment))
                    } else {
                        binding.slidingTabs.visibility = View.VISIBLE
                        binding.segmentTabs.visibility = View.GONE
                        binding.slidingTabs.setViewPager(binding.viewPager)
                    }
                    binding.statusLayout.showContent()
                } else {
                    binding.statusLayout.showEmpty(com.dradenix.widget.R.string.empty_data)
                }
            } else {
                binding.statusLayout.showError {
                    loadMyTentData()
                }
            }
        } ?: run {
            if (DeviceTool.isNetworkAvailable()) {
                binding.statusLayout.showError {
                    loadMyTentData()
                }
            } else {
                binding.statusLayout.showNoNetwork {
                    loadMyTentData()
                }
            }
        }
    }

    /**
     * @describe 选中帐篷组件，刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun evnetTentWidgetSelect(selectTentWidgetEvent: TentWidgetSelectEvent) {
        // The event is wrapped in a bean with only one field set. The other fields stay null, so
        // refreshPreviews changes only that layer. An unknown type matches no branch and nothing
        // redraws.
        val tentwidgets = TentWidgetsBean()
        val bean = TentStylesBean()
        // An empty value becomes a null style. Per refreshPreviews, this removes a tablecloth or
        // prop but leaves a tent or posture as it was.
        if (selectTentWidgetEvent.value.isNullOrEmpty()) {
            //取消使用该类型配饰
            bean.style = null
        } else {
            bean.style = selectTentWidgetEvent.value
        }
        bean.type = selectTentWidgetEvent.type
        if (bean.type == WidgetEnum.TENTS.type) {
            tentwidgets.tent = bean
            refreshPreviews(tentwidgets)
        } else if (bean.type == WidgetEnum.TABCLOTHS.type) {
            tentwidgets.tabcloths = bean
            refreshPreviews(tentwidgets)
        } else if (bean.type == WidgetEnum.PROPS.type) {
            tentwidgets.prop = bean
            refreshPreviews(tentwidgets)
        } else if (bean.type == WidgetEnum.POSTURES.type) {
            tentwidgets.postures = bean
            refreshPreviews(tentwidgets)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it) {
                binding.titleView -> {
                    val bundle = Bundle(1)
                    bundle.putString("key_event_params", "3")
                    // Both buttons post the same statistics event and differ only in the
                    // "key_event_params" value, "3" here and "0" for the close button.
                    EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_FOREST_ME_CK, 2, bundle), ThreadType.EVENT, ThreadPriority.NORMAL)
                    if (hasChanges()) {
                        val mPref = DefaultPrefer()
                        // The preference is cleared before the explanation dialog is shown, so it
                        // appears at most once, even if the save that follows fails.
                        val firstUpdateTent = mPref.getBoolean(DefaultPrefer.KeyConstant.IS_FIRST_UPDATE_TENT, true)
                        if (firstUpdateTent) {
                            DefaultPrefer().setBoolean(DefaultPrefer.KeyConstant.IS_FIRST_UPDATE_TENT, false)
                            BasicDialogType.DialogBuilder(requireContext()).apply {
                                        message = getString(R.string.str_first_click_complete)
                                        cancelable = false
                                        canceledOnTouchOutside = false
                                        negativeText = getString(R.string.str_i_know)
                                        // The dialog cannot be cancelled, so this button is its
                                        // only exit and always leads to the save.
                                        negativeListener = object : BasicDialogType.ButtonClickListener {
                                            override fun onAction(dialog: MJDialog<*>, action: ETypeAction) {
                                                dialog.dismiss()
                                                submitTentInfo()
                                            }
                                        }
                                    }.show()
                        } else {
                            submitTentInfo()
                        }
                    } else {
                        closeDialog()
                    }
                }
                // Close button. With no changes, or after a failed save, it dismisses at once.
                binding.imageView -> {
                    val bundle = Bundle(1)
                    bundle.putString("key_event_params", "0")
                    EventPoster.submitTask(EventTask(EVENT_TAG.INNO_EM_FOREST_ME_CK, 2, bundle), ThreadType.EVENT, ThreadPriority.NORMAL)
                    if (hasChanges()) {
                        // The discard prompt appears only when there are unsaved changes and the
                        // last save did not fail. Only the discard button on the prompt closes the dialog.
                        if (!hasUpdateFailed) {
                            BasicDialogType.DialogBuilder(requireContext()).apply {
                                        dismissOnClick = true
                                        title = "提示"
                                        message = "你的帐篷已重新装扮，是否要放弃新帐篷？"
                                        negativeText = "放弃"
                                        positiveText = "继续装扮"
                                        negativeListener = object : BasicDialogType.ButtonClickListener {
                                            override fun onAction(dialog: MJDialog<*>, action: ETypeAction) {
                                                closeDialog()
                                            }
                                        }
                                    }.show()
                        } else {
                            closeDialog()
                        }
                    } else {
                        closeDialog()
                    }
                }
            }
        }
    }

    /**
     * Every exit path goes through this method, including the successful save and the discard
     * prompt.
     */
    private fun closeDialog() {
        dismiss()
    }

    /**
     * 当前装扮与原装扮是否有差异
     */
    private fun hasChanges(): Boolean {
        // Both conditions must hold: the beans must differ by equals, and at least one layer's
        // style must differ. For example, original tent "a" against current tent "b" is a change.
        // Removing a cloth whose original style was "c" gives null against "c", which is also a
        // change.
        return currentWidgets != originalWidgets && (currentWidgets.tent?.style != originalWidgets.tent?.style
                || currentWidgets.tabcloths?.style != originalWidgets.tabcloths?.style || currentWidgets.prop?.style != originalWidgets.prop?.style
                || currentWidgets.postures?.style != originalWidgets.postures?.style)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEmojiStatusChanged(event: EMMaterialResDownloadStatusEvent) {
        // Status 1 only logs progress. Status 2 shows an error whose retry repeats the resource
        // request. Status 3 starts loading the tent config. Any other value is ignored.
        when (event.emMaterialResDownloadStatus.downloadStatus) {
            1 -> LogReporter.info("MyTentDialogFragment", StringBuilder().
                                append("下载进度").append(event.emMaterialResDownloadStatus.downloadProgress).toString())
            2 -> {
                binding.statusLayout.showError {
                            binding.statusLayout.showLoading()
                            viewModel.getTentMaterialRes() }
            }
            3 -> {
                loadMyTentData()
            }
        }
    }

    companion object {
        const val INDEX_DEFAULT = 0
    }
}
