package app.network;

import com.evreza.app.model.Server;

import e.w.d.j;

import h.s;

final  class ServerFactory extends j implements e.w.c.a<Server> {
    public static final ServerFactory INSTANCE = new ServerFactory();

    ServerFactory() {
        super(0);
    }

    @Override
    public final Server a() {
        s.b builder = new s.b();
        builder.b("http://" + NetworkConfig.INSTANCE.getHost() + ":80");
        builder.a(h.x.a.a.f());
        return builder.d().b(Server.class);
    }
}
