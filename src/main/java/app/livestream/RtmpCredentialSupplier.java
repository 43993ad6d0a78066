/*
 * Supplies RTMP connection values from an OnlineClassDetails target, preferring its testing
 * settings over the regular ones. Variant 0 builds the stream URL, variant 1 returns the username
 * and variant 2 the password.
 */
package app.livestream;

import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RtmpCredentialSupplier extends Lambda<String> implements Function0<String> {

    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;

    public final Object target;

    public RtmpCredentialSupplier(int variant, Object target) {
        super(0);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final String invoke() {
        switch (this.variant) {
            case 0:
                String streamUrl;
                // The testing URL is used only when both the testing link and the testing key are
                // non-null; otherwise the regular link and key are used, and a null among those
                // throws from the not-null checks.
                if (((OnlineClassDetails) this.target).getTestingRtmpLink() != null && ((OnlineClassDetails) this.target).getTestingRtmpStreamKey() != null) {
                    String testingRtmpLink = ((OnlineClassDetails) this.target).getTestingRtmpLink();
                    String testingRtmpStreamKey = ((OnlineClassDetails) this.target).getTestingRtmpStreamKey();
                    Intrinsics.checkNotNullParameter(testingRtmpLink, "link");
                    Intrinsics.checkNotNullParameter(testingRtmpStreamKey, "key");
                    // Link and key are joined with a single slash, so link "live" and key "k1"
                    // give "live/k1".
                    streamUrl = testingRtmpLink + '/' + testingRtmpStreamKey;
                } else {
                    OnlineClassDetails onlineClassDetails = (OnlineClassDetails) this.target;
                    String rtmpLink = onlineClassDetails.getRtmpLink();
                    String rtmpStreamKey = onlineClassDetails.getRtmpStreamKey();
                    Intrinsics.checkNotNullParameter(rtmpLink, "link");
                    Intrinsics.checkNotNullParameter(rtmpStreamKey, "key");
                    streamUrl = rtmpLink + '/' + rtmpStreamKey;
                }
                return streamUrl;
            case 1:
                // Only the testing link decides here; unlike the URL choice in variant 0, the
                // testing key is not consulted.
                if (((OnlineClassDetails) this.target).getTestingRtmpLink() != null) {
                    return ((OnlineClassDetails) this.target).getTestingRtmpUsername();
                }
                return ((OnlineClassDetails) this.target).getRtmpUsername();
            case 2:
                // The same choice as for the username: the testing link alone selects the testing
                // password.
                if (((OnlineClassDetails) this.target).getTestingRtmpLink() != null) {
                    return ((OnlineClassDetails) this.target).getTestingRtmpPassword();
                }
                return ((OnlineClassDetails) this.target).getRtmpPassword();
            default:
                throw null;
        }
    }
}
