/*
 * Builds every binding in initialize(). Root providers go into fields, and scoped() makes the
 * shared ones single for the component's life. Each activity and service class is mapped to a
 * provider of its injector factory, and at App injection that map becomes the application's
 * dispatching injector. When an activity is injected, its factory builds a fresh per-instance
 * injector whose constructor copies the parent map with childOf, adds its fragments' factories and
 * keeps any per-activity scoped providers in its own fields; fragment factories repeat this one
 * level down. Factory constructors receive the field values at assignment, while lambdas read the
 * fields when first called, so initialize() must assign each provider before any factory that
 * takes it.
 */
package app.mobile.core.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import app.analytics.Analytics;
import app.analytics.AnalyticsFactory;
import app.attendance.students.ClassStudentHolderManagerFactory;
import app.attendance.students.ClassStudentsHoldersFactory;
import app.attendance.students.ClassStudentsIdFactory;
import app.attendance.students.ClassAttendanceViewModelFactory;
import app.attendance.students.SectionNameHolderManagerFactory;
import app.attendance.students.SectionNamesFactory;
import app.base.AppBackgroundDetectorFactory;
import app.base.MaintenanceCheckerFactory;
import app.base.MaintenanceChecker;
import app.chathistory.ChatMessageHolderManagerFactory;
import app.chathistory.ChatHistoryHoldersFactory;
import app.chathistory.ChatHistoryIdFactory;
import app.chathistory.ChatHistoryViewModelFactory;
import app.chathistory.ChatEmptyHolderFactory;
import app.calendar.AutomaticCalendarManager;
import app.calendar.CalendarDao;
import app.calendar.CalendarRepository;
import app.calendar.AutomaticCalendarManagerFactory;
import app.calendar.CalendarRepositoryFactory;
import app.calendar.CalendarDaoFactory;
import app.calendar.dialog.AddToCalendarDialog;
import app.calendar.dialog.CalendarDialogViewModel;
import app.calendar.remote.LoginTokenProviderFactory;
import app.calendar.remote.OnlineClassRepositoryFactory;
import app.calendar.remote.NotificationTokenSyncFactory;
import app.calendar.remote.UserRepositoryFactory;
import app.calendar.remote.UserApiHolderFactory;
import app.calendar.remote.ApiServiceHolder;
import app.calendar.remote.ClassDetailsRepositoryFactory;
import app.calendar.remote.ClassDetailsRepository;
import app.calendar.remote.TokenRefresherFactory;
import app.calendar.remote.IpConfigRepositoryFactory;
import app.calendar.remote.IpConfigRepository;
import app.calendar.remote.LoginTokenProvider;
import app.calendar.remote.NotificationTokenSync;
import app.calendar.remote.OnlineClassRepository;
import app.calendar.remote.TokenRefresher;
import app.calendar.remote.UserApiHolder;
import app.calendar.remote.UserRepository;
import app.classdetail.ClassOptionsFragment;
import app.classdetail.ShareTextProvider;
import app.classdetail.students.UpcomingClassStudentsHoldersFactory;
import app.classdetail.students.UpcomingClassStudentsIdFactory;
import app.classdetail.students.UpcomingClassStudentsViewModelFactory;
import app.classdetail.students.UpcomingStudentHolderManagerFactory;
import app.classes.livestream.LiveStreamViewModel;
import app.classes.livestream.LivestreamHolderManagerFactory;
import app.classes.livestream.UpcomingClassesFragment;
import app.classes.livestream.UpcomingHoldersFactory;
import app.component.AppComponent;
import app.component.AuthRepositoryImpl;
import app.createclass.webview.ClassCreationTracker;
import app.createclass.webview.ClassFormPresenter;
import app.createclass.webview.ClassFormProvider;
import app.createclass.webview.ClassFormType;
import app.createclass.webview.ClassIdSubjectFactory;
import app.createclass.webview.ClassWebViewFragment;
import app.createclass.webview.JsBridge;
import app.createclass.webview.PublishSubjectFactory;
import app.data.prefs.AppPreferences;
import app.data.prefs.StreamPreferences;
import app.data.prefs.UserPreferences;
import app.database.FirebaseNodeRepository;
import app.deeplink.DeepLinkNotifierFactory;
import app.deeplink.DeepLinkHandler;
import app.deeplink.DeepLinkNotifier;
import app.di.activity.AdvertisingIdFactory;
import app.di.activity.MainActivityFactory;
import app.di.activity.StartupPresenterFactory;
import app.di.activity.StartupPresenter;
import app.di.activity.SupportedLanguagesFactory;
import app.di.config.UrgentMessageParamsFactory;
import app.di.config.UrgentMessageFragment;
import app.di.config.UrgentMessageParams;
import app.di.context.NotificationHelperFactory;
import app.di.context.NotificationsManagerFactory;
import app.di.context.NotificationHelper;
import app.di.factories.EmptyClassDelegateFactory;
import app.di.factories.EmptyCommentsDelegateFactory;
import app.di.factory.MobileDbAuthFactory;
import app.di.factory.AppUpdateManagerFactory;
import app.di.factory.ApplicationContextFactory;
import app.di.factory.CalendarDatabaseFactory;
import app.di.factory.DiskCacheFactory;
import app.di.factory.DefaultFirebaseDatabaseFactory;
import app.di.factory.ContextModule;
import app.di.factory.FirebaseModule;
import app.di.factory.DataModule;
import app.di.factory.DatabaseModule;
import app.di.factory.SchedulersModule;
import app.di.factory.FirebaseAnalyticsFactory;
import app.di.factory.FirebaseChatRepositoryFactory;
import app.di.factory.FirebaseDatabaseChatFactory;
import app.di.factory.FirebaseDatabaseWebFactory;
import app.di.factory.FirebaseRepositoryFactory;
import app.di.factory.GsonFactory;
import app.di.factory.GsonProviderFactory;
import app.di.factory.NetworkModule;
import app.di.factory.InterceptorsApiServiceFactory;
import app.di.factory.IoSchedulerFactory;
import app.di.factory.IpConfigServiceFactory;
import app.di.factory.MainThreadSchedulerFactory;
import app.di.factory.MaintenanceInterceptorFactory;
import app.di.factory.Ok2CurlInterceptorFactory;
import app.di.factory.OkHttpClientFactory;
import app.di.factory.RetrofitFactory;
import app.di.factory.WebDbAuthFactory;
import app.di.factory.WebDbChatAuthFactory;
import app.di.factory.UserAgentFactory;
import app.di.factory.UserAgentInterceptorFactory;
import app.di.factory.WorkManagerConfigFactory;
import app.di.repository.AppRateManager;
import app.di.repository.AppRateManagerFactory;
import app.di.usecase.DownloaderFactoryProvider;
import app.di.usecase.DownloaderFactory;
import app.error.AppError;
import app.feedback.dialog.FeedbackPresenter;
import app.firebase.auth.DbAuthConfig;
import app.firebase.auth.FirebaseAuthenticator;
import app.firebase.auth.FirebaseTokenCache;
import app.forgotpassword.ForgotPasswordViewModel;
import app.home.HomeFragment;
import app.home.HomePagerAdapter;
import app.home.past.PastClassesPresenter;
import app.home.past.PastLivestreamAdapter;
import app.home.past.PastClassesFragment;
import app.home.stream.StreamIdSource;
import app.http.HeadersInterceptor;
import app.http.MaintenanceInterceptor;
import app.livestream.ActivityProvider;
import app.livestream.OrientationSourceFactory;
import app.livestream.ControlsFactory;
import app.livestream.LivestreamController;
import app.livestream.LivestreamIdProvider;
import app.livestream.LivestreamPresenter;
import app.livestream.LivestreamManagerFactory;
import app.livestream.OrientationSource;
import app.livestream.QualityBottomSheet;
import app.livestream.QualitySubjectProvider;
import app.livestream.ResettableInstanceProvider;
import app.livestream.AndroidProviderFactory;
import app.livestream.SubjectProvider;
import app.livestream.SurfaceViewProvider;
import app.livestream.UploadSpeedTesterFactory;
import app.livestream.UploadSpeedTester;
import app.livestream.attendees.AttendeesNodeHelper;
import app.livestream.attendees.ChatNode;
import app.livestream.attendees.ReactionsNodeHolder;
import app.livestream.classstatus.ClassStatusRelay;
import app.livestream.classstatus.ClassStatusSource;
import app.livestream.reminder.ReminderWorkManagerHolder;
import app.livestream.reminder.ReminderWorkerFactory;
import app.streaming.BitrateController;
import app.streaming.CongestionMonitor;
import app.streaming.LivestreamApiController;
import app.streaming.LivestreamProvider;
import app.streaming.RtmpConnectionListener;
import app.streaming.SurfaceCallback;
import app.streaming.VideoQuality;
import app.main.core.notifications.NotificationsManager;
import app.membership.MembershipAlertFragment;
import app.network.ConnectivityMonitor;
import app.network.LivestreamConnectivityMonitorFactory;
import app.network.ForegroundNotifierFactory;
import app.network.ImageResizer;
import app.network.TokenAuthenticator;
import app.comments.ClassCommentIdFactory;
import app.comments.CommentHolderManagerFactory;
import app.comments.ClassCommentsHoldersFactory;
import app.comments.ClassCommentsViewModelFactory;
import app.rating.ui.AppRateDialog;
import app.addedtoschedule.AddToCalendarNotifier;
import app.addedtoschedule.ClassIdProvider;
import app.addedtoschedule.StringFormatterFactory;
import app.addedtoschedule.AddToCalendarNotifierFactory;
import app.addedtoschedule.AddedToScheduleFragment;
import app.addedtoschedule.UiActionsFactory;
import app.settings.SettingsViewModel;
import app.settings.feedback.FeedbackViewModel;
import app.home.past.options.PastClassOptionsFragment;
import app.home.past.options.PastClassOptionsPresenter;
import app.tips.TipFragment;
import app.ui.adapter.BaseDifferenceAdapter;
import app.ui.adapter.DelegationAdapter;
import app.ui.login.dialog.FacebookErrorDialog;
import app.update.AppUpdateEvents;
import app.update.AppUpdateInteractor;
import app.update.AppUpdateInteractorFactory;
import app.update.AppUpdateEventsFactory;
import app.update.ForceAppUpdateProviderFactory;
import app.update.ForceAppUpdateProvider;
import arrow.core.Either;
import arrow.core.Option;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.meldetor.zinrecord.R;
import com.pedro.rtplibrary.view.OpenGlView;
import com.qualarel.zumbaanywhere.App;
import com.qualarel.zumbaanywhere.api.ApiService;
import com.qualarel.zumbaanywhere.api.InterceptorsApiService;
import com.qualarel.zumbaanywhere.api.IpConfigService;
import com.qualarel.zumbaanywhere.database.CalendarDatabase;
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventCreator;
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventCreator_Factory;
import com.qualarel.zumbaanywhere.firebase.messaging.FirebaseMessagingService;
import com.qualarel.zumbaanywhere.livestream.LivestreamService;
import com.qualarel.zumbaanywhere.logout.LogoutHelper;
import com.qualarel.zumbaanywhere.services.LogoutService;
import com.qualarel.zumbaanywhere.shared.AppBackgroundDetector;
import com.qualarel.zumbaanywhere.utils.ForegroundNotifier;
import com.qualarel.zumbaanywhere.view.apprate.AppRateFlowActivity;
import com.qualarel.zumbaanywhere.view.creating.webview.CreateClassWebViewActivity;
import com.qualarel.zumbaanywhere.view.home.past.chat.CaldaRelActivity;
import com.qualarel.zumbaanywhere.view.home.past.comments.RalviNorActivity;
import com.qualarel.zumbaanywhere.view.home.past.students.SyraRelStudentsActivity;
import com.qualarel.zumbaanywhere.view.home.profile.ProfileActivity;
import com.qualarel.zumbaanywhere.view.home.upcoming.students.UpcomingClassStudentsActivity;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity;
import com.qualarel.zumbaanywhere.view.livestream.LivestreamAnimator;
import com.qualarel.zumbaanywhere.view.login.LoginActivity;
import com.qualarel.zumbaanywhere.view.login.forgotpassword.ForgotPasswordActivity;
import com.qualarel.zumbaanywhere.view.main.MainActivity;
import com.qualarel.zumbaanywhere.view.maintenance.MaintenanceActivity;
import com.qualarel.zumbaanywhere.view.tips.QuickTipsActivity;
import com.qualarel.zumbaanywhere.view.tips.livestream.GettingStartedActivity;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Provider;
import kotlin.Unit;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The application's object graph, written out by hand in the shape Dagger would generate for
 * {@link AppComponent}: the factories of the tree are wired together here, the bindings the app
 * must share are held once (databases, preferences, the OkHttp cache and clients, the Firebase
 * apps, DeepLinkNotifier, NotificationTokenSync, the repositories), and dagger.android's injectors
 * fill the injected fields of every activity, service and fragment.
 *
 * <p>Each root-level {@code *Injector} or {@code *InjectorFactory} class is the
 * AndroidInjector.Factory of one activity or service; {@code *Injector}/{@code *Subcomponent}
 * classes are the per-instance graphs of an activity or fragment, and the
 * {@code *InjectorFactory} classes nested in them are the factories of the fragments shown inside
 * it. A child's injector map holds its parent's entries plus its own, as a Dagger subcomponent's
 * multibound map does.
 *
 * <pre>
 * App
 *  MainActivityInjectorFactory               MainActivity                 MainActivityInjector
 *    HomeInjectorFactory                       HomeFragment                 HomeSubcomponent
 *      UpcomingClassesInjectorFactory            UpcomingClassesFragment      UpcomingClassesSubcomponent
 *        ClassOptionsInjectorFactory               ClassOptionsFragment         ClassDetailsSubcomponent
 *      PastClassesInjectorFactory                PastClassesFragment          PastClassesSubcomponent
 *        PastClassOptionsInjectorFactory           PastClassOptionsFragment
 *    UrgentMessageInjectorFactory              UrgentMessageFragment
 *    ClassOptionsInjectorFactory               ClassOptionsFragment         ClassDetailsSubcomponent
 *      AddToCalendarDialogInjectorFactory        AddToCalendarDialog
 *  LoginInjectorFactory                      LoginActivity                LoginInjector
 *    MembershipAlertInjectorFactory            MembershipAlertFragment
 *    FacebookErrorInjectorFactory              FacebookErrorDialog
 *  CreateClassWebViewInjectorFactory         CreateClassWebViewActivity   CreateClassWebViewInjector
 *    ClassWebViewInjectorFactory               ClassWebViewFragment         WebViewSubcomponent
 *      AddToCalendarDialogInjectorFactory        AddToCalendarDialog
 *    AddedToScheduleInjectorFactory            AddedToScheduleFragment
 *    CalendarDialogFactory                     AddToCalendarDialog (AddedToScheduleFragment adds it to the activity)
 *  LivestreamActivityInjectorFactory         LivestreamActivity           LivestreamActivityInjector
 *    QualityBottomSheetInjectorFactory         QualityBottomSheet
 *  ProfileInjectorFactory                    ProfileActivity              ProfileInjector
 *    SettingsFeedbackInjectorFactory           settings FeedbackFragment
 *  QuickTipsInjectorFactory                  QuickTipsActivity            QuickTipsInjector
 *    TipInjectorFactory                        TipFragment
 *  AppRateFlowInjectorFactory                AppRateFlowActivity          AppRateFlowSubcomponent
 *    AppRateDialogInjectorFactory              AppRateDialog
 *    RateFeedbackInjectorFactory               feedback.dialog FeedbackFragment
 *  ChatHistoryInjector                       CaldaRelActivity
 *  ClassCommentsInjector                     RalviNorActivity
 *  PastClassStudentsInjector                 SyraRelStudentsActivity
 *  UpcomingClassStudentsInjector             UpcomingClassStudentsActivity
 *  ForgotPasswordInjector                    ForgotPasswordActivity
 *  GettingStartedInjector                    GettingStartedActivity
 *  MaintenanceInjector                       MaintenanceActivity
 *  LogoutInjector                            LogoutService
 *  LivestreamServiceInjector                 LivestreamService
 *  MessagingServiceInjector                  FirebaseMessagingService
 * </pre>
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // The App this graph serves; the constructor sets it before initialize(), because the first
  // provider built there wraps it.
  private final App application;

  // Root bindings, each assigned once in initialize() and not changed afterwards. Those wrapped in
  // scoped() hand out one instance for the component's lifetime; the rest ask their factory again
  // on every get().
  private Provider<App> applicationProvider;
  private Provider<Context> contextProvider;
  private Provider<Scheduler> ioSchedulerProvider;
  private Provider<Scheduler> mainSchedulerProvider;
  private Provider<UserPreferences> userPreferencesProvider;
  private Provider<AppPreferences> appPreferencesProvider;
  private Provider<StreamPreferences> streamPreferencesProvider;
  private Provider<CalendarDatabase> calendarDatabaseProvider;
  private Provider<AppUpdateManager> appUpdateManagerProvider;
  private Provider<Gson> gsonProvider;
  private Provider<Gson> plainGsonProvider;
  private Provider<Cache> cacheProvider;
  private Provider<String> userAgentProvider;
  private Provider<HeadersInterceptor> headersInterceptorProvider;
  private Provider<InterceptorsApiService> interceptorsApiServiceProvider;
  private Provider<MaintenanceChecker> maintenanceCheckerProvider;
  private Provider<MaintenanceInterceptor> maintenanceInterceptorProvider;
  private Provider<Interceptor> ok2CurlInterceptorProvider;
  private Provider<TokenRefresher> tokenRefresherProvider;
  private Provider<TokenAuthenticator> tokenAuthenticatorProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<IpConfigService> ipConfigServiceProvider;
  private Provider<ConnectivityMonitor> connectivityMonitorProvider;
  private Provider<ImageResizer> imageResizerProvider;
  private Provider<ForegroundNotifier> foregroundNotifierProvider;
  private Provider<AppBackgroundDetector> appBackgroundDetectorProvider;
  private Provider<DeepLinkNotifier> deepLinkNotifierProvider;
  // Disk cache for downloaded data, not the OkHttp Cache in cacheProvider; the two come from
  // classes both named CacheFactory, in different packages.
  private Provider<app.cache.disk.CacheFactory> diskCacheProvider;
  private Provider<LoginTokenProvider> loginTokenProvider;
  private Provider<DownloaderFactory> downloaderFactoryProvider;
  private Provider<OnlineClassRepository> onlineClassRepositoryProvider;
  private Provider<ClassDetailsRepository> classDetailsRepositoryProvider;
  private Provider<UserRepository> userRepositoryProvider;
  private Provider<UserApiHolder> userApiHolderProvider;
  private Provider<ApiServiceHolder> apiServiceHolderProvider;
  private Provider<NotificationTokenSync> notificationTokenSyncProvider;
  private Provider<IpConfigRepository> ipConfigRepositoryProvider;
  private Provider<AppRateManager> appRateManagerProvider;
  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
  private Provider<Analytics> analyticsProvider;
  private Provider<ForceAppUpdateProvider> forceAppUpdateProvider;
  private Provider<CalendarDao> calendarDaoProvider;
  private Provider<CalendarRepository> calendarRepositoryProvider;
  private Provider<AutomaticCalendarManager> automaticCalendarManagerProvider;
  private Provider<AddToCalendarNotifier> addToCalendarNotifierProvider;
  private Provider<NotificationHelper> notificationHelperProvider;
  private Provider<NotificationsManager> notificationsManagerProvider;
  private Provider<ReminderWorkerFactory> reminderWorkerFactoryProvider;
  private Provider<WorkerFactory> workerFactoryProvider;
  private Provider<WorkManager> workManagerProvider;
  // Three separate Firebase databases. Each is paired below with its own authenticator and node
  // repository, so passing the wrong provider pairs a repository with another database's
  // authenticator.
  private Provider<FirebaseDatabase> webFirebaseDatabaseProvider;
  private Provider<FirebaseDatabase> chatFirebaseDatabaseProvider;
  private Provider<FirebaseDatabase> mobileFirebaseDatabaseProvider;
  private Provider<FirebaseTokenCache> firebaseTokenCacheProvider;
  private Provider<FirebaseAuthenticator> webDbAuthProvider;
  private Provider<FirebaseAuthenticator> webDbChatAuthProvider;
  private Provider<FirebaseAuthenticator> mobileDbAuthProvider;
  private Provider<DbAuthConfig> dbAuthConfigProvider;
  private Provider<FirebaseNodeRepository> webNodeRepositoryProvider;
  private Provider<FirebaseNodeRepository> chatNodeRepositoryProvider;
  private Provider<FirebaseNodeRepository> mobileNodeRepositoryProvider;
  private Provider<ChatNode> chatNodeProvider;
  private Provider<AttendeesNodeHelper> attendeesNodeHelperProvider;
  private Provider<ReactionsNodeHolder> reactionsNodeHolderProvider;
  private Provider<ClassStatusRelay> classStatusRelayProvider;
  private Provider<ClassStatusSource> classStatusSourceProvider;
  private Provider<LivestreamEventCreator> livestreamEventCreatorProvider;
  private Provider<LivestreamApiController> livestreamApiControllerProvider;
  // The low-level streaming manager from app.streaming, distinct from the
  // app.livestream.LivestreamManager that each LivestreamActivityInjector builds; unscoped, so
  // every get() makes a new one.
  private Provider<app.streaming.LivestreamManager> livestreamInstanceProvider;
  private Provider<LivestreamProvider> livestreamProviderProvider;
  private Provider<AuthRepositoryImpl> authRepositoryProvider;
  private Provider<LogoutHelper> logoutHelperProvider;

  /**
   * Activities and services, each class to the factory of its injector.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

  // Private: instances come only from Builder.build(), which has already rejected a missing App.
  private DaggerAppComponent(App application) {
    this.application = application;
    initialize();
  }

  // Usage is builder().application(app).build(); the App is the Builder's only setting.
  public static Builder builder() {
    return new Builder();
  }

  // Fills every root field and then the activity and service map. For example, the headers
  // interceptor factory takes userPreferencesProvider, which is assigned earlier among the
  // preferences; moving that assignment below the interceptor would hand the factory null, whereas
  // the scoped lambdas read their fields through this on first get() and do not have that
  // constraint.
  private void initialize() {
    // One instance of each module serves every factory below that needs it.
    ContextModule contextModule = new ContextModule();
    DatabaseModule databaseModule = new DatabaseModule();
    DataModule dataModule = new DataModule();
    SchedulersModule schedulersModule = new SchedulersModule();
    NetworkModule networkModule = new NetworkModule();
    FirebaseModule firebaseModule = new FirebaseModule();

    // A provider that returns this same App on every get(); every Context binding starts from it.
    this.applicationProvider = InstanceFactory.create(application);
    // Every root binding that needs a Context is given this provider, which ContextModule derives
    // from the App rather than from any activity.
    this.contextProvider = new ApplicationContextFactory(contextModule, applicationProvider);
    // Not scoped: each get() asks SchedulersModule again, so whether callers share one Scheduler
    // object is decided by the module.
    this.ioSchedulerProvider = new IoSchedulerFactory(schedulersModule);
    this.mainSchedulerProvider = new MainThreadSchedulerFactory(schedulersModule);

    // Preferences and the database: one instance each, since they hold in-memory change streams.
    this.userPreferencesProvider = scoped(new app.di.factory.UserPreferencesFactory(contextModule, contextProvider));
    this.appPreferencesProvider = scoped(new app.di.factory.AppPreferencesFactory(contextModule, contextProvider));
    this.streamPreferencesProvider = scoped(new app.data.prefs.StreamPreferencesFactory(contextProvider));
    this.calendarDatabaseProvider = scoped(new CalendarDatabaseFactory(databaseModule, contextProvider));
    // One AppUpdateManager for the app; MainActivity and ProfileActivity each build their
    // AppUpdateInteractor around it.
    this.appUpdateManagerProvider = scoped(new AppUpdateManagerFactory(contextModule, contextProvider));

    // Network: the snake-case Gson serves the API clients, the plain one the disk cache and events.
    this.gsonProvider = scoped(new GsonFactory(networkModule));
    this.plainGsonProvider = scoped(new GsonProviderFactory(firebaseModule));
    // The OkHttp response cache, one instance shared by the main client and by IpConfigService.
    this.cacheProvider = scoped(new app.di.factory.CacheFactory(networkModule, contextProvider));
    // Unscoped, so the factory is asked for the user agent again on each get().
    this.userAgentProvider = new UserAgentFactory(networkModule, contextProvider);
    // Receives the preferences and user-agent providers rather than their values; unscoped, so
    // each get() by the client's factory yields a new interceptor.
    this.headersInterceptorProvider = new UserAgentInterceptorFactory(networkModule, userPreferencesProvider, userAgentProvider);
    // InterceptorsApiService is built without okHttpClientProvider, so the MaintenanceChecker and
    // TokenRefresher that depend on it do not lead back to the client they are installed in.
    // Building TokenRefresher from apiServiceProvider would close a loop: client, authenticator,
    // refresher, ApiService, Retrofit, client.
    this.interceptorsApiServiceProvider = scoped(new InterceptorsApiServiceFactory(networkModule, gsonProvider, ioSchedulerProvider));
    // Shared by MaintenanceInterceptor, which feeds it, and BaseActivity, which watches it.
    this.maintenanceCheckerProvider = scoped(new MaintenanceCheckerFactory(interceptorsApiServiceProvider, ioSchedulerProvider, mainSchedulerProvider));
    // Unscoped, but every interceptor it yields wraps the one scoped MaintenanceChecker, so
    // maintenance signals from any request reach the same checker BaseActivity watches.
    this.maintenanceInterceptorProvider = new MaintenanceInterceptorFactory(networkModule, maintenanceCheckerProvider);
    this.ok2CurlInterceptorProvider = new Ok2CurlInterceptorFactory(networkModule);
    // One refresher for the app, handed both to the token authenticator and to AuthRepositoryImpl,
    // so both work on the same instance.
    this.tokenRefresherProvider = scoped(new TokenRefresherFactory(interceptorsApiServiceProvider, userPreferencesProvider));
    this.tokenAuthenticatorProvider = scoped(new app.di.factory.TokenAuthenticatorFactory(tokenRefresherProvider, userPreferencesProvider, contextProvider));
    // Positional arguments, in OkHttpClientFactory's order: cache, Ok2Curl interceptor, token
    // authenticator, maintenance interceptor, headers interceptor; all five providers must be
    // assigned before this point.
    this.okHttpClientProvider = scoped(new OkHttpClientFactory(networkModule, cacheProvider, ok2CurlInterceptorProvider, tokenAuthenticatorProvider, maintenanceInterceptorProvider, headersInterceptorProvider));
    // Retrofit takes the API Gson (gsonProvider, not plainGsonProvider), the shared client and the
    // IO scheduler.
    this.retrofitProvider = scoped(new RetrofitFactory(networkModule, gsonProvider, okHttpClientProvider, ioSchedulerProvider));
    // One ApiService for the app; repositories, the two holders, LivestreamApiController,
    // FirebaseTokenCache and AuthRepositoryImpl all receive it through this provider.
    this.apiServiceProvider = scoped(new app.di.factory.ApiServiceFactory(networkModule, retrofitProvider));
    // Built from Gson, the cache and the IO scheduler, not from okHttpClientProvider or the
    // interceptors given to it.
    this.ipConfigServiceProvider = scoped(new IpConfigServiceFactory(networkModule, gsonProvider, cacheProvider, ioSchedulerProvider));
    // The app-wide connectivity monitor; LivestreamActivityInjector builds a separate,
    // activity-scoped one of its own.
    this.connectivityMonitorProvider = scoped(new app.network.ConnectivityMonitorFactory(contextProvider));
    // Unscoped: each ClassWebViewFragment injection calls get() and receives a new resizer.
    this.imageResizerProvider = new app.network.ImageResizerFactory(contextProvider);

    // App-wide state holders.
    this.foregroundNotifierProvider = scoped(ForegroundNotifierFactory.Holder.INSTANCE);
    this.appBackgroundDetectorProvider = scoped(AppBackgroundDetectorFactory.Holder.INSTANCE);
    this.deepLinkNotifierProvider = scoped(DeepLinkNotifierFactory.InstanceHolder.INSTANCE);

    // Repositories: each keeps its download caches, so one instance each.
    this.diskCacheProvider = scoped(new DiskCacheFactory(dataModule, contextProvider, plainGsonProvider));
    this.loginTokenProvider = scoped(new LoginTokenProviderFactory(userPreferencesProvider, ioSchedulerProvider));
    // Repositories share this one downloader factory, and through it one disk cache, one login
    // token provider and the app-wide connectivity monitor.
    this.downloaderFactoryProvider = scoped(new DownloaderFactoryProvider(ioSchedulerProvider, loginTokenProvider, diskCacheProvider, connectivityMonitorProvider));
    this.onlineClassRepositoryProvider = scoped(new OnlineClassRepositoryFactory(apiServiceProvider, downloaderFactoryProvider));
    // Also takes onlineClassRepositoryProvider, so OnlineClassRepository must be assigned first.
    this.classDetailsRepositoryProvider = scoped(new ClassDetailsRepositoryFactory(apiServiceProvider, downloaderFactoryProvider, onlineClassRepositoryProvider));
    // Also gets the foreground notifier; AppRateManager and AuthRepositoryImpl below are built on
    // this same repository.
    this.userRepositoryProvider = scoped(new UserRepositoryFactory(apiServiceProvider, downloaderFactoryProvider, foregroundNotifierProvider, userPreferencesProvider));
    // Both holders are unscoped, so each get() builds a new holder from the shared ApiService
    // provider.
    this.userApiHolderProvider = new UserApiHolderFactory(apiServiceProvider);
    this.apiServiceHolderProvider = new app.calendar.remote.ApiServiceHolderFactory(apiServiceProvider);
    // Subscribes in its constructor, so it must exist once.
    this.notificationTokenSyncProvider = scoped(new NotificationTokenSyncFactory(apiServiceProvider, userPreferencesProvider, ioSchedulerProvider, mainSchedulerProvider));
    // Uses the IP config service rather than ApiService, but the same downloader factory and
    // connectivity monitor as the other repositories.
    this.ipConfigRepositoryProvider = scoped(new IpConfigRepositoryFactory(ipConfigServiceProvider, ioSchedulerProvider, connectivityMonitorProvider, downloaderFactoryProvider));
    this.appRateManagerProvider = scoped(new AppRateManagerFactory(userRepositoryProvider, userPreferencesProvider));
    this.firebaseAnalyticsProvider = scoped(new FirebaseAnalyticsFactory(firebaseModule, contextProvider));
    // Analytics wraps the one FirebaseAnalytics with user preferences; screens throughout the
    // injectors below receive this same Analytics instance.
    this.analyticsProvider = scoped(new AnalyticsFactory(firebaseAnalyticsProvider, userPreferencesProvider, ioSchedulerProvider));
    // Unscoped; each AppUpdateInteractor the activity injectors build is given this provider.
    this.forceAppUpdateProvider = new ForceAppUpdateProviderFactory(apiServiceProvider, ioSchedulerProvider, appPreferencesProvider);

    // Device calendar.
    this.calendarDaoProvider = new CalendarDaoFactory(contextProvider, ioSchedulerProvider);
    // One calendar repository, combining the device calendar DAO with CalendarDatabase and
    // AppPreferences; AutomaticCalendarManager, every AddToCalendarDialog view model and the
    // added-to-schedule presenter share it.
    this.calendarRepositoryProvider = scoped(new CalendarRepositoryFactory(calendarDaoProvider, calendarDatabaseProvider, appPreferencesProvider, ioSchedulerProvider));
    // Also reads OnlineClassRepository, so it must be assigned after that repository;
    // UpcomingClassesSubcomponent hands this instance to LiveStreamViewModel.
    this.automaticCalendarManagerProvider = scoped(new AutomaticCalendarManagerFactory(calendarRepositoryProvider, calendarDatabaseProvider, onlineClassRepositoryProvider, appPreferencesProvider, contextProvider, ioSchedulerProvider));
    // The relay from AddToCalendarDialog's button to the "added to schedule" presenter; AddToCalendarNotifierFactory
    // is its only provision.
    this.addToCalendarNotifierProvider = scoped(new AddToCalendarNotifierFactory(AddedToScheduleFragment.Companion));

    // Notifications and the worker factory App hands to WorkManager.
    this.notificationHelperProvider = scoped(new NotificationHelperFactory(contextProvider));
    this.notificationsManagerProvider = scoped(new NotificationsManagerFactory(contextProvider, notificationHelperProvider));
    // A lambda, so the three fields are read on the first get(), not while initialize() runs;
    // scoped, so that first result is the only ReminderWorkerFactory the graph hands out.
    this.reminderWorkerFactoryProvider = scoped(() -> new ReminderWorkerFactory(contextProvider.get(), notificationHelperProvider.get(), classDetailsRepositoryProvider.get()));
    // App receives this in injectApp as its customWorkerFactory.
    this.workerFactoryProvider = scoped(new WorkManagerConfigFactory(contextModule, reminderWorkerFactoryProvider));
    // WorkManager is read on use: App initialises it in onCreate, after injection.
    this.workManagerProvider = () -> WorkManager.getInstance(contextProvider.get());

    // Firebase: each named app may be initialised only once, and each database keeps one
    // authenticator (started by StartupPresenter through DbAuthConfig) and one node repository.
    this.webFirebaseDatabaseProvider = scoped(new FirebaseDatabaseWebFactory(firebaseModule, contextProvider));
    this.chatFirebaseDatabaseProvider = scoped(new FirebaseDatabaseChatFactory(firebaseModule, contextProvider));
    // The default Firebase app's database; unlike the web and chat factories, this one takes no
    // Context here.
    this.mobileFirebaseDatabaseProvider = scoped(new DefaultFirebaseDatabaseFactory(firebaseModule));
    // One token cache, handed to all three authenticators below.
    this.firebaseTokenCacheProvider = scoped(() -> new FirebaseTokenCache(apiServiceProvider.get(), downloaderFactoryProvider.get()));
    // The three authenticators take the same arguments in the same order and differ only in the
    // last one, the database provider.
    this.webDbAuthProvider = scoped(new WebDbAuthFactory(firebaseModule, contextProvider, userPreferencesProvider, ioSchedulerProvider, connectivityMonitorProvider, firebaseTokenCacheProvider, webFirebaseDatabaseProvider));
    this.webDbChatAuthProvider = scoped(new WebDbChatAuthFactory(firebaseModule, contextProvider, userPreferencesProvider, ioSchedulerProvider, connectivityMonitorProvider, firebaseTokenCacheProvider, chatFirebaseDatabaseProvider));
    this.mobileDbAuthProvider = scoped(new MobileDbAuthFactory(firebaseModule, contextProvider, userPreferencesProvider, ioSchedulerProvider, connectivityMonitorProvider, firebaseTokenCacheProvider, mobileFirebaseDatabaseProvider));
    // Bundles the authenticators in web, chat, mobile order; the lambda reads them on first get(),
    // which builds all three if they do not exist yet.
    this.dbAuthConfigProvider = scoped(() -> new DbAuthConfig(webDbAuthProvider.get(), webDbChatAuthProvider.get(), mobileDbAuthProvider.get()));
    // FirebaseRepositoryFactory takes the authenticator before the database; the chat factory on
    // the next line takes them the other way round.
    this.webNodeRepositoryProvider = scoped(new FirebaseRepositoryFactory(firebaseModule, webDbAuthProvider, webFirebaseDatabaseProvider, ioSchedulerProvider));
    // Database first, authenticator second, unlike the two FirebaseRepositoryFactory calls.
    this.chatNodeRepositoryProvider = scoped(new FirebaseChatRepositoryFactory(firebaseModule, chatFirebaseDatabaseProvider, webDbChatAuthProvider, ioSchedulerProvider));
    // Same factory as the web repository, fed the mobile authenticator and database;
    // ClassStatusRelay and ClassStatusSource both read from this one.
    this.mobileNodeRepositoryProvider = scoped(new FirebaseRepositoryFactory(firebaseModule, mobileDbAuthProvider, mobileFirebaseDatabaseProvider, ioSchedulerProvider));
    // ChatNode reads the chat repository and is shared by the chat history screen and both
    // student-list screens.
    this.chatNodeProvider = scoped(() -> new ChatNode(chatNodeRepositoryProvider.get()));
    // Attendees and reactions share the web repository; LivestreamPresenter takes both helpers.
    this.attendeesNodeHelperProvider = scoped(() -> new AttendeesNodeHelper(webNodeRepositoryProvider.get()));
    this.reactionsNodeHolderProvider = scoped(() -> new ReactionsNodeHolder(webNodeRepositoryProvider.get()));
    // Subscribes in its constructor, so it must exist once.
    this.classStatusRelayProvider = scoped(() -> new ClassStatusRelay(mobileNodeRepositoryProvider.get()));
    // Reads the same mobile repository as the relay; MainActivity's urgent-message params are
    // built from it.
    this.classStatusSourceProvider = scoped(() -> new ClassStatusSource(mobileNodeRepositoryProvider.get()));
    // Not wrapped in scoped(), so each get() goes back to the factory; each LivestreamController
    // asks for one when it is first built.
    this.livestreamEventCreatorProvider = LivestreamEventCreator_Factory.create(plainGsonProvider, userPreferencesProvider, appBackgroundDetectorProvider, ipConfigRepositoryProvider, classStatusRelayProvider, contextProvider);

    // Livestream: LivestreamProvider is shared by LivestreamActivity and LivestreamService; each
    // get() of the instance provider builds a new streaming manager.
    this.livestreamApiControllerProvider = scoped(() -> new LivestreamApiController(apiServiceProvider.get(), streamPreferencesProvider.get()));
    // Each new streaming manager gets a fresh RtmpConnectionListener and BitrateController, so two
    // managers share nothing but the Context.
    this.livestreamInstanceProvider = () -> new app.streaming.LivestreamManager(contextProvider.get(), new RtmpConnectionListener(), new BitrateController(contextProvider.get()));
    // LivestreamProvider receives the provider, not a manager, so it can obtain a new streaming
    // manager whenever it calls get().
    this.livestreamProviderProvider = scoped(() -> new LivestreamProvider(livestreamInstanceProvider));

    // Sign-in module and sign-out.
    this.authRepositoryProvider = scoped(() -> new AuthRepositoryImpl(userRepositoryProvider.get(), apiServiceProvider.get(), userPreferencesProvider.get(), tokenRefresherProvider.get(), contextProvider.get(), analyticsProvider.get()));
    // Unscoped, so each LoginActivity injection gets a new helper; it receives workManagerProvider
    // itself, so WorkManager is looked up only when the helper calls get().
    this.logoutHelperProvider = () -> new LogoutHelper(userPreferencesProvider.get(), workManagerProvider, contextProvider.get());

    // Lookup goes by each instance's exact class, so a subclass of one of these activities needs
    // an entry of its own; insertion order does not affect lookup.
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
    map.put(MainActivity.class, injectorFactory(new MainActivityInjectorFactoryProvider(this)));
    map.put(LoginActivity.class, injectorFactory(new LoginInjectorFactoryProvider(this)));
    map.put(ForgotPasswordActivity.class, injectorFactory(new ForgotPasswordInjectorProvider(this)));
    map.put(QuickTipsActivity.class, injectorFactory(new QuickTipsInjectorFactoryProvider(this)));
    map.put(GettingStartedActivity.class, injectorFactory(new GettingStartedInjectorProvider(this)));
    map.put(LivestreamActivity.class, injectorFactory(new LivestreamActivityInjectorFactoryProvider(this)));
    map.put(ProfileActivity.class, injectorFactory(new ProfileInjectorFactoryProvider(this)));
    // Chat history, comments and the two student lists map straight to factory classes that build
    // their injector in create(), with no separate subcomponent class.
    map.put(CaldaRelActivity.class, injectorFactory(new ChatHistoryInjectorProvider(this)));
    map.put(RalviNorActivity.class, injectorFactory(new ClassCommentsInjectorProvider(this)));
    map.put(SyraRelStudentsActivity.class, injectorFactory(new PastClassStudentsInjectorProvider(this)));
    map.put(UpcomingClassStudentsActivity.class, injectorFactory(new UpcomingClassStudentsInjectorProvider(this)));
    map.put(CreateClassWebViewActivity.class, injectorFactory(new CreateClassWebViewInjectorFactoryProvider(this)));
    map.put(AppRateFlowActivity.class, injectorFactory(new AppRateFlowInjectorFactoryProvider(this)));
    map.put(MaintenanceActivity.class, injectorFactory(new MaintenanceInjectorProvider(this)));
    // Services are looked up in this same root map as activities.
    map.put(LogoutService.class, injectorFactory(new LogoutInjectorProvider(this)));
    map.put(LivestreamService.class, injectorFactory(new LivestreamServiceInjectorProvider(this)));
    map.put(FirebaseMessagingService.class, injectorFactory(new MessagingServiceInjectorProvider(this)));
    // Unmodifiable because every child injector copies it through childOf; a put on it after this
    // would throw UnsupportedOperationException.
    this.injectorFactories = Collections.unmodifiableMap(map);
  }

  // Delegates to injectApp and discards its return value.
  @Override
  public void inject(App instance) {
    injectApp(instance);
  }

  // Each call builds a new DispatchingAndroidInjector over the root map. The get() calls build
  // their chains now: authRepositoryProvider alone pulls in the user repository, ApiService,
  // Retrofit and the OkHttpClient with its cache and authenticator.
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatching(injectorFactories));
    instance.appBackgroundDetector = appBackgroundDetectorProvider.get();
    instance.foregroundNotifier = foregroundNotifierProvider.get();
    instance.customWorkerFactory = workerFactoryProvider.get();
    instance.authRepository = authRepositoryProvider.get();
    return instance;
  }

  // DoubleCheck caches the first result, and later get() calls on the returned provider, from any
  // thread, return that object. Wrapping the same delegate twice gives two separate caches, so a
  // binding is shared only through the one field that holds its wrapper.
  private static <T> Provider<T> scoped(Provider<T> delegate) {
    return DoubleCheck.provider(delegate);
  }

  // Only re-types the provider: nothing checks here that it yields an AndroidInjector.Factory, so
  // a wrong type shows up only when an instance of that class is injected.
  private static Provider<AndroidInjector.Factory<?>> injectorFactory(Provider<?> provider) {
    return (Provider<AndroidInjector.Factory<?>>) (Provider) provider;
  }

  // The second map is empty because every binding is keyed by class. Injecting an instance whose
  // exact class has no entry makes the returned injector throw IllegalArgumentException.
  private static DispatchingAndroidInjector<Object> dispatching(
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories) {
    return DispatchingAndroidInjector_Factory.newInstance(injectorFactories, Collections.emptyMap());
  }

  // Copies the parent's entries into a new mutable map, so a child's put never reaches the parent.
  // A put with a key the parent already has replaces that entry for this child only, as
  // ClassOptionsFragment and AddToCalendarDialog entries do further down.
  private static Map<Class<?>, Provider<AndroidInjector.Factory<?>>> childOf(
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> parent) {
    return new LinkedHashMap<>(parent);
  }

  // Looks the view up once, now; the id must already be in root's hierarchy, which is why every
  // caller injects after its layout exists.
  private static Observable<Unit> clicks(View root, int id) {
    return RxView.clicks(root.findViewById(id));
  }

  // LATEST keeps only the newest click while the subscriber has requested nothing: three taps
  // before a request deliver just the third.
  private static Flowable<Unit> clickFlowable(View root, int id) {
    return clicks(root, id).toFlowable(BackpressureStrategy.LATEST);
  }

  // requireArguments throws IllegalStateException when the fragment has no arguments; a bundle
  // without the key gives null.
  private static String classIdArgument(androidx.fragment.app.Fragment fragment) {
    return fragment.requireArguments().getString("extra_class_id");
  }

  public static final class Builder {
    private App application;

    private Builder() {
    }

    public Builder application(App application) {
      // requireNonNull throws NullPointerException on a null App at once, so this setter never
      // leaves null behind.
      this.application = java.util.Objects.requireNonNull(application);
      return this;
    }

    public AppComponent build() {
      // Reached only when application(...) was never called; the message names the App class.
      if (application == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(application);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Leaf injectors shared by several parents.

  /**
   * AddToCalendarDialog, bound under each screen that can show it.
   */
  private final class AddToCalendarDialogInjector implements AndroidInjector<AddToCalendarDialog> {
    /**
     * Each dialog gets its own CalendarDialogViewModel, but the calendar repository and
     * AddToCalendarNotifier are the root's single instances, which is how a choice made in the
     * dialog reaches the added-to-schedule presenter. Schedulers go main first, then IO.
     */
    @Override
    public void inject(AddToCalendarDialog instance) {
      instance.presenter = new CalendarDialogViewModel(appPreferencesProvider.get(), calendarRepositoryProvider.get(), addToCalendarNotifierProvider.get(), mainSchedulerProvider.get(), ioSchedulerProvider.get());
    }
  }

  // Ignores the dialog passed in. The three factories that inject AddToCalendarDialog all return
  // the same injector type and differ only in which map holds them.
  final class CalendarDialogFactory implements AndroidInjector.Factory<AddToCalendarDialog> {
    @Override
    public AndroidInjector<AddToCalendarDialog> create(AddToCalendarDialog instance) {
      return new AddToCalendarDialogInjector();
    }
  }

  // Used by the injector of every BaseActivity subclass: the app-wide MaintenanceChecker plus a
  // fragment injector over the map given. Activities with no fragments of their own pass the root
  // map, which has no fragment entries.
  private void injectBaseActivity(app.rx.base.BaseActivity instance,
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentFactories) {
    instance.maintenanceChecker = maintenanceCheckerProvider.get();
    instance.fragmentInjector = dispatching(fragmentFactories);
  }

  // ---------------------------------------------------------------------------------------------
  // MainActivity

  final class MainActivityInjectorFactory implements AndroidInjector.Factory<MainActivity> {
    @Override
    public AndroidInjector<MainActivity> create(MainActivity instance) {
      // A new MainActivityInjector per create(), so the providers scoped inside it live per
      // activity instance: a recreated MainActivity gets a new StartupPresenter and
      // AppUpdateInteractor.
      return new MainActivityInjector(instance);
    }
  }

  final class MainActivityInjector implements AndroidInjector<MainActivity> {
    private final Provider<MainActivity> mainActivityProvider;
    /**
     * The activity typed as a plain Activity, which AppUpdateInteractorFactory takes.
     */
    private final Provider<Activity> activityProvider;
    private final Provider<AppUpdateInteractor> appUpdateInteractorProvider;
    private final Provider<AppUpdateEvents> appUpdateEventsProvider;
    private final Provider<StartupPresenter> startupPresenterProvider;
    /**
     * Root entries plus HomeFragment, UrgentMessageFragment and ClassOptionsFragment; Home's map
     * starts from a copy of this one.
     */
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

    MainActivityInjector(MainActivity activity) {
      this.mainActivityProvider = InstanceFactory.create(activity);
      this.activityProvider = new MainActivityFactory(mainActivityProvider);
      // Languages are read from the activity and reach StartupPresenter only through the
      // urgent-message params.
      Provider<List<String>> supportedLanguagesProvider = new SupportedLanguagesFactory(mainActivityProvider);
      Provider<UrgentMessageParams> urgentMessageParamsProvider = new UrgentMessageParamsFactory(classStatusSourceProvider, supportedLanguagesProvider);
      // Advertising-id lookup as a Single, given this activity and the IO scheduler;
      // StartupPresenter receives the provider.
      Provider<Single<Either<AppError, String>>> advertisingIdProvider = new AdvertisingIdFactory(mainActivityProvider, ioSchedulerProvider);
      // Scoped per activity, and AppUpdateEvents below wraps this provider, so every events object
      // built here talks to one interactor.
      this.appUpdateInteractorProvider = scoped(new AppUpdateInteractorFactory(appUpdateManagerProvider, forceAppUpdateProvider, activityProvider, mainSchedulerProvider));
      this.appUpdateEventsProvider = new AppUpdateEventsFactory(appUpdateInteractorProvider);
      // One per activity: MainActivity and its HomeFragment drive the same startup check.
      this.startupPresenterProvider = scoped(new StartupPresenterFactory(userRepositoryProvider, userPreferencesProvider, appPreferencesProvider, connectivityMonitorProvider, appUpdateEventsProvider, appRateManagerProvider, notificationTokenSyncProvider, dbAuthConfigProvider, urgentMessageParamsProvider, deepLinkNotifierProvider, advertisingIdProvider, ioSchedulerProvider, livestreamApiControllerProvider));

      // The child factory providers capture this injector, so the subcomponents they build can
      // reach its scoped StartupPresenter.
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(DaggerAppComponent.this.injectorFactories);
      map.put(HomeFragment.class, injectorFactory(new HomeInjectorFactoryProvider(this)));
      map.put(UrgentMessageFragment.class, injectorFactory(new UrgentMessageInjectorFactoryProvider(this)));
      map.put(ClassOptionsFragment.class, injectorFactory(new ClassOptionsInjectorFactoryProvider(this)));
      this.injectorFactories = map;
    }

    @Override
    public void inject(MainActivity instance) {
      // The fragment injector set here uses this injector's own map, so Home, UrgentMessage and
      // ClassOptions fragments resolve through it rather than the root.
      injectBaseActivity(instance, injectorFactories);
      // A new handler per injection, over the one app-wide DeepLinkNotifier that StartupPresenter
      // also receives.
      instance.deepLinkHandler = new DeepLinkHandler(deepLinkNotifierProvider.get());
      // The same scoped instance HomeSubcomponent gives HomeFragment, so both drive one presenter.
      instance.presenter = startupPresenterProvider.get();
      instance.analytics = analyticsProvider.get();
    }

    /**
     * HomeFragment.
     */
    final class HomeInjectorFactory implements AndroidInjector.Factory<HomeFragment> {
      @Override
      public AndroidInjector<HomeFragment> create(HomeFragment instance) {
        // Hands the HomeFragment to its subcomponent so the pager adapter is built on that
        // fragment.
        return new HomeSubcomponent(instance);
      }
    }

    /**
     * UrgentMessageFragment: nothing of its own is injected.
     */
    final class UrgentMessageInjectorFactory implements AndroidInjector.Factory<UrgentMessageFragment> {
      @Override
      public AndroidInjector<UrgentMessageFragment> create(UrgentMessageFragment instance) {
        // A no-op injector; the entry is still needed, since dispatching an unbound class throws.
        return fragment -> { };
      }
    }

    /**
     * ClassOptionsFragment, wherever it is shown under this activity.
     */
    final class ClassOptionsInjectorFactory implements AndroidInjector.Factory<ClassOptionsFragment> {
      @Override
      public AndroidInjector<ClassOptionsFragment> create(ClassOptionsFragment instance) {
        // Used when the sheet is dispatched through MainActivity, putting its dialog entry on top
        // of MainActivity's map; under UpcomingClassesFragment a different factory, with that
        // fragment's map as parent, takes over.
        return new ClassDetailsSubcomponent(MainActivityInjector.this.injectorFactories);
      }
    }

    /**
     * HomeFragment, host of the upcoming and past pages.
     */
    final class HomeSubcomponent implements AndroidInjector<HomeFragment> {
      /**
       * Kept from create(); dagger.android passes that same fragment again to inject().
       */
      private final HomeFragment fragment;
      private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

      HomeSubcomponent(HomeFragment fragment) {
        this.fragment = fragment;
        // Copy of MainActivity's map, so the upcoming and past fragments can still reach
        // MainActivity-level entries such as UrgentMessageFragment.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(MainActivityInjector.this.injectorFactories);
        map.put(UpcomingClassesFragment.class, injectorFactory(new UpcomingClassesInjectorFactoryProvider(this)));
        map.put(PastClassesFragment.class, injectorFactory(new PastClassesInjectorFactoryProvider(this)));
        this.injectorFactories = map;
      }

      @Override
      public void inject(HomeFragment instance) {
        // HomeFragment's children resolve through this map, which adds the upcoming and past
        // entries.
        instance.childFragmentInjector = dispatching(injectorFactories);
        // Built on the fragment kept from create(), the same object as instance.
        instance.pagerAdapter = new HomePagerAdapter(fragment);
        // Shares MainActivity's StartupPresenter, since startupPresenterProvider is the enclosing
        // injector's scoped field.
        instance.mainPresenter = startupPresenterProvider.get();
        instance.analytics = analyticsProvider.get();
      }

      /**
       * UpcomingClassesFragment.
       */
      final class UpcomingClassesInjectorFactory implements AndroidInjector.Factory<UpcomingClassesFragment> {
        @Override
        public AndroidInjector<UpcomingClassesFragment> create(UpcomingClassesFragment instance) {
          // A new subcomponent per upcoming-list fragment; it needs nothing from the instance.
          return new UpcomingClassesSubcomponent();
        }
      }

      /**
       * PastClassesFragment.
       */
      final class PastClassesInjectorFactory implements AndroidInjector.Factory<PastClassesFragment> {
        @Override
        public AndroidInjector<PastClassesFragment> create(PastClassesFragment instance) {
          return new PastClassesSubcomponent();
        }
      }

      /**
       * UpcomingClassesFragment, host of the class options sheet.
       */
      final class UpcomingClassesSubcomponent implements AndroidInjector<UpcomingClassesFragment> {
        /**
         * Home's map with the ClassOptionsFragment entry replaced by this fragment's own factory.
         */
        private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

        UpcomingClassesSubcomponent() {
          Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(HomeSubcomponent.this.injectorFactories);
          // Overrides the ClassOptionsFragment entry copied from MainActivity, so a sheet shown
          // here gets a ClassDetailsSubcomponent whose parent map is this one.
          map.put(ClassOptionsFragment.class, injectorFactory(new UpcomingClassOptionsInjectorFactoryProvider(this)));
          this.injectorFactories = map;
        }

        @Override
        public void inject(UpcomingClassesFragment instance) {
          instance.childFragmentInjector = dispatching(injectorFactories);
          // UpcomingHoldersFactory.get() is cast to DelegationAdapter unchecked; its delegates
          // come from the fragment's Companion and two singleton holder factories.
          instance.adapter = (DelegationAdapter) new UpcomingHoldersFactory(UpcomingClassesFragment.Companion, LivestreamHolderManagerFactory.InstanceHolder.INSTANCE, EmptyClassDelegateFactory.Holder.INSTANCE).get();
          // A new presenter and ReminderWorkManagerHolder per injection; the repository,
          // preferences and calendar manager are the app-wide instances.
          instance.presenter = new LiveStreamViewModel(mainSchedulerProvider.get(), userPreferencesProvider.get(), onlineClassRepositoryProvider.get(), new ReminderWorkManagerHolder(contextProvider.get()), automaticCalendarManagerProvider.get());
        }

        /**
         * ClassOptionsFragment, shown in this fragment's child fragment manager.
         */
        final class ClassOptionsInjectorFactory implements AndroidInjector.Factory<ClassOptionsFragment> {
          @Override
          public AndroidInjector<ClassOptionsFragment> create(ClassOptionsFragment instance) {
            return new ClassDetailsSubcomponent(UpcomingClassesSubcomponent.this.injectorFactories);
          }
        }
      }

      /**
       * PastClassesFragment, host of the past-class options sheet.
       */
      final class PastClassesSubcomponent implements AndroidInjector<PastClassesFragment> {
        private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

        PastClassesSubcomponent() {
          Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(HomeSubcomponent.this.injectorFactories);
          // The only entry added here; PastClassOptionsFragment can still reach Home's and
          // MainActivity's entries.
          map.put(PastClassOptionsFragment.class, injectorFactory(new PastClassOptionsInjectorFactoryProvider(this)));
          this.injectorFactories = map;
        }

        @Override
        public void inject(PastClassesFragment instance) {
          instance.childFragmentInjector = dispatching(injectorFactories);
          // The past-class adapter comes before the empty-state delegate in the list.
          instance.adapter = new DelegationAdapter(Arrays.<BaseDifferenceAdapter<?>>asList(new PastLivestreamAdapter(), EmptyClassDelegateFactory.Holder.INSTANCE.get()));
          // A new presenter per injection over the shared OnlineClassRepository.
          instance.presenter = new PastClassesPresenter(onlineClassRepositoryProvider.get());
        }

        /**
         * PastClassOptionsFragment, shown in this fragment's child fragment manager.
         */
        final class PastClassOptionsInjectorFactory implements AndroidInjector.Factory<PastClassOptionsFragment> {
          @Override
          public AndroidInjector<PastClassOptionsFragment> create(PastClassOptionsFragment instance) {
            return fragment -> {
              // The options sheet's children resolve through PastClassesSubcomponent's map; the
              // sheet adds no entries of its own.
              fragment.childFragmentInjector = dispatching(PastClassesSubcomponent.this.injectorFactories);
              // requireView throws IllegalStateException before the fragment has a view, so this
              // fragment must inject after onCreateView.
              View view = fragment.requireView();
              // Positional: repost, students, comments must stay in the order UiActions declares;
              // all three are Observable<Unit>, so a swap still compiles.
              PastClassOptionsPresenter.UiActions uiActions = new PastClassOptionsPresenter.UiActions(
                  clicks(view, R.id.past_class_options_repost),
                  clicks(view, R.id.past_class_options_students),
                  clicks(view, R.id.past_class_options_comments));
              // The class id comes from the extra_class_id argument; a bundle without that key
              // passes null.
              fragment.presenter = new PastClassOptionsPresenter(uiActions, classDetailsRepositoryProvider.get(), classIdArgument(fragment));
            };
          }
        }
      }
    }

    /**
     * ClassOptionsFragment, the upcoming class's options sheet.
     */
    final class ClassDetailsSubcomponent implements AndroidInjector<ClassOptionsFragment> {
      private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

      /**
       * The parent map depends on the host, MainActivity's or UpcomingClassesFragment's; the
       * dialog entry is added on top of whichever is given.
       */
      ClassDetailsSubcomponent(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> parentFactories) {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(parentFactories);
        map.put(AddToCalendarDialog.class, injectorFactory(new ClassOptionsCalendarDialogInjectorFactoryProvider(this)));
        this.injectorFactories = map;
      }

      @Override
      public void inject(ClassOptionsFragment instance) {
        instance.childFragmentInjector = dispatching(injectorFactories);
        // The sheet must inject after its view exists, since the click streams are read from it.
        View view = instance.requireView();
        // Six click streams in the order livestream, share, copy code, edit, delete, students; all
        // are Observable<Unit>, so swapping two rewires buttons without a compile error.
        app.classdetail.ClassDetailsViewModel.UiActions uiActions = new app.classdetail.ClassDetailsViewModel.UiActions(
            clicks(view, R.id.class_options_livestream),
            clicks(view, R.id.class_options_share),
            clicks(view, R.id.class_options_copy_code),
            clicks(view, R.id.class_options_edit),
            clicks(view, R.id.class_options_delete),
            clicks(view, R.id.class_options_students));
        // ShareTextProvider wraps this fragment; the class id is read from the arguments as in the
        // past-class sheet.
        instance.presenter = new app.classdetail.ClassDetailsViewModel(mainSchedulerProvider.get(), analyticsProvider.get(), userPreferencesProvider.get(), uiActions, classDetailsRepositoryProvider.get(), new ShareTextProvider(instance), classIdArgument(instance));
      }

      /**
       * AddToCalendarDialog.
       */
      final class AddToCalendarDialogInjectorFactory implements AndroidInjector.Factory<AddToCalendarDialog> {
        @Override
        public AndroidInjector<AddToCalendarDialog> create(AddToCalendarDialog instance) {
          return new AddToCalendarDialogInjector();
        }
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // LoginActivity

  final class LoginInjectorFactory implements AndroidInjector.Factory<LoginActivity> {
    @Override
    public AndroidInjector<LoginActivity> create(LoginActivity instance) {
      // No per-activity state, so the injector needs nothing from the instance.
      return new LoginInjector();
    }
  }

  final class LoginInjector implements AndroidInjector<LoginActivity> {
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

    LoginInjector() {
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(DaggerAppComponent.this.injectorFactories);
      map.put(MembershipAlertFragment.class, injectorFactory(new MembershipAlertInjectorFactoryProvider(this)));
      map.put(FacebookErrorDialog.class, injectorFactory(new FacebookErrorInjectorFactoryProvider(this)));
      this.injectorFactories = map;
    }

    @Override
    public void inject(LoginActivity instance) {
      // LoginActivity gets its injector through androidInjector and is not passed to
      // injectBaseActivity, so nothing here sets a MaintenanceChecker on it.
      instance.logoutHelper = logoutHelperProvider.get();
      instance.androidInjector = dispatching(injectorFactories);
    }

    /**
     * MembershipAlertFragment.
     */
    final class MembershipAlertInjectorFactory implements AndroidInjector.Factory<MembershipAlertFragment> {
      @Override
      public AndroidInjector<MembershipAlertFragment> create(MembershipAlertFragment instance) {
        // Only the shared Analytics is injected.
        return fragment -> fragment.analytics = analyticsProvider.get();
      }
    }

    /**
     * FacebookErrorDialog: nothing of its own is injected.
     */
    final class FacebookErrorInjectorFactory implements AndroidInjector.Factory<FacebookErrorDialog> {
      @Override
      public AndroidInjector<FacebookErrorDialog> create(FacebookErrorDialog instance) {
        // A no-op, registered so that dispatching the dialog does not throw.
        return fragment -> { };
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // CreateClassWebViewActivity

  final class CreateClassWebViewInjectorFactory implements AndroidInjector.Factory<CreateClassWebViewActivity> {
    @Override
    public AndroidInjector<CreateClassWebViewActivity> create(CreateClassWebViewActivity instance) {
      return new CreateClassWebViewInjector(instance);
    }
  }

  final class CreateClassWebViewInjector implements AndroidInjector<CreateClassWebViewActivity> {
    private final Provider<ClassFormType> classFormTypeProvider;
    private final Provider<PublishSubject<String>> classIdSubjectProvider;
    private final Provider<Observable<String>> classIdObservableProvider;
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

    CreateClassWebViewInjector(CreateClassWebViewActivity activity) {
      // The form type is read from the activity by an unscoped provider, so each get() asks
      // ClassFormProvider again; the tracker and each form presenter make one call each.
      this.classFormTypeProvider = new ClassFormProvider(InstanceFactory.create(activity));
      // One subject per activity: JsBridge pushes the created class's id into it, and
      // ClassCreationTracker reads it back.
      this.classIdSubjectProvider = scoped(PublishSubjectFactory.Holder.INSTANCE);
      // Exposes the subject as an Observable for ClassCreationTracker.
      this.classIdObservableProvider = new ClassIdSubjectFactory(classIdSubjectProvider);

      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(DaggerAppComponent.this.injectorFactories);
      map.put(ClassWebViewFragment.class, injectorFactory(new ClassWebViewInjectorFactoryProvider(this)));
      map.put(AddedToScheduleFragment.class, injectorFactory(new AddedToScheduleInjectorFactoryProvider(this)));
      // Activity-level dialog entry; the lambda makes a new CalendarDialogFactory on each get().
      // WebViewSubcomponent replaces this entry for dialogs shown from the form fragment.
      map.put(AddToCalendarDialog.class, injectorFactory(() -> new CalendarDialogFactory()));
      this.injectorFactories = map;
    }

    @Override
    public void inject(CreateClassWebViewActivity instance) {
      injectBaseActivity(instance, injectorFactories);
      // Reads the same scoped subject JsBridge writes to, so an id JsBridge pushes reaches this
      // tracker.
      instance.presenter = new ClassCreationTracker(classDetailsRepositoryProvider.get(), analyticsProvider.get(), classFormTypeProvider.get(), classIdObservableProvider.get());
    }

    /**
     * ClassWebViewFragment.
     */
    final class ClassWebViewInjectorFactory implements AndroidInjector.Factory<ClassWebViewFragment> {
      @Override
      public AndroidInjector<ClassWebViewFragment> create(ClassWebViewFragment instance) {
        // A new subcomponent per form fragment; it keeps nothing from the instance.
        return new WebViewSubcomponent();
      }
    }

    /**
     * AddedToScheduleFragment ("added to schedule").
     */
    final class AddedToScheduleInjectorFactory implements AndroidInjector.Factory<AddedToScheduleFragment> {
      @Override
      public AndroidInjector<AddedToScheduleFragment> create(AddedToScheduleFragment instance) {
        // The module factories below read the fragment through this provider; it wraps the
        // instance dagger.android then passes to inject.
        Provider<AddedToScheduleFragment> fragmentProvider = InstanceFactory.create(instance);
        return fragment -> {
          // The fragment's own children resolve through the activity's map, including the
          // activity-level AddToCalendarDialog entry.
          fragment.childFragmentInjector = dispatching(CreateClassWebViewInjector.this.injectorFactories);
          // The same click streams go to the presenter and to the fragment.
          app.addedtoschedule.ClassDetailsViewModel.UiActions uiActions = new UiActionsFactory(AddedToScheduleFragment.Companion, fragmentProvider).get();
          // Unchecked cast: ClassIdProvider's result is used as Option<String>.
          Option<String> classId = (Option<String>) new ClassIdProvider(AddedToScheduleFragment.Companion, fragmentProvider).get();
          app.addedtoschedule.ClassDetailsViewModel.LabelsProvider labels = new StringFormatterFactory(AddedToScheduleFragment.Companion, fragmentProvider).get();
          // Gets the app-wide AddToCalendarNotifier, the one every AddToCalendarDialog's view
          // model writes to.
          fragment.presenter = new app.addedtoschedule.ClassDetailsViewModel(onlineClassRepositoryProvider.get(), classDetailsRepositoryProvider.get(), calendarRepositoryProvider.get(), analyticsProvider.get(), classId, uiActions, labels, appPreferencesProvider.get(), addToCalendarNotifierProvider.get());
          fragment.uiActions = uiActions;
        };
      }
    }

    /**
     * ClassWebViewFragment, the class form.
     */
    final class WebViewSubcomponent implements AndroidInjector<ClassWebViewFragment> {
      private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

      WebViewSubcomponent() {
        // Copy of the activity's map; the dialog entry below replaces the activity-level
        // CalendarDialogFactory one.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(CreateClassWebViewInjector.this.injectorFactories);
        map.put(AddToCalendarDialog.class, injectorFactory(new ClassWebViewCalendarDialogInjectorFactoryProvider(this)));
        this.injectorFactories = map;
      }

      @Override
      public void inject(ClassWebViewFragment instance) {
        instance.childFragmentInjector = dispatching(injectorFactories);
        // A new presenter per injection; classFormTypeProvider is unscoped, so it is asked again
        // here.
        instance.presenter = new ClassFormPresenter(apiServiceHolderProvider.get(), ioSchedulerProvider.get(), imageResizerProvider.get(), classFormTypeProvider.get());
        // Shares this activity's one subject with ClassCreationTracker.
        instance.javaScriptInterface = new JsBridge(classIdSubjectProvider.get());
      }

      /**
       * AddToCalendarDialog.
       */
      final class AddToCalendarDialogInjectorFactory implements AndroidInjector.Factory<AddToCalendarDialog> {
        @Override
        public AndroidInjector<AddToCalendarDialog> create(AddToCalendarDialog instance) {
          return new AddToCalendarDialogInjector();
        }
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // LivestreamActivity

  final class LivestreamActivityInjectorFactory implements AndroidInjector.Factory<LivestreamActivity> {
    @Override
    public AndroidInjector<LivestreamActivity> create(LivestreamActivity instance) {
      return new LivestreamActivityInjector(instance);
    }
  }

  final class LivestreamActivityInjector implements AndroidInjector<LivestreamActivity> {
    /**
     * Kept for LivestreamAnimator, which takes the activity itself.
     */
    private final LivestreamActivity activity;
    private final Provider<BehaviorSubject<VideoQuality>> qualitySubjectProvider;
    private final Provider<ConnectivityMonitor> livestreamConnectivityMonitorProvider;
    private final Provider<OrientationSource> orientationSourceProvider;
    /**
     * The activity-level manager from app.livestream, not the streaming manager from
     * app.streaming.
     */
    private final Provider<app.livestream.LivestreamManager> livestreamManagerProvider;
    private final Provider<LivestreamController> livestreamControllerProvider;
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

    LivestreamActivityInjector(LivestreamActivity activity) {
      this.activity = activity;
      // Every module-backed provider below is given LivestreamActivity's Companion.
      LivestreamActivity.Companion module = LivestreamActivity.Companion;
      // The activity through the module; the stream id, controls, Android provider and surface
      // view are read from it.
      Provider<LivestreamActivity> activityProvider = new ActivityProvider(module, InstanceFactory.create(activity));
      // One quality subject per activity: QualityBottomSheet writes it, the controls read it.
      this.qualitySubjectProvider = scoped(new QualitySubjectProvider(module));
      // Unscoped, but built over the scoped subject provider.
      Provider<BehaviorSubject<VideoQuality>> subjectProvider = new SubjectProvider(module, qualitySubjectProvider);
      // The same subject typed as Observable, so the controls receive it read-only by type.
      Provider<Observable<VideoQuality>> qualityProvider = () -> subjectProvider.get();
      Provider<String> livestreamIdProvider = new LivestreamIdProvider(module, activityProvider);
      // Each get() releases the previous streaming manager, so the activity takes one.
      Provider<app.streaming.LivestreamManager> streamingManagerProvider = scoped(new ResettableInstanceProvider(module, livestreamProviderProvider));
      // Unscoped: each get() builds a new CongestionMonitor, but all of them share the activity's
      // one streaming manager.
      Provider<CongestionMonitor> congestionMonitorProvider = () -> new CongestionMonitor(streamingManagerProvider.get(), ioSchedulerProvider.get());
      Provider<app.livestream.LivestreamManager.Actions> controlsProvider = new ControlsFactory(module, activityProvider, qualityProvider);
      Provider<app.livestream.LivestreamManager.AndroidProvider> androidProvider = new AndroidProviderFactory(module, activityProvider);
      Provider<OpenGlView> surfaceViewProvider = new SurfaceViewProvider(module, activityProvider);
      // A new SurfaceCallback per get(), around the view SurfaceViewProvider returns at that
      // moment.
      Provider<SurfaceCallback> surfaceCallbackProvider = () -> new SurfaceCallback(surfaceViewProvider.get());
      // Unscoped: each get() constructs a new UploadSpeedTester.
      Provider<UploadSpeedTester> uploadSpeedTesterProvider = UploadSpeedTesterFactory.Holder.INSTANCE;
      // A livestream-specific monitor, one per activity and separate from the app-wide
      // connectivityMonitorProvider; the manager, controller and presenter all get this one.
      this.livestreamConnectivityMonitorProvider = scoped(new LivestreamConnectivityMonitorFactory(contextProvider));
      // One orientation source per activity, shared by the manager and the presenter.
      this.orientationSourceProvider = scoped(new OrientationSourceFactory(contextProvider));
      // Twelve providers in a fixed order; scoped, so the presenter and the controller see the
      // same manager.
      this.livestreamManagerProvider = scoped(new LivestreamManagerFactory(livestreamIdProvider, classDetailsRepositoryProvider, streamingManagerProvider, congestionMonitorProvider, mainSchedulerProvider, controlsProvider, androidProvider, orientationSourceProvider, surfaceCallbackProvider, uploadSpeedTesterProvider, livestreamConnectivityMonitorProvider, livestreamApiControllerProvider));
      // Built on first get() from the same monitor and manager the presenter gets, plus a
      // LivestreamEventCreator requested at that moment.
      this.livestreamControllerProvider = scoped(() -> new LivestreamController(livestreamConnectivityMonitorProvider.get(), contextProvider.get(), analyticsProvider.get(), livestreamManagerProvider.get(), livestreamEventCreatorProvider.get()));

      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(DaggerAppComponent.this.injectorFactories);
      map.put(QualityBottomSheet.class, injectorFactory(new QualityBottomSheetInjectorFactoryProvider(this)));
      this.injectorFactories = map;
    }

    @Override
    public void inject(LivestreamActivity instance) {
      injectBaseActivity(instance, injectorFactories);
      // Eight arguments in a fixed order; the manager, controller, orientation source and
      // connectivity monitor are the activity-scoped instances, the node helpers the app-wide
      // ones.
      instance.presenter = new LivestreamPresenter(reactionsNodeHolderProvider.get(), attendeesNodeHelperProvider.get(), livestreamManagerProvider.get(), livestreamControllerProvider.get(), userPreferencesProvider.get(), orientationSourceProvider.get(), mainSchedulerProvider.get(), livestreamConnectivityMonitorProvider.get());
      // Uses the activity from create(), the same object as instance.
      instance.livestreamAnimator = new LivestreamAnimator(activity, mainSchedulerProvider.get());
      instance.analytics = analyticsProvider.get();
    }

    /**
     * QualityBottomSheet.
     */
    final class QualityBottomSheetInjectorFactory implements AndroidInjector.Factory<QualityBottomSheet> {
      @Override
      public AndroidInjector<QualityBottomSheet> create(QualityBottomSheet instance) {
        return fragment -> {
          // The sheet's own children resolve through the activity's map.
          fragment.childFragmentInjector = dispatching(LivestreamActivityInjector.this.injectorFactories);
          // The activity's one BehaviorSubject, so a quality chosen here reaches the controls,
          // which read it through qualityProvider.
          fragment.qualitySubject = qualitySubjectProvider.get();
          fragment.analytics = analyticsProvider.get();
        };
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // ProfileActivity

  final class ProfileInjectorFactory implements AndroidInjector.Factory<ProfileActivity> {
    @Override
    public AndroidInjector<ProfileActivity> create(ProfileActivity instance) {
      return new ProfileInjector(instance);
    }
  }

  final class ProfileInjector implements AndroidInjector<ProfileActivity> {
    private final Provider<AppUpdateInteractor> appUpdateInteractorProvider;
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

    ProfileInjector(ProfileActivity activity) {
      // The activity typed as Activity for AppUpdateInteractorFactory.
      Provider<Activity> activityProvider = InstanceFactory.create(activity);
      // Unscoped, unlike MainActivity's; inject() calls get() once, so each injection has one
      // interactor.
      this.appUpdateInteractorProvider = new AppUpdateInteractorFactory(appUpdateManagerProvider, forceAppUpdateProvider, activityProvider, mainSchedulerProvider);

      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(DaggerAppComponent.this.injectorFactories);
      // Fully qualified: the settings FeedbackFragment is a different class from the rate flow's
      // app.feedback.dialog.FeedbackFragment, and each is keyed by its own class.
      map.put(app.settings.feedback.FeedbackFragment.class, injectorFactory(new SettingsFeedbackInjectorFactoryProvider(this)));
      this.injectorFactories = map;
    }

    @Override
    public void inject(ProfileActivity instance) {
      injectBaseActivity(instance, injectorFactories);
      // The activity injects after setContentView, so its rows are in place.
      View root = instance.getWindow().getDecorView();
      // Eight Flowables in UiActions order, from feedback to the update button; all share one
      // type, so a swap still compiles.
      SettingsViewModel.UiActions uiActions = new SettingsViewModel.UiActions(
          clickFlowable(root, R.id.profile_feedback),
          clickFlowable(root, R.id.profile_terms),
          clickFlowable(root, R.id.profile_licenses),
          clickFlowable(root, R.id.profile_sign_out),
          clickFlowable(root, R.id.profile_tips),
          clickFlowable(root, R.id.profile_faq),
          clickFlowable(root, R.id.profile_my_zin_studio),
          clickFlowable(root, R.id.update_button));
      instance.presenter = new SettingsViewModel(userRepositoryProvider.get(), uiActions, analyticsProvider.get(), appUpdateInteractorProvider.get());
      instance.analytics = analyticsProvider.get();
    }

    /**
     * The settings FeedbackFragment.
     */
    final class SettingsFeedbackInjectorFactory implements AndroidInjector.Factory<app.settings.feedback.FeedbackFragment> {
      @Override
      public AndroidInjector<app.settings.feedback.FeedbackFragment> create(app.settings.feedback.FeedbackFragment instance) {
        // A new FeedbackViewModel per injection over the shared preferences and user repository.
        return fragment -> fragment.presenter = new FeedbackViewModel(mainSchedulerProvider.get(), userPreferencesProvider.get(), userRepositoryProvider.get());
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // QuickTipsActivity

  final class QuickTipsInjectorFactory implements AndroidInjector.Factory<QuickTipsActivity> {
    @Override
    public AndroidInjector<QuickTipsActivity> create(QuickTipsActivity instance) {
      return new QuickTipsInjector();
    }
  }

  final class QuickTipsInjector implements AndroidInjector<QuickTipsActivity> {
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

    QuickTipsInjector() {
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(DaggerAppComponent.this.injectorFactories);
      map.put(TipFragment.class, injectorFactory(new TipInjectorFactoryProvider(this)));
      this.injectorFactories = map;
    }

    @Override
    public void inject(QuickTipsActivity instance) {
      injectBaseActivity(instance, injectorFactories);
      // Preferences go straight to the activity; no presenter is built here.
      instance.userPreferences = userPreferencesProvider.get();
      instance.appPreferences = appPreferencesProvider.get();
    }

    /**
     * TipFragment.
     */
    final class TipInjectorFactory implements AndroidInjector.Factory<TipFragment> {
      @Override
      public AndroidInjector<TipFragment> create(TipFragment instance) {
        // TipFragment's children resolve through QuickTipsActivity's map; nothing else is
        // injected.
        return fragment -> fragment.childFragmentInjector = dispatching(QuickTipsInjector.this.injectorFactories);
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // AppRateFlowActivity

  final class AppRateFlowInjectorFactory implements AndroidInjector.Factory<AppRateFlowActivity> {
    @Override
    public AndroidInjector<AppRateFlowActivity> create(AppRateFlowActivity instance) {
      return new AppRateFlowSubcomponent();
    }
  }

  final class AppRateFlowSubcomponent implements AndroidInjector<AppRateFlowActivity> {
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories;

    AppRateFlowSubcomponent() {
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = childOf(DaggerAppComponent.this.injectorFactories);
      map.put(AppRateDialog.class, injectorFactory(new AppRateDialogInjectorFactoryProvider(this)));
      // Keyed by the rate-flow FeedbackFragment class, distinct from ProfileActivity's settings
      // one.
      map.put(app.feedback.dialog.FeedbackFragment.class, injectorFactory(new RateFeedbackInjectorFactoryProvider(this)));
      this.injectorFactories = map;
    }

    @Override
    public void inject(AppRateFlowActivity instance) {
      // Only base wiring: the MaintenanceChecker and a fragment injector over this map.
      injectBaseActivity(instance, injectorFactories);
    }

    /**
     * AppRateDialog: sends its answer and keeps the feedback id the server returns.
     */
    final class AppRateDialogInjectorFactory implements AndroidInjector.Factory<AppRateDialog> {
      @Override
      public AndroidInjector<AppRateDialog> create(AppRateDialog instance) {
        return fragment -> {
          // The shared repository and preferences go straight onto the dialog.
          fragment.userRepository = userRepositoryProvider.get();
          fragment.userPreferences = userPreferencesProvider.get();
        };
      }
    }

    /**
     * The rate flow's FeedbackFragment.
     */
    final class RateFeedbackInjectorFactory implements AndroidInjector.Factory<app.feedback.dialog.FeedbackFragment> {
      @Override
      public AndroidInjector<app.feedback.dialog.FeedbackFragment> create(app.feedback.dialog.FeedbackFragment instance) {
        // A new FeedbackPresenter per injection, with the same three inputs, in the same order, as
        // the settings feedback view model.
        return fragment -> fragment.presenter = new FeedbackPresenter(mainSchedulerProvider.get(), userPreferencesProvider.get(), userRepositoryProvider.get());
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Activities that show no fragments of their own.

  final class ChatHistoryInjector implements AndroidInjector.Factory<CaldaRelActivity> {
    @Override
    public AndroidInjector<CaldaRelActivity> create(CaldaRelActivity instance) {
      // The id provider is built once in create(); the returned lambda performs the injection.
      Provider<CaldaRelActivity> activityProvider = InstanceFactory.create(instance);
      // Reads the class id from the activity through its Holder module; unscoped, so the view
      // model factory reads it when it builds.
      Provider<String> classIdProvider = new ChatHistoryIdFactory(CaldaRelActivity.Holder.INSTANCE, activityProvider);
      return activity -> {
        // injectorFactories here is the root map, since this class has no map of its own.
        injectBaseActivity(activity, injectorFactories);
        activity.analytics = analyticsProvider.get();
        // The factory's get() result is cast to ChatHistoryViewModel unchecked.
        activity.presenter = (app.chathistory.ChatHistoryViewModel) new ChatHistoryViewModelFactory(classIdProvider, classDetailsRepositoryProvider, chatNodeProvider).get();
        // Adapter from two singleton holder factories, cast to DelegationAdapter.
        activity.adapter = (DelegationAdapter) new ChatHistoryHoldersFactory(CaldaRelActivity.Holder.INSTANCE, ChatMessageHolderManagerFactory.InstanceHolder.INSTANCE, ChatEmptyHolderFactory.InstanceHolder.INSTANCE).get();
      };
    }
  }

  final class ClassCommentsInjector implements AndroidInjector.Factory<RalviNorActivity> {
    @Override
    public AndroidInjector<RalviNorActivity> create(RalviNorActivity instance) {
      Provider<RalviNorActivity> activityProvider = InstanceFactory.create(instance);
      Provider<String> classIdProvider = new ClassCommentIdFactory(RalviNorActivity.Companion, activityProvider);
      return activity -> {
        injectBaseActivity(activity, injectorFactories);
        // Comments need no ChatNode, unlike chat history and the two student lists.
        activity.presenter = (app.comments.ClassCommentsViewModel) new ClassCommentsViewModelFactory(classIdProvider, classDetailsRepositoryProvider).get();
        activity.adapter = (DelegationAdapter) new ClassCommentsHoldersFactory(RalviNorActivity.Companion, CommentHolderManagerFactory.InstanceHolder.INSTANCE, EmptyCommentsDelegateFactory.Holder.INSTANCE).get();
        activity.analytics = analyticsProvider.get();
      };
    }
  }

  final class PastClassStudentsInjector implements AndroidInjector.Factory<SyraRelStudentsActivity> {
    @Override
    public AndroidInjector<SyraRelStudentsActivity> create(SyraRelStudentsActivity instance) {
      Provider<SyraRelStudentsActivity> activityProvider = InstanceFactory.create(instance);
      // A second provider over the same activity, typed as Context for SectionNamesFactory.
      Provider<Context> activityContextProvider = InstanceFactory.create(instance);
      Provider<String> classIdProvider = new ClassStudentsIdFactory(SyraRelStudentsActivity.Companion, activityProvider);
      SectionNamesFactory sectionNamesProvider = new SectionNamesFactory(SyraRelStudentsActivity.Companion, activityContextProvider);
      return activity -> {
        injectBaseActivity(activity, injectorFactories);
        // Takes the section names in addition to the class id, repository and ChatNode.
        activity.presenter = (app.attendance.students.ClassAttendanceViewModel) new ClassAttendanceViewModelFactory(classIdProvider, classDetailsRepositoryProvider, chatNodeProvider, sectionNamesProvider).get();
        activity.adapter = (DelegationAdapter) new ClassStudentsHoldersFactory(SyraRelStudentsActivity.Companion, ClassStudentHolderManagerFactory.InstanceHolder.INSTANCE, SectionNameHolderManagerFactory.InstanceHolder.INSTANCE).get();
        activity.analytics = analyticsProvider.get();
      };
    }
  }

  final class UpcomingClassStudentsInjector implements AndroidInjector.Factory<UpcomingClassStudentsActivity> {
    @Override
    public AndroidInjector<UpcomingClassStudentsActivity> create(UpcomingClassStudentsActivity instance) {
      Provider<UpcomingClassStudentsActivity> activityProvider = InstanceFactory.create(instance);
      Provider<String> classIdProvider = new UpcomingClassStudentsIdFactory(UpcomingClassStudentsActivity.Companion, activityProvider);
      return activity -> {
        injectBaseActivity(activity, injectorFactories);
        // The same inputs as chat history, with this screen's own id provider.
        activity.presenter = (app.classdetail.students.ClassStudentsViewModel) new UpcomingClassStudentsViewModelFactory(classIdProvider, classDetailsRepositoryProvider, chatNodeProvider).get();
        activity.adapter = (DelegationAdapter) new UpcomingClassStudentsHoldersFactory(UpcomingClassStudentsActivity.Companion, UpcomingStudentHolderManagerFactory.InstanceHolder.INSTANCE).get();
        activity.analytics = analyticsProvider.get();
      };
    }
  }

  final class ForgotPasswordInjector implements AndroidInjector.Factory<ForgotPasswordActivity> {
    @Override
    public AndroidInjector<ForgotPasswordActivity> create(ForgotPasswordActivity instance) {
      return activity -> {
        injectBaseActivity(activity, injectorFactories);
        // userApiHolderProvider is unscoped, so each injection gets a new holder built from the
        // shared ApiService provider.
        activity.presenter = new ForgotPasswordViewModel(userApiHolderProvider.get(), mainSchedulerProvider.get());
        activity.analytics = analyticsProvider.get();
      };
    }
  }

  final class GettingStartedInjector implements AndroidInjector.Factory<GettingStartedActivity> {
    @Override
    public AndroidInjector<GettingStartedActivity> create(GettingStartedActivity instance) {
      return activity -> {
        injectBaseActivity(activity, injectorFactories);
        // The activity injects after setContentView, so the start button is in place.
        Observable<Unit> startClicked = clicks(activity.getWindow().getDecorView(), R.id.getting_started_start);
        // The stream id comes from the extra_stream_id intent extra; getStringExtra gives null
        // when it is absent.
        activity.presenter = new StreamIdSource(activity.getIntent().getStringExtra("extra_stream_id"), startClicked, userPreferencesProvider.get());
      };
    }
  }

  final class MaintenanceInjector implements AndroidInjector.Factory<MaintenanceActivity> {
    @Override
    public AndroidInjector<MaintenanceActivity> create(MaintenanceActivity instance) {
      return activity -> {
        // MaintenanceActivity takes DaggerAppCompatActivity's injector field instead of going
        // through injectBaseActivity, yet gets the same app-wide MaintenanceChecker that
        // BaseActivity subclasses watch.
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatching(injectorFactories));
        activity.maintenanceChecker = maintenanceCheckerProvider.get();
      };
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Services

  final class LogoutInjector implements AndroidInjector.Factory<LogoutService> {
    @Override
    public AndroidInjector<LogoutService> create(LogoutService instance) {
      // The one NotificationTokenSync, the same instance StartupPresenter receives.
      return service -> service.notificationTokenSync = notificationTokenSyncProvider.get();
    }
  }

  final class LivestreamServiceInjector implements AndroidInjector.Factory<LivestreamService> {
    @Override
    public AndroidInjector<LivestreamService> create(LivestreamService instance) {
      return service -> {
        // The same LivestreamProvider that every LivestreamActivity's ResettableInstanceProvider
        // reads, so the service and the activity share one stream source.
        service.livestreamProvider = livestreamProviderProvider.get();
        // The app-wide NotificationHelper, which NotificationsManager also holds.
        service.notificationBuilder = notificationHelperProvider.get();
      };
    }
  }

  final class MessagingServiceInjector implements AndroidInjector.Factory<FirebaseMessagingService> {
    @Override
    public AndroidInjector<FirebaseMessagingService> create(FirebaseMessagingService instance) {
      return service -> {
        service.userPreferences = userPreferencesProvider.get();
        // NotificationsManager is scoped, so every messaging service instance shares one; it holds
        // the same NotificationHelper that LivestreamService gets.
        service.notificationsManager = notificationsManagerProvider.get();
      };
    }
  }
}
