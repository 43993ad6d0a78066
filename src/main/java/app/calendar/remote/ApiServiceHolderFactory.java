/*
 * Wraps the provider's ApiService in a new ApiServiceHolder on every get(); the service is fetched
 * only when that call runs.
 */
package app.calendar.remote;

import com.qualarel.zumbaanywhere.api.ApiService;

import javax.inject.Provider;

public final class ApiServiceHolderFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public ApiServiceHolderFactory(Provider<ApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    ApiService apiService = serviceProvider.get();
    return new ApiServiceHolder(apiService);
  }
}
