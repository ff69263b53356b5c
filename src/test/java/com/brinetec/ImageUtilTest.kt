/*
 * Checks that ImageUtil.loadImagePlaceHolder first shows the placeholder resource and then
 * replaces it with the image fetched from a URL. The image is served by a JDK HttpServer on the
 * loopback address.
 */
package com.brinetec

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.brinetec.http.ImageUtil
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageUtilTest {
    @Test
    fun showsThePlaceholderThenTheImageFromTheUrl() {
        val image = File("src/main/res/drawable/en.png").readBytes()
        // Port 0 lets the system choose a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/en.png") { exchange ->
            exchange.sendResponseHeaders(200, image.size.toLong())
            exchange.responseBody.use { it.write(image) }
        }
        server.start()
        // PicassoProvider gives Picasso its application context, so it is set up before ImageUtil
        // uses Picasso.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val view = ImageView(RuntimeEnvironment.getApplication())
        ImageUtil.loadImagePlaceHolder(view, "http://localhost:${server.address.port}/en.png", R.drawable.close)
        // The placeholder is set at once, before any network answer.
        assertEquals(R.drawable.close, shadowOf(view.drawable).createdFromResId)
        // The bitmap arrives from Picasso's worker, and waitFor runs the main looper until the
        // decoded width reaches 48.
        waitFor { (view.drawable as? BitmapDrawable)?.bitmap?.width == 48 }
        server.stop(0)
    }
}
