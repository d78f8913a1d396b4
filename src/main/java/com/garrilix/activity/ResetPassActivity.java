package com.garrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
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
  boolean submitting;

  private EditText codeEdit;
  private EditText confirmEdit;
  private EditText passwordEdit;
  private String confirmPassword;
  String mobileNumber;
  String password;
  ProgressDialog progressDialog;
  ResetPassWorker requestThread;
  String verifyCode;
  private InputMethodManager inputMethodManager;

  public ResetPassActivity()
  {
	this.uiHandler = new ResetPassHandler(this);
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
  	  return;
    case R.id.title_btn_back:
      finish();
      return ;
    // Both the code request and the reset submit start ResetPassWorker. The flags set just before
    // start are what differ between the two.
    case R.id.get_code:
    	if(inputMethodManager.isActive())
    	{
    		inputMethodManager.hideSoftInputFromWindow(codeEdit.getWindowToken(),0);
    	}
      this.codeRequested = true;
      this.progressDialog = DialogUtils.createProgressDialog(this, R.string.acquiring_confirm_code);
      this.progressDialog.show();
      this.requestThread = new ResetPassWorker(this, (byte) 0);
      this.requestThread.start();
      return;
    // Falls through to the submit logic below the switch. Any other id returns at default.
    case R.id.create:
    }

    if(inputMethodManager.isActive())
	{
		inputMethodManager.hideSoftInputFromWindow(confirmEdit.getWindowToken(),0);
	}
    
    this.password = this.passwordEdit.getText().toString();
    this.confirmPassword = this.confirmEdit.getText().toString();
    this.verifyCode = this.codeEdit.getText().toString();
    boolean bool1 = InputValidator.isValid(this.password);
    boolean bool2 = InputValidator.isValid(this.confirmPassword);
    boolean bool3 = InputValidator.isValid(this.verifyCode);
    // Each invalid field shows its own toast. Submission needs all three fields valid.
    if (!bool1) {
    	ToastUtil.show(getApplicationContext(), R.string.input_pwd);
    }
    if (!bool2) {
    	ToastUtil.show(getApplicationContext(), R.string.input_pwd_again);
    }
    if (!bool3) {
    	ToastUtil.show(getApplicationContext(), R.string.input_verify_code);
    }
    if ((bool1) && (bool2) && (bool3)){
    	// A mismatch and a submit already in progress both show pwd_not_match and start no worker.
    	if ((!this.confirmPassword.equals(this.password)) || (this.submitting)) {
    		Toast.makeText(getApplicationContext(), R.string.pwd_not_match, 10).show();
    	}else{
    		this.progressDialog = DialogUtils.createProgressDialog(this, R.string.submiting_now);
    		this.progressDialog.show();
    		submitting = true;
    		this.requestThread = new ResetPassWorker(this, (byte) 0);
    		this.requestThread.start();
    		
    	}
    }
    return;
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // FEATURE_CUSTOM_TITLE again, which must come before setContentView.
    requestWindowFeature(7);
    setContentView(R.layout.activity_reset_pass);
    getWindow().setFeatureInt(7,R.layout.title_bar);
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
    Intent localIntent = super.getIntent();
    // The phone number comes only from the "mobileNum" extra and is not entered on this screen.
    this.mobileNumber = localIntent.getStringExtra("mobileNum");
    this.inputMethodManager = ((InputMethodManager)super.getSystemService("input_method"));

  }
}
