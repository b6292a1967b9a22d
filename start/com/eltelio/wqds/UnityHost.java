package com.eltelio.wqds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The start: Android is played by Robolectric, Unity by standard input. Starts the stand-in server,
 * creates MyApplication and MainActivity, then takes one Unity call a line, such as
 * {@code PlatformLogin GameRoot} or {@code D9PayMent u1 order7 600 s1}, and calls the MainActivity
 * method of that name with those arguments ("" for an empty one). Between lines the main looper runs,
 * and after each line until the app is still, so that answers from the background arrive; at the end
 * of input it runs a while longer. The lines
 * {@code type <view> <text>}, {@code tap <view>}, {@code hold <view>} (a long tap) and {@code back} play the user at the screens the app
 * opens (a view named by its id or its text; see Screens), and each change of screen or toast is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");
	private static final String END = "\u0000end";

	@Test
	public void run() throws Exception {
		System.out.println("stand-in server on port " + StandInServer.start());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Screens screens = new Screens(main);
		screens.changes();
		BlockingQueue<String> lines = readLines();
		for (String line; !END.equals(line = lines.poll(20, TimeUnit.MILLISECONDS));) {
			if (line == null) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			} else if (!line.trim().isEmpty()) {
				call(main.get(), screens, line);
				settle(screens);
			}
			System.out.print(screens.follow().changes());
		}
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			System.out.print(screens.follow().changes());
			Thread.sleep(20);
		}
	}

	/** Lets the app work until its screen and the stand-in server have been still for half a second, at most ten seconds. */
	private static void settle(Screens screens) throws InterruptedException {
		String last = "";
		for (int still = 0, round = 0; still < 5 && round < 100; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			String now = screens.follow().describe() + StandInServer.records().size();
			still = now.equals(last) ? still + 1 : 0;
			last = now;
			System.out.print(screens.changes());
		}
	}

	private static BlockingQueue<String> readLines() {
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add(END);
		});
		reader.setDaemon(true);
		reader.start();
		return lines;
	}

	private static void call(MainActivity activity, Screens screens, String line) {
		List<String> words = new ArrayList<String>();
		for (Matcher m = ARG.matcher(line); m.find();) {
			words.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		String name = words.remove(0);
		System.out.println("> " + line);
		try {
			if (name.equals("type") && words.size() == 2) {
				screens.type(words.get(0), words.get(1));
				return;
			} else if (name.equals("tap") && words.size() == 1) {
				screens.tap(words.get(0));
				return;
			} else if (name.equals("hold") && words.size() == 1) {
				screens.hold(words.get(0));
				return;
			} else if (name.equals("back") && words.isEmpty()) {
				screens.back();
				return;
			}
		} catch (RuntimeException e) {
			System.out.println("failed: " + e.getMessage());
			return;
		}
		for (Method method : MainActivity.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == words.size()) {
				Class<?>[] types = method.getParameterTypes();
				Object[] args = new Object[types.length];
				for (int i = 0; i < args.length; i++) {
					String word = words.get(i);
					args[i] = types[i] == int.class ? (Object) Integer.parseInt(word)
							: types[i] == boolean.class ? (Object) Boolean.parseBoolean(word) : word;
				}
				try {
					Object result = method.invoke(activity, args);
					if (method.getReturnType() != void.class) {
						System.out.println("returned " + result);
					}
				} catch (Exception e) {
					System.out.println("failed: " + (e.getCause() != null ? e.getCause() : e));
				}
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		System.out.println("no MainActivity method " + name + " with " + words.size() + " arguments");
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(UnityHost.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
