/*
 * Shows the finished collage and offers share and navigation buttons, all routed to this
 * activity's onClick, which switches on the clicked view's id. It reads two static fields of
 * CollageEditingActivity, the bitmap shown on screen and the path of the saved file, so both must
 * be set before this screen opens.
 */
package picedit.collagemaker.clockphotocollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.appspool.clockphotocollagemaker.R;

import java.io.File;

public class SaveShareActivity extends Activity implements
        View.OnClickListener {

    /**
     * The image is taken from the static bitmap at creation time only, so later changes to it do
     * not show here.
     */
    private void setupViews() {

        ((ImageView) findViewById(R.id.iv_Show_Image))
                .setImageBitmap(CollageEditingActivity.collageBitmap);

        findViewById(R.id.iv_Back_Save).setOnClickListener(this);
        findViewById(R.id.iv_Home).setOnClickListener(this);

        findViewById(R.id.iv_instagram).setOnClickListener(this);
        findViewById(R.id.iv_whatsapp).setOnClickListener(this);
        findViewById(R.id.iv_facebook).setOnClickListener(this);

        findViewById(R.id.iv_Share_More).setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen, the same as the on-screen back arrow.
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent shareTo = new Intent(android.content.Intent.ACTION_SEND);
        shareTo.setType("image/*");
        shareTo.putExtra(
                android.content.Intent.EXTRA_TEXT,
                getString(R.string.app_name) + " Created By : "
                        + getString(R.string.app_link) + getPackageName());
        // new File throws NullPointerException for a null path, and this runs before the switch,
        // so every button, back and home included, needs savedImagePath to be set.
        shareTo.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(CollageEditingActivity.savedImagePath)));

        switch (v.getId()) {
            case R.id.iv_Back_Save:
                finish();
                break;
            case R.id.iv_Share_More:
                // The generic chooser intent carries the text and the saved image, as a content Uri
                // from the app's FileProvider, since Android 7 refuses file Uris in a share.
                Intent shareAll = new Intent(android.content.Intent.ACTION_SEND);
                shareAll.setType("image/*");
                shareAll.putExtra(android.content.Intent.EXTRA_TEXT,
                        getString(R.string.app_name) + " Created By : "
                                + getString(R.string.app_link) + getPackageName());
                shareAll.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", new File(CollageEditingActivity.savedImagePath)));
                // createChooser makes the system list every app that accepts the intent each time,
                // rather than reusing a default app.
                startActivity(Intent.createChooser(shareAll, "Share Image using"));
                break;

            case R.id.iv_instagram:
                Intent instagram = new Intent(android.content.Intent.ACTION_SEND);
                // Only the type and target package are set here, with no text or image extras.
                instagram.setType("text/plain");
                instagram.setPackage("com.instagram.android");
                // setPackage limits the intent to that single app, so startActivity throws
                // ActivityNotFoundException when it is absent, and the toast reports that instead
                // of crashing.
                try {
                    startActivity(instagram);
                } catch (android.content.ActivityNotFoundException ex) {
                    // If Instagram is not installed
                    Toast.makeText(this, "Instagram have not been installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_whatsapp:
                Intent whatsapp = new Intent(android.content.Intent.ACTION_SEND);
                whatsapp.setType("text/plain");
                whatsapp.setPackage("com.whatsapp");
                // Unlike the Instagram and Facebook intents, this one carries the app name and
                // store link as its text.
                whatsapp.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        getString(R.string.app_name) + " Created By : "
                                + getString(R.string.app_link) + getPackageName());
                try {
                    startActivity(whatsapp);
                } catch (android.content.ActivityNotFoundException ex) {
                    // If WhatsApp is not installed
                    Toast.makeText(this, "Whatsapp have not been installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_facebook:
                Intent facebook = new Intent(android.content.Intent.ACTION_SEND);
                facebook.setType("text/plain");
                facebook.setPackage("com.facebook.katana");
                try {
                    startActivity(facebook);
                } catch (android.content.ActivityNotFoundException ex) {
                    // If Facebook is not installed
                    Toast.makeText(this, "Facebook have not been installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_Home:
                Intent toMain = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // MainActivity starts as the only screen and back from it cannot return here.
                toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                toMain.putExtra("ToHome", true);
                startActivity(toMain);
                // finish is still called so this activity is not left behind while the new task
                // starts.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        setupViews();
    }
}
