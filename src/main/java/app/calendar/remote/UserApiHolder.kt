/*
 * Wraps a single ApiService, exposed as userApi.
 */
package app.calendar.remote

import com.qualarel.zumbaanywhere.api.ApiService

class UserApiHolder constructor(val userApi: ApiService)
