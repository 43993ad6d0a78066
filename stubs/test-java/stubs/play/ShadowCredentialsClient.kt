// Stand-in for the host that Smart Lock's Credentials API asks: this machine has no Google Play
// services app, so under Robolectric CredentialsClient.request answers from the passwords saved on
// the device ([saved], set by a test) as Play services does: none → SIGN_IN_REQUIRED, one → that
// credential, several → RESOLUTION_REQUIRED with the account picker's PendingIntent, whose result
// (RESULT_OK, the picked Credential under Credential.EXTRA_KEY) the test plays.
// Registered for every Robolectric run in src/test/resources/robolectric.properties; the tests that
// fill [saved] empty it after each test.
package stubs.play

import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.CredentialRequestResult
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(CredentialsClient::class)
class ShadowCredentialsClient {

    @RealObject
    private lateinit var client: CredentialsClient

    @Implementation
    fun request(request: CredentialRequest): Task<CredentialRequestResponse> {
        val matching = saved.filter {
            if (it.accountType == null) request.isPasswordLoginSupported else it.accountType in request.accountTypesSet
        }
        return when (matching.size) {
            0 -> Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
            1 -> Tasks.forResult(CredentialRequestResponse().apply { setResult(Result(matching[0])) })
            else -> {
                val picker = Intent(PICKER_ACTION).setPackage("com.google.android.gms")
                        .putParcelableArrayListExtra("credentials", ArrayList(matching))
                val pendingIntent = PendingIntent.getActivity(client.applicationContext, 0, picker,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                Tasks.forException(ResolvableApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, pendingIntent)))
            }
        }
    }

    private class Result(private val credential: Credential) : CredentialRequestResult {
        override fun getCredential(): Credential = credential
        override fun getStatus(): Status = Status.RESULT_SUCCESS
    }

    companion object {
        /** The account picker of Play services that a RESOLUTION_REQUIRED answer opens. */
        const val PICKER_ACTION = "com.google.android.gms.auth.api.credentials.PICKER"

        /** The credentials saved to Smart Lock on the device, in the order the picker lists them. */
        @JvmStatic
        val saved: MutableList<Credential> = ArrayList()
    }
}
