/*
 * An adapter over PhoneBean rows whose convert binds nothing, so each row shows only what its
 * layout defines.
 */
package com.pelterio.learn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelterio.learn.bean.PhoneBean

class SystemNoticeApter(layoutResId: Int, data: List<PhoneBean>) : BaseQuickAdapter<PhoneBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PhoneBean) {

    }
}
