package app.livestream;

import app.livestream3.VideoQuality;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import javax.inject.Provider;

public final class SubjectProvider implements Provider<y.a.o0.a<VideoQuality>> {
  public final LivestreamActivity.Companion module;

  public final Provider<y.a.o0.a<VideoQuality>> subjectProvider;

  public SubjectProvider(
      LivestreamActivity.Companion module,
      Provider<y.a.o0.a<VideoQuality>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public y.a.o0.a<VideoQuality> get() {
    // Returns the subject as is; whether callers share one subject depends on the wrapped
    // provider's scope.
    y.a.o0.a<VideoQuality> subject = subjectProvider.get();
    return subject;
  }
}
