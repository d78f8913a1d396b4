package com.garrilix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilix.activity.FirstActivity;
import com.garrilix.activity.LoginActivity;
import com.garrilix.activity.MainActivity;
import com.garrilix.activity.R;
import com.garrilix.search.FeatureFlag;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Tests through the assistant page (MainActivity's page 0) as a guest reaches it from the app's start. */
public abstract class AssistantPage extends AppTest {
	protected ActivityController<MainActivity> mainScreen;
	protected MainActivity main;
	protected FirstActivity page;

	@Before
	public final void nextInputIsNoCity() {
		FeatureFlag.enabled = true;
	}

	/** The launcher, its splash, then the main screen; waits for the server's greeting. */
	protected void openAssistant() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		main = mainScreen.get();
		page = (FirstActivity) main.getLocalActivityManager().getActivity("FirstActivity");
		waitFor(() -> rows().contains("精灵助理"));
	}

	/** Types into the input box and presses send, as a user does. */
	protected void type(String text) {
		page.findViewById(R.id.inputBox).performClick();
		((TextView) page.findViewById(R.id.inputBox)).setText(text);
		page.findViewById(R.id.addPlus).performClick();
	}

	/** The texts of the page's list, row by row, as the list draws them. */
	protected String rows() {
		ListView list = (ListView) page.findViewById(R.id.resultList);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			text.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return text.toString();
	}

	/** The shown texts of a view and its children, one a line. */
	protected static String texts(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	protected static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}
}
