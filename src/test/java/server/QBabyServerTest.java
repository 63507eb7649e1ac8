package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.activity.model.AddCollect;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.SearchFactor;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.JsonUtil;

import org.junit.Test;

/** The stand-in server through the app's own MemberService. */
public class QBabyServerTest extends QBabyTestCase {

	@Test
	public void logsInWithTheRightPasswordOnlyAndKeepsNamesUnique() throws Exception {
		User user = signUp();
		Call call = new Call();
		user.setPassword("wrong");
		call.service.sendLoginRequest(user);
		assertEquals("FE018", call.await());
		user.setPassword("pw");
		call.service.sendLoginRequest(user);
		assertEquals(MemberService.QLoginRequestTag, call.await());

		call.service.sendRegister(user);
		assertEquals("FE012", call.await());
	}

	@Test
	public void listsTheBabiesAdded() throws Exception {
		signUp();
		Relationship added = addBaby("豆豆");
		Call call = new Call();
		call.service.sendGetBabies();
		assertEquals(MemberService.QGetBabiesTag, call.await());
		assertEquals(1, call.service.getRelationships().size());
		Relationship listed = call.service.getRelationships().get(0);
		assertEquals(added.getBaby().getId(), listed.getBaby().getId());
		assertEquals("豆豆", listed.getBaby().getNickname());
		assertEquals("妈妈", listed.getRoleType());
	}

	@Test
	public void findsAnAddedJournalAndTakesOnePraiseEach() throws Exception {
		signUp();
		Relationship r = addBaby("豆豆");
		long id = addJour(r, "第一次翻身");

		Call call = new Call();
		SearchFactor factor = new SearchFactor();
		factor.setBabyId(r.getBaby().getId());
		factor.setPage(new Page());
		factor.setWord("翻身");
		call.service.sendSeachJours(factor);
		assertEquals(MemberService.QSeachJoursTag, call.await());
		assertEquals(1, call.service.getPagedObject().getList().size());
		Jour found = call.service.getPagedObject().getList().get(0);
		assertEquals(id, found.getId());
		assertEquals("第一次翻身", found.getTextDesp());

		call.service.sendAddJPraise(id);
		assertEquals(MemberService.QAddJPraiseTag, call.await());
		call.service.sendAddJPraise(id);
		assertEquals("FE025", call.await());
	}

	@Test
	public void favouritesAnAlbumOnce() throws Exception {
		signUp();
		Call call = new Call();
		AddCollect favour = new AddCollect();
		favour.setContentId("1");
		favour.setSortId("3");
		call.service.sendAddCollect(favour);
		assertEquals(MemberService.QAddCollectTag, call.await());
		call.service.sendAddCollect(favour);
		assertEquals("FE029", call.await());
	}

	@Test
	public void joinsABabyOnlyWithItsInvitationCode() throws Exception {
		signUp();
		Relationship mother = addBaby("豆豆");
		Call call = new Call();
		call.service.getInventCode();
		assertEquals(MemberService.QGetInventCodeTag, call.await());
		String code = call.service.getCode();
		assertNotNull(code);

		signUp();
		call.service.sendInvent("nope00");
		assertEquals("FE015", call.await());
		call.service.sendInvent(code);
		assertEquals(MemberService.QSendInventTag, call.await());
		Baby baby = call.service.getBaby();
		assertEquals(mother.getBaby().getId(), baby.getId());

		Relationship father = new Relationship();
		father.setBaby(baby);
		father.setUser(new User(JsonUtil.getUserId()));
		father.setIsFamily(1);
		father.setIsParent(1);
		father.setRoleType("爸爸");
		father.setRoleName("爸爸");
		call.service.sendSetRelationship(father);
		assertEquals(MemberService.QSetRelationshipTag, call.await());
		call.service.sendGetBabies();
		assertEquals(MemberService.QGetBabiesTag, call.await());
		assertEquals("爸爸", call.service.getRelationships().get(0).getRoleType());
	}

	@Test
	public void keepsABabyThatHasRecords() throws Exception {
		signUp();
		Relationship r = addBaby("豆豆");
		addJour(r, "会笑了");
		Call call = new Call();
		call.service.sendDelBaby(r.getBaby().getId());
		assertEquals("FE030", call.await());
		call.service.sendGetBabies();
		assertEquals(MemberService.QGetBabiesTag, call.await());
		assertEquals(1, call.service.getRelationships().size());
	}

	private static long addJour(Relationship r, String text) throws Exception {
		Jour jour = new Jour();
		jour.setType(1);
		jour.setTextDesp(text);
		jour.setJourWhen("2015-05-01");
		jour.setBaby(r.getBaby());
		jour.setUser(new User(JsonUtil.getUserId()));
		Call call = new Call();
		call.service.sendAddJour(jour);
		assertEquals(MemberService.QAddJourTag, call.await());
		return call.service.getScoresResult().getjId();
	}
}
