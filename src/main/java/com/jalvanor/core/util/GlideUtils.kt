/*
 * Wraps Glide loads into an ImageView: plain loads from a byte array or a path, a rounded-corner
 * load, and a blurred, rounded load decoded at a fixed size. Both rounded variants show the same
 * default drawable while loading and on error.
 */
package com.jalvanor.core.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.jalvanor.core.R
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object GlideUtils {

    fun loadImageView(context: Context, byteArray: ByteArray, imageView: ImageView){
        Glide.with(context).load(byteArray).into(imageView)
    }

    fun loadImageView(context: Context, path: String, imageView: ImageView){
        Glide.with(context).load(path).into(imageView)
    }

    fun loadImageByRounded(
        context: Context,
        path: String,
        imageView: ImageView,
        radius: Int,
        margin: Int
    ){
        // optionalTransform applies the rounding only to resource types Glide can transform, and
        // loads other types unrounded instead of failing.
        val options = RequestOptions()
        //radius半径 margin圆角边距
        options.optionalTransform(RoundedCornersTransformation(radius, margin))
        Glide.with(context)
            .load(path)
            .apply(options)
            .placeholder(R.drawable.core_default_img)
            .error(R.drawable.core_default_img)
            .into(imageView)
    }


    fun loadImageBlurByRounded(
        context: Context, path: String, imageView: ImageView,
        radius: Int, samplint: Int) {
        // radius is used both as the blur radius and as the corner radius. For example,
        // DashboardTeacherAdapter passes 4 and 3, giving a blur radius of 4, a sampling of 3 and
        // corners of 4.
        val transformation = MultiTransformation(
            BlurTransformation(radius, samplint),
            RoundedCornersTransformation(radius, 0)
        )
        val options = RequestOptions()
        // CenterCrop runs first, so the blur and the corners apply to the cropped image, not to
        // the uncropped source.
        options.transform(CenterCrop(), transformation)

        Glide.with(context)
            .load(path)
            .apply(options)
            .placeholder(R.drawable.core_default_img)
            .error(R.drawable.core_default_img)
            .override(200, 200)
            .into(imageView)
    }
}
