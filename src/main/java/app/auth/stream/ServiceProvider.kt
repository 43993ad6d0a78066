package app.auth.stream

import com.google.gson.Gson
import com.meldetor.auth.ipcservice.Service
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ServiceProvider {

    /**
     * Created on first read and reused; responses are parsed by Gson, and calls become
     * RxJava2 types on the scheduler passed here.
     */
    val service: Service by lazy {
        Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://www.app-host.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
                .create(Service::class.java)
    }

}
