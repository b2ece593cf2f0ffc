package f9

/**
 * Downloads started by an ad (app-install ads). The SDK stand-in starts none, so it has no events yet.
 */
interface DownloadListener
