package app.forgotpassword

import com.qualarel.zumbaanywhere.errors.DefaultError

/**
 * A singleton, so ErrorMessageMapper can match it by equality.
 */
object EmptyEmailError : DefaultError()
