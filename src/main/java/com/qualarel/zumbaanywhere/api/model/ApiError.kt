package com.qualarel.zumbaanywhere.api.model

/**
 * The error body the backend sends with a failed request.
 */
data class ApiError(val message: String?, val title: String?)
