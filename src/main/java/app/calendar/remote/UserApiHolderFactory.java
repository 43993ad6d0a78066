/*
 * Returns a new UserApiHolder around the provider's ApiService on each get(), so every call gives
 * a distinct holder object.
 */
package app.calendar.remote;

import com.qualarel.zumbaanywhere.api.ApiService;

import javax.inject.Provider;

public final class UserApiHolderFactory implements Provider {
  public final Provider<ApiService> serviceProvider;

  public UserApiHolderFactory(Provider<ApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    ApiService apiService = serviceProvider.get();
    return new UserApiHolder(apiService);
  }
}
