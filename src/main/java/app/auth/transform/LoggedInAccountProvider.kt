package app.auth.transform

/**
 * The signed-in account that the auth state holds while a user is signed in; the selectors of
 * ResultSelectorMapper and ResultAccessorMapper read from it.
 */
interface LoggedInAccountProvider
