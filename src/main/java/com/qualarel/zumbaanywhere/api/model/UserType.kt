/*
 * Lists four access levels, made Serializable for Java serialization.
 */
package com.qualarel.zumbaanywhere.api.model

import java.io.Serializable

enum class UserType: Serializable {
    PREMIUM,
    DELINQUENT,
    BASE,
    ZIN_MEMBER
}
