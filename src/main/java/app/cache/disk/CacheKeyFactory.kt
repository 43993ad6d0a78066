/*
 * Maps an id string to a cache key and Gson type for one of four record kinds, picked by the kind
 * fixed at construction.
 */
package app.cache.disk

internal class CacheKeyFactory private constructor(private val kind: Int) : (String) -> CacheKeys.CacheInput {

    /**
     * Example: kind 0 with "42" gives key class_comments_42 and the comment-list type.
     */
    override operator fun invoke(value: String): CacheKeys.CacheInput = when (kind) {
        0 -> CacheKeys.CacheInput("class_comments_$value", ClassCommentListType().type)
        1 -> CacheKeys.CacheInput("class_details_$value", OnlineClassDetailsType().type)
        2 -> CacheKeys.CacheInput("class_registered_students_$value", ClassStudentListType().type)
        3 -> CacheKeys.CacheInput("url_ip_$value", StringType().type)
        else -> throw NullPointerException()
    }

    /**
     * The private constructor makes these four instances, kinds 0 to 3, the only ones.
     */
    companion object {

        val COMMENTS_FACTORY = CacheKeyFactory(0)

        val DETAILS_FACTORY = CacheKeyFactory(1)

        val STUDENTS_FACTORY = CacheKeyFactory(2)

        val URL_IP_FACTORY = CacheKeyFactory(3)
    }
}
