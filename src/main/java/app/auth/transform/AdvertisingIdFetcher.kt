/*
 * Emits the device's advertising ID as a Single on subscribe; the lookup runs synchronously on
 * whichever thread subscribes.
 */
package app.auth.transform

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class AdvertisingIdFetcher<T>(private val context: Context) : SingleOnSubscribe<String> {

  override fun subscribe(emitter: SingleEmitter<String>) {
    emitter.onSuccess(AdvertisingIdClient.getAdvertisingIdInfo(context).id)
  }
}
