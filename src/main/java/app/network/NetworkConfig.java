/*
 * Holds process-wide network state in static fields: the host, two tokens and two lazily built
 * Server clients. Each client comes from a ManagedLazy tied to changeNotifier and is built by a
 * factory that reads the host when it runs. setHost stores a non-empty host and then calls
 * refreshAll on that manager. Callers such as the BSD screen read getCachedToken and getServer on
 * each request.
 */
package app.network;

import com.evreza.app.model.LoginInfo;
import com.evreza.app.model.Server;
import com.evreza.app.model.TokenInfo;

import app.layout.LifecycleManager;
import app.layout.ManagedLazy;
import app.layout.ManagedLazyKt;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class NetworkConfig {
  // Property references handed to the server delegates
  static final KProperty[] serverProperties;

  public static final NetworkConfig INSTANCE;

  private static final LifecycleManager changeNotifier;

  private static String host;

  private static TokenInfo.Token token;

  private static TokenInfo.Token cachedToken;

  private static final ManagedLazy baseServerDelegate;

  private static final ManagedLazy serverDelegate;

  public static Server getBaseServer() {
    // Index 0 pairs the baseServer delegate with its property reference, and index 1 below pairs
    // the server delegate.
    return ((Server)baseServerDelegate.getValue(INSTANCE, serverProperties[0]));
  }

  public static TokenInfo.Token getToken() {
    return token;
  }

  public static Server getServer() {
    return ((Server)serverDelegate.getValue(INSTANCE, serverProperties[1]));
  }

  public static String getHost() {
    return host;
  }

  public static TokenInfo.Token getCachedToken() {
    return cachedToken;
  }

  public static void setToken(TokenInfo.Token token) {
    NetworkConfig.token = token;
  }

  public static void setLogin(LoginInfo.Login login) {
    // The login is not kept
  }

  public static void setHost(String value) {
    // An empty string is ignored, which leaves the host and the clients as they were.
    if (value.length() > 0) {
      host = value;
      changeNotifier.refreshAll();
    }
  }

  public static void setCachedToken(TokenInfo.Token cachedToken) {
    NetworkConfig.cachedToken = cachedToken;
  }

  private NetworkConfig() {}

  static {
    // Order matters: the property array and changeNotifier must exist before the two delegates are
    // created at the end. The host gets a default value, and both tokens start with zero and empty
    // values.
    KProperty[] properties = new KProperty[2];
    PropertyReference1Impl baseServerProperty = new PropertyReference1Impl(NetworkConfig.class,
        "baseServer", "getBaseServer()Lcom/evreza/app/model/Server;", 0);
    Reflection.property1(baseServerProperty);
    properties[0] = baseServerProperty;
    PropertyReference1Impl serverProperty = new PropertyReference1Impl(NetworkConfig.class,
        "server", "getServer()Lcom/evreza/app/model/Server;", 0);
    Reflection.property1(serverProperty);
    properties[1] = serverProperty;
    serverProperties = properties;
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
