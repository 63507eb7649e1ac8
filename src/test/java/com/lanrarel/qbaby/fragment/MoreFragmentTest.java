/*
 * Exercises the entries of the 更多 tab. The points test works out the expected total from the
 * server's own answer to adding an entry and waits for ScoresActivity to show it. The other tests
 * check the notice list against three fixed notices, check that feedback refuses blank text, and
 * check that without log-in only 关于我们 opens while every other entry leads to LoginActivity.
 */
package com.lanrarel.qbaby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.AboutUsActivity;
import com.lanrarel.qbaby.activity.LoginActivity;
import com.lanrarel.qbaby.activity.MainFramentActvity;
import com.lanrarel.qbaby.activity.NewsActivity;
import com.lanrarel.qbaby.activity.ReplyActivity;
import com.lanrarel.qbaby.activity.ScoresActivity;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.BussinessUtil;
import com.lanrarel.qbaby.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** From the 更多 tab: my points, system notices, feedback, about us. */
public class MoreFragmentTest extends QBabyTestCase {

	private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Test
	public void scoresShowLevelAndPointsAsTheServerCountsThem() throws Exception {
		signUp();
		Jour jour = new Jour();
		jour.setType(1);
		jour.setTextDesp("第一次翻身");
		jour.setBaby(addBaby("大宝").getBaby());
		Call call = new Call();
		call.service.sendGetUInfo();
		assertEquals(MemberService.QGetUInfoTag, call.await());
		// Points before the entry, read after sendGetUInfo has refreshed the stored user.
		int scores = db.getUser().getScores();
		call.service.sendAddJour(jour);
		assertEquals(MemberService.QAddJourTag, call.await());
		// The expected total is the old points plus the coins the server reports for this entry,
		// for example 10 and 5 give "15".
		final String expected = String.valueOf(scores + call.service.getScoresResult().getAddCoins());
		// Guards that the entry earned something; with zero coins the screen check below could
		// pass without any counting.
		assertNotEquals(String.valueOf(scores), expected);
		addBaby("二宝"); // 记录页只显示当前的宝贝

		MainFramentActvity main = moreTab();
		click(main, R.more.myscores);
		ScoresActivity s = next(main, ScoresActivity.class);
		final View v = s.getWindow().getDecorView();
		// ScoresActivity loads its figures asynchronously, so the test polls the points text
		// instead of reading it once.
		waitUntil(() -> expected.equals(text(v, R.user.scores_num)));
		User u = db.getUser();
		assertEquals(String.valueOf(u.getLevel()), text(v, R.user.lever_num));
		// The level shows twice: as its number, and as the name BussinessUtil.getLevel gives for
		// that number.
		assertEquals(BussinessUtil.getLevel(u.getLevel()), text(v, R.user.lever));
	}

	@Test
	public void listsTheSystemNotices() throws Exception {
		signUp();
		MainFramentActvity main = moreTab();
		click(main, R.more.news);
		NewsActivity news = next(main, NewsActivity.class);
		final ListView list = (ListView) news.findViewById(R.news.list);
		waitUntil(() -> list.getAdapter() != null);
		// The list is filled once an adapter arrives; the server returns three notices, and the
		// first row's title, content and time are fixed texts.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("欢迎使用萌滴宝贝", text(row, R.news.title));
		assertEquals("记录宝贝成长的点点滴滴，邀请家人一起来看。", text(row, R.news.content));
		assertEquals("2015-06-01 09:00:00", text(row, R.news.datetime));
	}

	@Test
	public void sendsFeedbackButNotAnEmptyOne() throws Exception {
		signUp();
		MainFramentActvity main = moreTab();
		click(main, R.more.reply);
		final ReplyActivity reply = next(main, ReplyActivity.class);
		EditText text = (EditText) reply.findViewById(R.id.reply);
		// Spaces only count as empty, so the input is trimmed before the check and no request is
		// sent.
		text.setText("  ");
		click(reply, R.reply.btn);
		assertEquals("请输入您的意见", toast());

		text.setText("希望能导出相册");
		click(reply, R.reply.btn);
		waitUntil(() -> reply.isFinishing());
		assertEquals("提交成功，谢谢您的意见", toast());
	}

	@Test
	public void aboutUsIsOpenToAllAndTheRestAsksToLogIn() throws Exception {
		MainFramentActvity main = moreTab();
		click(main, R.more.about_us);
		AboutUsActivity about = next(main, AboutUsActivity.class);
		assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.titlebar_tv_title));

		// No signUp here: each of these entries, clicked while logged out, starts LoginActivity
		// instead of its own screen.
		for (int id : new int[] { R.id.userRL, R.more.news, R.more.reply, R.more.myscores, R.more.add_baby }) {
			click(main, id);
			assertEquals(LoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
