/*
 * Lets the user add an electricity-payment account: choose the grid type, enter holder name,
 * account number and, for type "1", an ID, pick a city, then submit through PowerPayPresenter. The
 * grid type comes from PowerChooseActivity as a PowerChooseBean over RxBus. The presenter turns
 * the device location into a province and city and reports back through getProvinceRegionSuccess.
 * The RxBus callback, the location callback and the city picker all write type, province and city,
 * and the submit button reads them.
 */
package com.pelterio.learn.activity.powerrate.ui

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.blankj.rxbus.RxBus
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.view.RxToast
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocateState
import com.zaaach.citypicker.model.LocatedCity
import com.pelterio.learn.R
import com.pelterio.learn.activity.powerrate.bean.PowerChooseBean
import com.pelterio.learn.activity.powerrate.bean.ReFrePowerBean
import com.pelterio.learn.activity.powerrate.bean.WhetherVo
import com.pelterio.learn.activity.powerrate.presenter.PowerPayPresenter
import com.pelterio.learn.activity.powerrate.view.PowerPayView
import com.pelterio.learn.base.BaseActivity
import com.pelterio.learn.utils.BDLocationUtils
import com.pelterio.learn.utils.MyUtilJava
import kotlinx.android.synthetic.main.activity_power_pay.*

class PowerPayActivity : BaseActivity<PowerPayView, PowerPayPresenter>(), PowerPayView {
    override fun getLayout(): Int = R.layout.activity_power_pay

    override fun getTitleStr(): String = "添加账户"

    //电费缴费类型
    var type: String = "0"

    override fun initPresenter(): PowerPayPresenter = PowerPayPresenter()

    override fun init(savedInstanceState: Bundle?) {
        // The subscription uses context as its tag, and t!! throws on a null event. Type "0" hides
        // the ID card row and any other value shows it, so the label and row follow the last event
        // received.
        RxBus.getDefault().subscribe(context, object : RxBus.Callback<PowerChooseBean>() {
            override fun onEvent(t: PowerChooseBean?) {
                type = t!!.type
                if (t.type == "0") {
                    tvPayType.text = "国家电网"
                    llIdCard.visibility = View.GONE
                } else {
                    tvPayType.text = "南方电网"
                    llIdCard.visibility = View.VISIBLE
                }
            }
        })
        BDLocationUtils(context, object : BDLocationUtils.OnLocationChangeListener {
            override fun setLocation(location: Location) {
                // Only a latitude above zero is passed to the presenter, which resolves it to a
                // region and answers through getProvinceRegionSuccess.
                if (location.latitude > 0) {
                    mPresenter.getProvinceRegion(location)
                } else {
                    RxToast.info("无法获取位置，请打开网络或者GPS")
                }
            }

        })
    }

    override fun initEventAndData() {
        //选择国家电网还是南方电网
        rlTypeChoose.setOnClickListener { RxActivityTool.skipActivity(context, PowerChooseActivity::class.java) }
        //添加确认
        btnQueryAdd.setOnClickListener {
            // The checks run in order: ID (type "1" only), holder name, then account number. The
            // first empty field shows its toast and ends the click.
            if (type == "1" && TextUtils.isEmpty(etIdCard.text)) {
                RxToast.info("请输入用户信息")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(etHomeName.text)) {
                RxToast.info("请输入户名信息")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(etPayNum.text)) {
                RxToast.info("请输入户号信息")
                return@setOnClickListener
            }
            // powerAdd is sent only when isFastClick returns true. Its last argument is "1" when
            // the set-my-home box is checked and "0" otherwise.
            if (MyUtilJava.isFastClick()) {
                mPresenter.powerAdd(etPayNum.text.toString(), etHomeName.text.toString(), province, city, type, etIdCard.text.toString(), if (cbSetMyHome.isChecked) "1" else "0")
            }
        }

        //选择城市
        val hotCities = ArrayList<HotCity>()
        hotCities.add(HotCity("北京", "北京", "101010100"))
        hotCities.add(HotCity("上海", "上海", "101020100"))
        hotCities.add(HotCity("广州", "广东", "101280101"))
        hotCities.add(HotCity("深圳", "广东", "101280601"))
        hotCities.add(HotCity("杭州", "浙江", "101210101"))

        tvChooseAddress.setOnClickListener {
            // A new picker is built on every click and replaces the one created with the activity,
            // so the callbacks below act on the current picker.
            cityPicker = CityPicker.from(this@PowerPayActivity)
            //关闭页面切换时的动画
            cityPicker.enableAnimation(false)
            cityPicker.setLocatedCity(null)
            cityPicker.setHotCities(hotCities)
            cityPicker.setOnPickListener(object : OnPickListener {
                // A picked city overwrites province and city but not lastProvince or lastCity, so
                // the picker's located entry still reflects the device location.
                override fun onPick(position: Int, data: City) {
                    tvChooseAddress.text = data.province + "," + data.name
                    city = data.name
                    province = data.province
                }

                override fun onCancel() {

                }

                // After one second the picker receives lastCity and lastProvince as its located
                // city. These are set only in getProvinceRegionSuccess, so until the location
                // resolves they keep their initial values.
                override fun onLocate() {
                    //延迟回传定位得到的城市和省份
                    Handler().postDelayed({ cityPicker.locateComplete(LocatedCity(lastCity, lastProvince, "101280601"), LocateState.SUCCESS) }, 1000)
                }
            })
            cityPicker.show()
        }
    }

    override fun loadMore() {

    }

    override fun refreData() {

    }

    override fun addSuccess() {
        RxToast.success("添加成功")
        // Posting ReFrePowerBean lets RxBus subscribers refresh before this screen closes.
        RxBus.getDefault().post(ReFrePowerBean())
        finish()
    }

    override fun getProvinceRegionSuccess(t: WhetherVo.LivesBean?) {
        // Fills both pairs: province and city are what submit sends, and the last pair feeds the
        // picker's locate entry. A null t throws.
        tvChooseAddress.text = t!!.province + "," + t.city
        province = t.province
        lastProvince = t.province
        city = t.city
        lastCity = t.city
    }

    override fun onBackIv() {
        super.onBackIv()
        finish()
    }

    // Created when the activity is constructed and replaced on each address click.
    var cityPicker = CityPicker.from(this)

    //定位的城市和省份信息
    var province: String = ""
    var city: String = ""
    var lastProvince: String = ""
    var lastCity: String = ""
}
