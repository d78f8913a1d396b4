/*
 * Lets the user set a new password for the mobile number passed in under "mobileNum". The get-code
 * button and the create button each show a progress dialog and start a new ResetPassWorker with
 * this activity, after raising codeRequested or submitting. ResetPassHandler is built in the
 * constructor, so it exists before any worker does. The create path goes on only when all three
 * fields pass InputValidator and the two passwords match.
 */
package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilix.util.DialogUtils;
import com.garrilix.util.InputValidator;
import com.garrilix.util.ToastUtil;

public class ResetPassActivity extends Activity implements OnClickListener {
	Handler	uiHandler;
  /* 线程状态标记 */
  boolean codeRequested;
  /**
   * Raised just before a submit worker starts. While it stays true, a further create tap only
   * shows the pwd_not_match toast, and nothing in this class lowers it.
   */
  boolean submitting;

  private EditText codeEdit;
  private EditText confirmEdit;
  private EditText passwordEdit;
  private String confirmPassword;
  String mobileNumber;
  String password;
  ProgressDialog progressDialog;
  /**
   * Replaced by a new worker on every get-code or create request.
   */
  ResetPassWorker requestThread;
  String verifyCode;
  private InputMethodManager inputMethodManager;

  public ResetPassActivity()
  {
	this.uiHandler = new ResetPassHandler(this);
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Unknown ids return at once; the create case below has no body and drops out of the switch
    // into the submit code.
    default:
  	  return;
    case R.id.title_btn_back:
      finish();
      return ;
    case R.id.get_code:
    	if(inputMethodManager.isActive())
    	{
    		inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(),0);
    	}
      // Raised before the worker starts, so the flag is already in place when the worker runs.
      this.codeRequested = true;
      this.progressDialog = DialogUtils.createProgressDialog(this, R.string.acquiring_confirm_code);
      this.progressDialog.show();
      this.requestThread = new ResetPassWorker(this);
      this.requestThread.start();
      return;
    case R.id.create:
    }

    if(inputMethodManager.isActive())
	{
		inputMethodManager.hideSoftInputFromWindow(confirmEdit.getWindowToken(),0);
	}
    
    this.password = this.passwordEdit.getText().toString();
    this.confirmPassword = this.confirmEdit.getText().toString();
    this.verifyCode = this.codeEdit.getText().toString();
    // Each field is checked on its own and every failing one gets its own toast, so an all-empty
    // form queues three toasts.
    boolean passwordValid = InputValidator.isValid(this.password);
    boolean confirmValid = InputValidator.isValid(this.confirmPassword);
    boolean codeValid = InputValidator.isValid(this.verifyCode);
    if (!passwordValid) {
    	ToastUtil.show(getApplicationContext(), R.string.input_pwd);
    }
    if (!confirmValid) {
    	ToastUtil.show(getApplicationContext(), R.string.input_pwd_again);
    }
    if (!codeValid) {
    	ToastUtil.show(getApplicationContext(), R.string.input_verify_code);
    }
    if (passwordValid && confirmValid && codeValid){
    	// A password mismatch and a submit already under way both end in the same pwd_not_match
    	// toast.
    	if ((!this.confirmPassword.equals(this.password)) || (this.submitting)) {
    		Toast.makeText(getApplicationContext(), R.string.pwd_not_match, 10).show();
    	}else{
    		this.progressDialog = DialogUtils.createProgressDialog(this, R.string.submiting_now);
    		this.progressDialog.show();
    		submitting = true;
    		this.requestThread = new ResetPassWorker(this);
    		this.requestThread.start();
    		
    	}
    }
    return;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // FEATURE_CUSTOM_TITLE must come before setContentView.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.activity_reset_pass);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar);
    Button backButton = (Button)super.findViewById(R.id.title_btn_back);
    Button createPassBtn = (Button)super.findViewById(R.id.create);
    TextView titleTxt = (TextView)super.findViewById(R.id.title_txt);
    this.codeEdit = ((EditText)super.findViewById(R.id.verify_code));
    
    titleTxt.setText(R.string.create_pwd);
    backButton.setOnClickListener(this);
    createPassBtn.setOnClickListener(this);
    
    LinearLayout getCodeBtn = (LinearLayout)super.findViewById(R.id.get_code);
    getCodeBtn.setOnClickListener(this);
    
    this.passwordEdit = ((EditText)super.findViewById(R.id.pass));
    this.confirmEdit = ((EditText)super.findViewById(R.id.confirm_pass));
    // Null when the starting intent has no "mobileNum" extra.
    this.mobileNumber = getIntent().getStringExtra("mobileNum");
    this.inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));

  }
}
