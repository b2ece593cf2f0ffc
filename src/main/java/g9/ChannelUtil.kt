/*
 * Reads the install channel values from the application's manifest meta-data, querying the package
 * manager again on each call.
 */
package g9

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * The install channel, from the manifest's application meta-data ("CHANNEL", "SUB_CHANNEL").
 */
object ChannelUtil {
    /**
     * A missing meta-data bundle or a missing key gives the empty string, never null.
     */
    fun channelOf(context: Context): String = metaData(context)?.getString("CHANNEL").orEmpty()

    fun hasSubChannel(context: Context): Boolean = !metaData(context)?.getString("SUB_CHANNEL").isNullOrEmpty()

    @Suppress("DEPRECATION")
    private fun metaData(context: Context): Bundle? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
}
