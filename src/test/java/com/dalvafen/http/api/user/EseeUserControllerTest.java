package com.dalvafen.http.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.HttpTestSupport.Result;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.pojo.user.LoginUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EseeUserControllerTest {

    private CloudApiServer mServer;
    private BaseUserController mUsers;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        mUsers = OpenAPIManager.getInstance().getUserController();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private Result<LoginUserInfo> login(String user, String password) throws InterruptedException {
        Result<LoginUserInfo> result = new Result<>();
        mUsers.login(user, password, LoginUserInfo.class, result);
        return result.await();
    }

    @Test
    public void loginAcceptsTheRightPasswordAndRejectsAWrongOne() throws Exception {
        HttpTestSupport.register(mServer, "amy@example.com", "secret1");

        Result<LoginUserInfo> right = login("amy@example.com", "secret1");
        assertEquals(1, right.code);
        assertNotNull(right.value.getAccess_token());

        Result<LoginUserInfo> wrong = login("amy@example.com", "secret2");
        assertEquals(-2, wrong.code);
        assertEquals(CloudApiServer.PASSWORD_NOT_MATCH, wrong.value.getError());
    }

    @Test
    public void registrationNeedsTheCaptchaDrawn() throws Exception {
        String captcha = HttpTestSupport.captchaToken(mServer);
        Result<LoginUserInfo> wrong = new Result<>();
        mUsers.registerByUserName("ann@example.com", captcha, mServer.captchaValue(captcha) + 100, LoginUserInfo.class, wrong);
        assertEquals(-2, wrong.await().code);
        assertEquals(CloudApiServer.CAPTCHA_FAILED, wrong.value.getError());

        captcha = HttpTestSupport.captchaToken(mServer);
        Result<LoginUserInfo> right = new Result<>();
        mUsers.registerByUserName("ann@example.com", captcha, mServer.captchaValue(captcha), LoginUserInfo.class, right);
        assertEquals(1, right.await().code);
    }

    @Test
    public void registrationNeedsTheCodeThatWasSent() throws Exception {
        String captcha = HttpTestSupport.captchaToken(mServer);
        Result<LoginUserInfo> asked = new Result<>();
        mUsers.registerByUserName("bob@example.com", captcha, mServer.captchaValue(captcha), LoginUserInfo.class, asked);
        assertEquals(1, asked.await().code);
        String code = mServer.lastCodeSentTo("bob@example.com");

        Result<LoginUserInfo> wrongCode = new Result<>();
        mUsers.setUserPassword("bob@example.com", "pw", code.equals("000000") ? "111111" : "000000", LoginUserInfo.class, wrongCode);
        assertEquals(-2, wrongCode.await().code);
        assertEquals(CloudApiServer.VERIFY_CODE_ERROR, wrongCode.value.getError());

        Result<LoginUserInfo> rightCode = new Result<>();
        mUsers.setUserPassword("bob@example.com", "pw", code, LoginUserInfo.class, rightCode);
        assertEquals(1, rightCode.await().code);
        assertEquals(1, login("bob@example.com", "pw").code);
    }

    @Test
    public void resetPasswordWithTheCodeReplacesThePassword() throws Exception {
        HttpTestSupport.register(mServer, "cat@example.com", "old-pw");

        Result<LoginUserInfo> asked = new Result<>();
        String captcha = HttpTestSupport.captchaToken(mServer);
        mUsers.getResetPwdVerifyCode("cat@example.com", true, captcha, mServer.captchaValue(captcha), LoginUserInfo.class, asked);
        assertEquals(1, asked.await().code);
        Result<LoginUserInfo> reset = new Result<>();
        mUsers.resetPwdByVerifyCode("cat@example.com", mServer.lastCodeSentTo("cat@example.com"), "new-pw", LoginUserInfo.class, reset);
        assertEquals(1, reset.await().code);

        assertEquals(1, login("cat@example.com", "new-pw").code);
        assertNotEquals(1, login("cat@example.com", "old-pw").code);
    }
}
