package com.ralvonia.live.listener;

/**
 * Callback the host app hands to LiveSdk.init; it marks the app side that embeds the live module.
 */
public interface LiveExportInterface {
}
