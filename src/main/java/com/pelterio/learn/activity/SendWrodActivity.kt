/*
 * Shows the activity_send_wrod layout in a bare AppCompatActivity with no presenter or logic.
 */
package com.pelterio.learn.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.pelterio.learn.R

class SendWrodActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_wrod)
    }
}
