/*
 * Shows a dialog for picking a calendar and adding to it, driven by the view model in presenter,
 * which must be assigned before the view is created. onViewCreated subscribes to the presenter's
 * streams for the auto-add flag, the calendar list with its selection, success and errors. It
 * sends user actions back: a dropdown pick goes to that item's observer, the checkbox writes the
 * preference, and the buttons dismiss the dialog or emit on addToCalendarClicked. Subscriptions
 * collect in disposables and are cleared with the presenter's own in onDestroyView.
 */
package app.calendar.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import app.rx.base.BasicFragment
import app.network.error.addTo
import com.google.android.material.textfield.TextInputLayout
import com.meldetor.zinrecord.R
import io.reactivex.disposables.CompositeDisposable

class AddToCalendarDialog : BasicFragment() {
    lateinit var presenter: CalendarDialogViewModel
    val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Makes the window background transparent, so only what the inflated layout draws is
        // visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_added_to_calendar, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the subscriptions but leaves both composites usable, so a recreated
        // view can subscribe again.
        disposables.clear()
        presenter.disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = CalendarItemAdapter(requireContext(), R.layout.item_calendar)
        requireView().findViewById<AutoCompleteTextView>(R.id.calendar_popup_calendars_dropdown).apply {
            setAdapter(adapter)
        }

        presenter.autoAddingToCalendar.subscribe { shouldSelect ->
            requireView().findViewById<CheckBox>(R.id.calendar_popup_automatically_add_checkbox).isChecked = shouldSelect
        }.addTo(disposables)

        presenter.calendarItemsWithSelection.subscribe { (calendars, calendarSelected) ->
            adapter.calendars = calendars
            // The adapter's list was replaced, so it must be told to redraw its rows.
            adapter.notifyDataSetChanged()
            // Fills the field only when a calendar is selected; filter false keeps setText from
            // filtering the list or opening the dropdown.
            calendarSelected.orNull()?.let {
                requireView().findViewById<AutoCompleteTextView>(R.id.calendar_popup_calendars_dropdown)
                        .setText(it.calendarMeta.name, false)
            }
        }.addTo(disposables)

        presenter.addToCalendarSuccess.subscribe { dismiss() }.addTo(disposables)

        // Every error emission shows the same empty-field message, whatever the error holds.
        presenter.addToCalendarErrors.subscribe {
            requireView().findViewById<TextInputLayout>(R.id.calendar_popup_til).apply {
                error = getString(R.string.error_empty_field)
            }
        }.addTo(disposables)

        requireView().findViewById<AutoCompleteTextView>(R.id.calendar_popup_calendars_dropdown).apply {
            onItemClickListener = CalendarItemClickListener(adapter)
        }

        requireView().findViewById<CheckBox>(R.id.calendar_popup_automatically_add_checkbox).apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                presenter.appPreferences.automaticallyAddToCalendar = isChecked
            }
        }

        requireView().findViewById<TextView>(R.id.calendar_popup_close_btn).setOnClickListener(ButtonClickListener(0, this))
        requireView().findViewById<TextView>(R.id.calendar_popup_add_btn).setOnClickListener(ButtonClickListener(1, this))
    }

    class CalendarItemClickListener(private val adapter: CalendarItemAdapter) :
        AdapterView.OnItemClickListener {
        override fun onItemClick(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // position indexes adapter.calendars, so the click sends the picked item's
            // calendarMeta to that same item's observer.
            adapter.calendars[position].observer.onNext(adapter.calendars[position].calendarMeta)
        }
    }
    
    class ButtonClickListener(
        private val buttonId: Int,
        private val dialog: AddToCalendarDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Id 0 closes and id 1 requests the add; any other id throws.
            when (buttonId) {
                0 -> dialog.dismiss()
                1 -> dialog.presenter.addToCalendarClicked.onNext(Unit)
                else -> throw NullPointerException()
            }
        }
    }
}
