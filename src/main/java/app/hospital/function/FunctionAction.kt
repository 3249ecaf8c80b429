package app.hospital.function

import rx.functions.Func1

/**
 * Wraps a lambda so it can be passed where Func1 is expected.
 */
class FunctionAction(private val function: (Any?) -> Any?) : Func1<Any?, Any?> {
    override fun call(t: Any?): Any? = function.invoke(t)
}
