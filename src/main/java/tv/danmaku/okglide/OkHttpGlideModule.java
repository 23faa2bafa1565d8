/*
 * Sets up Glide so network image loads use an OkHttp client built from the shared factory's client
 * with the common-params interceptor added. No builder options are changed, and manifest module
 * parsing is turned off.
 */
package tv.danmaku.okglide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.CommonParamsInterceptor;
import app.core.HttpClientFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;

public class OkHttpGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }


    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip modules declared in the manifest.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        // newBuilder starts from the shared client's settings, so adding the interceptor here
        // leaves the factory's client unchanged.
        OkHttpClient.Builder clientBuilder= HttpClientFactory.get().newBuilder();
        clientBuilder.interceptors().add(CommonParamsInterceptor.instance);
        Class streamModelLoader= GlideUrl.class;
        Class stream= InputStream.class;
        OkHttpClient client=clientBuilder.build();
        com.bumptech.glide.load.model.ModelLoaderFactory modelLoaderFactory= new OkHttpUrlLoader.Factory(client);
        // Replaces Glide's default GlideUrl-to-InputStream loader, so URL loads go through this
        // client.
        registry.replace(streamModelLoader, stream, modelLoaderFactory);
    }
}
