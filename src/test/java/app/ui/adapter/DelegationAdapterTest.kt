/*
 * Tests DelegationAdapter, which picks a delegate for each item by the item's class and applies
 * each new list as a diff keyed on stable ids. There are two delegates, one for Row and one for
 * the Placeholder singleton. Each pairs a layout with an item class and a holder constructor.
 * Every submit goes through submitAndWait, so the adapter's current list and any observer events
 * are settled before the test reads them.
 */
package app.ui.adapter

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelegationAdapterTest {

  /**
   * Row's stable id is its id alone, so a Row whose text changes still counts as the same item.
   * Data class equality also compares the text, and that is what makes the diff report a change.
   */
  data class Row(val id: String, val text: String) : BaseIdentifiable() {
    override fun getStableId(): Any = id
  }

  object Placeholder : BaseIdentifiable() {
    /**
     * A Long id can never equal a Row's String id, so the diff never pairs the Placeholder with a
     * Row.
     */
    override fun getStableId(): Any = -1L
  }

  class RowHolder(view: View) : ItemViewHolder<Row>(view) {
    override fun bind(item: Row) {
      (itemView as TextView).text = item.text
    }
  }

  class PlaceholderHolder(view: View) : ItemViewHolder<Placeholder>(view) {
    override fun bind(item: Placeholder) {}
  }

  /**
   * This is first in the adapter's delegate list, and the view type test expects 0 for a Row.
   */
  class RowDelegate : BaseDifferenceAdapter<Row>(android.R.layout.simple_list_item_1, Row::class, ::RowHolder)

  class PlaceholderDelegate :
      BaseDifferenceAdapter<Placeholder>(android.R.layout.simple_list_item_1, Placeholder::class, ::PlaceholderHolder)

  /**
   * The order of this list is what the view type assertions depend on: Row at 0, Placeholder at 1.
   */
  private val adapter = DelegationAdapter(listOf(RowDelegate(), PlaceholderDelegate()))

  /** Submits the list and waits until the diff computed off the main thread has been applied. */
  private fun submitAndWait(items: List<RxIdentifiable>) {
    /**
     * The callback sets this once the update is committed. The loop idles the main looper so the
     * queued commit can run, and it gives up after 5000 ms so a lost update fails instead of
     * hanging.
     */
    var committed = false
    adapter.submitList(items) { committed = true }
    val deadline = System.currentTimeMillis() + 5000
    while (!committed && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(5)
    }
    assertTrue("the list update was not applied", committed)
  }

  @Test
  fun `an item keeping its stable id is changed in place, new ids are inserted and gone ids removed`() {
    // This is the baseline: a, b and then Placeholder. The observer is registered afterwards, so
    // these inserts are not recorded.
    submitAndWait(listOf(Row("a", "1"), Row("b", "2"), Placeholder))
    val events = mutableListOf<String>()
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        events += "changed $positionStart+$itemCount"
      }

      override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        events += "inserted $positionStart+$itemCount"
      }

      override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        events += "removed $positionStart+$itemCount"
      }

      override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        events += "moved $fromPosition>$toPosition"
      }
    })

    // Trace: a is unchanged, so no event. b keeps its id but its text goes from 2 to two, which
    // gives changed 1+1. Placeholder at 2 is removed and c is inserted at 2. The events are sorted
    // because their dispatch order is not asserted.
    submitAndWait(listOf(Row("a", "1"), Row("b", "two"), Row("c", "3")))

    assertEquals(listOf("changed 1+1", "inserted 2+1", "removed 2+1"), events.sorted())
    assertEquals(listOf(Row("a", "1"), Row("b", "two"), Row("c", "3")), adapter.currentList)
  }

  @Test
  fun `each item is shown by the delegate of its class`() {
    // Placeholder sits at position 0 and the Row at position 1, the reverse of the delegate order.
    submitAndWait(listOf(Placeholder, Row("a", "first")))
    val parent = FrameLayout(RuntimeEnvironment.getApplication())

    assertEquals(1, adapter.getItemViewType(0))
    assertEquals(0, adapter.getItemViewType(1))
    // The FrameLayout only serves as the parent the new view is inflated against.
    val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
    adapter.onBindViewHolder(holder, 1)

    assertEquals(RowHolder::class.java, holder.javaClass)
    assertEquals("first", (holder.itemView as TextView).text.toString())
  }
}
