package tv.danmaku.okglide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.CustomInterceptor;
import app.core.GlideModuleBase;
import app.core.UrlModel;
import app.core.HttpClient;
import app.core.HttpClientFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;

public class OkHttpGlideModule extends GlideModuleBase {

    /**
     * Left empty, so Glide keeps its default options.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }


    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for older module declarations.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        HttpClient.OkHttpClientBuilder clientBuilder= HttpClientFactory.getInstance().newOkHttpClientBuilder();
        // Added before build() so the built client carries the interceptor for every image
        // request.
        clientBuilder.interceptors().add(new CustomInterceptor());
        Class streamModelLoader= UrlModel.class;
        Class stream= InputStream.class;
        HttpClient client=clientBuilder.build();
        com.bumptech.glide.load.model.ModelLoaderFactory modelLoaderFactory= new OkHttpUrlLoader.Factory(client);
        registry.r(streamModelLoader, stream, modelLoaderFactory);
    }
}
