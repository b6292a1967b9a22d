package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.bdgame.sdk.core.BaseRequest;
import com.baidu.bdgame.sdk.core.RequestDispatcher;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until a condition holds, and finds what the stand-in server received. */
public final class Await {

	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; the stand-in server received " + StandInServer.records());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the first request after the mark whose record starts with prefix, and returns that record. */
	public static String record(int mark, String prefix) {
		String[] found = new String[1];
		until(() -> (found[0] = find(mark, prefix)) != null);
		return found[0];
	}

	public static String find(int mark, String prefix) {
		List<String> records = StandInServer.records();
		for (String record : records.subList(mark, records.size())) {
			if (record.startsWith(prefix)) {
				return record;
			}
		}
		return null;
	}

	/** Sends a platform request and waits for its callback: code, message, data. */
	public static <T> Object[] send(BaseRequest<T> request) {
		Object[] result = new Object[3];
		RequestDispatcher.getInstance().enqueue(request, (code, desc, data) -> {
			result[0] = code;
			result[1] = desc;
			result[2] = data;
		});
		until(() -> result[0] != null);
		return result;
	}

	public static long count(int mark, String prefix) {
		List<String> records = StandInServer.records();
		return records.subList(mark, records.size()).stream().filter(r -> r.startsWith(prefix)).count();
	}
}
