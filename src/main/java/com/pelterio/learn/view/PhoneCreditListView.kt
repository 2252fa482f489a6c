package com.pelterio.learn.view

import com.pelterio.cfts.base.BaseView
import com.pelterio.learn.bean.PhoneOrderBean

/**
 * finSuccess passes a list of records, and findDetailsSuccess passes a single record of the same
 * type.
 */
interface PhoneCreditListView :BaseView{
    fun finSuccess(records: List<PhoneOrderBean.PhoneOrderRecordsBean>)
    fun findDetailsSuccess(t: PhoneOrderBean.PhoneOrderRecordsBean)

}
