/*
 * Groups the data-only types that describe a share request and its outcome: content for each
 * channel, encoded image pieces with their placement, QR compose settings, and the compression
 * options that wrap them. MJShareEntity ties these together with the requested MJShareMethod, the
 * source, the channel and the flags. MJShareResult adds a channel and a dialog flag on top of
 * ApiError's code and message. The two classes holding ByteArray fields override equals and
 * hashCode so that arrays are compared by content, not by reference as a generated data class
 * would do.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.Keep
import app.net.result.ApiError
import com.dradenix.share.entity.ShareChannelType
import com.dradenix.share.entity.ShareContentType
import com.dradenix.share.entity.ShareFromType
import com.dradenix.share.entity.ShareRealContent

class ShareEntity {

    @Keep
    data class FlutterShareContentConfig(
        var qq: ShareRealContent?,                                              //QQ
        var wb: ShareRealContent?,                                              //微博
        var wxf: ShareRealContent?,                                             //微信好友
        var wxc: ShareRealContent?,                                             //微信圈
        var sms: ShareRealContent?,                                             //短信
        val poster: ShareRealContent?,                                          //保存海报
        val saveImage: ShareRealContent?,                                       //保存图片
        var mShareType: androidx.collection.ArrayMap<ShareChannelType, ShareContentType>?              //分享配置表
    )

    /**
     * Describes one encoded image piece and where it goes: its index, top and bottom spacing, and
     * rect edges, with every Int except the index defaulting to 0.
     */
    @Keep
    data class MJByteArrayCompose(
        var bitmapByteArray: ByteArray?,                 //图片的byteArray
        var bitmapByteArrayIndex: Int?, //byteArray所在的位置
        var topSpacing: Int? = 0,//和顶部间距
        var bottomSpacing: Int? = 0,//和底部间距
        var rectTop: Int? = 0,// top
        var rectLeft: Int? = 0,// left
        var rectRight: Int? = 0,// right
        var rectBottom: Int? = 0,//bottom
    ) {
        // 数组按内容比较
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as MJByteArrayCompose

            // Two null arrays count as equal and one null against one non-null as unequal, so the
            // !! calls below run only after both sides are known to be non-null.
            if (bitmapByteArray != null) {
                if (other.bitmapByteArray == null) return false
                if (!bitmapByteArray!!.contentEquals(other.bitmapByteArray!!)) return false
            } else if (other.bitmapByteArray != null) return false
            if (bitmapByteArrayIndex != other.bitmapByteArrayIndex) return false
            if (topSpacing != other.topSpacing) return false
            if (bottomSpacing != other.bottomSpacing) return false
            if (rectTop != other.rectTop) return false
            if (rectLeft != other.rectLeft) return false
            if (rectRight != other.rectRight) return false
            if (rectBottom != other.rectBottom) return false

            return true
        }

        override fun hashCode(): Int {
            // Mirrors equals, using a content hash for the array and 0 for each null, so objects
            // that are equal hash the same. For example, with a null array, an index of 1 and
            // every other field 0, the result is 31^6 = 887503681. A null field and a 0 field hash
            // alike, but equals still tells them apart.
            var result = bitmapByteArray?.contentHashCode() ?: 0
            result = 31 * result + (bitmapByteArrayIndex ?: 0)
            result = 31 * result + (topSpacing ?: 0)
            result = 31 * result + (bottomSpacing ?: 0)
            result = 31 * result + (rectTop ?: 0)
            result = 31 * result + (rectLeft ?: 0)
            result = 31 * result + (rectRight ?: 0)
            result = 31 * result + (rectBottom ?: 0)
            return result
        }
    }

    /**
     * Has a single constant, which asks for a QR code to be added to the shared content.
     */
    @Keep
    enum class MJQr2ShareType {
        ADD_QR_2_SHARE_NORMAL,                //添加二维码到分享内容
    }

    @Keep
    enum class MJQrType(val resId: Int)

    /**
     * Settings for merging a QR image into the share picture: mSrcIndex defaults to 1 and
     * mColorInt to Color.WHITE, while customQrType and qr2ShareType have no defaults and must be
     * passed.
     */
    @Keep
    data class MJShareByteArrayControl(
        var mSrc: ByteArray? = null,
        var mSrcIndex: Int? = 1,
        var mBackUriFilePath: String? = null,
        val mColorInt: Int? = Color.WHITE,
        var mIsDark: Boolean? = false,
        var mPath: String? = null,
        var customQrType: MJQrType?,
        var qr2ShareType: MJQr2ShareType?,
    ) {
        // 数组按内容比较
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as MJShareByteArrayControl

            // Uses the same null-aware content comparison for mSrc as MJByteArrayCompose uses for
            // its array.
            if (mSrc != null) {
                if (other.mSrc == null) return false
                if (!mSrc!!.contentEquals(other.mSrc!!)) return false
            } else if (other.mSrc != null) return false
            if (mSrcIndex != other.mSrcIndex) return false
            if (mBackUriFilePath != other.mBackUriFilePath) return false
            if (mColorInt != other.mColorInt) return false
            if (mIsDark != other.mIsDark) return false
            if (mPath != other.mPath) return false
            if (customQrType != other.customQrType) return false
            if (qr2ShareType != other.qr2ShareType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mSrc?.contentHashCode() ?: 0
            result = 31 * result + (mSrcIndex ?: 0)
            result = 31 * result + (mBackUriFilePath?.hashCode() ?: 0)
            result = 31 * result + (mColorInt ?: 0)
            // Boolean.hashCode gives 1231 for true and 1237 for false, so a null flag, which
            // counts as 0, hashes differently from false.
            result = 31 * result + (mIsDark?.hashCode() ?: 0)
            result = 31 * result + (mPath?.hashCode() ?: 0)
            result = 31 * result + (customQrType?.hashCode() ?: 0)
            result = 31 * result + (qr2ShareType?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Defaults to WEBP at quality 100, the top of Bitmap.compress's 0 to 100 scale. A null
     * imageByteList means there are no local images.
     */
    @Keep
    data class MJShareByteArrayManager(
        var imageByteList: List<MJByteArrayCompose>? = null,                    //本地bitmap的数组
        var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.WEBP, //图片格式
        var shareImageControl: MJShareByteArrayControl? = null,                 //二维码是否需要合成到分享图
        var quality: Int = 100,                                                 //默认压缩极限
    )

    /**
     * prepareSuccess has no default, so every caller must pass it, while needLoading and paneShare
     * default to false.
     */
    @Keep
    data class MJShareEntity (
        var methodType: MJShareMethod?,                         //分享的方法
        var shareFromType: ShareFromType?,                      //分享来源
        var shareByteArrayManager: MJShareByteArrayManager?,    //分享图片数据
        var shareChannelType: ShareChannelType?,                //分享类型
        var shareContentConfig: FlutterShareContentConfig?,     //分享内容源
        var needLoading: Boolean? = false,                      //是否需要Loading
        var paneShare: Boolean? = false,                        //是否展开面板
        var prepareSuccess: Boolean?                            //分享准备是否成功
    )

    @Keep
    enum class MJShareMethod {
        DO_SHARE,                //分享
        PREPARE_SUCCESS,         //分享数据准备成功的回调
        IS_DIALOG_SHOW,          //分享出现的回调
        DO_SHARE_TOTAL,          //直接分享出去
        ADD_QR_2_SHARE,          //添加二维码到分享内容
        COMPOSE_BITMAP,          //合并Bitmap
    }

    /**
     * 分享的结果
     */
    @Keep
    class MJShareResult(
        var shareChannelType: ShareChannelType? = null,
        var isDialogShow: Boolean? = false,
        code: Int = -1,
        msg: String) : ApiError(code, msg)
}
