/*
 * Shows the "title" intent extra in a text view and finishes when the surrounding layout is
 * tapped. findView must run before the text is set, since it binds the TextView.
 */
package com.eltevo.saaswebview.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.eltevo.saaswebview.R
import com.eltevo.saaswebview.activity.base.BaseActivity

class ShowTitleTextActivity : BaseActivity() {
    private lateinit var textView:TextView
    private lateinit var rl:RelativeLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_title)
        findView()
        val title = intent.getStringExtra("title")
        textView.text = title
    }

    private fun findView(){
        textView = findViewById(R.id.show_title_text_tv)
        rl = findViewById(R.id.activity_show_title_rl)
        rl.setOnClickListener { finish() }
    }
}
