/*
 * Collects a new user's name, surname, telephone and email and sends them through
 * ConnectAsyncTask.addPerson. registrationEnd copies the form into the str_ fields, shows progress
 * dialog 0 and starts the request. mHandler later reads a JSONObject from the message; on success
 * it saves the server's id and those fields in the private preferences file named by
 * USER_REGISTER, then closes the activity. Leaving with Back instead stores ID "-1" and
 * placeholder values under the same keys.
 */
package torratec.sharecar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class RegisterActivity extends Activity {
		
	public static final String USER_REGISTER = "MyUser";
	
	/**
	 * Hold the submitted values between registrationEnd and mHandler, which writes them to
	 * preferences when the reply arrives.
	 */
	String str_name = "";
	String str_surname = "";
	String str_telephone = "";
	String str_email = "";
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject result = (JSONObject) msg.obj;

			// A missing or non-integer success value counts as failure because of the 0 default; a
			// reply such as {"success":1,"id":"42"} stores ID "42".
			if (result.optInt("success", 0) == 1) {
				SharedPreferences settings = getSharedPreferences(USER_REGISTER, MODE_PRIVATE);
   				SharedPreferences.Editor editor = settings.edit();
				String str_aux_id = result.optString("id");
				editor.putString("ID", str_aux_id);
				editor.putString("Name", str_name);
				editor.putString("Surname", str_surname);
				editor.putString("Telephone", str_telephone);
				editor.putString("Email", str_email);
				editor.commit();
				// Both branches dismiss dialog 0, which registrationEnd shows before sending.
				dismissDialog(0);
				finish(); //Registered  
			} else {
				dismissDialog(0);
				Toast.makeText(getBaseContext(),
						"Problema conectando con el servidor. Vuelva a intentarlo",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	}
	
	public void onBackPressed(){
		Toast.makeText(getBaseContext(), "Usuario no registrado", Toast.LENGTH_SHORT).show();
		SharedPreferences settings = getSharedPreferences(USER_REGISTER, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
		// These placeholders overwrite any values stored earlier under the same keys.
		editor.putString("ID", "-1");
		editor.putString("Name", "name");
		editor.putString("Surname", "surname");
		editor.putString("Telephone", "telephone");
		editor.putString("Email", "email");
		editor.commit();
		super.onBackPressed();
	}
	
	public void registrationEnd(View view){
		EditText name = findViewById(R.id.id_name);
		str_name = name.getText().toString();
		
		EditText surname = findViewById(R.id.id_surname);
		str_surname = surname.getText().toString();
		
		EditText telephone = findViewById(R.id.id_telephone);
		str_telephone = telephone.getText().toString();
		
		EditText email = findViewById(R.id.id_email);
		str_email = email.getText().toString();
		
		showDialog(0);
		sendNewUser();
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			// Id 0 is the only dialog built, and any other id returns null; it cannot be
			// cancelled, so it stays until mHandler dismisses it.
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog)
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			((ProgressDialog) dialog).setMessage("Conectando con el chanchiserver");
			((ProgressDialog) dialog).setCancelable(false);
			break;
		}
		return dialog;
	}
	
	private void sendNewUser(){
		ConnectAsyncTask cat = new ConnectAsyncTask();
		cat.addPerson(str_name, str_surname, str_telephone, str_email, mHandler);
	}
}
