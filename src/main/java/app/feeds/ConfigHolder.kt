/*
 * Holds the base URLs that ApiHolder binds its services to, each read from host config 3 and set
 * to empty when that value is null.
 */
package app.feeds

import app.core.RhBridge

object ConfigHolder {

    var host = RhBridge.hostConfig(3).baseHost ?: ""

    var webUrl = RhBridge.hostConfig(3).combinationHost ?: ""

    var cdnUrl = RhBridge.hostConfig(3).combinationHost ?: ""

    var imageUrl = RhBridge.hostConfig(3).combinationHost ?: ""

    var apiUrl = RhBridge.hostConfig(3).archivesHost ?: ""
}
