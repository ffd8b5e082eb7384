/*
 * Creates a bare 72 dp square ImageView, and for each bound item hands its URL to ImageLoader at
 * that same size with an 8 dp corner radius.
 */
package app.moment.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.core.main.image.loader.ImageLoader
import app.core.main.image.loader.param.AvatarRequest
import app.moment.model.MomentImage
import common.util.UiUtils
import lib.recycler.ItemViewHolder

/** One image of a moments overview. */
class MomentImageViewHolder : ItemViewHolder<MomentImage>() {
    private lateinit var image: ImageView

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(UiUtils.dp(72), UiUtils.dp(72))
        return image
    }

    /**
     * The request size equals the view's layout size, so the bitmap fills the view exactly. Each
     * bind starts a fresh download.
     */
    override fun showData(position: Int, itemData: MomentImage) =
        ImageLoader.load(image, AvatarRequest(itemData.url, UiUtils.dp(72), UiUtils.dp(72), UiUtils.dp(8).toFloat()))
}
