/*
 * Runs lambdas on a shared thread pool and returns a Future for each.
 */
package com.brinetec.util

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object BackgroundExecutor {

	/**
	 * Twice the processor count, e.g. 8 threads on 4 cores.
	 */
	var executor: ExecutorService = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())

	fun <T: Any> submit(task: () -> T): Future<T> {
		return executor.submit(Callable<T> { task() })
	}
}
