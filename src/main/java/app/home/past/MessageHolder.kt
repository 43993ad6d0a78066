package app.home.past

import arrow.core.Option

/** The snackbar text of an error, as SnackbarErrorHandler's textProvider gives it. */
typealias MessageHolder = Option<CharSequence>
