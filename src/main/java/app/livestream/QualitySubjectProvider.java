/*
 * Creates a fresh, empty BehaviorSubject of VideoQuality on each get() call. Because it starts
 * empty, subscribers receive nothing until a quality is pushed into it.
 */
package app.livestream;

import app.streaming.VideoQuality;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Provider;

public final class QualitySubjectProvider implements Provider<BehaviorSubject<VideoQuality>> {
  public final LivestreamActivity.Companion module;

  public QualitySubjectProvider(LivestreamActivity.Companion module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<VideoQuality> get() {
    return BehaviorSubject.create();
  }
}
