/*
 * loadUserAvatar turns a user and sizes into an AvatarRequest. load downloads, decodes, scales and
 * rounds the image on a cached thread pool, then posts the result to the view's UI thread. Nothing
 * is cached, so every call downloads again.
 */
package app.core.main.image.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.Log
import android.widget.ImageView
import app.core.main.image.loader.param.AvatarRequest
import app.core.main.image.loader.param.AvatarRequestBuilder
import com.obvovik.base.model.User
import java.net.URL
import java.util.concurrent.Executors

/** Fetches images from their URLs on a worker thread and shows them, scaled and with rounded corners. */
object ImageLoader {
    private val executor = Executors.newCachedThreadPool()

    fun loadUserAvatar(view: ImageView, user: User, size: Int, cornerRadius: Int) =
        load(view, AvatarRequestBuilder<Any>().apply {
            setUrl(user.avatar)
            setWidth(size)
            setHeight(size)
            setCornerRadius(cornerRadius.toFloat())
        }.build())

    fun load(view: ImageView, request: AvatarRequest) = executor.execute {
        // A failed connection or read is logged and ends the task without touching the view. A
        // null from decodeStream, which means the data didn't decode, also ends it through the
        // elvis.
        val bitmap = try {
            URL(request.url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Log.w("ImageLoader", "${request.url}: $e")
            null
        } ?: return@execute
        val scaled = Bitmap.createScaledBitmap(bitmap, request.width, request.height, true)
        val rounded = Bitmap.createBitmap(request.width, request.height, Bitmap.Config.ARGB_8888)
        // The clamped shader fills the rounded rectangle with the scaled image, so the corners
        // outside the radius stay transparent in the ARGB_8888 result.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        val bounds = RectF(0f, 0f, request.width.toFloat(), request.height.toFloat())
        Canvas(rounded).drawRoundRect(bounds, request.cornerRadius, request.cornerRadius, paint)
        view.post { view.setImageBitmap(rounded) }
    }
}
