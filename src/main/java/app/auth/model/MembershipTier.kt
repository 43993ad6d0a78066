/*
 * Lists the membership tiers that the auth code can refer to.
 */
package app.auth.model

enum class MembershipTier {
    PREMIUM,
    DELINQUENT,
    BASE,
    ZIN_MEMBER
}
