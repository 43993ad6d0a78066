package app.calendar.remote;

import com.qualarel.zumbaanywhere.api.ApiService;

import javax.inject.Provider;

public final class ApiRepositoryFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public ApiRepositoryFactory(Provider<ApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    ApiService calendarService = serviceProvider.get();
    // Wraps the supplied ApiService in a new UserApiHolder on every call.
    return new UserApiHolder(calendarService);
  }
}
