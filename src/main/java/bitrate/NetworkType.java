/*
 * The network categories that NetworkMonitor derives from the active connection.
 */
package bitrate;

public enum NetworkType { WIFI, FOUR_G, THREE_G, OTHER, NO_CONNECTION }
