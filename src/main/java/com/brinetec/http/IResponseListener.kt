package com.brinetec.http

/** Receives the answer of an HttpRequestUtil request on the main thread. */
interface IResponseListener {
    fun onSuccess(requestCode: Int, data: String?)

    /** errorCode is the HTTP status, or HttpRequestUtil.NO_CONNECTION. */
    fun onFailure(requestCode: Int, errorCode: Int)
}
