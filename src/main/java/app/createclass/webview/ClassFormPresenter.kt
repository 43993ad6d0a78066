/*
 * Prepares what the class form screen needs: the form link for the chosen form type, downscaled
 * uploads for images the page picks, and a loading flag. The view pushes page-finished signals and
 * picked URIs into the two subjects. Image work runs on the network scheduler. classLinkResult is
 * shared so the view and loadingState reuse one request.
 */
package app.createclass.webview

import android.net.Uri
import app.calendar.remote.ApiServiceHolder
import app.error.AppError
import app.network.BoundsDecoder
import app.network.ImageResizer
import app.network.SampledBitmapDecoder
import app.network.error.callOnLeftObservable
import app.network.error.logDebug
import app.network.error.logErrorWithDefaults
import app.network.error.toResult
import arrow.core.Either
import arrow.core.None
import arrow.core.toOption
import com.qualarel.zumbaanywhere.api.model.ClassLink
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class ClassFormPresenter @Inject constructor(
  apiServiceHolder: ApiServiceHolder,
  private val networkScheduler: Scheduler,
  private val imageOptimizer: ImageResizer,
  val classFormType: ClassFormType
) {

  /**
   * Fed by PageLoadClient each time the WebView finishes a page; read by loadingState.
   */
  val pageFinishedSubject = PublishSubject.create<Unit>()
  /**
   * Fed by the fragment with the URI chosen in the document picker.
   */
  val selectedUriSubject = PublishSubject.create<Uri>()

  /**
   * share() gives concurrent subscribers one API call; a subscriber arriving after completion
   * would start a new request.
   */
  val classLinkResult: Observable<Either<AppError, ClassLink>> = when (classFormType) {
    is ClassFormType.CreateForm -> apiServiceHolder.apiService.createClassLink()
    is ClassFormType.EditClass -> apiServiceHolder.apiService.editClassLink(classFormType.classId)
    is ClassFormType.RepostClass -> apiServiceHolder.apiService.repostClassLink(classFormType.classId)
  }.toObservable().toResult().share()

  // Downscales the picked image; any failure is logged and gives an empty result
  val selectedImage = selectedUriSubject
    .observeOn(networkScheduler)
    .map { uri ->
      (try {
        val startTime = System.currentTimeMillis()
        // First read gives the original width and height, which size the sampled decode below;
        // null makes the result empty.
        val originalDimensions = imageOptimizer.readStream(uri, BoundsDecoder)
        if (originalDimensions != null) {
          val (originalWidth, originalHeight) = originalDimensions
          // Second read decodes a sampled bitmap from the same URI using the original size and the
          // bound 1024.
          val optimizedImage =
            imageOptimizer.readStream(
              uri,
              SampledBitmapDecoder(
                imageOptimizer,
                originalWidth,
                originalHeight,
                1024
              )
            )

          if (optimizedImage != null) {
            // The sampled bitmap is passed through optimize with the same 1024 bound, then saved
            // at quality 70; the saved value is what gets emitted.
            val jpgImage = imageOptimizer.optimize(optimizedImage, 1024, uri)
            val tempFile = imageOptimizer.saveToTempFile(jpgImage, compressQuality = 70)
            logDebug(
              "ImageOptimizer",
              "Original width: $originalWidth, original height: $originalHeight \n" +
                  "optimized width: ${optimizedImage.width}, optimized height: ${optimizedImage.height} \n" +
                  "final width: ${jpgImage.width}, final height: ${jpgImage.height} \n" +
                  "Duration: ${(System.currentTimeMillis() - startTime) / 1000.0} s"
            )
            // Both bitmaps are recycled once the file is written; the isRecycled check stops a
            // second recycle of optimizedImage.
            jpgImage.recycle()
            if (optimizedImage.isRecycled.not()) {
              optimizedImage.recycle()
            }
            tempFile
          } else null
        } else null
      } catch (e: Exception) {
        // The exception is swallowed and null becomes an empty option, so the view shows its
        // default error.
        logDebug("ImageOptimizer", "Error when optimizing image with uri: $uri")
        null
      }).toOption()
    }.toResult()
    .callOnLeftObservable { error -> logErrorWithDefaults("ClassImage", "Couldn't load image", error.throwable) }
    .map { imageResult ->
      when (imageResult) {
        is Either.Right -> imageResult.b
        is Either.Left -> None
      }
    }

  // Loading ends once the page has finished or the class link has arrived
  val loadingState = Observable.merge(
    pageFinishedSubject,
    classLinkResult.filter { it.isRight() }
  ).map { false }.startWith(true)
}
