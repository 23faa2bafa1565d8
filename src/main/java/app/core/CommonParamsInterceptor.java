/*
 * OkHttp interceptor that rewrites every request: it sets a Buvid header when one is available,
 * then adds shared parameters by method. GET requests get their query merged with the common
 * parameters and re-encoded into the URL. POST requests with a form or empty body have form
 * fields, URL query and common parameters merged into a new url-encoded form body, with the URL
 * query removed. Multipart, other non-empty POST bodies and other methods pass on with only the
 * header. Merging goes through a HashMap, so parameter order in the output does not follow the
 * request.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 给所有接口添加公共头和公共参数
 */
public class CommonParamsInterceptor implements Interceptor {

    public static final CommonParamsInterceptor instance = new CommonParamsInterceptor();

    /**
     * A repeated key joins values with a comma, e.g. a=1 then a=2 gives "1,2"; a null value for an
     * existing key is dropped, while a new key is stored even with a null value.
     */
    public static void appendParam(String key, String value, Map<String, String> map) {
        if (map.containsKey(key)) {
            String data = map.get(key);
            if (value != null) {
                data += "," + value;
                map.put(key, data);
            }
        } else {
            map.put(key, value);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        // Done before the method check, so the header is added whatever the method.
        addBuvidHeader(builder);

        //不同请求方式单独处理
        if ("GET".equals(request.method())) {
            doGet(request.url(), builder);
        } else if ("POST".equals(request.method())) {
            doPost(request.url(), request.body(), builder);
        }

        return chain.proceed(builder.build());
    }

    /**
     * 添加buvid头
     */
    public void addBuvidHeader(Request.Builder builder) {
        String buvid = AppInfo.getInstance().getBuvid();
        if (!TextUtils.isEmpty(buvid)) {
            builder.header("Buvid", buvid);
        }
    }

    /**
     * 添加公共参数
     */
    @CallSuper
    public void addCommonParams(Map<String, String> params) {
        // put overwrites any same-named parameter from the request, so a caller's own ts or build
        // is replaced; access_key is added only when non-empty.
        params.put("build", "" + AppEnv.getBuild());
        params.put("platform", Foundation.getInstance().getApps().getPlatform());
        params.put("mobi_app", AppEnv.getMobiApp());
        params.put("s_locale", AppEnv.getLocale());

        String key = AppEnv.getAccessKey();
        if (!TextUtils.isEmpty(key)) {
            params.put("access_key", key);
        }

        params.put("timezone", AppEnv.getTimezone());
        params.put("channel", AppEnv.getChannel());
        params.put("device", Build.MODEL);
        params.put("brand", Build.BRAND);

        // Milliseconds, taken afresh on each request.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
    }

    public void doPost(HttpUrl url, RequestBody body, Request.Builder builder) {
        //只拦截表单类型和空body ： body为RequestBody 的非空非表单类型一般是用户自定义的，所以这里不处理。
        if (body instanceof MultipartBody) {
            return;
        }

        try {
            // An unknown length (-1) is not 0, so such bodies are passed through unchanged, as is
            // any body whose length lookup throws.
            if (body instanceof FormBody || body.contentLength() == 0) {
                //为空的类型，如GET方式虽然不带body,但是这里也是添加上公共参数
            } else {
                return;
            }
        } catch (IOException e) {
            return;
        }

        //公共参数添加到表单里面
        Map<String, String> paramsMap = new HashMap<>();

        //添加表单内部参数
        String key, value;
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0, size = formBody.size(); i < size; i++) {
                key = formBody.name(i);
                value = formBody.value(i);
                appendParam(key, value, paramsMap);
            }
        }

        //添加链接中的参数
        // URL params are merged after the form fields, so for a shared key their values come after
        // the form values.
        for (int i = 0, size = url.querySize(); i < size; i++) {
            key = url.queryParameterName(i);
            value = url.queryParameterValue(i);
            appendParam(key, value, paramsMap);
        }

        //添加公共参数
        addCommonParams(paramsMap);

        //移除url中的参数
        url = url.newBuilder().query(null).build();

        //构建新的表单body
        body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), buildQuery(paramsMap));

        // Replaces both URL and body, turning the request into a form POST.
        builder.url(url).post(body);
    }

    public void doGet(HttpUrl url, Request.Builder builder) {
        Map<String, String> paramsMap = new HashMap<>();

        //添加链接中的全部参数
        String encodedName, encodedValue;
        for (int i = 0, size = url.querySize(); i < size; i++) {
            encodedName = url.queryParameterName(i);
            encodedValue = url.queryParameterValue(i);

            appendParam(encodedName, encodedValue, paramsMap);
        }

        //添加公共参数
        addCommonParams(paramsMap);

        //用合并后的参数替换url中的参数
        url = url.newBuilder().encodedQuery(buildQuery(paramsMap)).build();

        builder.url(url);
    }

    /**
     * Skips empty names, writes a null value as "name=", joins pairs with "&" and drops the
     * trailing "&"; e.g. {a:"x y", b:null} gives "a=x+y&b=" in map order. Returns null when
     * nothing was appended.
     */
    public String buildQuery(Map<String, String> query) {
        StringBuilder queryBuilder = new StringBuilder(256);
        for (Map.Entry<String, String> entry : query.entrySet()) {
            String name = entry.getKey();
            if (TextUtils.isEmpty(name)) continue;
            queryBuilder.append(URLEncoder.encode(name));

            String value = entry.getValue();
            queryBuilder.append("=").append(null == value ? "" : URLEncoder.encode(value)).append("&");
        }
        int length = queryBuilder.length();
        if (length > 0) queryBuilder.deleteCharAt(length - 1);
        return length == 0 ? null : queryBuilder.toString();
    }
}
