/*
 * Process-wide cache that reads the signed-in Google account from the
 * "com.google.android.gms.signin" preferences file. getInstance creates one instance from the
 * application context while holding instanceLock. getSignedInAccount reads the default account id,
 * then the JSON stored under "googleSignInAccount:<id>", and passes it to GoogleSignInAccount.q. A
 * missing id, missing JSON or a JSONException gives null.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

import checks.Checks;

public class SignInCache {
  private static final Lock instanceLock = new ReentrantLock();
  private static SignInCache instance;

  private final Lock cacheLock = new ReentrantLock();
  private final SharedPreferences prefs;

  SignInCache(Context appContext) {
    // Mode 0 is Context.MODE_PRIVATE.
    prefs = appContext.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  public static SignInCache getInstance(Context context) {
    Checks.checkNotNull(context);
    instanceLock.lock();
    try {
      if (instance == null) {
        instance = new SignInCache(context.getApplicationContext());
      }
      return instance;
    } finally {
      instanceLock.unlock();
    }
  }

  public GoogleSignInAccount getSignedInAccount() {
    String accountId = readString("defaultGoogleSignInAccount");
    if (!TextUtils.isEmpty(accountId)) {
      String json = readString(buildKey("googleSignInAccount", accountId));
      if (json != null) {
        try {
          return GoogleSignInAccount.q(json);
        } catch (JSONException e) {
          // unreadable stored account data yields no account
        }
      }
    }
    return null;
  }

  protected final String readString(String key) {
    cacheLock.lock();
    try {
      // Returns null when the key is absent. cacheLock serializes reads.
      return prefs.getString(key, null);
    } finally {
      cacheLock.unlock();
    }
  }

  /**
   * For example, "googleSignInAccount" and "42" give "googleSignInAccount:42", and the initial
   * capacity of 1 + 19 + 2 = 22 fits it exactly. A null username is written as "null".
   */
  private static final String buildKey(String keyName, String username) {
    final StringBuilder sb = new StringBuilder(1 + keyName.length() + String.valueOf(username).length());
    sb.append(keyName).append(":").append(username);
    return sb.toString();
  }
}
