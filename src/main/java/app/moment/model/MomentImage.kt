/*
 * An image known only by its URL, which starts out empty.
 */
package app.moment.model

class MomentImage {
    var url = ""
}
