/*
 * Receives a location of type T, which may be null.
 */
package platform.kit.core.service.location

interface LocationCallback<T> {
    fun accept(location: T?)
}
