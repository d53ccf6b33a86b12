package app.usercenter.signature

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import app.log.LogReporter
import com.dradenix.usercenter.setting.SignatureEditActivity
import java.io.UnsupportedEncodingException

/**
 * Signature text watcher, constantly update
 * content text view and signature word count
 * display view
 */
class SignatureTextWatcher(
    private val activity: SignatureEditActivity
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                   after: Int) {
    }

    /**
     * Rereads the edit text instead of using s, so the limit also holds after the text is set
     * again below.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int,
                               count: Int) {
        try {
            var editable = activity.binding.etWord.text
            // 30 shown units equal 60 GB2312 bytes, with two bytes counted per unit.
            val showLimitWordCount = 30

            // GB2312 uses two bytes per Chinese character and one per ASCII letter, so 60 bytes is
            // 30 Chinese or 60 English characters.
            var len = editable.toString().toByteArray(charset("gb2312")).size
            if (len > 60) {
                // The cursor position is saved before setText resets it.
                val selEndIndex = Selection.getSelectionEnd(editable)
                var newStr = editable.toString()
                val newStrBytes = newStr.toByteArray(charset("gb2312"))
                val bytes =
                        activity.subBytes(newStrBytes, 0, 60)
                // Cutting at byte 60 can split a two byte character, so the last decoded character
                // is checked.
                newStr = activity.gbToString(bytes)!!
                val lastStr = newStr[newStr.length - 1].toString()
                val isChineseWord = activity.isContainChinese(lastStr)
                val isEnglishWord = activity.isContainLetters(lastStr)
                // if last word is Chinese or English word, don't need truncate
                // else it should be symbol word
                if (isChineseWord == true || isEnglishWord == true) {
                    // Calling setText from onTextChanged runs this watcher again; the new text is
                    // at most 60 bytes, so the truncation is not repeated.
                    activity.binding.etWord.setText(newStr)
                } else {
                    newStr = newStr.substring(0, newStr.length - 1)
                    activity.binding.etWord.setText(newStr)
                }
                editable = activity.binding.etWord.text

                val newLen = editable.length
                // keep the cursor, but not beyond the end of the new text
                Selection.setSelection(editable, if (selEndIndex >= newLen) newLen else selEndIndex)
            }
            // calculate the remaining number of words ( 15 Chinese words
            // or 30 English words)
            val temp = editable.toString()
            // Example: 20 Chinese characters take 40 bytes, and 30 - 40/2 leaves 10.
            len = temp.toByteArray(charset("gb2312")).size
            val showRemainWordCount =
                    showLimitWordCount - Math.floor((len.toDouble() / 2)).toInt()
            activity.binding.tvWordTotal.text = showRemainWordCount.toString()

        } catch (e: UnsupportedEncodingException) {
            // This is'nt really possible!
            LogReporter.info("SignatureEditActivity", e.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
