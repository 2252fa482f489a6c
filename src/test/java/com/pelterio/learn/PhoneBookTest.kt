/*
 * Walks the main screen's address book: from a top department through its departments and groups
 * to a person whose number dials, and a name search that opens the matching people. tapRow
 * searches the view tree depth-first for a TextView with the exact text, climbs to its llCom row
 * and clicks it, then idles. addressBook opens the main screen and waits until the top departments
 * have loaded.
 */
package com.pelterio.learn

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pelterio.learn.activity.OhterPeopleActivity
import com.pelterio.learn.activity.PhoneSecondActivity
import com.pelterio.learn.activity.PhoneThreeActivity
import com.pelterio.learn.fragment.PhoneFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneBookTest : OnMainScreen() {
    /** Taps the row showing this text. */
    private fun tapRow(root: View, text: String) {
        // Children are searched in order, so the first matching view found depth-first is used.
        fun find(v: View): View? = if (v is TextView && v.text == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(root) ?: throw AssertionError("no row $text")
        // Climbs to the enclosing llCom row. If there is none, the cast fails once it reaches a
        // parent that is not a View.
        while (row.id != R.id.llCom) row = row.parent as View
        row.performClick()
        idle()
    }

    private fun addressBook() = page<PhoneFragment>(openMain()).requireView().also { book ->
        waitUntil("the departments") { texts(book).containsAll(listOf("示例科技总部", "示例科技华南分公司")) }
    }

    @Test
    fun departmentsLeadToAPersonWhoseNumberDials() {
        tapRow(addressBook(), "示例科技总部")
        val second = follow(PhoneSecondActivity::class.java)
        waitUntil("its departments") { texts(second).containsAll(listOf("技术部", "市场部")) }
        tapRow(second.window.decorView, "技术部")
        val three = follow(PhoneThreeActivity::class.java)
        waitUntil("its groups and people") { texts(three).containsAll(listOf("研发一组", "研发二组", "张伟")) }
        // Tapping a group reloads the same screen in place. No activity starts, and people outside
        // the group disappear.
        tapRow(three.window.decorView, "研发一组")
        waitUntil("the group in place") { "李娜" in texts(three) }
        assertFalse("张伟" in texts(three))
        assertNull(nextStarted())
        tapRow(three.window.decorView, "李娜")
        val person = follow(OhterPeopleActivity::class.java)
        assertTrue(texts(person).containsAll(listOf("李娜", "研发一组", "13800000002")))
        person.findViewById<View>(R.id.tvPhone).performClick()
        // Tapping the number starts ACTION_DIAL with a tel: URI of that number.
        val dial = nextStarted()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:13800000002"), dial.data)
    }

    @Test
    fun searchNeedsANameAndListsTheMatchingPeople() {
        val book = addressBook()
        // Searching with an empty name shows a toast and opens nothing.
        book.findViewById<View>(R.id.tvSearch).performClick()
        assertEquals("请输入人员名称", toast())
        assertNull(nextStarted())
        book.findViewById<EditText>(R.id.etSearchName).setText("李")
        book.findViewById<View>(R.id.tvSearch).performClick()
        // The matches open in PhoneThreeActivity, the same screen that lists a department's
        // people.
        val found = follow(PhoneThreeActivity::class.java)
        waitUntil("the matches") { "李娜" in texts(found) }
        assertFalse("张伟" in texts(found))
    }
}
