package cn.dorlalor.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlalor.app.R;

import permissions.dispatcher.PermissionRequest;

/**
 * 联系客服：显示客服电话，拨打前申请拨号权限
 */
public class ContactCustomerServiceActivity extends BaseActivity {

    Toolbar mToolbar;
    TextView mPhoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_customer_service);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mPhoneText = (TextView) findViewById(R.id.phone_text);

        mToolbar.setTitle(R.string.title_contact_customer_service);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        mPhoneText.setText(R.string.customer_service_phone);
        findViewById(R.id.call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPhonePermissions.callPhone(ContactCustomerServiceActivity.this, getString(R.string.customer_service_phone));
            }
        });
    }

    void callPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    void showCallPhoneRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_call_phone_rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    void onCallPhoneDenied() {
        Toast.makeText(this, R.string.permission_call_phone_denied, Toast.LENGTH_SHORT).show();
    }

    void onCallPhoneNeverAskAgain() {
        Toast.makeText(this, R.string.permission_call_phone_never_ask_again, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CallPhonePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
