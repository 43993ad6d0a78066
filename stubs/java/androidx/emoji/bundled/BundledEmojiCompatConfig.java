// Stand-in for androidx.emoji.bundled.BundledEmojiCompatConfig (androidx.emoji:emoji-bundled): the
// EmojiCompat config that uses the font shipped with the app.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
        super();
    }
}
