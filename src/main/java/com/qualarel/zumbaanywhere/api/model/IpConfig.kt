/*
 * Groups an address with its location, network and user-agent details; every field is nullable, so
 * any of them may be absent and readers must handle null.
 */
package com.qualarel.zumbaanywhere.api.model

data class IpConfig(
    val ip: String?,
    val ipDecimal: Long?,
    val country: String?,
    val countryIso: String?,
    val countryEu: Boolean?,
    val regionName: String?,
    val regionCode: String?,
    val zipCode: String?,
    val city: String?,
    val latitude: Double?,
    val longitude: Double?,
    val timeZone: String?,
    val asn: String?,
    val asnOrg: String?,
    val hostname: String?,
    val userAgent: UserAgent?
)
