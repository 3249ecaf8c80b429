/*
 * Lists recognizer lifecycle states passed to callbacks and observers.
 */
package app.speech.state

enum class RecognizerState {
    NONE,
    INIT,
    START,
    STOP,
    CANCEL,
    ERROR,
    NO_INPUT
}
