/*
 * Collects one-line helpers that build text with StringBuilder or string concatenation. Others
 * create Bundles, Refs, a Format.Builder and a ParserException, or forward messages to several
 * logging sinks. The helpers share no state. Those that take a StringBuilder append to it in
 * place, so the caller's builder keeps the added text. Parameter order differs between helpers
 * (builder first or last, value before key, tag last), so each call must follow its own signature.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // Result(value) and throwOnFailure are internal to kotlin-stdlib

package app.util.text

import android.os.Bundle
import android.util.Base64

import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ParserException
import com.huawei.hms.support.log.HMSLog
import com.huawei.hms.support.log.LogSink
import com.meizu.cloud.pushinternal.DebugLogger
import com.tencent.open.utils.Util
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.commonsdk.debug.UMLogUtils
import com.vivo.push.util.LogUtil

import app.log.LogReporter

import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlPullParser

/**
 * Shared helpers for building strings, bundles and log messages.
 */
object TextFormatter {
    /**
     * For example, createBuilder("id=") returns a builder holding "id=", ready for further
     * appends.
     */
    @JvmStatic fun createBuilder(prefix: String): StringBuilder = StringBuilder().append(prefix)
    @JvmStatic fun createBuilderWithSuffix(prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).append(suffix)
    /**
     * Despite the name, this joins three strings in order: first, second, third.
     */
    @JvmStatic fun createBuilderWithTwo(first: String, second: String, third: String): StringBuilder = StringBuilder(first).append(second).append(third)
    @JvmStatic fun concatToBuilder(prefix: String, value: String): StringBuilder = StringBuilder().append(prefix).append(value)
    /**
     * For example, buildWithInt("n=", 5, ";") yields a builder holding "n=5;".
     */
    @JvmStatic fun buildWithInt(prefix: String, value: Int, suffix: String): StringBuilder = StringBuilder().append(prefix).append(value).append(suffix)
    @JvmStatic fun concatThreeToBuilder(first: String, second: String, third: String): StringBuilder = StringBuilder().append(first).append(second).append(third)
    @JvmStatic fun concatFiveToBuilder(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder = StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)
    /**
     * The two chars are appended as characters, not added as numbers: appendCharPair(sb, "x", '[',
     * ']') adds "x[]" and returns the builder's whole text.
     */
    @JvmStatic fun appendCharPair(builder: StringBuilder, prefix: String, start: Char, end: Char): String = builder.append(prefix).append(start).append(end).toString()
    @JvmStatic fun appendFour(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
        builder.append(first).append(second).append(third).append(fourth)
    }
    /**
     * Returns the builder's entire content, not just the new part: with sb holding "a",
     * appendIntAndString(sb, 3, "b") returns "a3b".
     */
    @JvmStatic fun appendIntAndString(builder: StringBuilder, value: Int, suffix: String): String = builder.append(value).append(suffix).toString()
    @JvmStatic fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String): String = builder.append(value).append(suffix).toString()
    @JvmStatic fun appendWithChar(builder: StringBuilder, prefix: String, value: Char, suffix: String) {
        builder.append(prefix).append(value).append(suffix)
    }
    /**
     * A null value is appended as the text "null".
     */
    @JvmStatic fun appendObjectAndString(builder: StringBuilder, value: Any?, suffix: String): String = builder.append(value).append(suffix).toString()
    @JvmStatic fun concatStrings(first: String, second: String): String = first + second
    @JvmStatic fun concatThree(first: String, second: String, third: String): String = first + second + third
    @JvmStatic fun concatWithInt(prefix: String, value: Int): String = prefix + value
    @JvmStatic fun concatIntBetween(prefix: String, value: Int, suffix: String): String = prefix + value + suffix
    /**
     * For example, concatTwoInts("size ", 3, "x", 4) returns "size 3x4".
     */
    @JvmStatic fun concatTwoInts(prefix: String, first: Int, middle: String, second: Int): String = prefix + first + middle + second
    @JvmStatic fun concatLong(prefix: String, value: Long): String = prefix + value
    @JvmStatic fun concatUri(prefix: String, value: android.net.Uri): String = prefix + value
    @JvmStatic fun concatObject(prefix: String, value: Any?): String = prefix + value
    @JvmStatic fun concatFragment(prefix: String, value: androidx.fragment.app.Fragment, suffix: String): String = prefix + value + suffix
    @JvmStatic fun concatThrowable(prefix: String, value: Throwable) {
        val message = prefix + value
    }
    @JvmStatic fun concatException(prefix: String, value: Exception) {
        val message = prefix + value
    }
    @JvmStatic fun concatFive(first: String, second: String, third: String, fourth: String, fifth: String): String = first + second + third + fourth + fifth
    @JvmStatic fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String = builder.append(first).append(second).toString()
    @JvmStatic fun appendThreeStrings(builder: StringBuilder, first: String, second: String, third: String): String = builder.append(first).append(second).append(third).toString()
    /**
     * The Throwable's toString supplies its class name and message.
     */
    @JvmStatic fun appendThrowable(builder: StringBuilder, prefix: String, middle: String, value: Throwable): String = builder.append(prefix).append(middle).append(value.toString()).toString()
    @JvmStatic fun appendThrowableText(value: Throwable, builder: StringBuilder): String = builder.append(value.toString()).toString()
    @JvmStatic fun appendExceptionText(value: Exception, builder: StringBuilder): String = builder.append(value.toString()).toString()
    @JvmStatic fun appendPositionDescription(parser: XmlPullParser, builder: StringBuilder, suffix: String): String = builder.append(parser.positionDescription).append(suffix).toString()
    @JvmStatic fun appendParserName(parser: XmlPullParser, builder: StringBuilder): String = builder.append(parser.name).toString()
    @JvmStatic fun appendUrl(value: String, builder: StringBuilder): String = builder.append(UMLogUtils.makeUrl(value)).toString()
    @JvmStatic fun appendViewState(view: RecyclerView, builder: StringBuilder): String = builder.append(view.scrollState).toString()
    /**
     * length only sets the initial capacity; it neither limits nor pads the output.
     */
    @JvmStatic fun buildStringWithInt(length: Int, expression: String, value: Int): String = StringBuilder(length).append(expression).append(value).toString()
    @JvmStatic fun buildStringWithLong(length: Int, expression: String, value: Long, suffix: String): String = StringBuilder(length).append(expression).append(value).append(suffix).toString()
    /**
     * value.toString() on null gives "null", so lengthPlusInt(null, 1) returns 5.
     */
    @JvmStatic fun lengthPlusInt(value: String?, increment: Int): Int = value.toString().length + increment
    /**
     * limit is added, not used as a bound: scaleAndOffset(10f, 2f, 0.5f, 1f) is (10-2)*0.5+1 =
     * 5.0.
     */
    @JvmStatic fun scaleAndOffset(value: Float, offset: Float, scale: Float, limit: Float): Float = (value - offset) * scale + limit
    /**
     * Integer division truncates toward zero: divideAndOffset(7, 1, 4, 10) is 6/4+10 = 11. A
     * divisor of 0 throws ArithmeticException.
     */
    @JvmStatic fun divideAndOffset(value: Int, offset: Int, divisor: Int, limit: Int): Int = (value - offset) / divisor + limit
    /**
     * Int arithmetic wraps on overflow, so the result can be negative.
     */
    @JvmStatic fun hashMix(value: String, offset: Int, multiplier: Int): Int = (value.hashCode() + offset) * multiplier
    /**
     * The message is prefix followed by value, e.g. "bad box " and 12 give "bad box 12". The cause
     * is passed on unchanged.
     */
    @JvmStatic fun createMalformedContainerException(length: Int, prefix: String, value: Int, cause: Throwable): ParserException = ParserException(StringBuilder(length).append(prefix).append(value).toString(), cause)
    /**
     * Only the id is set; every other Format field keeps the builder's default.
     */
    @JvmStatic fun createFormatBuilder(value: Int): Format.Builder = Format.Builder().apply { setId(value) }
    @JvmStatic fun createIntBundle(key: String, value: Int): Bundle = Bundle().apply { putInt(key, value) }
    /**
     * length is the Bundle's initial capacity, not a limit on its entries.
     */
    @JvmStatic fun createBundleWithString(length: Int, key: String, value: String): Bundle = Bundle(length).apply { putString(key, value) }
    /**
     * throwOnFailure rethrows only when value is a Result failure. Otherwise value is dropped and
     * a new IntRef holding 0 is returned.
     */
    @JvmStatic fun newIntRef(value: Any?): Ref.IntRef {
        Result<Any?>(value).throwOnFailure()
        return Ref.IntRef()
    }
    /**
     * The returned ref starts at null; value only goes to throwOnFailure.
     */
    @JvmStatic fun newObjectRef(value: Any?): Ref.ObjectRef<Any?> {
        Result<Any?>(value).throwOnFailure()
        return Ref.ObjectRef()
    }
    /**
     * The UiError is built from the three arguments and passed straight to onError.
     */
    @JvmStatic fun notifyUiError(code: Int, field: String, message: String, listener: IUiListener) = listener.onError(UiError(code, field, message))
    /**
     * Values come before their keys: value1 pairs with key1, and so on. A repeated key keeps the
     * later value.
     */
    @JvmStatic fun putFourIntEntries(value1: Int, map: HashMap<String, Int>, key1: String, value2: Int, key2: String, value3: Int, key3: String, value4: Int, key4: String) {
        with(map) {
            put(key1, value1)
            put(key2, value2)
            put(key3, value3)
            put(key4, value4)
        }
    }
    /**
     * The int is joined onto message with no separator, e.g. "count" and 3 give "count3".
     */
    @JvmStatic fun logHmsInfo(message: String, value: Int, tag: String) = HMSLog.i(tag, message + value)
    /**
     * detailMessage is changed in place: the exception message is appended, or "null" if the
     * exception has none.
     */
    @JvmStatic fun logHmsError(throwable: Exception, detailMessage: StringBuilder, tag: String) = HMSLog.e(tag, detailMessage.append(throwable.message).toString())
    @JvmStatic fun logMeizuError(throwable: Exception, detailMessage: StringBuilder, tag: String) = DebugLogger.e(tag, detailMessage.append(throwable.message).toString())
    @JvmStatic fun logVivoError(throwable: Exception, detailMessage: StringBuilder, tag: String) = LogUtil.e(tag, detailMessage.append(throwable.message).toString())
    /**
     * The key is turned into UTF-8 bytes and Base64-encoded with the given flags. Then the
     * builder's whole content, including any earlier text, is appended to buffer.
     */
    @JvmStatic fun appendBase64(key: String, flags: Int, builder: StringBuilder, buffer: StringBuffer) {
        builder.append(Base64.encodeToString(Util.getBytesUTF8(key), flags))
        buffer.append(builder.toString())
    }
    /**
     * The sink receives the full builder text, including anything already in it before message.
     */
    @JvmStatic fun appendAndReport(builder: StringBuilder, message: String, sink: LogSink, tag: String) {
        builder.append(message)
        sink.log(tag, builder.toString())
    }
    /**
     * tag is the last parameter but the first argument passed to LogReporter.e.
     */
    @JvmStatic fun logError(message: String, detail: String, tag: String) = LogReporter.e(tag, message + detail)
}
