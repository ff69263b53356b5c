/*
 * Loads an image from a URL into an ImageView with Picasso, showing a drawable resource until the
 * load finishes. Load failures only have their stack trace printed and are not passed back to the
 * caller.
 */
package com.brinetec.http

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ImageUtil {

    companion object {

        fun loadImagePlaceHolder(view: ImageView, imageUrl: String?, @DrawableRes drawableRes: Int) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(drawableRes)
                    // use this method so the error can be handled
                    // properly in the same method
                    .into(view, object : Callback {
                        // Success needs no extra work; the method is empty because the Callback
                        // interface requires it alongside onError.
                        override fun onSuccess() {
                        }

                        override fun onError(e: Exception?) {
                            e?.printStackTrace()
                        }
                    })

        }
    }
}
