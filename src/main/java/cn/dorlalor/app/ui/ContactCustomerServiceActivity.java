package cn.dorlalor.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

    TextView mPhoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_customer_service);
        mPhoneText = (TextView) findViewById(R.id.phone_text);

        setupToolbar(R.string.title_contact_customer_service);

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

    void showCallPhoneRationale(PermissionRequest request) {
        showPermissionRationale(R.string.permission_call_phone_rationale, request);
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
