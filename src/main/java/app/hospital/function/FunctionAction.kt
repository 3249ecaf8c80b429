package app.hospital.function

import s.s.p_2

/**
 * Wraps a lambda so it can be passed where p_2 is expected.
 */
class FunctionAction(private val function: (Any?) -> Any?) : p_2<Any?, Any?> {
    override fun call(t: Any?): Any? = function.invoke(t)
}
