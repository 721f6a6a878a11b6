/*
 * Shows a screen whose only content is a centred TextView reading 扫一扫, and start opens it from any
 * Context.
 */
package com.tellerel.core.pager.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * A stand-in for the scan screen: there is no camera here.
 */
class ScanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is built in code, so this screen has no layout resource.
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "扫一扫"
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ScanActivity::class.java))
        }
    }
}
