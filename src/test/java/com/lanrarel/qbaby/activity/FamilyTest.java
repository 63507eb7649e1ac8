/*
 * UI tests for the family around a baby: a second account joins by invitation code, the creator
 * invites the father by SMS, QQ and WeChat, and the creator changes a relative's role from the
 * family tree. The BabyTest static helpers set up accounts, codes, follows and screens. forResult
 * and result route a request for a result by hand, because Robolectric records the request but
 * never starts the child or returns its answer: the request intent is peeked and kept, the child
 * is built from it, and once the child finishes its result code and intent go back to the parent.
 * Server answers come in later, so toasts after requests are awaited with waitToast.
 */
package com.lanrarel.qbaby.activity;

import static com.lanrarel.qbaby.activity.BabyTest.clickIn;
import static com.lanrarel.qbaby.activity.BabyTest.code;
import static com.lanrarel.qbaby.activity.BabyTest.diary;
import static com.lanrarel.qbaby.activity.BabyTest.follow;
import static com.lanrarel.qbaby.activity.BabyTest.main;
import static com.lanrarel.qbaby.activity.BabyTest.title;
import static com.lanrarel.qbaby.activity.BabyTest.waitFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;

/** Family: joining by an invitation code, inviting, the family tree. */
public class FamilyTest extends QBabyTestCase {

	/** Starts the activity's last request for a result. */
	static <T extends android.app.Activity> T forResult(android.app.Activity from, Class<T> type) {
		// Takes the last request for a result off the shadow and asserts it names the expected
		// class before building that activity with setup().
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished child's result back to the activity that asked for it. */
	static void result(android.app.Activity child, android.app.Activity parent, Intent request) {
		// The child must already be finishing, so the result code and intent it set are final.
		assertTrue(child.isFinishing());
		ShadowActivity c = shadowOf(child);
		shadowOf(parent).receiveResult(request, c.getResultCode(), c.getResultIntent());
	}

	static void waitToast(final String text) throws Exception {
		// Polls until the latest toast equals the text, for messages that arrive after a server
		// answer.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	@Test
	public void joinsABabyWithAnInvitationCode() throws Exception {
		signUp();
		int id = addBaby("大宝").getBaby().getId();
		String code = code();
		signUp();
		MainFramentActvity main = main(null);
		NobabyActivity nobaby = next(main, NobabyActivity.class);
		click(nobaby, R.id.code_btn);
		InventActivity invent = next(nobaby, InventActivity.class);
		click(invent, R.ivt.btn);
		// An empty code is refused at once for its format.
		assertEquals("邀请码格式不正确，请检查", toast());
		EditText field = (EditText) invent.findViewById(R.ivt.code);
		field.setText("XXXXXX");
		click(invent, R.ivt.btn);
		// A six-character code gets past the format check but is refused later, so that toast is
		// awaited.
		waitToast("邀请码不正确或已经失效");
		field.setText(code);
		click(invent, R.ivt.btn);
		waitFinishing(invent);

		BabyAddFriendActivity join = next(invent, BabyAddFriendActivity.class);
		View form = join.getWindow().getDecorView();
		assertEquals("大宝", text(form, R.baby.name));
		assertEquals("2014-03-01", text(form, R.baby.birthday));
		click(join, R.baby.btn);
		assertEquals("请先选择您和宝贝的关系！", toast());

		// my role from the full list: 爷爷
		click(join, R.baby.relationRL);
		// peek leaves the request queued for forResult and keeps its intent to pair with the
		// child's result; the same pattern follows for the full list.
		Intent askRole = shadowOf(join).peekNextStartedActivityForResult().intent;
		BabyRelaitionActivity own = forResult(join, BabyRelaitionActivity.class);
		click(own, R.id.r1);
		Intent askAll = shadowOf(own).peekNextStartedActivityForResult().intent;
		BabyAllRelaitionActivity all = forResult(own, BabyAllRelaitionActivity.class);
		click(all, R.id.r3);
		// r3 in the full list is 爷爷; the result goes back to the role screen, whose own result
		// then goes back to the join form.
		result(all, own, askAll);
		assertEquals("爷爷", text(own.getWindow().getDecorView(), R.id.r));
		click(own, R.id.btn_ok);
		result(own, join, askRole);
		assertEquals("爷爷", text(form, R.baby.relation));

		click(join, R.baby.btn);
		waitFinishing(join);
		assertEquals("添加成功!", toast());
		// Joining starts a new main activity that opens on the joined baby.
		assertEquals("大宝", title(main(shadowOf(join).getNextStartedActivity())));
		Call call = new Call();
		call.service.sendGetBaby(id);
		assertEquals(MemberService.QGetBabyTag, call.await());
		assertEquals("爷爷", call.service.getRelationship().getRoleName());
		// The joiner is recorded as a relative with isCreater 0.
		assertEquals(0, call.service.getRelationship().getIsCreater());
	}

	@Test
	public void invitesTheFatherBySmsQqAndWeixin() throws Exception {
		signUp();
		addBaby("大宝");
		String code = code();
		LoginActivity.mTencent = null;
		MainFramentActvity main = main(null);
		// The father slot on the main tab opens the invite page for 爸爸, with the code filled in
		// after a server answer.
		clickIn(diary(main), R.id.fa_head);
		InventCodeActivity invite = next(main, InventCodeActivity.class);
		final View page = invite.getWindow().getDecorView();
		assertEquals("邀请爸爸加入", text(page, R.id.titlebar_tv_title));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.ivt.code).length() > 0;
			}
		});
		assertEquals(code, text(page, R.ivt.code));

		click(invite, R.ivt.msg);
		Intent sms = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS intent has no recipient; its body names the baby and ends with the code.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("记录大宝成长；我想邀请爸爸加入。安装应用输入邀请码：" + code));
		click(invite, R.ivt.qq);
		// The QQ and WeChat shares report their outcome as these toasts.
		assertEquals("onComplete: {\"ret\":0}", toast());
		click(invite, R.ivt.weixin);
		assertEquals("分享成功.", toast());
	}

	@Test
	public void theCreatorChangesARelativesRoleFromTheFamilyTree() throws Exception {
		// The mother creates 大宝, the uncle follows it as 舅舅, and the mother logs in again so the
		// tabs open as the creator.
		User mother = signUp();
		final int id = addBaby("大宝").getBaby().getId();
		String code = code();
		User uncle = signUp();
		follow(code, "舅舅");
		Call call = new Call();
		call.service.sendLoginRequest(mother);
		assertEquals(MemberService.QLoginRequestTag, call.await());

		MainFramentActvity main = main(null);
		ListView diaryList = (ListView) diary(main).findViewById(R.id.main_list);
		// The friends button sits in the first view of the main list, built at position 0.
		clickIn(diaryList.getAdapter().getView(0, null, diaryList), R.id.friends);
		BabyFriendsActivity tree = next(main, BabyFriendsActivity.class);
		final LinearLayout left = (LinearLayout) tree.findViewById(R.id.left_f_ll);
		// The relative is added to the left column after a server answer; exactly one child is
		// awaited.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return left.getChildCount() == 1;
			}
		});
		assertEquals(uncle.getNickname(), text(left.getChildAt(0), R.id.o_iv));
		assertEquals(View.VISIBLE, tree.findViewById(R.id.f_tree_left).getVisibility());
		// An empty father slot on the tree opens the father's invite page.
		click(tree, R.id.fa_pic);
		InventCodeActivity invite = next(tree, InventCodeActivity.class);
		assertEquals("邀请爸爸加入", text(invite.getWindow().getDecorView(), R.id.titlebar_tv_title));

		left.getChildAt(0).performClick();
		FriendInfoActivity info = next(tree, FriendInfoActivity.class);
		assertEquals("舅舅", text(info.getWindow().getDecorView(), R.user.relation));

		// 妈妈 is taken: refused with its text; then 叔叔
		click(info, R.user.m_relation);
		BabyRelaitionActivity own = next(info, BabyRelaitionActivity.class);
		click(own, R.id.r1);
		BabyAllRelaitionActivity all = next(own, BabyAllRelaitionActivity.class);
		click(all, R.id.r1);
		own = next(all, BabyRelaitionActivity.class);
		click(own, R.id.btn_ok);
		waitToast("该亲属关系已被绑定过");
		// After the refusal the same role screen stays open, so r1 is clicked on it again; r18 in
		// the full list is 叔叔.
		click(own, R.id.r1);
		all = next(own, BabyAllRelaitionActivity.class);
		click(all, R.id.r18);
		own = next(all, BabyRelaitionActivity.class);
		click(own, R.id.btn_ok);
		waitFinishing(own);
		assertEquals("修改成功", toast());
		// A successful change starts a new FriendInfoActivity, which must show the new role.
		info = next(own, FriendInfoActivity.class);
		assertEquals("叔叔", text(info.getWindow().getDecorView(), R.user.relation));

		call.service.sendGetBabyFriends();
		assertEquals(MemberService.QGetBabyFriendsTag, call.await());
		List<Relationship> members = call.service.getRelationships();
		// The baby has two members, the creator and the relative; the relative comes second and
		// must carry 叔叔 on this baby.
		assertEquals(2, members.size());
		assertEquals("叔叔", members.get(1).getRoleName());
		assertEquals(id, members.get(1).getBaby().getId());
	}
}
