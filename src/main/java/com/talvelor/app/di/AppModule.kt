/*
 * Supplies the app-wide singletons to the Dagger graph. Context comes from the bound KekApp.
 * AbTestManager feeds AppPreferences, which feeds RegionManager, and RegionManager in turn shapes
 * analytics, remote config, the HTTP client and the memes repository. The network service is built
 * once on an OkHttp client whose interceptors set the final port, host and headers of each
 * request. AuthManager and MemesRepository sit on top and take the service, preferences and
 * analytics; the gallery DAO comes from the database that DatabaseModule provides.
 */
package com.talvelor.app.di

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talvelor.app.KekApp
import com.talvelor.app.abtest.AbTestManager
import com.talvelor.app.analytics.AnalyticsLogger
import com.talvelor.app.api.TalveLorService
import com.talvelor.app.data.ConnectivityLiveData
import com.talvelor.app.data.auth.AppPreferences
import com.talvelor.app.data.auth.AuthManager
import com.talvelor.app.data.auth.MemesRepository
import com.talvelor.app.data.auth.RegionManager
import com.talvelor.app.data.auth.RemoteConfigManager
import com.talvelor.app.data.db.GalleryDao
import com.talvelor.app.data.db.TalveLorDb
import com.talvelor.app.util.HeaderInterceptor
import com.talvelor.app.util.Interceptors
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object AppModule {

    @Provides
    @Singleton
    fun provideAppContext(app: KekApp): Context = app.applicationContext

    @Provides
    @Singleton
    fun provideFirebaseRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    @Provides
    @Singleton
    fun provideFirebaseInstanceId(): FirebaseInstanceId = FirebaseInstanceId.getInstance()

    @Provides
    @Singleton
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideAbTestManager(context: Context): AbTestManager {
        return AbTestManager(context)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun providePreferencesManager(context: Context, abManager: AbTestManager): AppPreferences {
        return AppPreferences(context, abManager)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideAnalyticsManager(preferencesManager: AppPreferences,
                                abTestManager: AbTestManager,
                                regionManager: RegionManager,
                                firebaseAnalytics: FirebaseAnalytics)
            : AnalyticsLogger {
        return AnalyticsLogger(preferencesManager, abTestManager, regionManager, firebaseAnalytics)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideRegionManager(context: Context, prefs: AppPreferences): RegionManager {
        return RegionManager(context, prefs)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideTalveLorService(regionManager: RegionManager, abManager: AbTestManager): TalveLorService {
        // OkHttp runs application interceptors in the order added. The port rewrite of Interceptors
        // sees the request before the host rewrite, and HeaderInterceptor sees it after.
        val okHttpClient = OkHttpClient.Builder()
                .apply { Interceptors.configure(this) }
                .apply { regionManager.addRegionInterceptor(this) }
                .addInterceptor(HeaderInterceptor(abManager))
                .build()

        // Relative paths such as disloys/{id} resolve against this base URL. removeDisloy("42")
        // first targets /disloys/42 here, and the region interceptor then swaps in the region
        // host.
        return Retrofit.Builder()
                .baseUrl("https://global.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build().create(TalveLorService::class.java)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideAuthManager(prefs: AppPreferences, firebaseInstanceId: FirebaseInstanceId,
                           api: TalveLorService, analytics: AnalyticsLogger)
            : AuthManager {
        return AuthManager(prefs, firebaseInstanceId, api, analytics)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideRemoteConfigManager(firebaseRemoteConfig: FirebaseRemoteConfig,
                                   analytics: AnalyticsLogger,
                                   regionManager: RegionManager)
            : RemoteConfigManager {
        return RemoteConfigManager(firebaseRemoteConfig, analytics, regionManager)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideConnectivityLiveData(context: Context): ConnectivityLiveData {
        return ConnectivityLiveData(context)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideMemesRepository(api: TalveLorService,
                               regionManager: RegionManager,
                               authManager: AuthManager,
                               preferencesManager: AppPreferences,
                               analytics: AnalyticsLogger,
                               galleryMemesDao: GalleryDao,
                               context: Context)
            : MemesRepository {
        // Receives the same singleton service and RegionManager as the rest of the graph, so its
        // requests follow the current region.
        return MemesRepository(api, regionManager, authManager, preferencesManager, analytics, galleryMemesDao, context)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideGalleryMemesDao(db: TalveLorDb): GalleryDao {
        return db.galleryDao()
    }

}
