package app.network;

import com.evreza.app.model.LoginInfo;
import com.evreza.app.model.Server;
import com.evreza.app.model.TokenInfo;

import app.layout.LifecycleManager;
import app.layout.ManagedLazy;
import app.layout.ManagedLazyKt;

import e.w.d.m;
import e.w.d.r;
import e.y.e_2;

public final class NetworkConfig {
  // Property references handed to the server delegates
  static final e_2[] $$delegatedProperties;

  public static final NetworkConfig INSTANCE;

  private static final LifecycleManager changeNotifier;

  private static String host;

  private static TokenInfo.Token token;

  private static TokenInfo.Token cachedToken;

  private static final ManagedLazy baseServerDelegate;

  private static final ManagedLazy serverDelegate;

  public final Server getBaseServer() {
    return ((Server)baseServerDelegate.getValue(this, $$delegatedProperties[0]));
  }

  public final TokenInfo.Token getToken() {
    return token;
  }

  public final Server getServer() {
    return ((Server)serverDelegate.getValue(this, $$delegatedProperties[1]));
  }

  public final String getHost() {
    return host;
  }

  public final TokenInfo.Token getCachedToken() {
    return cachedToken;
  }

  public final void setToken(TokenInfo.Token token) {
    NetworkConfig.token = token;
  }

  public final void setLogin(LoginInfo.Login login) {
    // The login is not kept
  }

  public final void setHost(String value) {
    if (value.length() > 0) {
      host = value;
      changeNotifier.reset();
    }
  }

  public final void setCachedToken(TokenInfo.Token cachedToken) {
    NetworkConfig.cachedToken = cachedToken;
  }

  private NetworkConfig() {}

  static {
    e_2[] properties = new e_2[2];
    m baseServerProperty = new m(NetworkConfig.class,
        "baseServer", "getBaseServer()Lcom/evreza/app/model/Server;", 0);
    r.c(baseServerProperty);
    properties[0] = baseServerProperty;
    m serverProperty = new m(NetworkConfig.class,
        "server", "getServer()Lcom/evreza/app/model/Server;", 0);
    r.c(serverProperty);
    properties[1] = serverProperty;
    $$delegatedProperties = properties;
    INSTANCE = new NetworkConfig();
    changeNotifier = ManagedLazyKt.newManager();
    host = "0.0.0.0";
    token = new TokenInfo.Token(0, "", "", 0);
    cachedToken = new TokenInfo.Token(0, "", "", 0);
    new LoginInfo.Login(0);
    baseServerDelegate = ManagedLazyKt.managedLazy(changeNotifier, BaseServerFactory.INSTANCE);
    serverDelegate = ManagedLazyKt.managedLazy(changeNotifier, ServerFactory.INSTANCE);
  }
}
