/*
 * Lists the three states that an upload can report.
 */
package com.qualarel.zumbaanywhere.model

enum class UploadResult {
    AWAITING_CONFIRMATION_UPLOAD,
    SUCCESS,
    ERROR
}
