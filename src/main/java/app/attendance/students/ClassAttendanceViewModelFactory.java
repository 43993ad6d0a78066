/*
 * Builds a ClassAttendanceViewModel on demand from four injected providers: a class id, a
 * ClassDetailsRepository, a ChatNode and AttendanceLabels. Every get() call asks all four
 * providers again, so whether the parts are shared or fresh depends on how those providers are
 * bound.
 */
package app.attendance.students;

import app.calendar.remote.ClassDetailsRepository;
import app.livestream.attendees.ChatNode;

import javax.inject.Provider;

public final class ClassAttendanceViewModelFactory implements Provider {
  public final Provider<String> idProvider;
  public final Provider<ClassDetailsRepository> repositoryProvider;
  public final Provider<ChatNode> chatNodeProvider;
  public final Provider<ClassAttendanceViewModel.AttendanceLabels> sectionNamesProvider;

  public ClassAttendanceViewModelFactory(Provider<String> idProvider, Provider<ClassDetailsRepository> repositoryProvider, Provider<ChatNode> chatNodeProvider, Provider<ClassAttendanceViewModel.AttendanceLabels> sectionNamesProvider) {
    this.idProvider = idProvider;
    this.repositoryProvider = repositoryProvider;
    this.chatNodeProvider = chatNodeProvider;
    this.sectionNamesProvider = sectionNamesProvider;
  }

  @Override
  public Object get() {
    // The providers are called in field order before anything is constructed. If any of them
    // throws, the build stops and no view model is returned.
    String id = idProvider.get();
    ClassDetailsRepository repository = repositoryProvider.get();
    ChatNode chatNode = chatNodeProvider.get();
    ClassAttendanceViewModel.AttendanceLabels sectionNames = sectionNamesProvider.get();
    // The order is fixed by the constructor: id, repository, chat node, then section labels.
    return new ClassAttendanceViewModel(id, repository, chatNode, sectionNames);
  }
}
