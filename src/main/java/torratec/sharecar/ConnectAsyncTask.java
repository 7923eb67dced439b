package torratec.sharecar;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Talks to the server off the main thread. Each call sends one request and hands its Handler one
 * Message whose obj is the answer as a JSONObject; an unreachable server or an answer that is not
 * JSON gives an empty JSONObject, so the screen takes its retry path.
 */
public class ConnectAsyncTask extends AsyncTask<String, Void, JSONObject> {

	/**
	 * The server's address: by default the stand-in in stubs/ on this machine.
	 */
	public static String server = "http://localhost:8080/";

	private Handler mHandler;

	public void addPerson(String name, String surname, String telephone,
			String email, Handler handler) {
		send(handler, "add_person", "name", name, "surname", surname, "phone",
				telephone, "mail", email);
	}

	public void addCar(String origin, String destination, String date,
			String time, String seats, String owner, Handler handler) {
		send(handler, "add_car", "origin", origin, "destination", destination,
				"date", date, "time", time, "seats", seats, "owner", owner);
	}

	public void queryCars(String place, Handler handler) {
		send(handler, "query_cars", "place", place);
	}

	/**
	 * Requests server + path with the given name and value pairs as its query.
	 */
	protected void send(Handler handler, String path, String... params) {
		mHandler = handler;
		Uri.Builder uri = Uri.parse(server + path).buildUpon();
		for (int i = 0; i < params.length; i += 2) {
			uri.appendQueryParameter(params[i], params[i + 1]);
		}
		execute(uri.build().toString());
	}

	@Override
	protected JSONObject doInBackground(String... url) {
		try (InputStream in = new URL(url[0]).openStream();
				Scanner scanner = new Scanner(in, "UTF-8")) {
			return new JSONObject(scanner.useDelimiter("\\A").next());
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		mHandler.sendMessage(mHandler.obtainMessage(0, result));
	}
}
