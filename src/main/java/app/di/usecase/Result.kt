package app.di.usecase

/**
 * Encapsulates the state of data we are about to process
 *
 * It can either be fresh/request data or old/cache data
 *
 * Or no data
 */
internal sealed class Result<R>
{

    abstract class Data<R> : Result<R>()
    {


        abstract val data: R

        data class Request<R>(override val data: R) : Data<R>()

        data class Cache<R>(override val data: R) : Data<R>()

    }

    /**
     * Empty is a class rather than an object, so each instance compares by identity.
     */
    class Empty<R> : Result<R>()
}
