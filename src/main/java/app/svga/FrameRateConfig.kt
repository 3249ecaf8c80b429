/*
 * One mutable top-level frame rate, zero until some code assigns it.
 */
package app.svga

var frameRate : Int = 0
