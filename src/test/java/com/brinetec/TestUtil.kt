package com.brinetec

import android.app.Activity
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds, for results that background threads post. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The translator stand-in at the app's translator_url. */
fun startTranslator(): HttpServer = TranslatorServer.start(8089)

/** The app's activities that activity started, in the order it started them. */
fun started(activity: Activity): List<Class<*>> = generateSequence { shadowOf(activity).nextStartedActivity }
    .mapNotNull { it.component?.className }.map { Class.forName(it) }.toList().reversed()
