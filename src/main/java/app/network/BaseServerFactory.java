package app.network;

import com.evreza.app.model.Server;

import e.w.d.j;

import h.s;

final  class BaseServerFactory extends j implements e.w.c.a<Server> {
    public static final BaseServerFactory INSTANCE = new BaseServerFactory();

    BaseServerFactory() {
        super(0);
    }

    @Override
    public final Server a() {
        s.b builder = new s.b();
        builder.b("http://" + NetworkConfig.INSTANCE.getHost() + ":8080");
        builder.a(h.x.a.a.f());
        return builder.d().b(Server.class);
    }
}
