// Stand-in for androidx.emoji.text.EmojiCompat (androidx.emoji:emoji): the process-wide emoji
// support, set up once with a Config. Emoji are drawn by the platform's font here.
package androidx.emoji.text;

public class EmojiCompat {
    private static final Object LOCK = new Object();
    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** Sets up the instance on the first call; later calls return it unchanged. */
    public static EmojiCompat init(Config config) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EmojiCompat(config);
                }
            }
        }
        return instance;
    }

    public abstract static class Config {
        protected Config() {
        }
    }
}
