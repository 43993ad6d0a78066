package app.livestream;

import app.livestream3.VideoQuality;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import javax.inject.Provider;

public final class QualitySubjectProvider implements Provider<y.a.o0.a<VideoQuality>> {
  public final LivestreamActivity.Companion module;

  public QualitySubjectProvider(LivestreamActivity.Companion module) {
    this.module = module;
  }

  @Override
  public y.a.o0.a<VideoQuality> get() {
    // Creates a new subject on every call; sharing one requires scoping this provider.
    return new y.a.o0.a<>();
  }
}
