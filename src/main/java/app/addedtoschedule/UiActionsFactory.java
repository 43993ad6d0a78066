/*
 * Turns clicks on the share, add-to-calendar and done buttons of the added-to-schedule screen into
 * the UiActions that ClassDetailsViewModel consumes. Each get() call finds the three buttons
 * through the fragment's cached view lookup, so the fragment's views must exist before this
 * provider is called.
 */
package app.addedtoschedule;

import com.google.android.material.button.MaterialButton;
import com.jakewharton.rxbinding3.view.RxView;
import com.meldetor.zinrecord.R;

import io.reactivex.Observable;

import javax.inject.Provider;

import kotlin.Unit;

public final class UiActionsFactory implements Provider<ClassDetailsViewModel.UiActions> {
  public final AddedToScheduleFragment.Companion module;

  public final Provider<AddedToScheduleFragment> fragmentProvider;

  public UiActionsFactory(
      AddedToScheduleFragment.Companion module,
      Provider<AddedToScheduleFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ClassDetailsViewModel.UiActions get() {
    AddedToScheduleFragment fragment = fragmentProvider.get();
    MaterialButton shareButton =
        (MaterialButton) fragment.findCachedViewById(R.id.added_to_schedule_share_button);
    // RxView.clicks installs a single click listener on the button; share() lets several
    // subscribers use that one listener instead of each subscription setting its own.
    Observable<Unit> shareClicks = RxView.clicks(shareButton).share();
    MaterialButton addToCalendarButton =
        (MaterialButton) fragment.findCachedViewById(R.id.added_to_schedule_add_to_calendar);
    Observable<Unit> addToCalendarClicks = RxView.clicks(addToCalendarButton).share();
    MaterialButton doneButton =
        (MaterialButton) fragment.findCachedViewById(R.id.added_to_schedule_done_button);
    Observable<Unit> doneClicks = RxView.clicks(doneButton).share();
    // The argument order is share, add-to-calendar, then done.
    return new ClassDetailsViewModel.UiActions(shareClicks, addToCalendarClicks, doneClicks);
  }
}
