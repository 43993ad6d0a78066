package com.qualarel.zumbaanywhere.api.model

/**
 * Matching is exact and case-sensitive, so any other spelling or unknown method maps to UNDEFINED.
 */
data class ClassStudent(
    val studentName: String,
    val registrationMethod: String,
    val attended: Boolean
) {
    // Maps the raw registration method string to its enum value
    val enumRegistrationMethod: RegistrationMethod
        get() = when (registrationMethod) {
            "paypal" -> RegistrationMethod.PAYPAL
            "free" -> RegistrationMethod.FREE
            "code" -> RegistrationMethod.CODE
            else -> RegistrationMethod.UNDEFINED
        }
}
