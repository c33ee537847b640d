/*
 * Shows the first URL of the "picUrl" intent list in a PhotoView, with the first entry of the
 * "title" list as its heading. onCreate binds the views before doLogic reads the extras, because
 * doLogic writes into both views. changeAngle reloads that same first image through Glide with a
 * rotation transform, so picUrl must already be set.
 */
package com.eltevo.saaswebview.activity

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import com.eltevo.saaswebview.R
import com.eltevo.saaswebview.activity.base.BaseActivity
import com.eltevo.saaswebview.component.RotateTransformation
import com.bm.library.PhotoView
import com.bumptech.glide.Glide

class ShowPicActivity : BaseActivity() {
    private lateinit var photoView: PhotoView
    private lateinit var tvTitle:TextView
    private var changeAngle:ImageButton? = null
    private var changeAngleClockwise:ImageButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_pic_acitivity)
        initView()
        doLogic()
    }

    private var picUrl:ArrayList<String>? = null
    private var title:ArrayList<String>? = null

    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun initView(){
        photoView = findViewById(R.id.activity_show_pic_image)
        photoView.enable()
        tvTitle = findViewById(R.id.activity_show_pic_title)

    }

    private fun changeAngle(angle:Float){
        Glide.with(this)
            .load(picUrl!![0])
            .transform(RotateTransformation(this,angle))
            .placeholder(R.mipmap.isloading)
            .into(photoView)
    }

    private fun doLogic(){
        // Both lists must be present and non-empty: a missing extra makes the !! below throw, and
        // an empty list throws at index 0.
        picUrl = intent.getStringArrayListExtra("picUrl")
        title = intent.getStringArrayListExtra("title")
        //显示图片
        Glide.with(this)
            .load(picUrl!![0])
            .placeholder(R.mipmap.isloading)
            .into(photoView)
        tvTitle.text = title!![0]



    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

}
