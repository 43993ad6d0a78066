/*
 * Holds one ApiService as a read-only property and adds no behavior of its own.
 */
package app.calendar.remote

import com.qualarel.zumbaanywhere.api.ApiService

class ApiServiceHolder(
    val apiService: ApiService
)
