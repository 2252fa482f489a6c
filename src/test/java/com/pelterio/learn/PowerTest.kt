/*
 * Tests the electricity bill screens: choosing an account and an amount and ordering a bill that
 * stays unpaid, adding accounts with location and field checks, managing accounts, and the bill
 * order list with its time and account filters, details, deletion and paging. View extensions find
 * RecyclerViews, rows, an exact text or a view of a given class inside a screen. sheet always
 * means the latest dialog, so it must be read right after the action that opens it. pick turns a
 * dialog's NumberPicker wheels and calls their listener itself, because setting a value does not
 * notify the listener.
 */
package com.pelterio.learn

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.rxbus.RxBus
import com.pelterio.learn.activity.powerrate.ui.HomeManageActivity
import com.pelterio.learn.activity.powerrate.ui.PowerChooseActivity
import com.pelterio.learn.activity.powerrate.ui.PowerPayActivity
import com.pelterio.learn.activity.powerrate.ui.PowerPayDetailsActivity
import com.pelterio.learn.activity.powerrate.ui.PowerPayListActivity
import com.pelterio.learn.activity.powerrate.ui.PowerRateActivity
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.bean.EnsureLocationPerMsg
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

class PowerTest : AppTest() {
    fun View.rows(id: Int) = findViewById<RecyclerView>(id)
    /**
     * 0 while the list has no adapter yet, so waitUntil can poll before the first load.
     */
    fun View.count(id: Int) = rows(id).adapter?.itemCount ?: 0
    fun View.row(id: Int, i: Int) = row(rows(id), i)
    /**
     * Clicks, idles and returns the latest toast, for checks of validation messages.
     */
    fun View.click(id: Int): String? { findViewById<View>(id).performClick(); idle(); return toast() }
    /**
     * Depth-first search for a TextView with exactly this text. runCatching swallows the
     * AssertionError of subtrees that miss, and only the top call throws.
     */
    fun View.byText(word: String): View = if (this is TextView && text.toString() == word) this
        else (0 until ((this as? ViewGroup)?.childCount ?: 0)).mapNotNull { runCatching { (this as ViewGroup).getChildAt(it).byText(word) }.getOrNull() }.firstOrNull()
        ?: throw AssertionError("no $word")
    /**
     * The same search, but for the first view that is an instance of cls.
     */
    fun <T : View> View.find(cls: Class<T>): T = if (cls.isInstance(this)) cls.cast(this)
        else (0 until ((this as? ViewGroup)?.childCount ?: 0)).mapNotNull { runCatching { (this as ViewGroup).getChildAt(it).find(cls) }.getOrNull() }.firstOrNull()
        ?: throw AssertionError("no ${cls.simpleName}")
    fun sheet(): Dialog = ShadowDialog.getLatestDialog()
    fun sheetTexts() = texts(sheet().window!!.decorView)

    /** The account the rate screen would pay for: the sheet of its first amount names it. */
    fun PowerRateActivity.selected(): String {
        // Tapping the first amount opens the order sheet. The text with a "/" is the account as
        // name/number, and the sheet is dismissed before returning.
        window.decorView.row(R.id.rvPayMoney, 0).performClick()
        idle()
        return sheetTexts().first { "/" in it }.also { sheet().dismiss() }
    }

    @Test
    fun billIsOrderedForTheSelectedAccountAndStaysUnpaid() {
        loggedIn()
        val intent = Intent("com.pelterio.learn.PowerRateActivity")
        assertEquals(PowerRateActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val a = launch(PowerRateActivity::class.java, intent)
        val v = a.window.decorView
        // The accounts list shows three rows and the amounts list four.
        waitUntil("accounts and amounts") { v.count(R.id.rvHomeName) == 3 && v.count(R.id.rvPayMoney) == 4 }
        // At 9.9 tenths, 50 is sold at 49.50 and 100 at 99.00.
        assertTrue(texts(v).containsAll(listOf("南方电网", "我家", "户名:张伟  户号:0301234567", "国家电网", "户名:张伟  户号:1100223344",
            "50", "售价  ￥49.50", "100", "售价  ￥99.00", "电费缴纳可享9.9折优惠，到账时间以电网为准")))
        assertEquals("张伟/0301234567", a.selected()) // the default one
        // Selecting the second account and the second amount puts that account, 100 and 99.00 on
        // the sheet.
        v.row(R.id.rvHomeName, 1).performClick()
        v.row(R.id.rvPayMoney, 1).performClick()
        idle()
        assertEquals(listOf("张伟/1100223344", "100元电费", "￥99.00"), sheetTexts().filter { "/" in it || "元" in it || "￥" in it })
        val s = sheet()
        s.findViewById<View>(R.id.btnPay).performClick()
        waitUntil("the order to go to the payment") { !s.isShowing }
        assertTrue(toast()!!.startsWith("未支付"))
        Thread.sleep(1000) // a moment later: the app drops an order tapped within a second of the last
        // The first amount, still for the second account.
        v.row(R.id.rvPayMoney, 0).performClick() // a second bill
        idle()
        val second = sheet()
        second.findViewById<View>(R.id.btnPay).performClick()
        waitUntil("the second order to go to the payment") { !second.isShowing }

        v.click(R.id.tvPayList)
        val list = follow(PowerPayListActivity::class.java)
        // Three orders held already plus the two new ones.
        waitUntil("the new orders") { list.window.decorView.count(R.id.rclView) == 5 }
        assertEquals(listOf("张伟", "￥49.50"), texts(list.window.decorView.row(R.id.rclView, 0)).take(2))
        // each row its own order's status, also when a filter change reuses the rows
        val all = listOf("￥49.50 充值中", "￥99.00 充值中", "￥198.00 充值中", "￥99.00 充值成功", "￥49.50 充值失败")
        // Each row's price and status, in list order.
        assertEquals(all, list.states())
        list.findViewById<View>(R.id.llCardNumChoose).performClick()
        // Picker index 1 filters to one account, which has two orders.
        pick(1)
        waitUntil("that account's orders") { list.rows().adapter!!.itemCount == 2 }
        assertEquals(listOf("￥198.00 充值中", "￥99.00 充值成功"), list.states())
        list.findViewById<View>(R.id.llCardNumChoose).performClick()
        // Index 0 restores all accounts.
        pick(0)
        waitUntil("all orders") { list.rows().adapter!!.itemCount == 5 }
        assertEquals(all, list.states())
        v.click(R.id.tvHomeManage)
        follow(HomeManageActivity::class.java)
    }

    @Test
    fun addAccountChecksItsFieldsInOrderAndReloads() {
        // This user has no accounts, so paying asks for one first.
        loggedIn("13800000002") // no accounts
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val rate = launch(PowerRateActivity::class.java)
        val v = rate.window.decorView
        waitUntil("the amounts") { v.count(R.id.rvPayMoney) == 4 }
        v.row(R.id.rvPayMoney, 0).performClick()
        assertEquals("请先添加账户", toast())

        v.click(R.id.ivAddHome)
        val add = follow(PowerPayActivity::class.java)
        val f = add.window.decorView
        // The add screen asks for a location at once. With no fix yet, it shows this toast.
        assertEquals("无法获取位置，请打开网络或者GPS", toast()) // no fix yet
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Turning GPS off shows the dialog about a weak signal.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false) // the user turns the location source off
        idle()
        assertTrue("位置信号弱，请打开GPS" in texts(sheet().window!!.decorView))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A fresh fix at these coordinates fills in the region.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.55; longitude = 114.06; time = System.currentTimeMillis() }
        locations.simulateLocation(fix)
        waitUntil("the region") { "广东,深圳" in texts(f) }
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true) // a source with no fix yet
        RxBus.getDefault().post(EnsureLocationPerMsg()) // asked again after the first fix: no second request with the spent listener
        // The test requires only that this second request throws nothing.
        idle()

        f.click(R.id.rlTypeChoose)
        // The rlNanFang type shows the ID card field.
        follow(PowerChooseActivity::class.java).findViewById<View>(R.id.rlNanFang).performClick()
        assertTrue("南方电网" in texts(f) && f.findViewById<View>(R.id.llIdCard).isShown)
        // Empty fields are checked in order: user info, then the account name, then the account
        // number, each with its own toast.
        assertEquals("请输入用户信息", f.click(R.id.btnQueryAdd))
        f.findViewById<EditText>(R.id.etIdCard).setText("440301199001011234")
        assertEquals("请输入户名信息", f.click(R.id.btnQueryAdd))
        f.findViewById<EditText>(R.id.etHomeName).setText("李娜")
        assertEquals("请输入户号信息", f.click(R.id.btnQueryAdd))
        f.findViewById<EditText>(R.id.etPayNum).setText("0307654321")
        f.click(R.id.btnQueryAdd)
        // The add screen finishes, and the rate screen reloads. The new account is the one
        // selected.
        waitUntil("the account to be added") { add.isFinishing }
        assertEquals("添加成功", toast())
        waitUntil("the rate screen to reload") { "户名:李娜  户号:0307654321" in texts(v) }
        assertEquals("李娜/0307654321", rate.selected())
    }

    @Test
    fun stateGridNeedsNoIdAndTheCityPickerSetsThePlace() {
        loggedIn()
        val add = launch(PowerPayActivity::class.java)
        val f = add.window.decorView
        f.click(R.id.rlTypeChoose)
        follow(PowerChooseActivity::class.java).findViewById<View>(R.id.rlNanFang).performClick()
        f.click(R.id.rlTypeChoose)
        // Switching to the rlGuo type hides the ID card field, so the account name becomes the
        // first check.
        follow(PowerChooseActivity::class.java).findViewById<View>(R.id.rlGuo).performClick()
        assertFalse(f.findViewById<View>(R.id.llIdCard).isShown)
        assertEquals("请输入户名信息", f.click(R.id.btnQueryAdd))

        f.click(R.id.tvChooseAddress)
        // The city rows are children of a ListView, which is found through one row's text.
        val picker = sheet().window!!.decorView.byText("杭州").parent as ListView
        // Position 5 in the city list sets the place shown next.
        picker.performItemClick(null, 5, 5)
        assertTrue("浙江,杭州" in texts(f))
        f.findViewById<EditText>(R.id.etHomeName).setText("张伟")
        // This number is already bound, so the backend refuses it and the screen stays open.
        f.findViewById<EditText>(R.id.etPayNum).setText("1100223344") // added before
        f.click(R.id.btnQueryAdd)
        waitUntil("the refusal") { toast() == "该户号已添加" }
        assertFalse(add.isFinishing)
    }

    @Test
    fun accountManagerSetsDefaultRenamesAndUnbinds() {
        loggedIn()
        val rate = launch(PowerRateActivity::class.java)
        waitUntil("the accounts") { rate.window.decorView.count(R.id.rvHomeName) == 3 }
        rate.window.decorView.click(R.id.tvHomeManage)
        val m = follow(HomeManageActivity::class.java)
        val v = m.window.decorView
        // The manager lists two accounts.
        waitUntil("the accounts") { v.count(R.id.rclView) == 2 }
        assertEquals("我家", v.row(R.id.rclView, 0).findViewById<TextView>(R.id.tvHomeName).text)
        // The ID card is shown masked. The second account has no user info row.
        assertTrue("440301********1234" in texts(v.row(R.id.rclView, 0)) && "用户信息" !in texts(v.row(R.id.rclView, 1)))

        // Making the second account the default changes both rows' texts. The rate screen then
        // selects that account.
        v.row(R.id.rclView, 1).click(R.id.btnSetMyHome)
        waitUntil("the new default") { toast() == "成功" && texts(v.row(R.id.rclView, 1)).contains("我家") }
        assertTrue("深圳住所" in texts(v.row(R.id.rclView, 0)))
        waitUntil("the rate screen to reload") { rate.selected() == "张伟/1100223344" }

        v.row(R.id.rclView, 0).click(R.id.tvHomeName)
        val edit = sheet().window!!.decorView
        // Fills the edit dialog's field, confirms, and returns the toast.
        fun remark(word: String): String? {
            edit.find(EditText::class.java).setText(word)
            edit.byText("确定").performClick()
            idle()
            return toast()
        }
        // An empty remark and a 26-character remark are refused. Surrounding spaces are trimmed
        // from an accepted one.
        assertEquals("备注不能为空", remark(""))
        assertEquals("备注过长，请修改", remark("一".repeat(26)))
        remark("  新家  ")
        waitUntil("the new remark") { texts(v.row(R.id.rclView, 0)).contains("新家") }

        // Unbinding leaves one account. The title bar's right button then opens the add screen.
        v.row(R.id.rclView, 0).click(R.id.btnCancelBinding)
        waitUntil("the account to go") { v.count(R.id.rclView) == 1 && "1100223344" in texts(v) }
        assertEquals("添加账户", v.findViewById<TextView>(R.id.right_tv).text)
        v.click(R.id.right_tv)
        follow(PowerPayActivity::class.java)
    }

    /** Turns the picker's wheels as a finger would (each turn tells the picker), then confirms. */
    fun pick(vararg values: Int) {
        val d = sheet()
        // The wheels are the NumberPicker children of the first picker's parent, in the order the
        // values are given.
        val wheels = (d.window!!.decorView.find(NumberPicker::class.java).parent as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as NumberPicker } }
        values.forEachIndexed { i, value ->
            val old = wheels[i].value
            wheels[i].value = value
            // Reports the change to the listener the picker holds, as a finger's turn would.
            shadowOf(wheels[i]).onValueChangeListener.onValueChange(wheels[i], old, value)
        }
        d.window!!.decorView.byText("确定").performClick()
    }

    fun PowerPayListActivity.rows() = window.decorView.rows(R.id.rclView)
    fun PowerPayListActivity.prices() = texts(rows()).filter { it.startsWith("￥") }
    /**
     * Each row's price and status, read from the adapter's rows by index.
     */
    fun PowerPayListActivity.states() = (0 until rows().adapter!!.itemCount).map { i ->
        row(rows(), i).let { "${it.findViewById<TextView>(R.id.tvMoney).text} ${it.findViewById<TextView>(R.id.tvPayState).text}" } }

    @Test
    fun billOrdersFilterOpenAndDeleteAFailedOne() {
        loggedIn()
        val l = launch(PowerPayListActivity::class.java)
        waitUntil("the orders") { l.prices() == listOf("￥198.00", "￥99.00", "￥49.50") }
        assertEquals(listOf("充值中", "充值成功", "充值失败"), texts(l.rows()).filter { it.startsWith("充值") })

        // The date 40 days ago falls in the month of the failed order only.
        val then = LocalDate.now().minusDays(40) // only the failed order is of that month
        l.findViewById<View>(R.id.llTimeChoose).performClick()
        // Year index 0 means all time, so the wheel for year y is 1 + (this year − y). The month
        // wheel counts down from December at 0, so March is 12 − 3 = 9.
        pick(1 + LocalDate.now().year - then.year, 12 - then.monthValue)
        waitUntil("that month's orders") { l.prices() == listOf("￥49.50") }
        // The label shows the year and a two-digit month.
        assertEquals("%d年-%02d月".format(then.year, then.monthValue), l.findViewById<TextView>(R.id.tvTime).text)
        l.findViewById<View>(R.id.llTimeChoose).performClick()
        // Year index 0 clears the time filter.
        pick(0)
        waitUntil("all orders") { l.prices().size == 3 }
        assertEquals("全部时间", l.findViewById<TextView>(R.id.tvTime).text)

        l.findViewById<View>(R.id.llCardNumChoose).performClick()
        pick(1)
        waitUntil("that account's orders") { l.prices() == listOf("￥198.00", "￥99.00") }
        // Index 1 selects this account, named as name/number.
        assertEquals("张伟/0301234567", l.findViewById<TextView>(R.id.tvHuHao).text)
        // The second row is the successful 99.00 order. It has no delete button.
        l.rows().getChildAt(1).performClick()
        val ok = follow(PowerPayDetailsActivity::class.java)
        waitUntil("the details") { "交易成功" in texts(ok) }
        assertTrue(texts(ok).containsAll(listOf("南方电网", "张伟", "0301234567", "440301********1234", "￥99.00")))
        assertFalse(ok.findViewById<View>(R.id.btnDelOrder).isShown)

        l.findViewById<View>(R.id.llCardNumChoose).performClick()
        pick(0)
        waitUntil("all orders") { l.prices().size == 3 }
        // The third row is the failed order. Its account type has no ID row, and only a failed
        // order can be deleted.
        l.rows().getChildAt(2).performClick()
        val failed = follow(PowerPayDetailsActivity::class.java)
        waitUntil("the details") { "充值失败，交易关闭" in texts(failed) }
        assertTrue(texts(failed).containsAll(listOf("国家电网", "1100223344", "￥49.50")))
        assertFalse(failed.findViewById<View>(R.id.rlIdCardNum).isShown)
        assertTrue(failed.findViewById<View>(R.id.btnDelOrder).isShown)
        failed.findViewById<View>(R.id.btnDelOrder).performClick()
        // Deleting finishes the details screen, and the list drops that order.
        waitUntil("the order to go") { failed.isFinishing && l.prices() == listOf("￥198.00", "￥99.00") }
        assertEquals("删除成功", toast())
    }

    @Test
    fun billOrdersDeleteFromTheListAndPage() {
        loggedIn()
        val l = launch(PowerPayListActivity::class.java)
        waitUntil("the orders") { l.prices().size == 3 }
        val deletes = (0 until 3).map { l.rows().getChildAt(it).findViewById<View>(R.id.tvDelete).isShown }
        // Only the failed order shows a delete button in its row.
        assertEquals(listOf(false, false, true), deletes) // only the failed one
        l.rows().getChildAt(2).click(R.id.tvDelete)
        waitUntil("the order to go") { toast() == "删除成功" && l.prices().size == 2 }

        var placed = 0
        // Two orders remain, so 21 new ones for account 2 make 23.
        repeat(21) {
            OkHttp.post(ServiceManager.powerOrder).add("money", "50").add("realPayPrice", "49.50").add("powerId", "2").add("paymentType", 4)
                .buildByJson(object : HttpCallBack<String>() {
                    override fun success(s: String?) { placed++ }
                    override fun error(err: String?) {}
                })
        }
        waitUntil("23 orders") { placed == 21 }
        val m = launch(PowerPayListActivity::class.java) // the list opened anew
        // Waits for each expected count, scrolling to the end before every page after the first.
        fun pages(vararg counts: Int) = counts.forEachIndexed { i, n ->
            if (i > 0) scrollToEnd(m.rows())
            waitUntil("page ${i + 1}") { m.rows().adapter?.itemCount == n }
        }
        pages(10, 20, 23)
        m.findViewById<View>(R.id.llCardNumChoose).performClick()
        // Index 2 selects the account that holds the 21 new orders.
        pick(2) // 1100223344: 21 of them
        // Its 21 orders load in pages of 10, 10 and 1.
        pages(10, 20, 21)
    }
}
