/*
 * Subclasses FileProvider unchanged, adding no behavior of its own.
 */
package com.jk.imlib;

import androidx.core.content.FileProvider;

public class NorleTiaFileProvider extends FileProvider {
}
