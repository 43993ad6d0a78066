package app.calendar.remote;

import com.qualarel.zumbaanywhere.api.ApiService;

import javax.inject.Provider;

public final class ApiServiceFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public ApiServiceFactory(Provider<ApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    ApiService calendarService = serviceProvider.get();
    // Wraps the supplied ApiService in a new ApiServiceHolder on every call.
    return new ApiServiceHolder(calendarService);
  }
}
