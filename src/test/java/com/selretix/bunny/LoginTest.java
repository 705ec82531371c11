package com.selretix.bunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selretix.bunny.bean.UserBean;
import com.selretix.bunny.core.Session;
import com.selretix.bunny.utils.GsonUtils;
import com.selretix.bunny.utils.SpUtils;

import org.junit.Test;

/** Job 3: sign in with phone and SMS code. */
public class LoginTest extends AppTestBase {

    @Test
    public void smsCodeSignsIn() throws Exception {
        loginAs("13900000002");
        assertFalse(Session.getInstance(app()).getToken().isEmpty());
        UserBean user = SpUtils.getUserBean(app(), GsonUtils.getInstance());
        assertEquals(102L, user.id);
        assertEquals("膝盖快好了", user.nickName);
    }
}
