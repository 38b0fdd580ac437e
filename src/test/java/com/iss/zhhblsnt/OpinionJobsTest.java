/*
 * Drives the evaluation and feedback screens against the shared test server and checks both the
 * input checks and what ends up stored. The evaluation test logs in, waits for the screen to load
 * that user's earlier evaluation, submits one evaluation, and then reopens the screen. The
 * reopened screen must show the stored rating and text read-only. The feedback test needs no
 * login. It checks that blank text can't be sent and that sent text lands in the feedbacks table.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.slidingmenu.EvaluateActivity;
import com.iss.zhhblsnt.activity.slidingmenu.FeedBackActivity;
import com.iss.zhhblsnt.tools.BaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: evaluate the app, send feedback. */
@RunWith(RobolectricTestRunner.class)
public class OpinionJobsTest extends AccountJobsBase {

	@Test
	public void evaluateOnceThenReadOnly() {
		logIn("13800000002");
		String id = BaseHelper.getInstance().getCurrentUser(app).getId();
		EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent(app, EvaluateActivity.class));
		// The form is only acted on once the request for this user's evaluation has gone out and
		// the loading view is hidden, so the clicks below don't hit a screen still waiting for
		// that answer.
		waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("getSysUserEvaluation/" + id))
				&& evaluate.findViewById(R.id.main_nodata_loading).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, evaluate.findViewById(R.id.evaluate_submit).getVisibility());
		((RatingBar) evaluate.findViewById(R.id.room_ratingbar)).setRating(3);
		// Setting the rating updates the satisfaction label at once, so a rating of 3 shows the
		// level-3 text.
		assertEquals(evaluate.getString(R.string.slidingmenu_satisfiy_3), text(evaluate.getWindow().getDecorView(), R.id.tv_satisfaction));
		click(evaluate, R.id.evaluate_submit);
		// A rating with empty text is refused with a toast, and nothing is sent.
		assertEquals(evaluate.getString(R.string.slidingmenu_not_null), toast());
		type(evaluate, R.id.evatluate_et, "空气预报很准");
		click(evaluate, R.id.evaluate_submit);
		// The submit button going away is the sign that the server took the evaluation.
		waitFor(() -> evaluate.findViewById(R.id.evaluate_submit).getVisibility() == View.GONE);
		JSONObject row = server.find("evaluations", "userId", id);
		assertEquals(3, row.getIntValue("score"));
		assertEquals("空气预报很准", row.getString("content"));

		// A second screen for the same user must show the stored row rather than a blank form.
		EvaluateActivity again = open(EvaluateActivity.class, new Intent(app, EvaluateActivity.class));
		waitFor(() -> "空气预报很准".equals(text(again.getWindow().getDecorView(), R.id.evatluate_et)));
		RatingBar rating = (RatingBar) again.findViewById(R.id.room_ratingbar);
		assertEquals(3f, rating.getRating(), 0f);
		// isIndicator means the rating bar no longer reacts to touch, so the stored score can't be
		// changed here.
		assertTrue(rating.isIndicator());
		assertEquals(again.getString(R.string.slidingmenu_evaluated), text(again.getWindow().getDecorView(), R.id.tv_evaluate_evaluate));
		assertEquals(View.GONE, again.findViewById(R.id.evaluate_submit).getVisibility());
	}

	@Test
	public void feedback() {
		FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
		View submit = feedback.findViewById(R.id.feedback_submit);
		type(feedback, R.id.feedback_et, "   ");
		// Text of spaces only counts as empty, so the button must not be both clickable and
		// enabled.
		assertFalse(submit.isClickable() && submit.isEnabled());
		type(feedback, R.id.feedback_et, "希望增加噪声数据");
		click(feedback, R.id.feedback_submit);
		// The screen finishes itself once the server accepts the feedback; the toast is read only
		// after that.
		waitFor(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.feedback_success), toast());
		assertEquals("希望增加噪声数据", server.find("feedbacks", "comments", "希望增加噪声数据").getString("comments"));
	}
}
