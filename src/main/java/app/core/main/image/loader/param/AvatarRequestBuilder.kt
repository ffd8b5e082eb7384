/*
 * Holds an image request's URL, target size in pixels and corner radius, plus a builder that
 * collects them through setters. Anything left unset builds as an empty URL, zero sizes and square
 * corners.
 */
package app.core.main.image.loader.param

class AvatarRequest(val url: String, val width: Int, val height: Int, val cornerRadius: Float)

class AvatarRequestBuilder<T> {
    private var url = ""
    private var width = 0
    private var height = 0
    private var cornerRadius = 0f

    fun setUrl(url: String) {
        this.url = url
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
    }

    fun build() = AvatarRequest(url, width, height, cornerRadius)
}
