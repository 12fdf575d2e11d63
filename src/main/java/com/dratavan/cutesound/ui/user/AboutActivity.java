/*
 * Shows the app version and a partly coloured slogan on the About screen, and turns taps on the
 * logo into a hidden switch for WujieEngineManager.isDumpFile. onCreate sets the layout, looks up
 * the views and then fills in the version text, so the views must be found before showVersionInfo
 * runs. onClick counts logo taps up while the flag is off and down while it is on.
 */
package com.dratavan.cutesound.ui.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.audio_engine.wujie.WujieEngineManager;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.Locale;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView versionText;
    private ImageView logoImage;
    private TextView sloganText;
    /**
     * Tap counter shared by both directions of the switch; it is never reset, so the count carries
     * over from one switch to the next.
     */
    private int logoClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitleBar(getString(R.string.title_about_text));

        initViews();
        showVersionInfo();
    }
    /**
     * Formats the version resource with the local version name and colours the last two characters
     * of the slogan; this assumes the slogan has at least two characters.
     */
    private void showVersionInfo(){
        versionText.setText(String.format(Locale.getDefault(),getString(R.string.about_version_name),BasicConfig.getLocalVersionName(getApplication())));
        Spannable span = new SpannableString(sloganText.getText());
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_fe5b69)),
                sloganText.getText().length() - 2,
                sloganText.getText().length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sloganText.setText(span);
    }

    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.img_about_logo);
        versionText = (TextView) findViewById(R.id.versions);
        sloganText = (TextView) findViewById(R.id.about_slogan);
        logoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Example: from 0 with the flag off, the eighth tap reaches 8 and sets the flag. The next
        // eight taps count back down to 0 and clear it. If the static flag is already true when
        // the screen opens, the first tap drops the count to -1 and clears it at once.
        if (v.getId() == R.id.img_about_logo) {
            if (WujieEngineManager.isDumpFile) {
                logoClickCount--;
                if (logoClickCount <= 0) {
                    WujieEngineManager.isDumpFile = false;
                    ToastUtil.show("dumpfile: false");

                }
            } else {
                logoClickCount++;
                if (logoClickCount >= 8) {
                    WujieEngineManager.isDumpFile = true;   //true 转存文件，false 不转存文件
                    ToastUtil.show("dumpfile: true");
                }
            }

            Log.d("AboutActivity", "onClick: logoCount="+logoClickCount);
        }
    }
}
