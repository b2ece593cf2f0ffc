package f9

/** The ad listeners under the names the ad factories use: the same types as in package ad. */
typealias AdLoadListener = ad.AdLoadListener

typealias AdPlayListener = ad.AdPlayListener

/**
 * Downloads started by an ad (app-install ads). The SDK stand-in starts none, so it has no events yet.
 */
interface DownloadListener
