package app.di.factory

/**
 * Declares an empty class with no members, state or behaviour.
 */
class SchedulersModule {

}
