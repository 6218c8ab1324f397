// Stand-in for WeChat's web API (sign-in), https://api.weixin.qq.com on port 443 of the address the hosts file gives it:
// /sns/oauth2/access_token turns a code issued by issueCode into openid, unionid and an access token,
// /sns/userinfo answers the user for that token. Its key pair is the test JVM's trust store
// (javax.net.ssl.trustStore, made by the build with keytool for CN api.weixin.qq.com).
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WeChatApi {

	/** A WeChat user as the web API knows it. */
	public static class User {
		public final String unionId;
		public final String openId = "o" + StandIns.token(27);
		public String nickname;

		User(String unionId) {
			this.unionId = unionId;
		}
	}

	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final Map<String, User> codes = new ConcurrentHashMap<>();
	private final Map<String, User> tokens = new ConcurrentHashMap<>();
	private final HttpsServer server;

	WeChatApi() throws Exception {
		String store = System.getProperty("javax.net.ssl.trustStore");
		if (store == null) {
			throw new IllegalStateException("javax.net.ssl.trustStore (the stand-in's key store) is not set");
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("api.weixin.qq.com", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/sns/oauth2/access_token", this::accessToken);
		server.createContext("/sns/userinfo", this::userInfo);
		server.start();
	}

	/**
	 * Signs the user in as WeChat would: returns a one-time code for the app to receive in
	 * SendAuth.Resp. The same union id keeps the same openid.
	 */
	public String issueCode(String unionId, String nickname) {
		User user = users.computeIfAbsent(unionId, User::new);
		user.nickname = nickname;
		String code = StandIns.token(32);
		codes.put(code, user);
		return code;
	}

	public User user(String unionId) {
		return users.get(unionId);
	}

	private void accessToken(HttpExchange ex) throws IOException {
		String code = StandIns.query(ex).get("code");
		User user = code == null ? null : codes.remove(code);
		JsonObject r = new JsonObject();
		if (user == null) {
			r.addProperty("errcode", 40029);
			r.addProperty("errmsg", "invalid code");
		} else {
			String token = StandIns.token(40);
			tokens.put(token, user);
			r.addProperty("access_token", token);
			r.addProperty("expires_in", 7200);
			r.addProperty("refresh_token", StandIns.token(40));
			r.addProperty("openid", user.openId);
			r.addProperty("scope", "snsapi_userinfo");
			r.addProperty("unionid", user.unionId);
		}
		json(ex, r);
	}

	private void userInfo(HttpExchange ex) throws IOException {
		Map<String, String> q = StandIns.query(ex);
		User user = tokens.get(String.valueOf(q.get("access_token")));
		JsonObject r = new JsonObject();
		if (user == null || !user.openId.equals(q.get("openid"))) {
			r.addProperty("errcode", 40001);
			r.addProperty("errmsg", "invalid credential");
		} else {
			r.addProperty("openid", user.openId);
			r.addProperty("nickname", user.nickname);
			r.addProperty("sex", 1);
			r.addProperty("headimgurl", "");
			r.addProperty("unionid", user.unionId);
		}
		json(ex, r);
	}

	private static void json(HttpExchange ex, JsonObject r) throws IOException {
		StandIns.reply(ex, 200, "application/json; charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	void reset() {
		users.clear();
		codes.clear();
		tokens.clear();
	}

	void stop() {
		server.stop(0);
	}
}
