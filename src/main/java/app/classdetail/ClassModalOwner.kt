package app.classdetail

/**
 * Whatever holds the id of the class an options sheet is about (BooleanToEditMapper's owner).
 */
interface ClassModalOwner {
    val classId: String
}
