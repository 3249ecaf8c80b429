/*
 * Anything whose pending operation can be cancelled through one call.
 */
package com.ralvonia.permission;

public interface Cancelable {

    void cancel();
}
