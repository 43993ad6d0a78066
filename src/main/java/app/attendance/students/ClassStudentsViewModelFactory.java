package app.attendance.students;

import app.calendar.remote.ClassDetailsRepository;
import app.livestream.attendees.ChatNode;

/**
 * Creates a new ClassAttendanceViewModel per call. Each provider is asked once, in field order,
 * and its result is passed on unchecked.
 */
public final class ClassStudentsViewModelFactory implements z.a.a {
  public final z.a.a<String> idProvider;
  public final z.a.a<ClassDetailsRepository> repositoryProvider;
  public final z.a.a<ChatNode> uiStateProvider;
  public final z.a.a<ClassAttendanceViewModel.AttendanceLabels> sectionNamesProvider;

  public ClassStudentsViewModelFactory(z.a.a<String> idProvider, z.a.a<ClassDetailsRepository> repositoryProvider, z.a.a<ChatNode> uiStateProvider, z.a.a<ClassAttendanceViewModel.AttendanceLabels> sectionNamesProvider) {
    this.idProvider = idProvider;
    this.repositoryProvider = repositoryProvider;
    this.uiStateProvider = uiStateProvider;
    this.sectionNamesProvider = sectionNamesProvider;
  }

  @Override
  public Object get() {
    String id = idProvider.get();
    ClassDetailsRepository repository = repositoryProvider.get();
    ChatNode uiState = uiStateProvider.get();
    ClassAttendanceViewModel.AttendanceLabels sectionNames = sectionNamesProvider.get();
    // The order is fixed by the constructor: id, repository, ui state, then section labels.
    return new ClassAttendanceViewModel(id, repository, uiState, sectionNames);
  }
}
