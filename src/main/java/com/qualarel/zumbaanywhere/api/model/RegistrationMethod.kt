/*
 * Names four registration choices: CODE, PAYPAL, FREE and UNDEFINED.
 */
package com.qualarel.zumbaanywhere.api.model

enum class RegistrationMethod {
    CODE, PAYPAL, FREE, UNDEFINED,
}
