/*
 * Holds a weak reference to an object of type T.
 */
package com.brinetec.util

import java.lang.ref.WeakReference

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)
