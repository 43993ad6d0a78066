/*
 * Passes through the BehaviorSubject of VideoQuality from the injected provider unchanged. Because
 * get() adds no caching, whether callers share one subject depends only on what that provider
 * returns.
 */
package app.livestream;

import app.streaming.VideoQuality;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

public final class SubjectProvider implements Provider<BehaviorSubject<VideoQuality>> {
  public final LivestreamActivity.Companion module;

  public final Provider<BehaviorSubject<VideoQuality>> subjectProvider;

  public SubjectProvider(
      LivestreamActivity.Companion module,
      Provider<BehaviorSubject<VideoQuality>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public BehaviorSubject<VideoQuality> get() {
    return subjectProvider.get();
  }
}
