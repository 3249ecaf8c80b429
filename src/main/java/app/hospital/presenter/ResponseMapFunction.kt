package app.hospital.presenter

import s.s.p_2

/** Wraps a Kotlin function as a [p_2]. */
class ResponseMapFunction<T, R>(private val function: Function1<T, R>) : p_2<T, R> {

    /**
     * The wrapped function's result, and any exception it throws, pass straight through.
     */
    override fun call(anObject: T): R {
        return function(anObject)
    }
}
