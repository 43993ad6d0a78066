// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (firebase-dynamic-links):
// reads the deep link out of an intent that opened a dynamic link (a link on a *.page.link or
// *.app.goo.gl domain with its "link" parameter); any other intent gives a null result, as in the
// library. Short links need the link service to expand them, which is not here: they give null.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final String[] LINK_DOMAINS = {".page.link", ".app.goo.gl"};
    private static FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri dynamicLinkUri = intent == null ? null : intent.getData();
        if (dynamicLinkUri == null || !isDynamicLinkDomain(dynamicLinkUri.getHost())) {
            return Tasks.forResult(null);
        }
        String link = dynamicLinkUri.getQueryParameter("link");
        if (link == null || link.isEmpty()) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
    }

    private static boolean isDynamicLinkDomain(String host) {
        if (host == null) {
            return false;
        }
        for (String domain : LINK_DOMAINS) {
            if (host.endsWith(domain)) {
                return true;
            }
        }
        return false;
    }
}
