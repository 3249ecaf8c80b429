package app.hospital.presenter

import rx.functions.Func1

/** Wraps a Kotlin function as a [Func1]. */
class ResponseMapFunction<T, R>(private val function: Function1<T, R>) : Func1<T, R> {

    /**
     * The wrapped function's result, and any exception it throws, pass straight through.
     */
    override fun call(anObject: T): R {
        return function(anObject)
    }
}
