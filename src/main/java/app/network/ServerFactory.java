/*
 * Builds the Server API client for port 80 on NetworkConfig's host as read at call time, with Gson
 * conversion. NetworkConfig uses it for the server delegate that the BSD screen calls.
 */
package app.network;

import com.evreza.app.model.Server;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final  class ServerFactory extends Lambda<Server> implements Function0<Server> {
    public static final ServerFactory INSTANCE = new ServerFactory();

    ServerFactory() {
        super(0);
    }

    @Override
    public final Server invoke() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://" + NetworkConfig.getHost() + ":80");
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(Server.class);
    }
}
