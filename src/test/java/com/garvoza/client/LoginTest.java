/*
 * Robolectric tests cover phone code login: opening the login screen from the home map, checks on
 * the phone format and the agreement, the new member profile step, the member details stored after
 * login, logout, and a wrong code. codeSentTo finds the code the test server issued by testing
 * six-digit candidates until one matches, so tests never read the code directly.
 */
package com.garvoza.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.LoginActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.NewUserActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.util.EMUtil;
import com.garvoza.client.lib.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private LoginActivity openLogin() {
        MapActivity map = startApp();
        tap(map.findViewById(R.id.btn_user));
        LoginActivity login = open(LoginActivity.class);
        // The area code defaults to +86, and getCode prefixes that to the number.
        waitUntil(() -> "+86".equals(text(login, R.id.area_code)));
        return login;
    }

    /**
     * Asks a code for the number and types the one the server sent.
     */
    private void getCode(LoginActivity login, String number) {
        type(login, R.id.et_phone, number);
        tap(login.findViewById(R.id.get_code));
        // A countdown ending in "s" on the code button means the code request was accepted.
        waitUntil(() -> text(login, R.id.get_code).endsWith("s"));
        type(login, R.id.et_code, codeSentTo("+86-" + number));
    }

    private String codeSentTo(String phone) {
        String code = String.format("%06d", 0);
        // The loop checks "000000" twice, then each next value; a code 000042 is found on the
        // check after code has become "000042", and if nothing matches, "999999" is returned.
        for (int i = 0; i < 1000000 && !server.store().members().codeMatches(phone, code); i++) {
            code = String.format("%06d", i);
        }
        return code;
    }

    @Test
    public void newMemberLogsInWithCodeAndProfile() throws InterruptedException {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "123");
        tap(login.findViewById(R.id.get_code));
        // A three-digit number is refused before any code is requested.
        assertEquals(app.getString(R.string.phone_format), ShadowToast.getTextOfLatestToast());

        getCode(login, "13900000000");
        tap(login.findViewById(R.id.btn_login));
        // Login is refused until the agreement is ticked.
        assertEquals(app.getString(R.string.must_agree), ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.tv_agreement));
        Intent agreement = nextStarted(WebActivity.class);
        assertEquals(EMUtil.getAgreementUrl(), agreement.getStringExtra("this is web url"));

        tap(login.findViewById(R.id.ck_agreement));
        Thread.sleep(1600); // the login button takes one tap per 1.5 s
        tap(login.findViewById(R.id.btn_login));
        // A member without a profile is sent to the new user screen, and its result comes back to
        // the login screen.
        Intent fill = nextStarted(NewUserActivity.class);
        NewUserActivity newUser = Robolectric.buildActivity(NewUserActivity.class, fill).setup().get();
        type(newUser, R.id.et_name, "李四");
        tap(newUser.findViewById(R.id.btn_done));
        assertTrue(newUser.isFinishing());
        shadowOf(login).receiveResult(fill, Activity.RESULT_OK, shadowOf(newUser).getResultIntent());

        nextStarted(MapActivity.class);
        assertTrue(EMUtil.isLogin());
        // Login stores the phone, the name, the member's company and the hotline in the
        // preferences.
        assertEquals("+86-13900000000", App.getMyPreferences().getString("phone", null));
        assertEquals("李四", App.getMyPreferences().getString("user_name", null));
        assertEquals(1, App.getMyPreferences().getLong("memberCompanyId", 0));
        assertEquals("010-65550001", App.getMyPreferences().getString("hot line phone", null));
        assertTrue(login.isFinishing());

        EMUtil.loginOut(login);
        assertFalse(EMUtil.isLogin());
        // Logout clears the stored phone.
        assertEquals(null, App.getMyPreferences().getString("phone", null));
    }

    @Test
    public void wrongCodeShowsTheServerMessage() {
        // Issuing a code and logging in with it makes this number an existing member before the
        // screen opens.
        server.store().members().issueCode("+86-13900000000", 1);
        server.store().members().login("+86-13900000000", codeSentTo("+86-13900000000"), "李四", "先生");
        LoginActivity login = openLogin();
        getCode(login, "13900000000");
        type(login, R.id.et_code, "x");
        tap(login.findViewById(R.id.ck_agreement));
        tap(login.findViewById(R.id.btn_login));
        // The toast shows the server's error text, and the member stays logged out.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(EMUtil.isLogin());
    }
}
