/*
 * Shows the about page and its close-account button: onCreate wires the button to a confirmation
 * dialog whose positive answer goes to LogoutConfirmListener, and it observes the view model's
 * result through LogoutResultObserver. The companion helpers take the activity as an argument and
 * are callable from Java as statics, for opening the page, showing the loading dialog and
 * refreshing the button.
 */
package com.dradenix.settings

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import app.about.LogoutConfirmListener
import app.about.LogoutResultObserver
import app.about.viewmodel.AboutUsViewModel
import app.dialog.type.BasicDialogType
import app.dialog.type.LoadingDialog

import com.dradenix.account.data.AccountProvider
import com.dradenix.base.MJActivity

/**
 * The about page: closes the logged-in user's account.
 */
class EmAboutActivity : MJActivity() {

    /**
     * Provided through ViewModelProvider with this activity, so one instance survives
     * configuration changes; lazy, so it is made on first use in onCreate.
     */
    private val viewModel: AboutUsViewModel by lazy { ViewModelProvider(this)[AboutUsViewModel::class.java] }

    var loadingDialog: Dialog? = null

    private lateinit var logoutBtn: TextView

    fun viewModel(): AboutUsViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_em_about)
        logoutBtn = findViewById(R.id.tv_logout)
        logoutBtn.setOnClickListener {
            val builder = BasicDialogType.DialogBuilder(this)
            builder.message = getString(R.string.about_logout_confirm)
            builder.positiveText = getString(R.string.about_logout)
            builder.negativeText = getString(android.R.string.cancel)
            builder.positiveListener = LogoutConfirmListener(this)
            builder.show()
        }
        viewModel.resultLiveData.observe(this, LogoutResultObserver(this))
        // Runs after logoutBtn is assigned; calling refreshLogoutBtn earlier throws, because the
        // lateinit field is still unset.
        refreshLogoutBtn(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, EmAboutActivity::class.java))
        }

        @JvmStatic
        fun showLoadingDialog(activity: EmAboutActivity) {
            // Stored on the activity so it can be dismissed later.
            activity.loadingDialog = LoadingDialog.LoadingParams(activity).build().apply { show() }
        }

        /** The close-account button shows only while a user is logged in. */
        @JvmStatic
        fun refreshLogoutBtn(activity: EmAboutActivity) {
            activity.logoutBtn.visibility = if (AccountProvider.instance.isLoggedIn()) View.VISIBLE else View.GONE
        }
    }
}
