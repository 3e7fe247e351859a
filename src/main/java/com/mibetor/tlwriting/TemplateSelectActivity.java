/*
 * Offers three writing templates, and each button starts its own writing activity through
 * openWriting. openWriting passes on any BOOK_ID and then closes this screen, so the writing
 * screen replaces it.
 */
package com.mibetor.tlwriting;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mibetor.tlwriting.setting.AppSettings;
import com.mibetor.tlwriting.writing.CardWritingActivity;
import com.mibetor.tlwriting.writing.ImageHeadWritingActivity;
import com.mibetor.tlwriting.writing.MixWritingActivity;

/**
 * 新建文章时选择模板：图文混排、头图、卡片。从书籍页打开时把BOOK_ID传给写作页，
 * 写作页的结果直接返回给打开本页的界面
 */
public class TemplateSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_select);
        // Only the background changes in dark mode; the layout's other colors stay as they are.
        if (AppSettings.isDarkMode(this)) {
            findViewById(R.id.template_select_root).setBackgroundColor(getColor(R.color.darkModeBg));
        }
        findViewById(R.id.template_mix).setOnClickListener(v -> openWriting(MixWritingActivity.class));
        findViewById(R.id.template_image_head).setOnClickListener(v -> openWriting(ImageHeadWritingActivity.class));
        findViewById(R.id.template_card).setOnClickListener(v -> openWriting(CardWritingActivity.class));
    }

    void openWriting(Class<?> writingActivity) {
        Intent intent = new Intent(this, writingActivity);
        // The extra is forwarded only when the incoming intent has it, so the writing screen sees
        // the same absence; the 0 default is never used because hasExtra was checked first.
        if (getIntent().hasExtra("BOOK_ID")) {
            intent.putExtra("BOOK_ID", getIntent().getLongExtra("BOOK_ID", 0));
        }
        // FORWARD_RESULT sends the writing activity's result to whoever started this screen for a
        // result. It works only with plain startActivity, and finish then takes this screen off
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
