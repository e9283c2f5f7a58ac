// Stand-in for B4A's HttpUtils2Service (httputils2service, from the HTTP library): runs jobs with okhttp off the main thread.
package org.valdevia.miravision.caller.nokiosk.app;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class httputils2service {
	static OkHttpClient client;

	public static String _process_globals() {
		client = new OkHttpClient();
		return "";
	}

	/** A link that is no URL, a refused connection, a timeout or an error status ends the job unsuccessful. */
	static void _submitjob(final httpjob job) {
		HttpUrl url = HttpUrl.parse(job.url);
		if (url == null) {
			job.complete(false, "");
			return;
		}
		OkHttpClient c = client.newBuilder().callTimeout(job.request.timeout, TimeUnit.MILLISECONDS).build();
		c.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				job.complete(false, "");
			}

			public void onResponse(Call call, Response response) throws IOException {
				try (Response r = response) {
					job.complete(r.isSuccessful(), r.body().string());
				}
			}
		});
	}
}
