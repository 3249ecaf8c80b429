/*
 * Receives each formatted event log line that JKEventLog produces.
 */
package com.ralvonia.jkaop.events;

public interface EventLogListener {
    void i(String logStr);
}
