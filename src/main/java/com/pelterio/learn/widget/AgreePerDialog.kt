/*
 * Shows a full-width dialog asking the user to accept the privacy policy and user agreement.
 * initEvent wires four controls in the dialog_agree_per layout. The two text links open
 * WebActivity with a url and title in the bundle, the decline button only dismisses, and the
 * accept button calls onAgreeSelector before dismissing. onAgreeSelector must be set before accept
 * is tapped, because it is dereferenced with !!.
 */
package com.pelterio.learn.widget

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.qmuiteam.qmui.layout.QMUIButton
import com.vondear.rxtool.RxActivityTool
import com.pelterio.learn.R
import com.pelterio.learn.activity.WebActivity
import com.pelterio.learn.base.BaseDialog

class AgreePerDialog(context: Context) : BaseDialog(context) {

    var onAgreeSelector: OnAgreeSelector? = null
        set(onAgreeSelector) {
            field = onAgreeSelector
        }

    override fun getLayout(): Int {
        return R.layout.dialog_agree_per
    }

    override fun initEvent() {
        setFullScreenWidth()

        dialogView!!.findViewById<TextView>(R.id.tvPermission).setOnClickListener{
            val bundle = Bundle()
            bundle.putString("url","http://home.app.example/#/userAgreement")
            bundle.putString("title","隐私协议")
            RxActivityTool.skipActivity(context,WebActivity::class.java,bundle)
        }

        dialogView!!.findViewById<TextView>(R.id.tv_userText).setOnClickListener{

            val bundle = Bundle()
            bundle.putString("url","http://home.app.example/#/userservice")
            bundle.putString("title","用户协议")
            RxActivityTool.skipActivity(context,WebActivity::class.java,bundle)

        }

        dialogView!!.findViewById<Button>(R.id.btnNotAgree).setOnClickListener { dismiss() }
        // agree runs before dismiss, so the callback fires while the dialog is still showing.
        dialogView!!.findViewById<QMUIButton>(R.id.btnAgree).setOnClickListener {
            onAgreeSelector!!.agree()
            dismiss()
        }
    }

    fun showDialog() {
        show()
    }

    interface OnAgreeSelector {
        fun agree()
    }
}
