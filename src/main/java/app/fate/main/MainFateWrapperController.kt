/*
 * Sets up the wrapper screen's top padding, permission button and match event handler when it is
 * built, then keeps a location-permission prompt in step with the device. Building it starts a
 * runtime request for fine location; each answer refreshes the prompt, and a grant also starts a
 * location fetch. The prompt shows only while location is unusable and the pager sits on its first
 * or second page. Its pager adapter and page list are filled in by the fragment that creates it.
 */
package app.fate.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.social.base.storage.KeyValueStore
import app.social.client.databinding.MainFateWrapperBinding
import app.social.client.feature.location.LocationRequester
import app.social.client.ui.BaseFragment
import app.social.client.ui.MainFatePagerAdapter
import app.toolkit.core.util.AppContext
import com.tbruyelle.rxpermissions2.RxPermissions
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import io.reactivex.functions.Consumer

class MainFateWrapperController(
    val fragment: BaseFragment,
    val viewBinding: MainFateWrapperBinding
) {

    /**
     * Identity object used as the tag of the network requests sent on this controller's behalf.
     */
    val requestTag = Object()

    var pagerAdapter: MainFatePagerAdapter? = null

    var fragments: MutableList<BaseFragment>? = null

    init {
        val mmkv = KeyValueStore.defaultMmkv()

        // The system status bar height is only a fallback, and it is 0 when the system has no such
        // dimen; a stored key_notch_height value wins over both.
        val resourceId: Int =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        val defaultHeight: Int =
            if (resourceId > 0) Resources.getSystem().getDimensionPixelSize(resourceId) else 0
        val notchHeight = mmkv.getInt("key_notch_height", defaultHeight)

        // The notch height is added on top of the root's existing top padding; the fragment's view
        // must already exist here, or the !! throws.
        fragment.view!!.findViewById<RelativeLayout>(R.id.rlRoot)
            .setPaddingRelative(
                0,
                notchHeight + fragment.view!!.findViewById<RelativeLayout>(R.id.rlRoot).paddingTop,
                0,
                0
            )

        // The button is optional in the layout; when it is absent, no click listener is set.
        val permissionButton =
            fragment.view!!.findViewById<Button?>(R.id.permission_button)
        permissionButton?.let {
            AppContext.setOnClick(it, PermissionButtonClickListener(this))
        }

        // The handler is bound to the hosting activity, with this controller passed in.
        AppEventBus.bindContainerAndHandler(fragment.activity, MainFateMatchEventHandler(this))
        requestLocationPermission()
    }

    fun requestLocationPermission() {
        // The callback refreshes the prompt whether or not permission was granted; only a grant
        // goes on to fetch a location.
        RxPermissions(fragment).request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(Consumer<Boolean> { granted ->
                updatePermissionLayout()
                if (granted) {
                    LocationRequester().request(LocationConsumer(this))
                }
            })
    }

    /**
     * Location Permission Layout
     */
    fun updatePermissionLayout() {
        val ctx: Context = AppContext.getContext()
        var locationEnable: Boolean
        // Below API 28 the secure LOCATION_MODE setting is read; if that read throws, location
        // stays counted as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            locationEnable = false
            try {
                val mode =
                    Settings.Secure.getInt(ctx.contentResolver, Settings.Secure.LOCATION_MODE)
                locationEnable = mode != Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Throwable) {
                try {
                    e.printStackTrace()
                } catch (ignored: Throwable) {
                    // ignore
                }
            }
        } else {
            // A missing LocationManager is treated the same as location switched off.
            locationEnable =
                (ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled
                    ?: false
        }

        // This ends up true only when neither fine nor coarse location is granted, so holding
        // either one is enough.
        var permissionDenied =
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        permissionDenied = permissionDenied && ContextCompat.checkSelfPermission(
            ctx,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
        // Location is usable only when it is switched on and a location permission is held.
        locationEnable = locationEnable && !permissionDenied

        val currentPage = viewBinding.mainTabFateViewPager.currentItem
        val fateLableShowing = currentPage == 0 || currentPage == 1
        val permissionLayout: ConstraintLayout? =
            fragment.view!!.findViewById<ConstraintLayout?>(R.id.permission_layout)
        // Example: on page 2 the prompt is GONE even with location off; on page 0 with both
        // permissions denied it is VISIBLE.
        permissionLayout?.visibility =
            if (locationEnable || !fateLableShowing) View.GONE else View.VISIBLE
    }
}
