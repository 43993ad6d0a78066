package app.di.usecase

internal class CacheResultConsumer<R>(private val downloader: Downloader<R>) : (w.b.a<*, *>) -> Unit
{
    override fun invoke(it: w.b.a<*, *>)
    {
        with(downloader)
        {
            when
            {
                it.a() ->
                {
                    // Side effect only; other emissions leave the cache untouched.
                    cacheCreator.clear()
                }
                else                -> Unit
            }
        }
    }
}
