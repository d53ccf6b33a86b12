/*
 * Builds the signature editor from EditTitleViews, adds a submit action to the title bar and hands
 * every text change to SignatureTextWatcher. The public helpers below slice bytes, decode GB2312
 * and test for letters or Chinese characters.
 */
package com.dradenix.usercenter.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.binding4.EditTitleViews
import app.usercenter.signature.SignatureSaveCallback
import app.usercenter.signature.SignatureTextWatcher
import app.usercenter.signature.SubmitMenuListener
import com.dradenix.usercenter.R
import com.dradenix.usercenter.viewmodule.UserInfoViewModel
import java.util.regex.Pattern

/**
 * 个性签名编辑页面: at most 30 shown units (60 GB2312 bytes), saved as the user's "sign".
 */
class SignatureEditActivity : AppCompatActivity() {

    lateinit var binding: EditTitleViews

    private val mViewModel by lazy {
        ViewModelProvider(this).get(UserInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditTitleViews.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        binding.titleBar.addAction(SubmitMenuListener(this, R.string.signature_submit))
        binding.etWord.addTextChangedListener(SignatureTextWatcher(this))
    }

    /** Saves the typed signature; SignatureSaveCallback closes the page once it is saved. */
    fun submitSignature() {
        // The text goes as typed, under the field name "sign"; an empty box sends an empty string.
        mViewModel.updateUserInfo("sign", binding.etWord.text.toString(), SignatureSaveCallback(this))
    }

    /**
     * Copies count bytes starting at begin: begin 2 and count 3 give indexes 2 to 4. It throws if
     * begin + count passes the end or count is negative.
     */
    fun subBytes(src: ByteArray, begin: Int, count: Int): ByteArray = src.copyOfRange(begin, begin + count)

    /**
     * Bytes that do not form a GB2312 character, such as half of a cut two-byte character, decode
     * to the replacement character.
     */
    fun gbToString(bytes: ByteArray): String? = String(bytes, charset("gb2312"))

    fun isContainChinese(str: String): Boolean? = Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find()

    /**
     * True when any ASCII letter appears; digits, punctuation and other scripts do not count.
     */
    fun isContainLetters(str: String): Boolean? = Pattern.compile("[a-zA-Z]").matcher(str).find()
}
