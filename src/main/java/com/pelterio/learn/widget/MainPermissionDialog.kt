/*
 * Shows a modal first-launch consent dialog whose body text links to three web pages, and stores
 * consent before handing control back to the caller. The constructor builds and wires the whole
 * view through initView, so the dialog is ready before show is called. Agreeing, either directly
 * or from the follow-up prompt, writes 1 under PermissionUtil.APP_FIRST in shared preferences,
 * calls the listener, dismisses and clears PermissionUtil.isShow. Declining and then cancelling
 * the follow-up prompt exits the app instead.
 */
package com.pelterio.learn.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.RxSPTool
import com.vondear.rxui.view.dialog.RxDialogSureCancel
import com.pelterio.learn.R
import com.pelterio.learn.activity.WebActivity
import com.pelterio.learn.base.AppConstant
import com.pelterio.learn.utils.PermissionUtil

class MainPermissionDialog(context: Context,
                           onSureClickListener: OnSureClickListener): Dialog(context,R.style.dialog_style) {

    /**
     * Nullable and mutable, so callers can swap or clear it after construction; each agree path
     * calls it through a safe call, so a null listener only skips the callback.
     */
    var onSureClickListener: OnSureClickListener? = onSureClickListener

    init {
        initView()
    }



    private fun initView() {

        val view = View.inflate(context, R.layout.dialog_main_permission, null)
        val contentTv = view.findViewById<TextView>(R.id.contentTv)
        val refundTv = view.findViewById<TextView>(R.id.refundTv)
        val sureTv = view.findViewById<TextView>(R.id.sureTv)


        // Declining asks again: agreeing continues, cancelling exits the app
        refundTv.setOnClickListener {

            val rxDialogSure = RxDialogSureCancel(this.context)
            rxDialogSure.title = "提示"
            rxDialogSure.content = "您需要同意《星海隐私政策》，才能继续使用我们的哦。"
            rxDialogSure.cancel="暂不"
            rxDialogSure.sure="去同意"
            rxDialogSure.setSureListener {

                // The flag is stored before the callback runs, so anything the callback triggers
                // already sees consent as recorded.
                RxSPTool.putInt(this.context,PermissionUtil.APP_FIRST,1)

                onSureClickListener?.sureClickListener()
                this.dismiss()
                // Every path that closes this dialog also resets PermissionUtil.isShow to false.
                PermissionUtil.isShow = false
                rxDialogSure.dismiss()
            }
            rxDialogSure.setCancelListener {
                // APP_FIRST is not written on this path, so consent stays unrecorded; app data is
                // cleared after the exit call.
                RxActivityTool.AppExit(this.context)
                AppConstant.clearData()
                this.dismiss()
                PermissionUtil.isShow = false
            }
            rxDialogSure.show()
        }

        sureTv.setOnClickListener {
            RxSPTool.putInt(this.context,PermissionUtil.APP_FIRST,1)
            onSureClickListener?.sureClickListener()
            this.dismiss()
            PermissionUtil.isShow = false
        }

        // Without LinkMovementMethod the ClickableSpans below would render but ignore taps.
        contentTv.movementMethod = LinkMovementMethod.getInstance()

        val firstStr = "感谢您使用星海APP！我们非常重视及保护您的个人隐私，我们将按法律法规要求收集、使用、储存和共享您的相 关信息，在此，我们郑重提醒您：\n1.在您使用星海产品或服务前，请您务必仔细阅读并透彻理解《隐私政策》，在确认充分理解并同意后再使用产品或 服务。如果您不同意本隐私政策的任何内容，您应当立即停止使用我们的产品或服务。\n2.本应用使用期间，需要联网、定位、拍照、读写外部存储空间、读取短信、读取电话状态、读取拨打电话权限、访 问相册、读取已安装应用列表。我们将在首次调用时逐项询问您是否允许开启相关权限，您也可在您的设备系统“设 置”里管理相关权限。\n为了便于您阅读，请点击下列链接，务必阅读完整的"
        val userStr = "《用户协议》"
        val andStr = "和"
        val yinsiStr = "《隐私政策》"
        val linkStr = "包括"
        val sdkStr = "《星海接入的第三方SDK》"
        val endStr = "了解详细内容。"

        // Each piece gets its own builder so spans can be set over 0 until that piece's length;
        // appending to firstSpan later carries those spans over, shifted to their final offsets.
        val firstSpan =  SpannableStringBuilder(firstStr)
        val userSpan = SpannableStringBuilder(userStr)
        val andSpan = SpannableStringBuilder(andStr)
        val yinsiSpan = SpannableStringBuilder(yinsiStr)
        val endSpan = SpannableStringBuilder(endStr)
        val linkSpan = SpannableStringBuilder(linkStr)
        val sdkSpan = SpannableStringBuilder(sdkStr)

        // Only the user-agreement piece uses this object; the other pieces get new spans of the
        // same color, since every piece ends up in firstSpan and one span object can only mark one
        // range there.
        val colorSpan = ForegroundColorSpan(Color.parseColor("#108EE9"))
        // EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text appended right after this
        // piece.
        userSpan.setSpan(colorSpan,0,userSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val userClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val bundle = Bundle()
                // The piece's own text is passed as the page title alongside its address.
                bundle.putString("title", userStr)
                bundle.putString("url", "http://portal.example/#/userservice")
                RxActivityTool.skipActivity(this@MainPermissionDialog.context, WebActivity::class.java,bundle)
            }
        }
        userSpan.setSpan(userClickableSpan,0,userSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        yinsiSpan.setSpan(ForegroundColorSpan(colorSpan.foregroundColor),0,yinsiSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val bundle = Bundle()
                bundle.putString("title", yinsiStr)
                bundle.putString("url", "http://portal.example/#/userAgreement")
                RxActivityTool.skipActivity(this@MainPermissionDialog.context, WebActivity::class.java,bundle)
            }
        }
        yinsiSpan.setSpan(clickableSpan,0,yinsiSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        sdkSpan.setSpan(ForegroundColorSpan(colorSpan.foregroundColor),0,sdkSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sdkclickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val bundle = Bundle()
                bundle.putString("title", sdkStr)
                bundle.putString("url", " http://h5.shop.example/#/license/SDKs")
                RxActivityTool.skipActivity(this@MainPermissionDialog.context, WebActivity::class.java,bundle)
            }
        }
        sdkSpan.setSpan(sdkclickableSpan,0,sdkSpan.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Order sets where each link lands: the user-agreement link starts at firstStr.length and
        // spans userStr.length characters, and each later piece starts where the previous one
        // ended.
        firstSpan.append(userSpan).append(andSpan).append(yinsiSpan).append(linkSpan).append(sdkSpan).append(endSpan)

        contentTv.text = firstSpan

        // Runs from the constructor via init, so the layout exists before any show call.
        setContentView(view)

    }

    interface OnSureClickListener{

        /**
         * Called once per agree action, after consent is stored and before the dialog is
         * dismissed.
         */
        fun sureClickListener()
    }



    // Back is ignored so the user has to agree or decline
    override fun onBackPressed() {

    }
}
