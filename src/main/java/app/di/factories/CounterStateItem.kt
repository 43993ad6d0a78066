package app.di.factories

/** LiveStreamViewModel's name for the empty Upcoming list row: `CounterStateItem(false)`. */
typealias CounterStateItem = EmptyClassItem
