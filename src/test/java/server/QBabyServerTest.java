package server;

import static org.junit.Assert.assertEquals;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;

import org.junit.Test;

/** The stand-in server through the app's own MemberService. */
public class QBabyServerTest extends QBabyTestCase {

	@Test
	public void logsInWithTheRightPasswordOnly() throws Exception {
		User user = signUp();
		Call call = new Call();
		user.setPassword("wrong");
		call.service.sendLoginRequest(user);
		assertEquals("FE018", call.await());
		user.setPassword("pw");
		call.service.sendLoginRequest(user);
		assertEquals(MemberService.QLoginRequestTag, call.await());
	}
}
