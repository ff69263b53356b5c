package com.brinetec

import android.app.Activity
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper and its clock until condition holds, for results that other threads post. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** The translator stand-in at the app's translator_url. */
fun startTranslator(): HttpServer = TranslatorServer.start(8089)

/** The app's activities that activity started, in the order it started them. */
fun started(activity: Activity): List<Class<*>> = generateSequence { shadowOf(activity).nextStartedActivity }
    .mapNotNull { it.component?.className }.map { Class.forName(it) }.toList().reversed()
