/*
 * Builds the LivestreamManager.Actions that drive the livestream. These are the click streams from
 * the start-recording, stop-recording and switch-camera image buttons, plus the video-quality
 * observable from the injected provider. Each get() call reads the buttons through the activity's
 * cached view lookup, so the activity's views must exist by then.
 */
package app.livestream;

import androidx.appcompat.widget.AppCompatImageView;

import app.streaming.VideoQuality;
import app.ui.rx.ViewClicks;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;
import com.meldetor.zinrecord.R;

import javax.inject.Provider;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import kotlin.Unit;

public final class ControlsFactory implements Provider<LivestreamManager.Actions> {
  public final LivestreamActivity.Companion module;

  public final Provider<LivestreamActivity> activityProvider;

  public final Provider<Observable<VideoQuality>> qualityProvider;

  public ControlsFactory(
      LivestreamActivity.Companion module,
      Provider<LivestreamActivity> activityProvider,
      Provider<Observable<VideoQuality>> qualityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.qualityProvider = qualityProvider;
  }

  @Override
  public LivestreamManager.Actions get() {
    LivestreamActivity activity = activityProvider.get();
    Observable<VideoQuality> qualityObservable = qualityProvider.get();
    AppCompatImageView startButton =
        (AppCompatImageView) activity.findCachedViewById(R.id.recording_start_recording);
    // ViewClicks yields a Flowable for each button, while the quality input stays an Observable.
    Flowable<Unit> startClicks = ViewClicks.clicks(startButton);
    AppCompatImageView stopButton =
        (AppCompatImageView) activity.findCachedViewById(R.id.recording_stop_recording);
    Flowable<Unit> stopClicks = ViewClicks.clicks(stopButton);
    AppCompatImageView switchCameraButton =
        (AppCompatImageView) activity.findCachedViewById(R.id.recording_switch_camera);
    Flowable<Unit> switchCameraClicks = ViewClicks.clicks(switchCameraButton);
    // The constructor takes switch-camera first, then start, then stop, then quality, which is not
    // the order the buttons are looked up above, so keep this argument order when editing.
    return new LivestreamManager.Actions(switchCameraClicks, startClicks, stopClicks, qualityObservable);
  }
}
