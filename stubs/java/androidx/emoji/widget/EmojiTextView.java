// Stand-in for androidx.emoji.widget.EmojiTextView (androidx.emoji:emoji): a TextView; the
// platform's own font draws the emoji here.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
