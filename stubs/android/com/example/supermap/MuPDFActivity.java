package com.example.supermap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the MuPDF viewer (an outside PDF library): it shows the name and size of the file
 * that the intent's data names, or an error line when that file is missing.
 */
public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(getIntent().getData().getPath());
		TextView text = new TextView(this);
		text.setText(file.isFile() ? file.getName() + "  " + file.length() + " 字节"
				: "无法打开文件：" + file.getPath());
		setContentView(text);
	}
}
