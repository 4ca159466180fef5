/*
 * Runs a full-screen camera scanner for a QR code holding JSON with an "id" field. It forwards
 * that id to ProductInfoActivity, along with the name, typeId, from and sname extras this screen
 * was started with.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.Result;
import com.galdarix.ubot.utils.LogUtil;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class QRcodeScanActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Keeps the display awake while the camera is scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
    }
    private String sName;
    private String typeId;
    private int from;
    private String sname;
    @Override
    protected void onResume() {
        super.onResume();
        // The starting intent must carry extras. Missing keys give null strings, and 0 for from.
        sName = getIntent().getExtras().getString("name");
        typeId = getIntent().getExtras().getString("typeId");
        from = getIntent().getExtras().getInt("from");
        sname = getIntent().getExtras().getString("sname");
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        LogUtil.e("32摄像头返回", rawResult.getText()); // Prints scan results
        try {
            // The scan must be a JSON object with an "id", e.g. {"id":"abc"} gives uuid "abc";
            // anything else throws JSONException.
            JSONObject json=new JSONObject(rawResult.getText());
            String str_uuid = json.getString("id");
            LogUtil.e("32摄像头返回",rawResult.getBarcodeFormat().toString()+"=uuid="+str_uuid); // Prints the scan format (qrcode)
            Intent intent =new Intent(this,ProductInfoActivity.class);
            intent.putExtra("uuid",str_uuid);
            intent.putExtra("typeId",typeId);
            intent.putExtra("name",sName);
            intent.putExtra("from",from);
            intent.putExtra("sname",sname);
            startActivity(intent);

            mScannerView.stopCamera();
            finish();
        } catch (JSONException e) {
            LogUtil.e("32摄像头返回", "invalid QR code content: " + e.getMessage());
            Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
            // Restarts scanning so the user can try another code after a bad one.
            mScannerView.resumeCameraPreview(this);
        }
    }
}
