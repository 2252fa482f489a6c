/*
 * Tests the phone top-up screens: prices from the backend's discount and the carrier, input checks
 * before paying, orders that reach a payment and stay unpaid, and the order list with its tabs,
 * search, paging and details. Extension helpers read and fill the top-up screen and reach the
 * list's RecyclerView. tap sends real touch events, so an amount row that is not clickable ignores
 * it. The backend holds three orders for the user, and orders a test places appear ahead of them,
 * newest first.
 */
package com.pelterio.learn

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelterio.learn.api.ServiceManager
import com.pelterio.learn.http.HttpCallBack
import com.pelterio.learn.http.OkHttp
import com.pelterio.pay.phonecredit.PhoneCreditActivity
import com.pelterio.pay.phonecredit.PhoneCreditListActivity
import com.pelterio.pay.phonecredit.PhoneDetailsActivity
import com.vondear.rxtool.RxActivityTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PhoneCreditTest : AppTest() {
    /** A finger's tap: unlike performClick, a view that is not clickable ignores it. */
    fun tap(v: View) {
        // Down and up at the same point, 50 ms apart, then idle so the click's effects run.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    fun PhoneCreditActivity.number(n: String) = findViewById<EditText>(R.id.etPhone).setText(n)
    /**
     * Returns the latest toast, which callers compare with the expected refusal.
     */
    fun PhoneCreditActivity.pay(): String? { findViewById<View>(R.id.btnPay).performClick(); idle(); return toast() }
    /**
     * Unavailable amounts are drawn in this grey.
     */
    fun PhoneCreditActivity.grey(id: Int) = findViewById<TextView>(id).currentTextColor == Color.parseColor("#979797")
    fun PhoneCreditListActivity.rows() = findViewById<RecyclerView>(R.id.rclView)

    @Test
    fun topUpIsOrderedAndStaysUnpaid() {
        loggedIn()
        // The implicit action must resolve through the manifest to PhoneCreditActivity.
        val intent = Intent("com.pelterio.learn.PhoneCreditActivity")
        assertEquals(PhoneCreditActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val a = launch(PhoneCreditActivity::class.java, intent)
        waitUntil("the discount") { "话费充值可享9.5折充值优惠！" in texts(a) }
        // At 9.5 tenths the prices are 50 × 0.95 = 47.50, 100 → 95.00 and 200 → 190.00. For this
        // carrier, 200 is marked as not available.
        a.number("13012345678") // 联通: 200 is not available
        waitUntil("the amounts") { a.findViewById<View>(R.id.tv200Gone).isShown }
        assertTrue(texts(a).containsAll(listOf("全国联通", "47.50", "95.00", "190.00", "暂不可充")))
        tap(a.findViewById(R.id.llPay100))
        // Paying opens a confirmation sheet that names the number, the amount and the price.
        a.pay()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(texts(sheet.window!!.decorView).containsAll(listOf("13012345678", "100元话费", "￥95.00")))
        sheet.findViewById<View>(R.id.btnPay).performClick()
        waitUntil("the order to go to the payment") { !sheet.isShowing }
        // The payment does not complete, so the order ends unpaid.
        assertTrue(toast()!!.startsWith("未支付"))
        a.number("13812345678") // a second top-up
        waitUntil("the amounts") { !a.findViewById<View>(R.id.tv200Gone).isShown }
        tap(a.findViewById(R.id.llPay50))
        a.pay()
        // Real time must pass, because the one-second guard is measured on the clock.
        Thread.sleep(1000) // a moment later: the app drops an order tapped within a second of the last
        val second = ShadowDialog.getLatestDialog()
        second.findViewById<View>(R.id.btnPay).performClick()
        waitUntil("the second order to go to the payment") { !second.isShowing }

        a.findViewById<View>(R.id.llPayList).performClick()
        val list = follow(PhoneCreditListActivity::class.java)
        // Two new orders plus the three the backend already holds.
        waitUntil("the new orders") { list.rows().adapter?.itemCount == 5 }
        // each row its own order's status, also when a tab change reuses the rows
        fun shown() = (0 until list.rows().adapter!!.itemCount).map { texts(row(list.rows(), it)).take(2).joinToString(" ") }
        // Newest first, so the two new orders lead the list.
        val all = listOf("13812345678 充值中", "13012345678 充值中", "13000000007 充值中", "13800000001 充值成功", "13900000009 充值失败")
        assertEquals(all, shown())
        // Clicks a tab, waits for its row count, then checks each row's number and status.
        fun tab(id: Int, vararg rows: String) {
            list.findViewById<View>(id).performClick()
            waitUntil("the tab's records") { list.rows().adapter!!.itemCount == rows.size }
            assertEquals(rows.toList(), shown())
        }
        tab(R.id.tvPaySuccess, "13800000001 充值成功")
        // The in-progress tab holds the first three orders.
        tab(R.id.tvPayIng, *all.take(3).toTypedArray())
        tab(R.id.tvAll, *all.toTypedArray())
        // Row 1 is the first top-up. Its details show 95.00 paid for 100.
        row(list.rows(), 1).performClick()
        val details = follow(PhoneDetailsActivity::class.java)
        waitUntil("the details") { "95.00元" in texts(details) }
        assertTrue(texts(details).containsAll(listOf("联通话费100元", "13012345678", "未支付")))
    }

    @Test
    fun pricesRoundUpAndPayNeedsNumberAndAmount() {
        // A discount with four decimals, to check how prices round.
        backend.setPhoneDiscount(9.3333)
        loggedIn()
        val a = launch(PhoneCreditActivity::class.java)
        waitUntil("the discount") { "话费充值可享9.3333折充值优惠！" in texts(a) }
        // Paying with an empty number is refused.
        assertEquals("请输入正确手机号", a.pay())
        // A prefix the backend does not support is refused with a toast, and the field is cleared.
        a.number("10012345678")
        waitUntil("the refusal") { toast() == "暂不支持该号段充值" }
        assertEquals("", a.findViewById<EditText>(R.id.etPhone).text.toString())

        a.number("13312345678") // 电信: 50 is not available
        waitUntil("the amounts") { a.findViewById<View>(R.id.tv50Gone).isShown }
        // 46.6665, 93.333, 186.666 rounded up to the fen
        assertTrue(texts(a).containsAll(listOf("全国电信", "46.67", "93.34", "186.67")))
        // The unavailable 50 is grey, while 100 keeps its normal colour.
        assertTrue(a.grey(R.id.tvPriced50) && !a.grey(R.id.tvPriced100))
        // The tap on an unavailable amount selects nothing, so paying still asks for an amount.
        tap(a.findViewById(R.id.llPay50))
        assertEquals("请选择充值金额", a.pay())

        // 200 is selected, then the number is cut to ten digits. The amounts hide and paying is
        // refused.
        tap(a.findViewById(R.id.llPay200))
        a.number("1331234567")
        assertFalse(a.findViewById<View>(R.id.llPayPhone).isShown)
        assertEquals("请输入正确手机号", a.pay())
        // A valid number brings the amounts back, but the earlier choice is gone.
        a.number("13312345678")
        waitUntil("the amounts") { a.findViewById<View>(R.id.llPayPhone).isShown }
        assertEquals("请选择充值金额", a.pay())

        a.number("13812345678") // 移动: all available again
        waitUntil("50 to come back") { !a.findViewById<View>(R.id.tv50Gone).isShown }
        assertFalse(a.grey(R.id.tvPriced50))
        tap(a.findViewById(R.id.llPay50))
        a.pay()
        // 50 × 0.93333 = 46.6665, which rounds up to 46.67 on the sheet.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("50元话费", "￥46.67")))
    }

    @Test
    fun aNumberTypedBeforeTheDiscountCameIsPricedByIt() {
        loggedIn()
        // typed as the screen opens: queued before the discount's answer can be
        Handler(Looper.getMainLooper()).post { (RxActivityTool.currentActivity() as PhoneCreditActivity).number("13812345678") }
        val a = launch(PhoneCreditActivity::class.java)
        waitUntil("the discount and the amounts") { "话费充值可享9.5折充值优惠！" in texts(a) && a.findViewById<View>(R.id.llPayPhone).isShown }
        // The amounts still use the 9.5 discount, even though the number came first.
        assertTrue(texts(a).containsAll(listOf("47.50", "95.00", "190.00")))
        tap(a.findViewById(R.id.llPay50))
        a.pay()
        assertTrue("￥47.50" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    @Test
    fun recordsFilterSearchAndOpen() {
        loggedIn()
        val l = launch(PhoneCreditListActivity::class.java)
        // The three orders the backend holds for this user.
        waitUntil("the records") { l.rows().childCount == 3 }
        val newest = l.rows().getChildAt(0)
        // The time varies, so any text starting with four digits and a dash is replaced by "time".
        assertEquals(listOf("13000000007", "充值中", "联通话费50元", "time"), texts(newest).map { if (it.matches(Regex("\\d{4}-.+"))) "time" else it })
        assertEquals(Color.parseColor("#4475FD"), newest.findViewById<TextView>(R.id.tvStatus).currentTextColor)
        fun tab(id: Int, vararg phones: String) {
            l.findViewById<View>(id).performClick()
            // Texts starting with "13" are the rows' phone numbers, compared in order.
            waitUntil("the tab's records") { texts(l.rows()).filter { it.startsWith("13") } == phones.toList() }
        }
        tab(R.id.tvPaySuccess, "13800000001")
        // A successful order's status uses a different colour from an in-progress one.
        assertEquals(Color.parseColor("#F98500"), l.rows().getChildAt(0).findViewById<TextView>(R.id.tvStatus).currentTextColor)
        tab(R.id.tvPayFail, "13900000009")
        assertTrue("充值失败" in texts(l.rows()))
        tab(R.id.tvPayIng, "13000000007")
        tab(R.id.tvAll, "13000000007", "13800000001", "13900000009")

        val search = l.findViewById<EditText>(R.id.tvSearchPhone)
        // A number with no orders shows the empty view.
        search.setText("13800000009")
        waitUntil("the empty view") { "暂无数据" in texts(l) }
        search.setText("13900000009")
        waitUntil("the found record") { texts(l.rows()).filter { it.startsWith("13") } == listOf("13900000009") }
        l.rows().getChildAt(0).performClick()
        val d = follow(PhoneDetailsActivity::class.java)
        // Waits for the details to load, then checks the fields they show.
        waitUntil("the details") { "HF5002" in texts(d) }
        assertTrue(texts(d).containsAll(listOf("移动话费50元", "13900000009", "47.50元", "已支付", "充值失败")))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        loggedIn()
        var placed = 0
        // Places 20 orders straight through the HTTP client. The callback counts the successes.
        repeat(20) {
            OkHttp.post(ServiceManager.businessorder).add("money", "50").add("realPayPrice", 47.5).add("mobile", "13812345678").add("paymentType", 4)
                .buildByJson(object : HttpCallBack<String>() {
                    override fun success(s: String?) { placed++ }
                    override fun error(err: String?) {}
                })
        }
        // 20 new orders plus the three held already make 23.
        waitUntil("23 orders") { placed == 20 }
        val l = launch(PhoneCreditListActivity::class.java)
        fun count() = l.rows().adapter?.itemCount
        // Pages hold 10 rows, so scrolling to the end loads 10, then 20, then the last 3.
        waitUntil("the first page") { count() == 10 }
        scrollToEnd(l.rows())
        waitUntil("the second page") { count() == 20 }
        scrollToEnd(l.rows())
        waitUntil("the third page") { count() == 23 }
        // Changing the tab reloads from its first page.
        l.findViewById<View>(R.id.tvPayIng).performClick()
        waitUntil("the tab from its first page") { count() == 10 }
        // a searched number stays the filter of the next page and of another tab
        l.findViewById<EditText>(R.id.tvSearchPhone).setText("13812345678")
        // The search shows all 20 of this number's orders.
        waitUntil("its 20 orders in one page") { count() == 20 }
        scrollToEnd(l.rows())
        // Gives any further page request time to answer. The count stays at 20, so nothing more
        // was added.
        Thread.sleep(500)
        idle()
        assertEquals(20, count())
        // The search stays the filter after the tab changes, and none of this number's orders
        // succeeded.
        l.findViewById<View>(R.id.tvPaySuccess).performClick()
        waitUntil("none of its orders succeeded") { "暂无数据" in texts(l) }
    }
}
