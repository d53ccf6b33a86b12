package com.dradenix.http.fbbean

import com.dradenix.http.fbbean.req.Common
import com.dradenix.http.fbbean.req.Page
import com.dradenix.http.fbbean.req.Param
import com.dradenix.http.fbbean.req.Req
import com.dradenix.http.fbbean.rsp.BaseRsp
import com.dradenix.http.fbbean.rsp.Block
import com.dradenix.http.fbbean.rsp.Container
import com.dradenix.http.fbbean.rsp.Layer
import com.dradenix.http.fbbean.rsp.Rsp
import com.dradenix.http.fbbean.rsp.RspData
import com.google.flatbuffers.FlatBufferBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class FbBeanRoundTripTest {

    @Test
    fun requestBuiltWithTheReqBuildersReadsBack() {
        val b = FlatBufferBuilder(64)
        val s = { v: String -> b.createString(v) }
        val common = Common.createCommon(b, 1600000000000L, s("build-7"), 5020L, s("android13"), s("Pixel"),
            s("android"), s("zh_CN"), s("460"), s("01"), s("sess"), 42L, 43L, s("5001"), s("5002"),
            s("com.dradenix.mjsleep"), s(""), true, s("wifi"), s("tok"), s("google"), 1010L)
        val page = Page.createPage(b, 65000, s("md5sum"))
        Req.finishReqBuffer(b, Req.createReq(b, common, Param.Page, page))

        val req = Req.getRootAsReq(ByteBuffer.wrap(b.sizedByteArray()))
        val c = req.common()
        assertEquals(1600000000000L, c.installTime())
        assertEquals("build-7", c.identifier())
        assertEquals(5020L, c.appVersion())
        assertEquals(42L, c.uid())
        assertEquals("com.dradenix.mjsleep", c.packageName())
        assertTrue(c.vip())
        assertEquals("google", c.brand())
        assertEquals(1010L, c.cityId())
        assertEquals(Param.Page, req.paramType())
        val p = req.param(Page()) as Page
        assertEquals(65000, p.pageId())
        assertEquals("md5sum", p.md5())
    }

    @Test
    fun sizePrefixedRspWithLayerContainerBlockReadsThroughTheRspAccessors() {
        val b = FlatBufferBuilder(64)
        val s = { v: String -> b.createString(v) }
        val block = Block.createBlock(b, s("b1"), s("Rain"), 200, s("icon"), s("desc"), 5000000000L,
            s("0.8"), s("https://m.example/rain.mp3"), s("sec"), s("me"))
        val container = Container.createContainer(b, s("c1"), s("Nature"), 3, 4,
            Container.createInfosVector(b, intArrayOf(block)))
        val layer = Layer.createLayer(b, Layer.createInfosVector(b, intArrayOf(container)), s("Sleep"), s("d"), s("i"))
        Rsp.finishSizePrefixedRspBuffer(b, Rsp.createRsp(b, BaseRsp.createBaseRsp(b, 7, s("ok")), RspData.Layer, layer))

        val buf = b.dataBuffer()
        assertEquals(buf.remaining() - 4, buf.getInt(buf.position()))
        buf.position(buf.position() + 4)
        val rsp = Rsp.getRootAsRsp(buf)
        assertEquals(7, rsp.base().code())
        assertEquals("ok", rsp.base().msg())
        assertEquals(RspData.Layer, rsp.dataType())
        val l = rsp.data(Layer()) as Layer
        assertEquals("Sleep", l.name())
        assertEquals(1, l.infosLength())
        val ct = l.infosVector().get(0)
        assertEquals("Nature", ct.name())
        assertEquals(3, ct.form())
        assertEquals(4, ct.style())
        assertEquals(1, ct.infosLength())
        val bl = ct.infos(0)
        assertEquals("b1", bl.id())
        assertEquals(200, bl.type())
        assertEquals(5000000000L, bl.playCount())
        assertEquals("https://m.example/rain.mp3", bl.url())
        assertEquals("me", bl.author())
    }
}
