/*
 * Robolectric tests for two text bubbles: the touch handling of BubbleTextView3, which reports
 * what each touch means through its OperationListener into the shared calls list, and the
 * BubbleInputDialog, which writes typed text into a BubbleTextView. The first test lays the bubble
 * out in a 400 px frame. It then checks taps, corner taps and a drag, using both the listener
 * calls and the boolean each dispatched touch returns. The second test presses the dialog's done
 * button and reads the text back through getmStr.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleInputDialog
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView
import com.PeldaTro.Girlfriend.Photoeditor.view.BubbleTextView3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BubbleTextViewTest {
    /**
     * Holds listener calls in the order they arrive; the first test clears it between steps so
     * each assertion sees only its own step's calls.
     */
    private val calls = ArrayList<String>()

    /**
     * Builds a single-pointer event with down and event time 0 and no meta state, and returns
     * whether the view consumed it.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun aTapEditsADragMovesAndOnlyTheBubbleInEditHasHandles() {
        val frame = FrameLayout(RuntimeEnvironment.getApplication())
        val bubble = BubbleTextView3(frame.context)
        bubble.setOperationListener(object : BubbleTextView3.OperationListener {
            override fun onDeleteClick() { calls.add("delete") }
            override fun onEdit(bubbleTextView: BubbleTextView3) { calls.add("edit") }
            override fun onClick(bubbleTextView: BubbleTextView3) { calls.add("click") }
            override fun onTop(bubbleTextView: BubbleTextView3) { calls.add("top") }
        })
        frame.addView(bubble, FrameLayout.LayoutParams(-1, -1))
        // Measuring and laying out at exactly 400 by 400 gives the bubble the whole frame, so its
        // centre is at (200, 200), which the box coordinates below rely on.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 400, 400)
        // An empty bubble in the middle: a box reaching 18 dp from its centre, its handles on its top corners.
        val d = frame.resources.displayMetrics.density
        // At a density of 1, for example, left is 182, right 218 and top 182.
        val left = 200 - 18 * d
        val right = 200 + 18 * d
        val top = 200 - 18 * d

        // Outside the box the touch is left to the views below.
        assertFalse(touch(bubble, MotionEvent.ACTION_DOWN, 20f, 20f))
        // Out of edit, the delete corner is only the box: a tap asks for edit, then opens the input.
        touch(bubble, MotionEvent.ACTION_DOWN, left + 1, top + 2)
        touch(bubble, MotionEvent.ACTION_UP, left + 1, top + 2)
        // The down and up together yield edit before click, in that order.
        assertEquals(listOf("edit", "click"), calls)

        calls.clear()
        // In edit, the top left corner acts as delete and the top right one as bring to top, each
        // on the down alone with no up sent.
        bubble.isInEdit = true
        touch(bubble, MotionEvent.ACTION_DOWN, left, top)
        touch(bubble, MotionEvent.ACTION_DOWN, right, top)
        assertEquals(listOf("delete", "top"), calls)

        // A drag moves the bubble and opens nothing; the box is then where it was dropped.
        calls.clear()
        // The drag starts at the centre and ends 100 px right and 100 px down.
        touch(bubble, MotionEvent.ACTION_DOWN, 200f, 200f)
        touch(bubble, MotionEvent.ACTION_MOVE, 300f, 300f)
        touch(bubble, MotionEvent.ACTION_UP, 300f, 300f)
        // Only edit is recorded: a touch that moved reports no click on release.
        assertEquals(listOf("edit"), calls)
        // The old centre now falls outside the moved box, so the bubble lets the touch through
        // there but consumes one at the new centre.
        assertFalse(touch(bubble, MotionEvent.ACTION_DOWN, 200f, 200f))
        assertTrue(touch(bubble, MotionEvent.ACTION_DOWN, 300f, 300f))
    }

    @Test
    fun emptyInputGivesWelcomeAndTheDialogShowsTheBubblesText() {
        // A set-up activity gives the dialog a window to show in.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bubble = BubbleTextView(activity)
        val dialog = BubbleInputDialog(activity)
        dialog.setCompleteCallBack(ColorsViewTextCompleteCallback())
        val input = dialog.findViewById<EditText>(R.id.et_bubble_input)

        // The bubble is bound before show, so done has a bubble to write to.
        dialog.setBubbleTextView(bubble)
        dialog.show()
        // Done with an empty field closes the dialog and gives the bubble the text Welcome.
        dialog.findViewById<View>(R.id.done).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("Welcome", bubble.getmStr())

        // Binding again fills the input field from the bubble's current text.
        dialog.setBubbleTextView(bubble)
        assertEquals("Welcome", input.text.toString())
        input.setText("Hi")
        // A second done writes the typed text over the earlier Welcome.
        dialog.findViewById<View>(R.id.done).performClick()
        assertEquals("Hi", bubble.getmStr())
    }
}
