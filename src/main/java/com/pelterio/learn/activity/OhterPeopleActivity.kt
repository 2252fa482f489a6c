/*
 * Shows a contact's name, department, phone and avatar from intent extras, and dials the number
 * when the phone text is tapped.
 */
package com.pelterio.learn.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.pelterio.learn.R
import com.pelterio.learn.utils.MyUtilJava
import kotlinx.android.synthetic.main.activity_ohter_people.*

class OhterPeopleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ohter_people)

        // Kept in a local so the click handler dials the same number shown in tvPhone.
        val mobile = intent.getStringExtra("mobile")
        val headImg= intent.getStringExtra("head")
        tvName.text=intent.getStringExtra("name")
        // Falls back to my_head when the avatar fails to load.
        Glide.with(this@OhterPeopleActivity).load(headImg).error(R.mipmap.my_head).into(ivOtherHead)
        tvPhone.text=mobile
        tvBuMen.text=intent.getStringExtra("deptName")
        tvPhone.setOnClickListener {
            MyUtilJava.callPhone(this@OhterPeopleActivity,mobile)
        }
    }
}
