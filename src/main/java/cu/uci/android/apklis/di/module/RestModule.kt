package cu.uci.android.apklis.di.module

import cu.uci.android.apklis.preferences.Preferences
import cu.uci.android.apklis.rest.api.ApklisApi
import cu.uci.android.apklis.rest.api.AuthApi
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/**
 * The store API clients. The base address is the JVM system property "apklis.api.url" when set.
 */
@Module
class RestModule {

    @Provides
    @Singleton
    fun providerRetrofitBuilder(): Retrofit.Builder =
        Retrofit.Builder()
            .baseUrl(System.getProperty("apklis.api.url", "http://localhost:8080/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    @Provides
    @Singleton
    fun providerOkHttpBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()

    /**
     * Both Retrofits share the two builders; each takes its own client when it is built.
     */
    @Provides
    @Singleton
    fun providerBaseRetrofit(retrofitBuilder: Retrofit.Builder, okHttpBuilder: OkHttpClient.Builder): Retrofit =
        retrofitBuilder.client(okHttpBuilder.build()).build()

    @Provides
    @Singleton
    fun providerServices(retrofit: Retrofit): ApklisApi = retrofit.create(ApklisApi::class.java)

    /**
     * Its client sends "Authorization: Bearer <token>" with the token saved at the time of each
     * request, when one is saved.
     */
    @Provides
    @Singleton
    fun providerAuthRetrofit(retrofitBuilder: Retrofit.Builder, okHttpBuilder: OkHttpClient.Builder,
                             preferences: Preferences, services: ApklisApi): Retrofit {
        val client = okHttpBuilder.build().newBuilder()
            .addInterceptor { chain ->
                val token = preferences.getAuthToken()
                val request = if (token.isEmpty()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .build()
        return retrofitBuilder.client(client).build()
    }

    @Provides
    @Singleton
    fun providerAuthServices(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
}
