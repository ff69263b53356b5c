package com.brinetec.util

import java.lang.ref.WeakReference
import java.util.concurrent.Future

/** Runs task on BackgroundExecutor, with a weak reference to the receiver. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.submit { context.task() }
}
